/*
 * Names a list of TransactionSale.Module as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TransactionSale;

import java.util.ArrayList;

public class ModuleResponse extends ArrayList<TransactionSale.Module> {
}
