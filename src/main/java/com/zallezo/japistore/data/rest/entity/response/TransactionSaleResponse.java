/*
 * A named ArrayList of TransactionSale, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TransactionSale;

import java.util.ArrayList;

public class TransactionSaleResponse extends ArrayList<TransactionSale>
{
}
