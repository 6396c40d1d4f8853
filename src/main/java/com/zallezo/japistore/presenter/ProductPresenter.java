/*
 * Downloads product updates, writes them into Realm on a background thread, and also stores
 * measurement units in Realm, reporting progress to a ProductView2. loadProducts enqueues a
 * Retrofit call whose callback hands the list to saveProductsAsync. saveProductsAsync queues
 * saveProducts on a single-thread executor. After the write, saveProducts posts onProductsSaved or
 * onProductsSaveFailed to the main looper so that the view is touched on the UI thread. The view
 * field and the executor are the shared state; detachView clears the view and shuts the executor
 * down, after which it accepts no new save tasks. loadUnits writes units directly on the Retrofit
 * callback thread.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.Unit;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.data.rest.entity.response.ProductResponse;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.ProductView2;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductPresenter {

    @Nullable
    private ProductView2 view;

    /**
     * One worker thread, so save batches from successive loads run one at a time in submission
     * order and never write concurrently.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void attachView(ProductView2 view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        // After shutdown, tasks already queued still run, but the executor refuses new ones.
        executor.shutdown();
    }

    /**
     * Runs on the executor thread, so it opens its own Realm instance, which try-with-resources
     * closes, and writes the whole list in one transaction.
     */
    private void saveProducts(List<ProductEntity> entities, Context context) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            for (ProductEntity productEntity : entities) {
                // Each entity takes one of three paths. If it is not deleted and flagActive is 1,
                // it is upserted. If deletedAt is set, every local row with its id is removed. If
                // it is not deleted but inactive, it is skipped. For example, {deletedAt=null,
                // flagActive=0} is skipped, so any existing local copy stays as it is.
                if (productEntity.getDeletedAt() == null && productEntity.getFlagActive() == 1) {
                    realm.copyToRealmOrUpdate(ProductMapper.toProductRealm(productEntity));
                } else if (productEntity.getDeletedAt() != null) {
                    RealmQuery<ProductRealm> query = realm.where(ProductRealm.class);
                    query.equalTo("id", productEntity.getId());
                    query.findAll().deleteAllFromRealm();
                }
            }
            realm.commitTransaction();
            // Reached only after commitTransaction returns, so an exception during the writes
            // leaves the earlier sync time in place.
            AppPreferences.saveSync(context, FormatUtils.nowDateTime());
            // This code runs on the worker thread, so the view update is posted to the main looper
            // instead of being called directly.
            new Handler(Looper.getMainLooper()).post(this::onProductsSaved);
        } catch (Exception error) {
            // Any exception from the block above ends here, after try-with-resources has closed
            // the Realm instance.
            new Handler(Looper.getMainLooper()).post(this::onProductsSaveFailed);
        }
    }

    private void onProductsSaved() {
        if (view != null) {
            view.showProgress();
            view.showLoading();
        }
    }

    private void onProductsSaveFailed() {
        if (view != null) {
            view.showProgress();
            view.onProductsEmpty();
        }
    }

    private void saveProductsAsync(List<ProductEntity> entities, Context context) {
        // An empty list never reaches the executor and only triggers showProgress, so neither
        // onProductsSaved nor onProductsSaveFailed runs.
        if (entities.isEmpty()) {
            if (view != null) view.showProgress();
            return;
        }
        executor.execute(() -> saveProducts(entities, context));
    }

    /**
     * The realm argument is only checked for being non-null and open. Saving uses its own
     * instance. The sync time is stored once the save has committed, so a failed save leaves it
     * as it was.
     */
    public void loadProducts(String apiKey, String stateId, Realm realm, Context context) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createProductsApi(apiKey).syncProductsUpdated(stateId).enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(
                    @NonNull Call<ProductResponse> call,
                    @NonNull Response<ProductResponse> response
            ) {
                if (response.isSuccessful()) {
                    List<ProductEntity> entities = response.body();
                    if (realm != null && !realm.isClosed()) {
                        if (entities != null) {
                            saveProductsAsync(entities, context);
                        } else {
                            if (view != null) view.showProgress();
                        }
                    } else {
                        if (view != null) view.showProgress();
                    }
                } else {
                    if (view != null) view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                }
                // Network-level IOExceptions only get showProgress. Any other Throwable, such as a
                // failure to parse the body, also gets the empty state.
                if (!(t instanceof IOException)) {
                    if (view != null) {
                        view.onProductsEmpty();
                    }
                }

                if (realm != null) {
                    // An empty list takes the early return in saveProductsAsync, so this only
                    // calls showProgress a second time when a view is attached.
                    saveProductsAsync(new ArrayList<>(), context);
                }
            }
        });
    }

    /**
     * Upserts each returned unit into Realm and then passes the list to showUnits. A non-2xx
     * response or a null body sends an empty list instead, and a transport failure only hides
     * loading.
     */
    public void loadUnits(String token) {
        RetrofitFactory.createProductsApi(token).getUnits().enqueue(new Callback<List<Unit>>() {
            @Override
            public void onResponse(@NonNull Call<List<Unit>> call, @NonNull Response<List<Unit>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Unit> data = response.body();
                    for (Unit unit : data) {
                        // Each unit gets its own instance and transaction, so an exception partway
                        // through leaves the earlier units committed. The finally block closes
                        // each instance.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            realm.beginTransaction();

                            UnitRealm unitRealm = new UnitRealm();
                            unitRealm.setId(unit.getId());
                            unitRealm.setCode(unit.getCode());
                            unitRealm.setName(unit.getName());

                            realm.copyToRealmOrUpdate(unitRealm);
                            realm.commitTransaction();
                        } finally {
                            if (realm != null) realm.close();
                        }
                    }
                    if (view == null) return;
                    view.showUnits(response.body());
                } else {
                    if (view == null) return;
                    view.showUnits(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Unit>> call, @NonNull Throwable t) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
