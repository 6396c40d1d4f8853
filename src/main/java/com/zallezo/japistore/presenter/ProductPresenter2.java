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

import q.d;
import q.r;

/**
 * Presenter for product inventory screens. setContext must be called before any response arrives,
 * because messages are read with context.getString, though only while a view is attached.
 */
public class ProductPresenter2 {

    private ProductInventoryView view;
    private Context context;

    public void setView(ProductInventoryView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Registers a stock entry for a single product in warehouseId. On success the view receives
     * the product passed in here, since the response body type is Void.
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
        RetrofitFactory.createProductsApi(value).registerEntryProducts(entryProductsRaw).E(new d<Void>() {
            @Override
            public void b(@NonNull q.b<Void> call, @NonNull r<Void> response) {

                if (response.f()) {
                    if (view!=null) {
                        view.showProductInventory(product);

                    }
                } else {
                    if (view!=null) {
                        view.showEntryProductError(context.getString(R.string.error_entry_product));


                    }
                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void a(@NonNull q.b<Void> call, @NonNull Throwable t) {
                // The error is shown before showProgress, the reverse of the order in the response
                // callback.
                if(view!=null) {
                    view.showEntryProductError(context.getString(R.string.error_entry_product));
                    view.showProgress();
                }
            }
        });
    }


    /**
     * Unlike the other requests, this one makes no dismissDialog or showProgress call. entity is
     * appended as is to a fixed base address, so it must already be a valid path. spinnerId is
     * only echoed back so the view can match the result to its spinner.
     */
    public void loadSpinnerData(String value, String entity, int spinnerId) {

        RetrofitFactory.createProductsApi(value).getSpinnerData("https://catalog.shop.example/" + entity)
                .E(new d<RegisterSpinnerResponse>() {
            @Override
            public void b(@NonNull q.b<RegisterSpinnerResponse> call, @NonNull r<RegisterSpinnerResponse> response) {
                if (response.f()) {
                    if (view!=null) {
                        view.showSpinnerData(response.a(), spinnerId);
                    }
                } else {
                    if(view!=null) {
                        view.showSpinnerError(spinnerId);
                    }
                }
            }

            @Override
            public void a(@NonNull q.b<RegisterSpinnerResponse> call, @NonNull Throwable t) {
                if (view!=null) {
                    view.showSpinnerError(spinnerId);
                }
            }
        });
    }

    public void registerProduct(String value, RegisterProductRaw registerProductRaw) {

        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(value).registerProduct(registerProductRaw).E(new d<ProductInvEntity>() {
            @Override
            public void b(@NonNull q.b<ProductInvEntity> call, @NonNull r<ProductInvEntity> response) {

                if (response.f()) {
                    // A positive outcome with a null body shows no message, but showProgress below
                    // still runs.
                    if (view != null && response.a() != null) {
                        view.showRegisterProductSuccess(context.getString(R.string.success_register_product), response.a());


                    }
                } else {
                    try {

                        // The text of response.d() is read as a JSON object with a "message"
                        // field. Two known codes get their own message. Any other code, a missing
                        // "message" (getString throws), unparsable text or a null d() all end in
                        // the generic failed_register_product message.
                        JSONObject jObjError = new JSONObject(response.d().toString());
                        switch (jObjError.getString("message")) {
                            case "DUPLICATE_PRODUCT_CODE":
                                if (view != null) {
                                    view.showRegisterProductError(context.getString(R.string.error_code_duplicated));


                                }
                                break;

                            case "INVALID_AUTO_BARCODE":
                                if (view != null) {
                                    view.showRegisterProductError(context.getString(R.string.error_code_autogenerated));


                                }
                                break;
                            default:
                                if (view != null) {
                                    view.showRegisterProductError(context.getString(R.string.failed_register_product));

                                }
                                break;
                        }

                    } catch (Exception e) {
                        if (view != null) {
                            view.showRegisterProductError(context.getString(R.string.failed_register_product));

                        }
                    }

                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void a(@NonNull q.b<ProductInvEntity> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showRegisterProductError(context.getString(R.string.failed_register_product));
                    view.showProgress();
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void uploadImage(SignatureRaw signatureRaw, String value) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductionApi(value).saveSignature(signatureRaw).E(new d<SignatureResponse>() {
            @Override
            public void b(@NonNull q.b<SignatureResponse> call, @NonNull r<SignatureResponse> response) {
                // Otherwise only showProgress is called; no error message is shown, unlike the
                // network-failure path.
                if (response.f()) {
                    if (view != null) {
                        view.showSignature(response.a());
                    }
                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void a(@NonNull q.b<SignatureResponse> call, @NonNull Throwable t) {
                if (view!=null) {
                    view.showUploadImageError(context.getString(R.string.failed_upload_image));
                    view.showProgress();
                }
            }
        });
    }
}
