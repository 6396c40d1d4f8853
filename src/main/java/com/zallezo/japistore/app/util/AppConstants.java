/*
 * Holds app-wide lookup data: mutable lists of sale and payment state labels, a fixed array of
 * role names and a map from currency code to a rate value, all filled by static initializers when
 * the class loads.
 */
package com.zallezo.japistore.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConstants {

    public static List<String> saleStates = new ArrayList<>();

    public static List<String> paymentStates = new ArrayList<>();

    static {

        saleStates.add("Todos");
        saleStates.add("Nuevo");
        saleStates.add("Aprobado");
        saleStates.add("Rechazado");
        saleStates.add("Anulado");

        paymentStates.add("Todos");
        paymentStates.add("Pendiente");
        paymentStates.add("Parcial");
        paymentStates.add("Finalizado");
        paymentStates.add("Anulada");

    }

    public static final String[] roles = {"SUPER_ADMIN", "ADMIN", "SUPPORT"};

    public static final Map<String, Float> currencyRates = new HashMap<>();

    static {
        currencyRates.put("PEN", 700f);
        currencyRates.put("USD", 180f);
    }

}
