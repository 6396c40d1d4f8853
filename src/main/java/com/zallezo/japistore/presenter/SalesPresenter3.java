/*
 * Presenter for the sales screen that builds and sends a sales document, updates requirements and
 * quotations, and looks up customers, reporting each result to a SalesView2. createSalesDocument
 * does the most work: it picks a price list, computes subtotal, tax and total from the company's
 * IGV flag, then builds one detail line per product in the session. The other methods each map
 * their arguments onto a request object and forward the result. Every method calls dismissDialog
 * before queuing its request, and every callback calls showProgress before reporting the outcome.
 */
package com.zallezo.japistore.presenter;

import com.zallezo.japistore.app.ui.view.SalesView2;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.QuotationRaw;
import com.zallezo.japistore.data.rest.entity.raw.RequirementRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;
import com.zallezo.japistore.services.RetrofitFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPresenter3 {

    private SalesView2 view;
    /**
     * Set once in the constructor and never changed, so every sales document created by one
     * presenter instance gets the same id string.
     */
    private Date timestamp;

    public SalesPresenter3() {
        this.timestamp = new Date();
    }

    public void setView(SalesView2 view) {
        this.view = view;
    }

    /**
     * Requires a non-null session, company and currentSeriesDocument, a session with at least one
     * payment method, and a session price list and exchange rate. customer may be null, in which
     * case no customer id is sent and the session price list is used.
     */
    public void createSalesDocument(UserSession session, CustomerEntity customer, CompanyEntity company, SeriesDocument currentSeriesDocument, String expiratedAt) {

        // The document id is the construction time in epoch milliseconds, written as a decimal
        // string.
        SalesDocumentRaw raw = new SalesDocumentRaw(String.valueOf(this.timestamp.getTime()));

        /**
         * 1 = Precio incluye IGV
         * 0 = Precio no incluye IGV
         */
        int priceIncludesTax = company.getFlagIgv();

        // The session's price list is the default. It is replaced below only when the customer has
        // its own price list.
        String priceListId = session.getPriceList().getId();
        List<Product> products = session.getProducts();
        String prefixDocument = currentSeriesDocument.getCode();
        // Always takes the first payment method; an empty list makes get(0) throw before any
        // request is sent.
        raw.setPaymentMethodId(session.getPaymentMethods().get(0).getId());
        raw.setCurrency("PEN");
        raw.setSerialId(currentSeriesDocument.getId());
        raw.setSerial(currentSeriesDocument.getSerie());
        // All three checks are needed: without a customer, or with a null or empty list, the
        // session price list stays. Otherwise the customer's first list wins.
        if (customer != null && customer.getSalPriceList() != null && !customer.getSalPriceList().isEmpty()) {
            priceListId = String.valueOf(customer.getSalPriceList().get(0).getId());
        }

        // Suma total de todos los productos
        float totalLineAmount = FormatUtils.sumLineTotals(products, priceListId);
        // With the flag at 1 the line total already includes tax and becomes the amount as is. Any
        // other flag value, not only 0, adds computeIgv(total) on top.
        float amount = priceIncludesTax == 1 ? totalLineAmount : totalLineAmount + FormatUtils.computeIgv(totalLineAmount);
        // Only the amount is rounded; subtotal and taxes are sent unrounded, so they need not add
        // up exactly to the amount.
        amount = FormatUtils.roundHalfUp(amount);
        float subtotal = totalLineAmount;
        float taxes = 0f;
        // When prices include tax, the subtotal is the total with IGV removed, and the tax is
        // whatever remains. As a result, subtotal plus taxes always equals the line total before
        // rounding.
        if (priceIncludesTax == 1) {
            float subtotalDouble = FormatUtils.removeIgv(totalLineAmount);
            taxes = totalLineAmount - FormatUtils.removeIgv(totalLineAmount);
            subtotal = subtotalDouble;
        } else {
            taxes = FormatUtils.computeIgv(totalLineAmount);
        }
        raw.setTaxes(taxes);
        raw.setChange(0f);
        raw.setAmount(amount);
        raw.setSubtotal(subtotal);
        raw.setDiscount(0f);
        raw.setCommentary("");
        raw.setExchangeRate(session.getExchangeRate().getAmount());
        raw.setExpiratedAt(expiratedAt);
        if (customer != null) {
            raw.setCustomerId(customer.getId());
        }

        // -- Lista de productos
        List<SalesDocumentRaw.ItemProductRaw> itemProductRaws = new ArrayList<>();
        for (Product product : products) {
            SalesDocumentRaw.ItemProductRaw item = new SalesDocumentRaw.ItemProductRaw();

            // Each line price is resolved with the same priceListId the totals were computed from,
            // so a customer price list affects both.
            final float price = FormatUtils.resolveProductPrice(product, priceListId, "-1");
            item.setPrice(price);
            // Quantity is rounded to the nearest whole number for the detail line; for example 2.5
            // becomes 3 and 2.4 becomes 2.
            item.setQuantity(Math.round(product.getQuantity()));
            item.setWarProductsId(product.getId());
            item.setBrandId(product.getBrandId());
            item.setWarWarehousesId(session.getWarWarehousesId());
            item.setProductType(product.getType());
            item.setCode(null);
            itemProductRaws.add(item);
        }
        raw.setDetails(itemProductRaws);
        // Discount and change are sent as zero, with an empty payment detail list, so this request
        // records no payment lines.
        raw.setDetailsPayments(new ArrayList<>());

        this.view.dismissDialog();
        RetrofitFactory.createSalesApi(session.getToken()).saveSalesDocument(raw, prefixDocument).enqueue(new Callback<SalesDocumentResponse>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<SalesDocumentResponse> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.onRequirementSaveFailed();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<SalesDocumentResponse> call, @androidx.annotation.NonNull Response<SalesDocumentResponse> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showSalesDocument(response.body());
                } else {
                    view.onRequirementSaveFailed();
                }
            }
        });
    }

    /**
     * The customerId argument is sent as the quotation id and code as the quotation document.
     * typeRequirementId selects the requirement to update.
     */
    public void createRequirement(String token, int customerId, String code, int typeRequirementId) {

        RequirementRaw raw = new RequirementRaw();
        raw.setQuotationDocument(code);
        raw.setQuotationId(customerId);

        this.view.dismissDialog();
        RetrofitFactory.createProductionApi(token).updateRequirement(raw, typeRequirementId).enqueue(new Callback<Integer>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<Integer> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.onRequirementUpdateFailed();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<Integer> call, @androidx.annotation.NonNull Response<Integer> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    // Only a 2xx reply moves on to saveHours. Transport failure and error status
                    // both end in onRequirementUpdateFailed.
                    view.saveHours();
                } else {
                    view.onRequirementUpdateFailed();
                }
            }
        });
    }

    /**
     * Copies the customer, employee, code, scheduled visit, title and type from baseRequirement,
     * adds totalHours, and sends the result against requirementId. baseRequirement must not be
     * null.
     */
    public void createQuotation(String token, int requirementId, float totalHours, RequirementEntity baseRequirement) {

        QuotationRaw raw = new QuotationRaw();
        raw.setTotalHours(totalHours);
        raw.setCustomerId(baseRequirement.getCustomerId());
        raw.setEmployeeId(baseRequirement.getEmployeeId());
        raw.setRequirementCode(baseRequirement.getRequirementCode());
        raw.setScheduledVisit(baseRequirement.getScheduledVisit());
        raw.setTitle(baseRequirement.getTitle());
        raw.setTypeRequirementId(baseRequirement.getTypeRequirementId());

        this.view.dismissDialog();
        RetrofitFactory.createProductionApi(token).updateQuotation(raw, requirementId).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<Object> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.showQuotationError();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<Object> call, @androidx.annotation.NonNull Response<Object> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    // A successful quotation update ends with onEmptyCartExit; the response body
                    // is ignored.
                    view.onEmptyCartExit();
                } else {
                    view.showQuotationError();
                }
            }
        });
    }

    /**
     * Keeps two failure paths apart: a transport failure calls onCustomerError, while a non-2xx
     * reply calls onCustomerNotFound with the id that was searched for.
     */
    public void fetchCustomer(final String customerType, final String customerId, String token) {
        this.view.dismissDialog();

        Call<CustomerEntity> customerCall = RetrofitFactory.createSalesApi(token).getCustomerDetails(customerType, customerId);
        customerCall.enqueue(new Callback<CustomerEntity>() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Call<CustomerEntity> call, @androidx.annotation.NonNull Throwable t) {
                view.showProgress();
                view.onCustomerError();
            }

            @Override
            public void onResponse(@androidx.annotation.NonNull Call<CustomerEntity> call, @androidx.annotation.NonNull Response<CustomerEntity> response) {
                view.showProgress();
                if (response.isSuccessful()) {
                    view.showCustomer(response.body());
                } else {
                    view.onCustomerNotFound(customerId);
                }
            }
        });
    }
}
