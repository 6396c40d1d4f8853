/*
 * Spells an amount in Spanish words for receipts. convert rounds the absolute value and splits it
 * into a whole part and cents. toWords breaks the whole part into millions, thousands and a rest
 * under 1000, and hundreds spells each group from the three word tables.
 */
package com.zallezo.japistore.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * An amount in Spanish words, as Peruvian receipts print it: "123.5" and "SOLES" give
 * "SON: CIENTO VEINTITRES CON 50/100 SOLES".
 */
public class NumberToWords {

    private static final String[] UNITS = {"", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve",
            "diez", "once", "doce", "trece", "catorce", "quince", "dieciseis", "diecisiete", "dieciocho", "diecinueve",
            "veinte", "veintiuno", "veintidos", "veintitres", "veinticuatro", "veinticinco", "veintiseis", "veintisiete",
            "veintiocho", "veintinueve"};
    private static final String[] TENS = {"", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"};
    private static final String[] HUNDREDS = {"", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos",
            "seiscientos", "setecientos", "ochocientos", "novecientos"};

    private NumberToWords() {
    }

    /**
     * amount is a decimal number such as "123.5"; the cents are rounded to two digits. uppercase
     * writes the words in capitals.
     */
    public static String convert(String amount, boolean uppercase, String currency) {
        // The sign is dropped, so "-5" is spelled the same as "5"; text that is not a decimal
        // number makes BigDecimal throw.
        BigDecimal value = new BigDecimal(amount.trim()).abs().setScale(2, RoundingMode.HALF_UP);
        long integer = value.longValue();
        // Cents come from the fraction after rounding: 123.456 rounds to 123.46, the fraction 0.46
        // moves two places to 46 and is padded to "46".
        int cents = value.subtract(BigDecimal.valueOf(integer)).movePointRight(2).intValue();
        // toWords(0) appends nothing and would return an empty string, so zero is spelled here.
        String words = integer == 0 ? "cero" : toWords(integer);
        String text = "son: " + words + " con " + String.format(Locale.US, "%02d", cents) + "/100 " + currency;
        return uppercase ? text.toUpperCase(Locale.ROOT) : text;
    }

    private static String toWords(long n) {
        StringBuilder builder = new StringBuilder();
        long millions = n / 1_000_000;
        long thousands = (n / 1000) % 1000;
        int rest = (int) (n % 1000);
        if (millions > 0) {
            // Millions recurse through toWords, so 21000000 goes through "veintiuno", which
            // apocope shortens to give "veintiun millones".
            builder.append(millions == 1 ? "un millon" : apocope(toWords(millions)) + " millones");
        }
        if (thousands > 0) {
            if (builder.length() > 0) builder.append(' ');
            // A single thousand is plain "mil", with no "un" before it: 1500 gives "mil
            // quinientos".
            builder.append(thousands == 1 ? "mil" : apocope(hundreds((int) thousands)) + " mil");
        }
        if (rest > 0) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(hundreds(rest));
        }
        return builder.toString();
    }

    /** 1 to 999. */
    private static String hundreds(int n) {
        // Exactly 100 is "cien"; 101 to 199 take "ciento" from HUNDREDS.
        if (n == 100) {
            return "cien";
        }
        int h = n / 100;
        int t = n % 100;
        StringBuilder builder = new StringBuilder(HUNDREDS[h]);
        if (t > 0) {
            if (builder.length() > 0) builder.append(' ');
            // Below 30 the UNITS table holds one word per number; from 30 on, tens and units are
            // joined with "y": 45 gives "cuarenta y cinco".
            if (t < 30) {
                builder.append(UNITS[t]);
            } else {
                builder.append(TENS[t / 10]);
                if (t % 10 > 0) builder.append(" y ").append(UNITS[t % 10]);
            }
        }
        return builder.toString();
    }

    /** "uno" shortens to "un" before mil and millones: "veintiun mil", "treinta y un millones". */
    private static String apocope(String words) {
        return words.endsWith("uno") ? words.substring(0, words.length() - 1) : words;
    }
}
