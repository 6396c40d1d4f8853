/*
 * A named ArrayList of StocksDestEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.StocksDestEntity;

import java.util.ArrayList;

public class StockTransferResponse extends ArrayList<StocksDestEntity>
{
}
