/*
 * Sends product inventory requests through the products and production APIs and reports the
 * outcomes to a ProductInventoryView. The requests cover a stock entry for one product, catalog
 * data for a numbered spinner, product registration and image upload. Both setView and setContext
 * must be in place before callbacks run, because message texts are read from the context and
 * handed to the view. Most calls call dismissDialog before queuing and showProgress once the
 * callback finishes; loadSpinnerData does neither and passes results back by spinnerId.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.rest.entity.raw.EntryProductsRaw;
import com.zallezo.japistore.data.rest.entity.raw.RegisterProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.RegisterSpinnerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.ProductInventoryView;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class ProductPresenter2 {

    /**
     * Cleared by detachView; every callback checks it, so late responses are ignored.
     */
    private ProductInventoryView view;
    private Context context;

    public void setView(ProductInventoryView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Wraps one product into a single-item EntryProductsRaw: warehouse and brand at the top level,
     * product id and stock in the item. For example, warehouseId 3, product id 40 of brand 5 and
     * stock 12.5 post one item {productId 40, stock 12.5} under warehouse 3 and brand 5.
     */
    public void updateStock(String value, ProductInvEntity product, int warehouseId, float stock) {
        EntryProductsRaw entryProductsRaw = new EntryProductsRaw();
        entryProductsRaw.setWarehouseId(warehouseId);
        entryProductsRaw.setBrandId(product.getBrandId());
        EntryProductsRaw.Item itemEntryProduct = new EntryProductsRaw.Item();
        itemEntryProduct.setProductId(product.getId());
        itemEntryProduct.setStock(stock);
        EntryProductsRaw.Item[] items = {itemEntryProduct};
        entryProductsRaw.setItems(items);
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(value).postTransferMovement(entryProductsRaw).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                if (response.isSuccessful()) {
                    if (view!=null) {
                        // The response has no body, so success reports back the same product
                        // object that was passed in.
                        view.showProductInventory(product);

                    }
                } else {
                    if (view!=null) {
                        // Both error paths deliver the error_entry_product text through
                        // onDateSelected.
                        view.onDateSelected(context.getString(R.string.error_entry_product));


                    }
                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.onDateSelected(context.getString(R.string.error_entry_product));
                    view.showProgress();
                }
            }
        });
    }


    public void loadSpinnerData(String value, String entity, int spinnerId) {

        // entity is appended directly to the string returned by RetrofitFactory.baseUrl, with no
        // separator added, and the result is used as the full request URL.
        RetrofitFactory.createProductsApi(value).getSpinnerData(RetrofitFactory.baseUrl("https://catalog.shop.example/") + entity)
                .enqueue(new Callback<RegisterSpinnerResponse>() {
            @Override
            public void onResponse(@NonNull Call<RegisterSpinnerResponse> call, @NonNull Response<RegisterSpinnerResponse> response) {
                if (response.isSuccessful()) {
                    if (view!=null) {
                        // spinnerId is passed back unchanged on every path, identifying which
                        // spinner the data or the onSpinnerSelected fallback is for.
                        view.showRegisterSpinner(response.body(), spinnerId);
                    }
                } else {
                    if(view!=null) {
                        view.onSpinnerSelected(spinnerId);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<RegisterSpinnerResponse> call, @NonNull Throwable t) {
                if (view!=null) {
                    view.onSpinnerSelected(spinnerId);
                }
            }
        });
    }

    /**
     * registerProductRaw is posted as is; on success the view gets the success_register_product
     * text together with the created ProductInvEntity from the body.
     */
    public void registerProduct(String value, RegisterProductRaw registerProductRaw) {

        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(value).createProduct(registerProductRaw).enqueue(new Callback<ProductInvEntity>() {
            @Override
            public void onResponse(@NonNull Call<ProductInvEntity> call, @NonNull Response<ProductInvEntity> response) {

                if (response.isSuccessful()) {
                    // A successful response with a null body leads to nothing but the showProgress
                    // call below.
                    if (view != null && response.body() != null) {
                        view.updateProductInventory(context.getString(R.string.success_register_product), response.body());


                    }
                } else {
                    try {

                        // The text of response.errorBody() is read as a JSON object with a "message"
                        // field. Two known codes get their own message. Any other code, a missing
                        // "message" (getString throws), unparsable text or a null errorBody()
                        // all end in the generic failed_register_product message.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        switch (jObjError.getString("message")) {
                            case "DUPLICATE_PRODUCT_CODE":
                                if (view != null) {
                                    view.showError(context.getString(R.string.error_code_duplicated));


                                }
                                break;

                            case "INVALID_AUTO_BARCODE":
                                if (view != null) {
                                    view.showError(context.getString(R.string.error_code_autogenerated));


                                }
                                break;
                            default:
                                if (view != null) {
                                    view.showError(context.getString(R.string.failed_register_product));

                                }
                                break;
                        }

                    } catch (Exception e) {
                        if (view != null) {
                            view.showError(context.getString(R.string.failed_register_product));

                        }
                    }

                }
                // Runs after success and after every error branch, including a caught parse
                // failure.
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductInvEntity> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showError(context.getString(R.string.failed_register_product));
                    view.showProgress();
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uses the same uploadSignature endpoint on the production API. An HTTP error response shows
     * no message, only showProgress; a network failure shows failed_upload_image through
     * onWarehouseSelected.
     */
    public void uploadImage(SignatureRaw signatureRaw, String value) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductionApi(value).uploadSignature(signatureRaw).enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignatureResponse> call, @NonNull Response<SignatureResponse> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showSignature(response.body());
                    }
                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignatureResponse> call, @NonNull Throwable t) {
                if (view!=null) {
                    view.onWarehouseSelected(context.getString(R.string.failed_upload_image));
                    view.showProgress();
                }
            }
        });
    }
}
