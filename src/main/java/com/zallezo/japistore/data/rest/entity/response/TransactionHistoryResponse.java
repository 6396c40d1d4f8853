/*
 * A named ArrayList of TransactionHistoryEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TransactionHistoryEntity;

import java.util.ArrayList;

public class TransactionHistoryResponse extends ArrayList<TransactionHistoryEntity>
{
}
