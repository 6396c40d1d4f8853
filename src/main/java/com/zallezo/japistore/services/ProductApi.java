/*
 * Declares the Retrofit calls for the catalog service, covering warehouses, products, inventories,
 * transfers, units, brands, categories and product images. RetrofitFactory.createProductsApi
 * builds it on a client that adds the bearer token to each request and reports each status code on
 * the main thread, so no method here takes an auth parameter. Paths resolve against the configured
 * base URL. Path arguments fill the braces, and query arguments are appended.
 */
package com.zallezo.japistore.services;

import com.zallezo.japistore.data.entity.BrandEntity2;
import com.zallezo.japistore.data.entity.CategoryEntity;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.entity.UnitEntity;
import com.zallezo.japistore.data.rest.entity.raw.BrandRaw;
import com.zallezo.japistore.data.rest.entity.raw.CategoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.ClosedInventoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.EntryProductsRaw;
import com.zallezo.japistore.data.rest.entity.raw.ImageRaw;
import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.data.rest.entity.raw.RegisterProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferSentRaw;
import com.zallezo.japistore.data.rest.entity.raw.UnitRaw;
import com.zallezo.japistore.data.rest.entity.response.BrandResponse;
import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.ImageProductResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.NotificationArrivedResponse;
import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.data.rest.entity.response.ProductRequestResponse;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.data.rest.entity.response.RegisterSpinnerResponse;
import com.zallezo.japistore.data.rest.entity.response.TransferSentResponse;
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
import retrofit2.http.Url;
import retrofit2.http.PATCH;

public interface ProductApi {
    /**
     * The query flags are fixed in the path string, so every call sends all=1 and
     * flagUserFilter=1.
     */
    @GET("warehouses?all=1&flagUserFilter=1")
    Call<WarehouseResponse> getWarehouseList();

    /**
     * The int argument fills {transferId}, whatever its Java parameter name.
     */
    @GET("v2/transfers/{transferId}/details")
    Call<NotificationArrivedResponse> getTransferDetails(@Path("transferId") int sentId);

    @GET("inventories")
    Call<InventoryResponse> getInventories();

    @PATCH("inventory/{inventoryId}/closed")
    Call<ClosedInventoryResponse> closeInventory(@Path("inventoryId") int inventoryId, @Body ClosedInventoryRaw raw);

    @GET("v2/transfers/{warehouseId}/warehouse")
    Call<NotificationArrivedResponse> getWarehouseTransfers(@Path("warehouseId") int warehouseId);

    @POST("categories")
    Call<CategoryEntity> createCategory(@Body CategoryRaw raw);

    @GET("products/sync")
    Call<ProductResponse> syncProducts();

    /**
     * This PATCH targets the v2 transfers path, while WarehouseApi.finishTransfer uses the path
     * without v2.
     */
    @PATCH("v2/transfers/{id}/finished")
    Call<PackOffResponse> finishPackOff(@Path("id") int transferId, @Body PackOffRaw raw);

    @GET("units")
    Call<List<Unit>> getUnits();

    @GET("brands")
    Call<BrandResponse> getBrands();

    /**
     * Both sync methods use the same path, and this one only adds updatedAt. Retrofit omits a null
     * query value, so a null date makes this request identical to syncProducts.
     */
    @GET("products/sync")
    Call<ProductResponse> syncProductsUpdated(@Query("updatedAt") String date);

    @PATCH("transfers/{transferId}/clearance")
    Call<TransferSentResponse> clearanceTransfer(@Path("transferId") int transferId, @Body TransferSentRaw raw);

    //Entradas
    @POST("transfer-movement")
    Call<Void> postTransferMovement(@Body EntryProductsRaw raw);

    /**
     * There is no relative path here: the argument supplies the whole URL, either absolute or
     * resolved against the base URL, so the caller chooses the endpoint.
     */
    @GET
    Call<RegisterSpinnerResponse> getSpinnerData(@Url String url);

    @POST("v2/products")
    Call<ProductInvEntity> createProduct(@Body RegisterProductRaw raw);

    /**
     * Retrofit URL-encodes the product code as one path segment, and the fixed flagUserFilter=1
     * query follows it.
     */
    @GET("products/{code}/warehouses?flagUserFilter=1")
    Call<ProductRequestResponse> getProductWarehouses(@Path("code") String code);

    @GET("warehouses/{idWarehouse}/products")
    Call<ProductResponse> getWarehouseProducts(@Path("idWarehouse") int warehouseId);

    @GET("inventories/{inventoryId}")
    Call<InventoryDetailResponse> getInventoryDetail(@Path("inventoryId") int inventoryId);

    /**
     * The status integer becomes a path segment, and each map entry becomes a query parameter
     * built from the value's string form. Retrofit rejects a null map value with an exception
     * instead of sending it.
     */
    @GET("v2/transfers/{status}")
    Call<TransfersResponse> getTransfersByStatus(@Path(value = "status") int status, @QueryMap() Map<String, Object> params);

    @POST("units")
    Call<UnitEntity> createUnit(@Body UnitRaw unitRaw);

    @POST("brands")
    Call<BrandEntity2> createBrand(@Body BrandRaw brandRaw);

    @PATCH("products/{id}/image")
    Call<ImageProductResponse> updateProductImage(@Path("id") int product_id, @Body ImageRaw imageRaw);
}
