/*
 * Sends the sales screen's requests through Retrofit and hands each result to an optional
 * SalesView: sale lists and pages, one customer's sales, sale details, totals, cancelling a sale,
 * emailing a sale PDF and the catalog from getCatalogSunat09. The view is attached with setView
 * and cleared with detachView, and every callback re-reads the field and checks it for null
 * because a reply can arrive after detaching. Most requests call dismissDialog before sending and
 * showProgress when the reply arrives, then choose one view method for success and another for
 * failure. List filters are query-parameter maps, most of them built by buildFilters, with id
 * lists joined by commas.
 */
package com.zallezo.japistore.presenter;

import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.app.ui.view.SalesView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.AmountSales;
import com.zallezo.japistore.data.entity.SaleDetailEntity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.rest.entity.raw.CancelSaleRaw;
import com.zallezo.japistore.data.rest.entity.raw.EmailRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.CatalogSunatResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerSales;
import com.zallezo.japistore.data.rest.entity.response.EmailSaleResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class SalesPresenter{

    /**
     * Null until setView and again after detachView, which is why every use re-checks it.
     */
    @Nullable
    private SalesView view;


    public void setView(SalesView view) {
        this.view = view;
    }

    // Builds the query parameters shared by the sales list requests; id lists are sent comma-separated.
    private Map<String, Object> buildFilters(
            String startDate,
            String endDate,
            String views, List<Integer> statesIds,
            List<Integer> typeDocumentIds,
            List<Integer> paymentStates,
            String search,
            boolean mustUseDates,
            String currency,
            int employeeID,
            ArrayList<Integer> warehouseIds
    ) {


        Map<String, Object> filters = new HashMap<>();

        // statesIds, typeDocumentIds and paymentStates must be non-null because isEmpty is called
        // on them directly; an empty list leaves its key out. Example: [3, 7] builds "3,7," and
        // the substring drops the trailing comma to give "3,7".
        if (!statesIds.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : statesIds) states.append(id).append(",");
            filters.put("stateIds", states.substring(0, states.length() - 1));
        }

        if (!typeDocumentIds.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : typeDocumentIds) states.append(id).append(",");
            filters.put("typeDocumentIds", states.substring(0, states.length() - 1));
        }

        if (!paymentStates.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : paymentStates) states.append(id).append(",");
            // Payment states are sent under the singular key paymentState.
            filters.put("paymentState", states.substring(0, states.length() - 1));
        }

        // A null or empty search sends no search key.
        if (search != null && !search.isEmpty()) {
            filters.put("search", search);
        }

        // When mustUseDates is false, neither date is sent even if both are given.
        if (mustUseDates) {
            filters.put("startDate", startDate);
            filters.put("endDate", endDate);
        }


        if (currency != null) {
            filters.put("currency", currency);
        }

        // Zero or a negative id means no employee filter.
        if (employeeID > 0)
            filters.put("employeeId", employeeID);

        // Unlike the other id lists, warehouseIds may be null.
        if (warehouseIds != null && !warehouseIds.isEmpty()) {
            StringBuilder sWarehouseIds = new StringBuilder();
            for (Integer id : warehouseIds) sWarehouseIds.append(id).append(",");
            filters.put("warehouseIds", sWarehouseIds.substring(0, sWarehouseIds.length() - 1));
        }

        return filters;
    }

    public void detachView() {
        view = null;
    }

    public void loadSales(final String token,
                          String startDate,
                          String endDate,
                          String views,
                          final List<Integer> statesIds,
                          final List<Integer> typeDocumentIds,
                          final List<Integer> paymentStates,
                          String search,
                          final boolean mustUseDates, String currency, int employeeID,
                          ArrayList<Integer> zuoreIds
    ) {

        Map<String, Object> filters = buildFilters(startDate, endDate, views, statesIds, typeDocumentIds, paymentStates, search, mustUseDates, currency, employeeID, zuoreIds);
        // Called before the request, so the dialog closes whether or not the call succeeds.
        if (view != null) view.dismissDialog();

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, by which time the view may already be detached.
        RetrofitFactory.createSalesApi(token).getSales(filters).enqueue(new Callback<SalesResponse>() {
            @Override
            public void onFailure(@NonNull Call<SalesResponse> call, @NonNull Throwable t) {
                // A network or conversion failure ends the progress state and calls
                // onSalesRefresh, the same outcome as an unsuccessful HTTP status.
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.onSalesRefresh();
            }

            @Override
            public void onResponse(@NonNull Call<SalesResponse> call, @NonNull Response<SalesResponse> response) {

                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();


                // response.body() reaches showSales only when response.isSuccessful() is true.
                // Otherwise the view gets onSalesRefresh.
                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSales(response.body());
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.onSalesRefresh();
                }
            }
        });
    }


    public void loadSalesPage(final int page,
                              final String token,
                              final String startDate,
                              final String endDate,
                              final String views,
                              final List<Integer> statesIds,
                              final List<Integer> typeDocumentIds,
                              final List<Integer> paymentStates,
                              final String search,
                              final boolean mustUseDates, String currency, int employeeID, ArrayList<Integer> warehouseIds
    ) {

        Map<String, Object> filters = buildFilters(startDate, endDate, views, statesIds, typeDocumentIds, paymentStates, search, mustUseDates, currency, employeeID, warehouseIds);
        // Adds page to the same filter map that loadSales sends, so both requests reach getSales
        // with identical filters apart from the page.
        filters.put("page", page);
        if (view != null) view.dismissDialog();

        RetrofitFactory.createSalesApi(token).getSales(filters).enqueue(new Callback<SalesResponse>() {
            @Override
            public void onFailure(@NonNull Call<SalesResponse> call, @NonNull Throwable t) {
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();
                // An IOException, such as a lost connection, only hides progress; other
                // throwables, and unsuccessful responses below, call showSalesLoading.
                if (!(t instanceof IOException) && SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showSalesLoading();
            }

            @Override
            public void onResponse(@NonNull Call<SalesResponse> call, @NonNull Response<SalesResponse> response) {

                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesSaved(response.body(), false, response.headers().get("x-quantity"));
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesLoading();
                }
            }
        });
    }

    public void loadCustomerSales(long customerID, String token, List<Integer> typeDocumentIds, final int page, final int limit) {

        // Built inline rather than through buildFilters, and holds only document types, a fixed
        // newest-first sort on created_at, and the caller's limit and page.
        Map<String, Object> filters = new HashMap<>();


        // Null-safe here, unlike buildFilters, so a null or an empty list sends no type filter.
        if (typeDocumentIds != null && !typeDocumentIds.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : typeDocumentIds) states.append(id).append(",");
            filters.put("typeDocumentIds", states.substring(0, states.length() - 1));
        }

        filters.put("sortDirection", "desc");
        filters.put("sortField", "created_at");
        filters.put("limit", limit);
        filters.put("page", page);


        if (view != null) view.dismissDialog();

        // customerID is passed to the call separately from the query filters.
        RetrofitFactory.createSalesApi(token).getCustomerSales(customerID, filters).enqueue(new Callback<CustomerSales>() {
            @Override
            public void onFailure(@NonNull Call<CustomerSales> call, @NonNull Throwable t) {
                // Failures and unsuccessful responses both end in showSalesLoading.
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showSalesLoading();
            }

            @Override
            public void onResponse(@NonNull Call<CustomerSales> call, @NonNull Response<CustomerSales> response) {

                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesSaved(response.body(), false, null);
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesLoading();
                }
            }
        });
    }

    /**
     * Builds the same filter set as loadSales but sends no page and does not call dismissDialog.
     * Both the Throwable path and a false response.isSuccessful() end in onSaleCanceled.
     */
    public void loadSaleDetail(final String token,
                               String startDate,
                               String endDate,
                               String views,
                               final List<Integer> statesIds,
                               final List<Integer> typeDocumentIds,
                               final List<Integer> paymentStates,
                               String search,
                               final boolean mustUseDates, String currency, int employeeID,
                               ArrayList<Integer> zuoreIds
    ) {


        // Uses the same keys and omission rules as loadSales, including leaving the dates out when
        // mustUseDates is false.
        Map<String, Object> filters = buildFilters(startDate, endDate, views, statesIds, typeDocumentIds, paymentStates, search, mustUseDates, currency, employeeID, zuoreIds);

        RetrofitFactory.createSalesApi(token).getSaleDetails(filters).enqueue(new Callback<SaleDetailEntity>() {
            @Override
            public void onFailure(@NonNull Call<SaleDetailEntity> call, @NonNull Throwable t) {
                // Unlike the list requests, no showProgress call is made on either path.
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.onSaleCanceled();
            }

            @Override
            public void onResponse(@NonNull Call<SaleDetailEntity> call, @NonNull Response<SaleDetailEntity> response) {


                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSaleDetail(response.body());
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.onSaleCanceled();
                }
            }
        });
    }

    public void loadSalesAmount(final String token,
                                String startDate,
                                String endDate,
                                final List<Integer> statesIds,
                                final List<Integer> typeDocumentIds,
                                final List<Integer> paymentStates, String currency, int employeeID,
                                ArrayList<Integer> warehouseIds
    ) {

        // Joins ids the same way buildFilters does, but sends no search and has no mustUseDates
        // switch.
        Map<String, Object> filters = new HashMap<>();

        if (!statesIds.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : statesIds) states.append(id).append(",");

            filters.put("stateIds", states.substring(0, states.length() - 1));
        }

        if (!typeDocumentIds.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : typeDocumentIds) states.append(id).append(",");
            filters.put("typeDocumentIds", states.substring(0, states.length() - 1));
        }

        if (!paymentStates.isEmpty()) {
            StringBuilder states = new StringBuilder();
            for (Integer id : paymentStates) states.append(id).append(",");
            filters.put("paymentState", states.substring(0, states.length() - 1));
        }

        if (warehouseIds != null && !warehouseIds.isEmpty()) {
            StringBuilder sWarehouseIds = new StringBuilder();
            for (Integer id : warehouseIds) sWarehouseIds.append(id).append(",");
            filters.put("warehouseIds", sWarehouseIds.substring(0, sWarehouseIds.length() - 1));
        }


        // Both dates are always put in the map, even when null.
        filters.put("startDate", startDate);
        filters.put("endDate", endDate);
        if (currency != null) {
            filters.put("currency", currency);
        }

        if (employeeID > 0)
            filters.put("employeeId", employeeID);

        // Same comma-joined keys as the list requests, sent to getSalesTotals.
        RetrofitFactory.createSalesApi(token).getSalesTotals(filters).enqueue(new Callback<AmountSales>() {
            @Override
            public void onFailure(@NonNull Call<AmountSales> call, @NonNull Throwable t) {
                // An IOException returns without any view call. Other failures and unsuccessful
                // responses call clearSaleDetail.
                if (t instanceof IOException) return;
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.clearSaleDetail();
            }

            @Override
            public void onResponse(@NonNull Call<AmountSales> call, @NonNull Response<AmountSales> response) {


                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showAmountSales(response.body());
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.clearSaleDetail();
                }
            }
        });
    }

    public void cancelSale(final String token,
                           Integer saleId,
                           String commenetary,
                           boolean flagKardex,
                           Integer typeCatalogSunat,
                           final List<SalesDocumentEntity> sales, SalesDocumentEntity sale, boolean paymentCancel, int paymentType) {


        CancelSaleRaw saleRaw = new CancelSaleRaw();
        saleRaw.setCommentary(commenetary);
        // -1 is turned into null so that no catalog id is sent. typeCatalogSunat must be non-null
        // because the comparison unboxes it.
        saleRaw.setTypeCatalogSunatId(typeCatalogSunat == -1 ? null : typeCatalogSunat);
        saleRaw.setFlagKardex(flagKardex);

        // paymentCancel selects payment method id 1; otherwise 2 is sent.
        saleRaw.setPaymentMethodId(paymentCancel ? 1 : 2);
        if (paymentCancel) {
            // A sale with no payment is treated as id -1 and skips this branch, so only payment id
            // 2 gets a transaction list. sale must be non-null on both branches.
            if ((sale.getPayment() != null ? sale.getPayment().getId() : -1) == 2) {

                List<SalesDocumentRaw.TransactionsRaw> transactionsRaws = new ArrayList<>();
                SalesDocumentRaw.TransactionsRaw transactionsRaw;

                // Negates the due amount so that a positive balance becomes a negative
                // transaction. Example: dueAmount 40.0 gives -40.0, sent as both amount and
                // paymentAmount; a dueAmount of 0 or less adds nothing, and an empty list is sent.
                float amount = sale.getDueAmount() * -1;
                if (amount < 0) {
                    transactionsRaw = new SalesDocumentRaw.TransactionsRaw();
                    transactionsRaw.setAmount(amount);
                    transactionsRaw.setPaymentAmount(amount);

                    transactionsRaw.setCurrency(sale.getCurrency());
                    transactionsRaw.setTypePaymentId(paymentType);

                    transactionsRaws.add(transactionsRaw);
                }

                saleRaw.setTransactions(transactionsRaws);
            }
            // This path always sends an empty detailsPayments list, and transactions stay unset
            // when the payment id is not 2.
            saleRaw.setDetailsPayments(new ArrayList<>());
        } else {
            // Without paymentCancel, a single payment detail carries the sale's full amount,
            // expiring now, and the transactions list is empty.
            List<SalesDocumentRaw.DetailsPayment> detailsPayments = new ArrayList<>();
            SalesDocumentRaw.DetailsPayment detailsPayment = new SalesDocumentRaw.DetailsPayment();
            detailsPayment.setAmount(sale.getAmount());
            detailsPayment.setExpirationDate(FormatUtils.nowDateTime());
            detailsPayments.add(detailsPayment);
            saleRaw.setDetailsPayments(detailsPayments);
            saleRaw.setTransactions(new ArrayList<>());
        }

        if (view != null) view.dismissDialog();

        RetrofitFactory.createSalesApi(token).cancelSale(saleId, saleRaw).enqueue(new Callback<Integer>() {
            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {

                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.clearSales();
            }

            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {


                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesList(sales);
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.clearSales();
                }
            }
        });
    }

    public void sendSalePdfByEmail(String token, String email, String documentID) {
        EmailRaw emailRaw = new EmailRaw();
        // The request body asks for the PDF code and sends it to a one-address list.
        emailRaw.setCode("PDF");
        List<String> emails = new ArrayList<>();

        // Patterns.EMAIL_ADDRESS must match the whole string. On a mismatch the view gets a
        // message, and neither dismissDialog nor the request runs.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (view != null)
                view.showMessage("Ingrese un correo electrónico válido.");
            return;

        }
        emails.add(email);
        emailRaw.setEmail(emails);


        if (view != null) view.dismissDialog();
        RetrofitFactory.createSalesApi(token).sendSaleEmail(emailRaw, documentID).enqueue(new Callback<EmailSaleResponse>() {
            @Override
            public void onFailure(@NonNull Call<EmailSaleResponse> call, @NonNull Throwable t) {
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();
                // Failures and unsuccessful responses both end in showSalesEmpty, and success ends
                // in hideSales.
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showSalesEmpty();
            }

            @Override
            public void onResponse(@NonNull Call<EmailSaleResponse> call, @NonNull Response<EmailSaleResponse> response) {

                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.hideSales();
                } else {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSalesEmpty();
                }
            }
        });
    }

    public void loadCatalogSunat(final String token) {

        if (view != null) view.dismissDialog();
        // Only the token is used; the request carries no filters or body.
        RetrofitFactory.createSalesApi(token).getCatalogSunat09().enqueue(new Callback<CatalogSunatResponse>() {
            @Override
            public void onFailure(@NonNull Call<CatalogSunatResponse> call, @NonNull Throwable t) {
                // showProgress runs before the IOException check, so even a dropped connection
                // ends the progress state, while only other failures call showSaleMessage.
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (t instanceof IOException) return;
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showSaleMessage();
            }

            @Override
            public void onResponse(@NonNull Call<CatalogSunatResponse> call, @NonNull Response<CatalogSunatResponse> response) {
                if (SalesPresenter.this.view != null)
                    SalesPresenter.this.view.showProgress();

                if (response.isSuccessful()) {
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showCatalogSunat(response.body());
                } else {
                    // An unsuccessful HTTP status gets the same showSaleMessage as a non-network
                    // failure.
                    if (SalesPresenter.this.view != null)
                        SalesPresenter.this.view.showSaleMessage();
                }
            }
        });
    }
}
