/*
 * A named ArrayList of StateSales, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.StateSales;

import java.util.ArrayList;

public class StateSalesResponse extends ArrayList<StateSales> {
}
