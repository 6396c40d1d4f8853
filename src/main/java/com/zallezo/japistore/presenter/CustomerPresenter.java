/*
 * Sends customer create and update requests and a paged customer-products query through the sales
 * API that RetrofitFactory builds from the caller's token, and reports each outcome to an attached
 * CustomerDetailView. Each request calls dismissDialog on the view before it is enqueued and
 * showProgress once Retrofit calls back. It then sends success, HTTP error or transport failure to
 * a different view method. The view is optional and is checked again inside every callback, so
 * clearView can detach it while a call is in flight. A successful update is also written into the
 * matching CustomerRealm record in the default Realm.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.response.CustomerProductsResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.CustomerDetailView;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerPresenter {

    /**
     * Nullable because clearView sets it to null; each use below checks it at the moment of use
     * rather than once per request.
     */
    @Nullable
    private CustomerDetailView view;

    public void setView(CustomerDetailView customerDetailView) {
        this.view = customerDetailView;
    }

    /**
     * Posts customerRaw as a new customer. On success the server's CustomerEntity body goes to
     * showCustomerEntity. On an HTTP error the JSON error body decides which message string is
     * shown.
     */
    public void createCustomer(String token, CustomerRaw customerRaw) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).createCustomer(customerRaw).enqueue(new Callback<CustomerEntity>() {
            @Override
            public void onResponse(@NonNull Call<CustomerEntity> call, @NonNull retrofit2.Response<CustomerEntity> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null)   view.showCustomerEntity(response.body());
                } else {
                    try {
                        ResponseBody responseBody = response.errorBody();

                        // A missing error body falls back to the generic customer error message,
                        // and returning here skips the JSON parsing below.
                        if (responseBody == null) {
                            if (view != null)   view.showMessage(context.getString(R.string.message_error_customer));
                            return;
                        }
                        // string() reads the whole error body, which must be a JSON object with a
                        // "message" field; a body that is not JSON, or that lacks the field,
                        // throws and lands in the catch below.
                        String erroString = responseBody.string();
                        JSONObject jSONObject = new JSONObject(erroString);
                        String message = jSONObject.getString("message");
                        int res = R.string.message_error_customer;
                        // Only the exact code CUSTOMER_EXIST_ERROR gets its own message. For
                        // example, a body of {"message":"OTHER"} still shows
                        // message_error_customer.
                        if (message.equals("CUSTOMER_EXIST_ERROR"))
                            res = R.string.customer_exists_already;
                        if (view != null)  view.showMessage(context.getString(res));
                    } catch (Exception e) {
                        if (view != null)   view.showMessage(context.getString(R.string.message_error_customer));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerEntity> call, @NonNull Throwable t) {
                if (view != null) view.showProgress();
                // A transport failure is reported as an empty string through showCustomerMessage
                // rather than as a resource string, so this path does not use context.
                if (view != null)   view.showCustomerMessage("");
            }
        });
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * Requests one page of a customer's products, passing perPage and page unchanged as the limit
     * and page values; for example, perPage 20 and page 2 sends limit=20 and page=2.
     */
    public void loadCustomerProducts(long customerId,  String token, int perPage, int page) {
        if (view != null) view.dismissDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("limit", perPage);
        map.put("page", page);
        RetrofitFactory.createSalesApi(token).getCustomerProducts(customerId, map).enqueue(new Callback<CustomerProductsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CustomerProductsResponse> call, @NonNull Response<CustomerProductsResponse> response) {
                // Here the view is checked once for the whole block, so nothing runs, not even
                // showProgress, if the view was cleared before the response arrived.
                if (view != null) {
                    view.showProgress();
                    if (response.isSuccessful()) {
                        view.showCustomerProducts(response.body());
                    } else {
                        view.showMessage(context.getString(R.string.error_occurs));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerProductsResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    // On failure the view's product list is cleared and no message is shown.
                    view.clearCustomerProducts();
                }
            }
        });
    }

    /**
     * Used only for getString on the message paths and never null-checked, so setContext must come
     * before any request whose error branch can run.
     */
    private Context context;
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * Sends customerRaw as the new data for customerId. The Integer body of a successful response
     * is not read.
     */
    public void updateCustomer(String token, CustomerRaw customerRaw, long customerId) {
        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).updateCustomer(customerId, customerRaw).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull retrofit2.Response<Integer> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    // Mirror the server-side update in the local Realm copy
                    try (Realm realm = Realm.getDefaultInstance()) {
                        // try-with-resources closes this Realm instance after the commit. If no
                        // CustomerRealm with this id is stored, the transaction commits with no
                        // change and the view is still told of the update.
                        realm.beginTransaction();
                        CustomerRealm customerRealm = realm.where(CustomerRealm.class).equalTo("id", customerId).findFirst();
                        if (customerRealm != null) {
                            customerRealm.setAddress(customerRaw.getAddress());
                            customerRealm.setDni(customerRaw.getDni());
                            customerRealm.setName(customerRaw.getName());
                            customerRealm.setPhone(customerRaw.getPhone());
                            customerRealm.setEmail(customerRaw.getEmail());
                            customerRealm.setFlagTypePerson(customerRaw.getFlagTypePerson());
                            customerRealm.setRuc(customerRaw.getRuc());
                            customerRealm.setRzSocial(customerRaw.getRzSocial());
                            // The setters have already changed the managed object from the query
                            // inside the open transaction; the object is then passed to
                            // copyToRealmOrUpdate before the commit.
                            realm.copyToRealmOrUpdate(customerRealm);
                        }
                        realm.commitTransaction();
                    }

                    // The view gets back the same customerRaw that was sent, not data taken from
                    // the server response.
                    if (view != null) view.showCustomerRaw(customerRaw);

                } else {
                    if (view != null) view.showMessage(context.getString(R.string.error_update_customer));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                // A failed update clears the view's product list, the same call
                // loadCustomerProducts makes on failure.
                if (view != null) {
                    view.showProgress();
                    view.clearCustomerProducts();
                }
            }
        });
    }


}
