package com.zallezo.japistore.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateConverter {

    private DateConverter() {
    }

    /** A service date (UTC when it ends in Z) as local "dd/MM/yyyy HH:mm:ss"; "-" when missing. */
    public static String convertIsoToLocal(String iso) {
        Date date = FormatUtils.parseIso(iso);
        if (date == null) {
            return iso != null ? iso : "-";
        }
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(date);
    }
}
