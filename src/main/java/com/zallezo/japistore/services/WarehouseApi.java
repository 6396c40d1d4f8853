/*
 * Declares Retrofit calls for the stock service: warehouses, product search and stock, parent and
 * child inventories with recounts, and transfers through creation, start, finish and cancel.
 * RetrofitFactory.createInventoriesApi builds it on the token client, which reports each status
 * code on the main thread. For results typed Object, Gson produces generic maps, lists or numbers,
 * and the caller has to inspect them.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.rest.entity.raw.InventoriesRaw;
import com.zallezo.japistore.data.rest.entity.raw.InventoryFatherRaw;
import com.zallezo.japistore.data.rest.entity.raw.RecountInventoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.RequestProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.StockTransferRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferActionRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferCancelRaw;
import com.zallezo.japistore.data.rest.entity.response.CategoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.data.rest.entity.response.ProductSearchResponse;
import com.zallezo.japistore.data.rest.entity.response.StockTransferResponse;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;
import com.zallezo.japistore.data.rest.entity.response.WarehouseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.PATCH;

public interface WarehouseApi {
    @GET("warehouses")
    Call<WarehouseResponse> getWarehouses();

    @GET("transfers/{id}")
    Call<TransfersEntity> getTransfer(@Path("id") int transfer_id);

    @POST("products/{warehouseId}/stocks")
    Call<StockTransferResponse> postStockTransfer(
            @Path("warehouseId") int warehouseId,
            @Body StockTransferRaw stockTransfer);

    /**
     * limit, page and warehouseId are primitive ints, so all three are always sent, while a null
     * search string is omitted. The response is parsed as a bare JSON array.
     */
    @GET("products")
    Call<List<ProductSearchResponse>> searchProducts(@Query("search") String search,
                                                     @Query("limit") int limit,
                                                     @Query("page") int page,
                                                     @Query("warehouseId") int warehouseId
    );

    /**
     * activeDate is sent exactly as the caller formats it, and a null date is omitted from the
     * query.
     */
    @GET("inventories/father")
    Call<InventoryFatherResponse> getInventoryFathers(
            @Query("activeDate") String activeDate,
            @Query("warehouseId") int warehouseId,
            @Query("status") int status
    );

    @PATCH("inventories/{id}/recounted")
    Call<InventoriesRaw> recountInventory(
            @Path("id") int id,
            @Body RecountInventoryRaw body
    );

    @POST("transfers")
    Call<Object> createTransfer(@Body RequestProductRaw raw);

    @POST("inventories/father")
    Call<InventoryFatherEntity> createInventoryFather(@Body InventoryFatherRaw raw);

    /**
     * Start and finish take the same body type, but finish parses a TransfersEntity while start
     * leaves its result as a generic Object.
     */
    @PATCH("transfers/{id}/start")
    Call<Object> startTransfer(@Path("id") int transferId, @Body TransferActionRaw body);

    @PATCH("transfers/{id}/finished")
    Call<TransfersEntity> finishTransfer(@Path("id") int transferId, @Body TransferActionRaw body);

    @GET("categories")
    Call<CategoryResponse> getCategories();

    /**
     * Each map value is sent as a query parameter, and Retrofit throws on a null value instead of
     * sending it.
     */
    @GET("transfers/list")
    Call<TransfersResponse> getTransfersList(@QueryMap Map<String, String> params);

    @POST("inventories/child")
    Call<InventoriesRaw> createInventoryChild(@Body InventoriesRaw body);

    /**
     * Uses the same path as getInventoryFathers but filters by a warehouses string instead of a
     * single warehouseId. How that string lists several warehouses is up to the caller.
     */
    @GET("inventories/father")
    Call<InventoryFatherResponse> getInventoryFathersByWarehouses(
            @Query("activeDate") String activeDate,
            @Query("warehouses") String warehouses,
            @Query("status") int status
    );

    @PATCH("transfers/{id}/cancel")
    Call<Object> cancelTransfer(
            @Path("id") int transferId,
            @Body TransferCancelRaw body
    );
}
