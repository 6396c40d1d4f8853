/*
 * Drives a CustomerView through four requests: customer debt lookup, amortization lookup,
 * amortization submission and signature upload. Each call calls view.dismissDialog() before
 * queuing. In the callback it calls view.showProgress() and either a result or a fallback view
 * method. Every view call is skipped once detachView has cleared the view. submitAmortization is
 * the only method with real logic: it turns the selected quotas of each sales document into an
 * AmortizationRaw body and sends nothing when no quota qualifies.
 */
package com.zallezo.japistore.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallezo.japistore.data.entity.DataBankEntity;
import com.zallezo.japistore.data.entity.QuotaEntity;
import com.zallezo.japistore.data.rest.entity.raw.AmortizationRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.AmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.app.ui.view.CustomerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class DocumentPresenter {

    @Nullable
    private CustomerView view;

    public void setView(CustomerView view) {
        this.view = view;
    }

    public void detachView() { this.view = null; }


    /**
     * Success passes response.body() to showCustomerDetail as is, including a null body; any HTTP
     * error or network failure ends in showEmpty.
     */
    public void fetchCustomer(String authorization) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(authorization).getCustomerDebts().enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(@NonNull Call<CustomerResponse> call, @NonNull Response<CustomerResponse> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view!=null) {
                        view.showCustomerDetail(response.body());
                    }
                } else {
                    if (view!=null) {
                        view.showEmpty();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<CustomerResponse> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.showEmpty();
                }
            }
        });
    }

    public void fetchAmortization(String authorization, long id) {
        if (view != null) {
            view.dismissDialog();
        }
        RetrofitFactory.createSalesApi(authorization).getAmortizations(id).enqueue(new Callback<AmortizationResponse>() {
            @Override
            public void onResponse(@NonNull Call<AmortizationResponse> call, @NonNull Response<AmortizationResponse> response) {
                // Only a successful response calls showAmortization; the error and failure paths
                // call hideLoading instead, and showProgress runs on every path after that.
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showAmortization(response.body());
                    }
                } else {
                    if (view!=null) {
                        view.hideLoading();
                    }
                }
                if(view!=null) {
                    view.showProgress();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AmortizationResponse> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * quotas maps a sales document id to its quota details, and valueTotal maps the same ids to
     * the amount set on that document; id is passed to createMultipleAmortizations beside the
     * body, and urlImage is copied into the body unchanged.
     */
    public void submitAmortization(String authorization, String urlImage, int id,
                                   Map<Integer, List<QuotaEntity.Details>> quotas, long customerId,
                                   HashMap<Integer, Float> valueTotal, DataBankEntity bank)
    {
        AmortizationRaw raw = new AmortizationRaw();
        // Currency is fixed to PEN and description is always null; the optional bank fields below
        // are set only when bank is non-null.
        raw.setCurrency("PEN");
        raw.setDescription(null);
        if (bank != null) {
            // The bank account id is sent only for a payment code other than "efectivo" together
            // with a non-null account id; every other case sets it to null.
            raw.setBankAccountId(!bank.getPaymentCode().equals("efectivo") && bank.getBankAccountId()!=null ? bank.getBankAccountId().toString() : null);
            if(bank.getReference()!=null && !bank.getReference().isEmpty())
                raw.setReference(bank.getReference());
            if(bank.getDocumentNumber()!=null && !bank.getDocumentNumber().isEmpty())
                raw.setDocumentNumber(bank.getDocumentNumber());
            // AdditionalInformation is created only when a date reference exists, so no empty
            // object is attached to the body.
            if(bank.getDateReference()!=null){
                AmortizationRaw.AdditionalInformation additionalInformation = new AmortizationRaw.AdditionalInformation();
                additionalInformation.setDateReference(bank.getDateReference());
                raw.setAdditionalInformation(additionalInformation);
            }

        }
        raw.setUrlImage(urlImage);
        raw.setCustomerId(customerId);
        List<AmortizationRaw.Documents> docList = new ArrayList<>();
        // docList follows the entry-set order of quotas. For example, document 10 with quotas
        // [Pagado, Pendiente with ccDocumentId 55] and valueTotal {10=150.0} yields one document
        // with caDocumentId 55, amount 150.0 and a single payment.
        for(Map.Entry<Integer, List<QuotaEntity.Details>> document : quotas.entrySet()) {
            AmortizationRaw.Documents docItem = new AmortizationRaw.Documents();
            boolean exist=false;
            docItem.setSalDocumentId(document.getKey());
            List<AmortizationRaw.QuotasPaid> quotasList = new ArrayList<>();
            int caDocumentId=-1;
            // only quotas with a known status other than paid are sent
            for (QuotaEntity.Details quotaItem : document.getValue()) {
                if (quotaItem.getStatusName() !=null && !quotaItem.getStatusName().equals("Pagado")) {
                    exist=true;
                    // When several quotas qualify, the last one's ccDocumentId wins; -1 remains if
                    // none qualify, but such a document is dropped below anyway.
                    caDocumentId=quotaItem.getCcDocumentId();
                    AmortizationRaw.QuotasPaid quota = new AmortizationRaw.QuotasPaid();
                    quota.setAmount(quotaItem.getAmount());
                    quota.setAmountPayment(quotaItem.getAmountPay());
                    quota.setId(quotaItem.getId());
                    quota.setObservations("none");
                    quota.setExpirationDate(quotaItem.getExpirationDate());
                    quotasList.add(quota);
                }
            }
            docItem.setCaDocumentId(caDocumentId);
            // A null key, or a key missing from valueTotal, leaves the document amount unset
            // rather than failing.
            if(document.getKey() !=null) {
                Float amount = valueTotal.get(document.getKey());
                if (amount != null) {
                    docItem.setAmount(amount);
                }
            }
            docItem.setPayments(quotasList);
            // A document whose quotas are all "Pagado" or have no status is left out, so no
            // document is sent with an empty payment list.
            if(exist)
                docList.add(docItem);
        }
        raw.setDocuments(docList);
        // With no document left, the method returns without touching the view or the network.
        if (!docList.isEmpty()) {
            if (view != null) {
                view.dismissDialog();
            }
            RetrofitFactory.createSalesApi(authorization).createMultipleAmortizations(id, raw).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if(view!=null) {
                        view.showProgress();
                    }
                    if (response.isSuccessful()) {
                        if(view!=null) {
                            view.clearCustomers();
                        }

                    } else {
                        if(view!=null) {
                            view.onSaveSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    if(view!=null) {
                        view.showProgress();
                        view.onSaveSuccess();
                    }
                }
            });
        }

    }


    public void uploadSignature(SignatureRaw raw, String authorization) {
        if (view != null) {
            view.dismissDialog();
        }
        // Uses the production API, unlike the other calls here; success hands the
        // SignatureResponse to showSignature, and both failure paths call onRefresh.
        RetrofitFactory.createProductionApi(authorization).uploadSignature(raw).enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignatureResponse> call, @NonNull Response<SignatureResponse> response) {
                if(view!=null) {
                    view.showProgress();
                }
                if (response.isSuccessful()) {
                    if (view != null) {
                        view.showSignature(response.body());
                    }
                } else {
                    if(view!=null) {
                        view.onRefresh();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignatureResponse> call, @NonNull Throwable t) {
                if(view!=null) {
                    view.showProgress();
                    view.onRefresh();
                }
            }
        });
    }
}
