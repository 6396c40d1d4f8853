/*
 * A named ArrayList of TypeTransaction, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TypeTransaction;

import java.util.ArrayList;

public class TypeTransactionResponse extends ArrayList<TypeTransaction>
{
}
