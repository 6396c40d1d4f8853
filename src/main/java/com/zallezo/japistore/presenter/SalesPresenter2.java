/*
 * Builds a sales document from the session's cart and posts it, and runs customer create, update
 * and lookup calls, reporting each result through an optional ItemView. The constructor stamps a
 * creation time used as the document identifier and opens a Realm instance. findLocalCustomer
 * queries that Realm when a lookup fails with an IOException, and detachView drops the view and
 * closes it. createSaleDocument reads the tax breakdown map supplied by setSummaryTaxes, so that
 * map must be set first for the country totals to be filled. Each request calls dismissDialog
 * before enqueueing and, on most outcomes, showProgress when the call ends.
 */
package com.zallezo.japistore.presenter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.app.ui.view.ItemView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.CustomerDniResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerRucResponse;
import com.zallezo.japistore.data.rest.entity.response.SalesDocumentResponse;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.services.RetrofitFactory;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPresenter2 {

    @Nullable
    private ItemView view;
    @Nullable
    private Realm realm;
    /**
     * Set once at construction, so every document this presenter builds carries the same
     * identifier string.
     */
    private Date createdAt;
    /**
     * Starts empty and is replaced wholesale by setSummaryTaxes; createSaleDocument calls isEmpty
     * on it, so it must never be set to null.
     */
    private Map<String,SummaryTaxes> summaryTaxes;

    public SalesPresenter2() {
        createdAt = new Date();
        summaryTaxes = new HashMap<>();
        realm = Realm.getDefaultInstance();
    }

    @Nullable
    private CustomerEntity findLocalCustomer(String dniOrRuc, String id){
        if(realm != null && !realm.isClosed()){
            RealmQuery<CustomerRealm> query=realm.where(CustomerRealm.class);
            query.equalTo(dniOrRuc,id);
            CustomerRealm customerRealm = query.findFirst();
            if(customerRealm!=null){
                return CustomerMapper.toEntity(customerRealm);
            }
        }
        return null;
    }
    public void setView(ItemView view) {
        this.view = view;
    }

    public void createSaleDocument(UserSession session, CustomerEntity customer, SeriesDocument series, String expirationDate) {

        // The document id is the creation time in epoch milliseconds, rendered as a decimal
        // string.
        SalesDocumentRaw sale = new SalesDocumentRaw(String.valueOf(createdAt.getTime()));
        List<Product> products = session.getProductListCotization();
        // The total is rounded half-up; the subtotal is whatever FormatUtils.sumTaxes returns for
        // the same products and is not rounded here.
        float amountTotal = FormatUtils.roundHalfUp(FormatUtils.sumSalePrices(products));
        float amountSubtotal = FormatUtils.sumTaxes(products);
        sale.setCurrency(session.getCurrency());
        sale.setSerialId(series.getId());
        sale.setSerial(series.getSerie());
        sale.setTerminalId(session.getTerminalId());
        // The next number is the stored series number plus one, e.g. "41" becomes "42". A
        // non-numeric number is printed and the sale's number is left unset, but the sale is still
        // sent.
        try {
            int codeRespuesta = Integer.parseInt(series.getNumber());
            codeRespuesta += 1;
            sale.setNumber(String.valueOf(codeRespuesta));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The series code is passed to saveSalesDocument alongside the body instead of being
        // stored on the sale.
        String sequential = series.getCode();

        // Taxes are the gap between total and subtotal, e.g. total 118.00 and subtotal 100.00 give
        // 18.00.
        float taxes = amountTotal - amountSubtotal;
        sale.setTaxes(FormatUtils.roundHalfUp(taxes));
        // Takes the first payment method, so the session must hold at least one, or get(0) throws
        // before anything is sent.
        sale.setPaymentMethodId(session.getPaymentMethods().get(0).getId());
        sale.setWarehouseName(session.getWarWarehousesName());
        sale.setChange(0);
        sale.setAmount(amountTotal);
        sale.setSubtotal(amountSubtotal);
        sale.setCommentary("");
        sale.setExchangeRate(session.getExchangeRate().getAmount());
        sale.setExpiratedAt(expirationDate);

        // Without a customer, no customer id is set on the sale.
        if(customer != null){
            sale.setCustomerId(customer.getId());
        }
        float totalDiscount = 0;
        List<SalesDocumentRaw.ItemProductRaw> items = new ArrayList<>();

        for (Product product : products) {

            SalesDocumentRaw.ItemProductRaw item = new SalesDocumentRaw.ItemProductRaw();
            item.setPrice(product.getPriceSale());
            item.setAlternateCode(product.getAlternateCode());
            item.setBrandName(product.getBrandName());
            item.setCategoryId(product.getCategoryId());
            item.setCategoryName(product.getCategoryName());
            item.setDescription(product.getDescription());
            item.setProductCode(product.getCode());
            // Only this field is rounded to a whole number; unitQuantity, discounts and tax
            // amounts below use the unrounded quantity, e.g. 2.6 is sent here as 3.
            item.setQuantity(Math.round(product.getQuantity()));
            item.setWarProductsId(product.getId());
            item.setBrandId(product.getBrandId());
            item.setWarWarehousesId(session.getWarWarehousesId());
            item.setProductType(product.getType());
            item.setCode(null);
            item.setPriceCost(product.getPriceCost());
            item.setSalePrice(product.getPriceSale());


            // "-1" means no alternative unit was chosen, and the else branch falls back to the
            // product's base unit with conversion 1. With a chosen unit, quantity is scaled, e.g.
            // 2 units at conversion 12 give a unit quantity of 24. Either unit id must parse as an
            // integer, or NumberFormatException ends the method before the request is enqueued.
            if (!product.getUnitChosen().equals("-1")) {
                item.setUnitId(Integer.parseInt(product.getUnitChosen()));
                item.setUnitQuantity(product.getQuantity() * product.getUnitConversion());
                item.setUnitConversion(product.getUnitConversion());

                // An empty name or code is sent as null; a null one also stays null through the
                // else branch.
                if (product.getUnitChosenName() != null && product.getUnitChosenName().equals("")) {
                    item.setUnitName(null);
                } else {
                    item.setUnitName(product.getUnitChosenName());
                }

                if (product.getUnitChosenCode() != null && product.getUnitChosenCode().equals("")) {
                    item.setUnitCode(null);
                } else {
                    item.setUnitCode(product.getUnitChosenCode());
                }

            } else {
                item.setUnitId(Integer.parseInt(product.getUnitId()));
                item.setUnitQuantity(product.getQuantity());
                item.setUnitConversion(1f);

                if (product.getUnitName() != null && product.getUnitName().equals("")) {
                    item.setUnitName(null);
                } else {
                    item.setUnitName(product.getUnitName());
                }

                if (product.getUnitCode() != null && product.getUnitCode().equals("")) {
                    item.setUnitCode(null);
                } else {
                    item.setUnitCode(product.getUnitCode());
                }
            }
            // Discounts are per unit times quantity, e.g. 1.50 off on 4 units adds 6.00 to both
            // the line and the running total.
            totalDiscount += product.getAmountDiscount() * product.getQuantity();
            item.setDiscount(product.getAmountDiscount() * product.getQuantity());
            item.setDiscountPercentage(product.getDiscount());
            item.setWarProductsId(product.getId());
            item.setBrandId(product.getBrandId());
            item.setWarWarehousesId(session.getWarWarehousesId());
            item.setProductType(product.getType());
            item.setCode(null);
            item.setName(null);
            item.setTax(product.getPercentage());
            // Tax is taken on the discounted unit price: quantity 2, rate 18, unit price 10 and
            // discount 1 give 2 * 18 * 9 / 100 = 3.24.
            item.setTaxAmount(((product.getQuantity() * product.getPercentage())*(product.getPriceUnit()-product.getAmountDiscount()))/100);
            // With the same numbers the net line amount is (10 - 1) * 2 = 18.
            item.setSubtotalWithoutTax((product.getPriceUnit() - product.getAmountDiscount()) * product.getQuantity());
            item.setUnitPrice(product.getPriceUnit());
            List<SalesDocumentRaw.TaxesRaw> taxesRaws = new ArrayList<>();
            // One tax entry is added per catalog row. getCode is compared with equals, so it must
            // not be null. Code "07" additionally gets the ICBPER scheme name.
            for (CatalogSunatEntity catalogSunatEntity : product.getSunatCatalog()) {
                SalesDocumentRaw.TaxesRaw taxRaw = new SalesDocumentRaw.TaxesRaw();
                taxRaw.setAmount(catalogSunatEntity.getAmount());
                taxRaw.setSubtotal(catalogSunatEntity.getSubtotal());
                taxRaw.setCodePercentage(catalogSunatEntity.getCode());
                taxRaw.setCode(catalogSunatEntity.getCode());
                taxRaw.setPercentage(catalogSunatEntity.getPercentage());
                if (catalogSunatEntity.getCode().equals("07")) {
                    taxRaw.setTaxSchemeName("ICBPER");
                }
                taxesRaws.add(taxRaw);
            }
            item.setTaxes(taxesRaws);

            items.add(item);

        }

        // The summed discount is rounded half-up first, then passed through FormatUtils.roundUp.
        sale.setDiscount(FormatUtils.roundUp(FormatUtils.roundHalfUp(totalDiscount)));
        sale.setDetails(items);

        // The payments list is always sent empty from here.
        sale.setDetailsPayments(new ArrayList<>());
        // ECU attaches a TotalTaxesAmount and PER attaches a TaxesAmount; any other code or a null
        // country attaches neither.
        if (session.getCountry() != null) {
            if (session.getCountry().getCountryCode().equals("ECU")) {
                SalesDocumentRaw.TotalTaxesAmount totalTaxesAmount = new SalesDocumentRaw.TotalTaxesAmount();
                // ICE, IRBPNR and tip are fixed at zero. The remaining fields are filled only when
                // the map is non-empty, and each subtotal only when its key is present, so an
                // empty map sends an object holding just these zeros.
                totalTaxesAmount.setIce(0f);
                totalTaxesAmount.setIrbpnr(0f);
                totalTaxesAmount.setTip(0f);
                if (!summaryTaxes.isEmpty()){
                    SummaryTaxes sT2=summaryTaxes.get("2");
                    if(sT2!=null)
                    totalTaxesAmount.setSubtotal(sT2.getAmount());
                    // IVA, total and subtotal-without-tax come from the sale itself, not from the
                    // map, once the map is non-empty.
                    totalTaxesAmount.setIva(sale.getTaxes());
                    SummaryTaxes sT=summaryTaxes.get("0");
                    if (sT!=null)
                        totalTaxesAmount.setSubtotalIva(sT.getAmount());
                    SummaryTaxes sT3=summaryTaxes.get("7");
                    if (sT3!=null)
                        totalTaxesAmount.setSubtotalExtIva(sT3.getAmount());

                    SummaryTaxes sT4=summaryTaxes.get("6");
                    if (sT4!=null)
                        totalTaxesAmount.setSubtotalNoObjIva(sT4.getAmount());

                    totalTaxesAmount.setTotal(sale.getAmount());
                    totalTaxesAmount.setSubtotalWithoutTax(sale.getSubtotal());
                }
                sale.setTotalTaxesAmount(totalTaxesAmount);
            } else if (session.getCountry().getCountryCode().equals("PER")) {
                SalesDocumentRaw.TaxesAmount taxesAmount = new SalesDocumentRaw.TaxesAmount();
                // With an empty map, an empty TaxesAmount is still attached.
                if (!summaryTaxes.isEmpty()){
                    SummaryTaxes sT1=summaryTaxes.get("03");
                    if (sT1!=null)
                        taxesAmount.setInactive(sT1.getAmount());
                    SummaryTaxes sT2=summaryTaxes.get("01");
                    // The presence of key "01" triggers this field, but the value written is the
                    // cart subtotal computed above, not that entry's amount.
                    if (sT2!=null)
                        taxesAmount.setRecorded(amountSubtotal);
                    SummaryTaxes sT3=summaryTaxes.get("02");
                    if(sT3!=null)
                        taxesAmount.setExonerated(sT3.getAmount());
                    SummaryTaxes sT4=summaryTaxes.get("05");
                    if (sT4!=null)
                        taxesAmount.setFree(sT4.getAmount());
                    SummaryTaxes sT5=summaryTaxes.get("04");
                    if (sT5!=null)
                        taxesAmount.setExport(sT5.getAmount());
                    SummaryTaxes sT6=summaryTaxes.get("07");
                    if (sT6!=null)
                        taxesAmount.setIcbper(sT6.getAmount());
                }
                sale.setTaxesAmount(taxesAmount);
            }
        }
        if (view != null) {
            this.view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(session.getToken()).saveSalesDocument(sale, sequential).enqueue(new Callback<SalesDocumentResponse>() {
            @Override
            public void onResponse(@NonNull Call<SalesDocumentResponse> call, @NonNull Response<SalesDocumentResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        // Success shows the locally built sale; the response body is not read.
                        view.showItemList(sale);
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            // The error body can be read only once, since string() consumes the
                            // stream, and it is logged under ERROR_TAG before showItemError.
                            String error=errorBody.string();
                            Log.d("ERROR_TAG",error);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (view != null) {
                        view.showItemError();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SalesDocumentResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.showItemError();
                }
            }
        });
    }

    /**
     * Callbacks that arrive after this find a null view and do nothing, and findLocalCustomer
     * returns null because the Realm is closed.
     */
    public void detachView() {
        this.view = null;
        if (realm != null) realm.close();
    }

    public void createCustomer(String codAuth, CustomerRaw customer) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(codAuth).createCustomer(customer).enqueue(new Callback<CustomerEntity>() {
            @Override
            public void onResponse(@NonNull Call<CustomerEntity> call, @NonNull Response<CustomerEntity> response) {

                // A 2xx response shows the returned customer and any other status calls hideItems;
                // showProgress follows either branch.
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showDetailItem(response.body());
                    }
                } else {

                    if (view != null) {
                        view.hideItems();
                    }
                }

                if (view != null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerEntity> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();

                }
                // An IOException passes the submitted CustomerRaw to showDetailItem in place of a
                // server response; any other failure calls hideItems.
                if (t instanceof IOException) {
                    if (view != null) {
                        view.showDetailItem(customer);
                    }
                } else {
                    if (view != null) {
                        view.hideItems();
                    }
                }
            }
        });


    }

    /**
     * Replaces the map reference; createSaleDocument looks up its entries by key at build time, so
     * later changes to the passed map are still seen.
     */
    public void setSummaryTaxes(Map<String,SummaryTaxes> summaryTaxes) {
        this.summaryTaxes = summaryTaxes;
    }

    public void updateCustomer(String codAuth, CustomerRaw customer, long customerId) {
        if (view != null) {
            this.view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(codAuth).updateCustomer(customerId, customer).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        // Success shows the submitted customer object; the Integer body is not
                        // read.
                        view.showItemStatus(customer);
                    }
                } else {

                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            // The error body is expected to be JSON with a string "message". An
                            // unparseable body or a missing key falls to showItemsEmpty, as does
                            // an absent error body.
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            if (view != null) {
                                view.showMessage(errorJson.getString("message"));
                            }
                        } catch (Exception e) {
                            if (view != null) {
                                view.showItemsEmpty();
                            }
                            e.printStackTrace();
                        }
                    } else {
                        if (view != null) {
                            view.showItemsEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.showItemsEmpty();
                }
            }
        });
    }

    public void findCustomerByDni(String token, String dni) {
        if (view != null) {
            this.view.dismissDialog();
        }
        // Uses the createSwconsultApi client, passing the token as a call argument rather than to
        // the factory as the sales calls do.
        RetrofitFactory.createSwconsultApi().getCustomerDni(token, dni).enqueue(new Callback<CustomerDniResponse>() {
            @Override
            public void onResponse(@NonNull Call<CustomerDniResponse> call, @NonNull Response<CustomerDniResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        // A successful response with no body passes null to showItemDetails.
                        view.showItemDetails(response.body() != null ? response.body().getData() : null);
                    }
                } else {
                    if (view != null) {
                        view.clearItems();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerDniResponse> call, @NonNull Throwable t) {
                // On failure the view is cleared before showProgress, the reverse of the order
                // used in onResponse.
                if (view != null) {
                    view.clearItems();
                }
                if (view != null) {
                    view.showProgress();
                }
            }
        });
    }

    public void findCustomerByRuc(String ruc, String token) {
        if (view != null) {
            this.view.dismissDialog();
        }
        // Arguments go as (ruc, token), the reverse of findCustomerByDni's (token, dni).
        RetrofitFactory.createSwconsultApi().getCustomerRuc(ruc, token).enqueue(new Callback<CustomerRucResponse>() {
            @Override
            public void onResponse(@NonNull Call<CustomerRucResponse> call, @NonNull Response<CustomerRucResponse> response) {
                if (view != null) {
                    view.showProgress();
                }
                CustomerRucResponse data = response.body();
                // A missing body is handled like an error status: both call onItemSaved.
                if (response.isSuccessful() && data != null) {
                    if (view != null) {
                        view.showItemSummary(data.getData());
                    }
                } else {
                    if (view != null) {
                        view.onItemSaved();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerRucResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                }
                if (t instanceof IOException){
                    if (view != null) {
                        // On an IOException, the locally stored customer whose ruc field matches
                        // is shown instead. This passes null when there is no local copy or the
                        // Realm is closed.
                        view.showItems(findLocalCustomer("ruc",ruc));
                    }
                }else{
                    if (view != null) {
                        view.onItemSaved();
                    }
                }
            }
        });
    }

    public void searchCustomer(String dniOrRuc, String documentValue, String codAuth) {
        if (view != null) {
            view.dismissDialog();
        }
        // dniOrRuc is used both as the API parameter and, on IOException, as the Realm field name,
        // so it must name a CustomerRealm field.
        RetrofitFactory.createSalesApi(codAuth).getCustomerDetails(dniOrRuc, documentValue).enqueue(new Callback<CustomerEntity>() {
            @Override
            public void onResponse(@NonNull Call<CustomerEntity> call, @NonNull Response<CustomerEntity> response) {
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showItems(response.body());
                    }
                    if (view != null) {
                        view.showProgress();
                    }
                } else {
                    if (view != null) {
                        // A non-successful response passes the searched value to showItemPreview
                        // and makes no other view call.
                        view.showItemPreview(documentValue);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerEntity> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                }
                if (t instanceof IOException){
                    if (view != null) {
                        view.showItems(findLocalCustomer(dniOrRuc,documentValue));
                    }
                }else {
                    if (view != null) {
                        // Failures other than IOException call showItemCount, after showProgress.
                        view.showItemCount();
                    }
                }
            }
        });
    }
}
