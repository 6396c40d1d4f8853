/*
 * Names a list of Currency as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.Currency;

import java.util.ArrayList;

public class CurrencyResponse extends ArrayList<Currency> {
}
