/*
 * Finds products matching a search term for a warehouse, using either the local Realm store or the
 * server. search rejects terms under three characters, sends the session's own warehouse to
 * searchLocal, and for other warehouses checks an in-memory term cache before calling
 * searchRemote, which fills that cache on success. Each path returns a LiveData of Resource
 * wrapping a ProductEntry list; the local path and cache hits return an already completed value,
 * while the remote path starts at loading and is updated when the call finishes.
 */
package com.zallezo.japistore.app.inevntories.summary.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.app.util.Resource;
import com.zallezo.japistore.data.entity.ProductEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.rest.entity.response.ProductSearchResponse;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.services.RetrofitFactory;

import io.realm.RealmResults;
import io.realm.Case;
import io.realm.Sort;
import io.realm.RealmConfiguration;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ProductSearchRepository {

    /**
     * Remote results by term; cacheKeys holds the same terms in storing order so the oldest can be
     * evicted. Entries are keyed by the term alone, not by warehouse.
     */
    private final Map<String, List<ProductEntry>> cache = new HashMap<>();
    private final List<String> cacheKeys = new ArrayList<>();
    @NonNull
    private final UserSession session;

    public ProductSearchRepository(@NonNull UserSession session) {
        this.session = session;
    }

    /**
     * Null means the term was never stored or was evicted; a stored empty list counts as a hit.
     */
    @Nullable
    private List<ProductEntry> getCachedProducts(String term) {
        return cache.get(term);
    }

    // Keeps at most 50 search terms, evicting the least recently stored one.
    private void cacheProducts(String term, List<ProductEntry> products) {
        cache.put(term, products);
        // Removing before adding moves a repeated term to the end, so keys never repeat: with keys
        // [a, b], storing a again gives [b, a].
        cacheKeys.remove(term);
        cacheKeys.add(term);
        // Checked after insertion, so storing a 51st distinct term drops cacheKeys.get(0) from
        // both collections and brings them back to 50.
        if (cache.size() > 50) {
            String oldestTerm = cacheKeys.get(0);
            cache.remove(oldestTerm);
            cacheKeys.remove(oldestTerm);
        }
    }


    @WorkerThread
    private LiveData<Resource<List<ProductEntry>>> searchRemote(final String term, final int warehouseId) {
        final MutableLiveData<Resource<List<ProductEntry>>> result = new MutableLiveData<>();
        result.setValue(Resource.loading());
        RetrofitFactory.createInventoriesApi(session.getToken()).searchProducts(
                term,
                40,
                1,
                warehouseId
        ).enqueue(new Callback<List<ProductSearchResponse>>() {
            @Override
            public void onResponse(Call<List<ProductSearchResponse>> call, Response<List<ProductSearchResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<ProductEntry> products = new ArrayList<>();
                    for (ProductSearchResponse productResponse : response.body()) {
                        // Rows for other warehouses are skipped, so the list can be shorter than
                        // the response.
                        if (productResponse.getWarehouseId() != warehouseId) {
                            continue;
                        }
                        ProductEntry product = new ProductEntry(
                                productResponse.getProductId(),
                                productResponse.getProduct().getName(),
                                productResponse.getProduct().getCode(),
                                productResponse.getProduct().getUrlImage(),
                                productResponse.getBrandId(),
                                productResponse.getProduct().getAlternateCode(),
                                productResponse.getProduct().getUpdatedAt()
                        );
                        products.add(product);
                    }
                    if (!products.isEmpty()) {
                        // String.compareTo orders codes by character value, so uppercase comes
                        // before lowercase: "B10" sorts before "a1".
                        Collections.sort(products, (a, b) -> a.getProductCode().compareTo(b.getProductCode()));
                    }
                    // An empty list is cached too, so repeating the term returns it without a new
                    // request.
                    cacheProducts(term, products);
                    result.setValue(Resource.success(products));
                } else {
                    // A non-2xx status or a null body gives a failure whose message is just the
                    // status code, such as "404", and nothing is cached.
                    result.setValue(Resource.failure(new Exception(String.valueOf(response.code()))));
                }
            }

            @Override
            public void onFailure(Call<List<ProductSearchResponse>> call, Throwable t) {
                t.printStackTrace();
                result.setValue(Resource.failure(t));
            }
        });
        return result;
    }

    /**
     * Runs synchronously on the calling thread and returns a LiveData already holding the outcome;
     * local results never enter the cache.
     */
    private LiveData<Resource<List<ProductEntry>>> searchLocal(String term) {
        final RealmConfiguration realmConfig = MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId());
        Exception error = null;
        try (Realm realm = Realm.getInstance(realmConfig)) {
            // Matches the term in any of four fields, with autoBarcode compared case-sensitively
            // and the rest case-insensitively, sorted by name and then code, at most 40 rows.
            final RealmResults<ProductRealm> source = realm.where(ProductRealm.class)
                    .beginGroup()
                    .contains("autoBarcode", term)
                    .or()
                    .contains("code", term, Case.INSENSITIVE)
                    .or()
                    .contains("alternateCode.code", term, Case.INSENSITIVE)
                    .or()
                    .contains("name", term, Case.INSENSITIVE)
                    .endGroup()
                    .sort(new String[]{"name", "code"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
                    .limit(40L)
                    .findAll();
            // Each row is mapped to a ProductEntity and then to a ProductEntry before
            // try-with-resources closes the Realm on return.
            List<ProductEntity> dao = new ArrayList<>();
            for (ProductRealm productRealm : source) {
                dao.add(
                        ProductMapper.realmToEntity(productRealm)
                );
            }
            List<ProductEntry> productEntries = new ArrayList<>();
            if (!dao.isEmpty()) {
                for (ProductEntity productEntity : dao) {
                    productEntries.add(
                            new ProductEntry(
                                    productEntity.getId(),
                                    productEntity.getName(),
                                    productEntity.getCode(),
                                    productEntity.getUrlImage(),
                                    productEntity.getBrandId(),
                                    productEntity.getAlternateCode(),
                                    productEntity.getUpdatedAt()
                            )
                    );
                }
            }
            // No match still gives success, with an empty list.
            return new MutableLiveData<>(Resource.success(productEntries));
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        // Any exception ends here and is delivered as a failure.
        return new MutableLiveData<>(Resource.failure(error));
    }

    /**
     * For example, "ab" returns an empty success with no lookup; "abc" for the session's warehouse
     * always queries Realm; "abc" for another warehouse uses the cache if stored, otherwise the
     * server.
     */
    public LiveData<Resource<List<ProductEntry>>> search(final String query, final int wareWarehouseId) {
        final String term = query;
        // The length is taken as given, with no trimming, so surrounding spaces count toward the
        // three characters.
        if (term.length() < 3) {
            return new MutableLiveData<>(Resource.success(new ArrayList<>()));
        }
        if (session.getWarWarehousesId() == wareWarehouseId) {
            return searchLocal(query);
        }
        final List<ProductEntry> cachedProducts = getCachedProducts(term);
        if (cachedProducts != null) {
            return new MutableLiveData<>(Resource.success(cachedProducts));
        }
        return searchRemote(term, wareWarehouseId);
    }
}
