/*
 * Creates a brand, category or unit through the products API and shows the outcome on a
 * SearchView2 as localized messages. All three methods follow the same steps: dismissDialog,
 * enqueue the create call, and on success pass a success text, the new id and a type code to
 * onSearch. Otherwise they choose a failure text from the error body. Every callback branch reads
 * strings from context, so setContext must be called before any response arrives. The view is set
 * by attachView and never cleared here, and each use is null-checked.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.BrandEntity2;
import com.zallezo.japistore.data.entity.CategoryEntity;
import com.zallezo.japistore.data.entity.UnitEntity;
import com.zallezo.japistore.data.rest.entity.raw.BrandRaw;
import com.zallezo.japistore.data.rest.entity.raw.CategoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.UnitRaw;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.SearchView2;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationPresenter {

    /**
     * Used only inside callbacks to resolve string resources.
     */
    private Context context;

    private SearchView2 view;

    public void attachView(SearchView2 view) {
        this.view = view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Brands go to onSearch with type code 3; registerCategory uses 1 and registerUnit uses 2.
     */
    public void registerBrand(String apiKey, BrandRaw brandRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createProductsApi(apiKey).createBrand(brandRaw)
                .enqueue(new Callback<BrandEntity2>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<BrandEntity2> call,
                            @NonNull Response<BrandEntity2> response
                    ) {
                        if (response.isSuccessful()) {
                            // The id from the created brand in the body is passed to the view with
                            // the success text.
                            BrandEntity2 data = response.body();
                            if (view != null) {
                                // 3 marks a brand
                                view.onSearch(
                                        context.getString(R.string.success_register_brand),
                                        data.getId(),
                                        3
                                );
                            }
                        } else {
                            // The error body is expected to be JSON with a string field "message".
                            // DUPLICATE_BRAND selects the already-exists text, and any other value
                            // selects the generic failure text.
                            try {
                                String errorBody = response.errorBody().string();
                                String message = new JSONObject(errorBody).getString("message");
                                if ("DUPLICATE_BRAND".equals(message)) {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.brand_already_exists)
                                        );
                                    }
                                } else {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.failed_register_brand)
                                        );
                                    }
                                }
                            } catch (Exception ignored) {
                                // A missing error body, non-JSON text or an absent "message" key
                                // also lands here, so every non-2xx response still shows the
                                // generic failure text.
                                if (view != null) {
                                    view.showSearchResult(
                                            context.getString(R.string.failed_register_brand)
                                    );
                                }
                            }
                        }
                        // Runs after both branches, so the success path and the HTTP-error path
                        // each end with showProgress.
                        if (view != null) view.showProgress();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BrandEntity2> call, @NonNull Throwable t) {
                        // A transport failure shows the generic failure text and then
                        // showProgress, with no duplicate check because there is no body to read.
                        if (view != null) {
                            view.showSearchResult(
                                    context.getString(R.string.failed_register_brand)
                            );
                            view.showProgress();
                        }
                    }
                });
    }

    /**
     * Same flow as registerBrand, using DUPLICATE_CATEGORY, the category strings and type code 1.
     */
    public void registerCategory(String apiKey, CategoryRaw categoryRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createProductsApi(apiKey).createCategory(categoryRaw)
                .enqueue(new Callback<CategoryEntity>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<CategoryEntity> call,
                            @NonNull Response<CategoryEntity> response
                    ) {
                        if (response.isSuccessful()) {
                            CategoryEntity data = response.body();
                            if (view != null) {
                                // 1 marks a category
                                view.onSearch(
                                        context.getString(R.string.success_register_category),
                                        data.getId(),
                                        1
                                );
                            }
                        } else {
                            try {
                                String errorBody = response.errorBody().string();
                                String message = new JSONObject(errorBody).getString("message");
                                // String equals is exact and case-sensitive; for example,
                                // "duplicate_category" takes the generic failure branch.
                                if ("DUPLICATE_CATEGORY".equals(message)) {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.category_already_exists)
                                        );
                                    }
                                } else {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.failed_register_category)
                                        );
                                    }
                                }
                            } catch (Exception ignored) {
                                // Reading or parsing errors fall back to the generic category
                                // failure text.
                                if (view != null) {
                                    view.showSearchResult(
                                            context.getString(R.string.failed_register_category)
                                    );
                                }
                            }
                        }
                        // Every response path ends here with showProgress, as in registerBrand.
                        if (view != null) view.showProgress();
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<CategoryEntity> call,
                            @NonNull Throwable t
                    ) {
                        if (view != null) {
                            view.showSearchResult(
                                    context.getString(R.string.failed_register_category)
                            );
                            view.showProgress();
                        }
                    }
                });
    }

    /**
     * Same flow as registerBrand, using DUPLICATE_UNIT, the unit strings and type code 2.
     */
    public void registerUnit(String apiKey, UnitRaw unitRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createProductsApi(apiKey).createUnit(unitRaw)
                .enqueue(new Callback<UnitEntity>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<UnitEntity> call,
                            @NonNull Response<UnitEntity> response
                    ) {
                        if (response.isSuccessful()) {
                            UnitEntity data = response.body();
                            if (view != null) {
                                // 2 marks a unit
                                view.onSearch(
                                        context.getString(R.string.success_register_unit),
                                        data.getId(),
                                        2
                                );
                            }
                        } else {
                            try {
                                String errorBody = response.errorBody().string();
                                String message = new JSONObject(errorBody).getString("message");
                                // Only this exact message selects the already-exists text; any
                                // other message is reported as a generic failure.
                                if ("DUPLICATE_UNIT".equals(message)) {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.unit_already_exists));
                                    }
                                } else {
                                    if (view != null) {
                                        view.showSearchResult(
                                                context.getString(R.string.failed_register_unit)
                                        );
                                    }
                                }
                            } catch (Exception ignored) {
                                // Reading or parsing errors fall back to the generic unit failure
                                // text.
                                if (view != null) {
                                    view.showSearchResult(
                                            context.getString(R.string.failed_register_unit)
                                    );
                                }
                            }
                        }
                        if (view != null) view.showProgress();
                    }

                    @Override
                    public void onFailure(@NonNull Call<UnitEntity> call, @NonNull Throwable t) {
                        if (view != null) {
                            view.showSearchResult(context.getString(R.string.failed_register_unit));
                            view.showProgress();
                        }
                    }
                });
    }
}
