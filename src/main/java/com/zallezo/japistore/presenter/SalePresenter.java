/*
 * Drives a sale screen. It builds the list of document types allowed for the session's country and
 * document type. It looks up customers first in the local Realm and then through the sales API on
 * a background executor. It tracks the chosen employee and assembles a SalesDocumentRaw from the
 * session's product list, the payment data and the tax summaries, then hands it to
 * SyncSaleWorker.enqueueSale. The selected document type (typePersonIndex into typePersons) and
 * employeeId are shared state read by searching, validating and saving. The constructor loads the
 * document types, loadEmployees fills the cache that selectEmployee falls back on, and detachView
 * releases the view, context, executor and Realm.
 */
package com.zallezo.japistore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.view.SalesDocumentView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.domain.Payment;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.BankDeposit;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.EmployeeEntity;
import com.zallezo.japistore.data.entity.PaymentMethod;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.DetailsPayment;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.ItemProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.TaxesRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.TransactionsRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.zallezo.japistore.mapper.EmployeeMapper;
import com.zallezo.japistore.repository.CustomerRepository;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.workers.SyncSaleWorker;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalePresenter {

    /**
     * Document types kept after the country and documentType filter in loadTypePersons, in the
     * same order as the names sent to the view, so a spinner position maps straight to an index
     * here.
     */
    private final List<TypePersonEntity> typePersons = new ArrayList<>();
    /**
     * Index into typePersons of the selected document type. searchCustomer, validateDocumentNumber
     * and onLookupError read typePersons at this index, so the list must hold an entry there; an
     * empty list throws IndexOutOfBoundsException.
     */
    private int typePersonIndex = 0;
    /**
     * Runs remote customer lookups off the main thread with at most two at a time; detachView
     * shuts it down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Posts results of background lookups back to the main thread, where the view may be touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Realm opened on the constructor's thread and used by the query methods on that same thread,
     * since Realm instances are confined to the thread that opened them; closed in detachView.
     */
    private Realm realm;
    private SalesDocumentView view;
    private Context context;
    private Map<Integer, PaymentType> paymentTypes;
    private Map<String, SummaryTaxes> summaryTaxes;
    private int documentType;
    private List<EmployeeEntity> employees = new ArrayList<>();
    /**
     * Selected employee id, with -1 meaning none selected; saveSale blocks on -1 when
     * requiresEmployee is set and otherwise falls back to the session user's id.
     */
    private int employeeId = -1;
    private String syncKey;
    private boolean requiresEmployee;
    /**
     * Only changes which message saveSale shows when an employee is required but none is selected.
     */
    private boolean noSellersAssigned = false;

    public SalePresenter(Context context, SalesDocumentView view, Map<Integer, PaymentType> paymentTypes, Map<String, SummaryTaxes> summaryTaxes, int documentType, String syncKey, boolean requiresEmployee) {
        // This instance is tied to the thread that builds the presenter, normally the main thread,
        // and stays open until detachView.
        this.realm = Realm.getDefaultInstance();
        this.context = context;
        this.view = view;
        this.paymentTypes = paymentTypes;
        this.summaryTaxes = summaryTaxes;
        this.documentType = documentType;
        this.syncKey = syncKey;
        this.requiresEmployee = requiresEmployee;
        // Runs last because it reads context and view, which must already be assigned for the
        // names to reach the screen.
        loadTypePersons();
    }


    /* Buscar el ID del empleado por su nombre completo */
    private int findEmployeeIdByName(String fullName) {
        // Linear scan of the employee cache filled by loadEmployees; before that call the list is
        // empty and the result is -1. The first employee whose full name matches exactly wins, so
        // duplicate names resolve to the earliest one.
        if (employees == null) return -1;
        for (EmployeeEntity employee : employees) {
            if (employee.getFullName().equals(fullName)) {
                return employee.getId();
            }
        }
        return -1; /* Si no se encuentra, retorna -1 */
    }


    /**
     * Returns the first method whose code equals the given code exactly, or null when the list is
     * null or nothing matches; saveSale uses it with "CONTADO" and "CREDITO".
     */
    private PaymentMethod findPaymentMethodByCode(final String code, final List<PaymentMethod> paymentMethods) {
        if (paymentMethods != null) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod.getCode().equals(code)) {
                    return paymentMethod;
                }
            }
        }
        return null;
    }

    // Método para realizar la llamada a la API de forma síncrona en un hilo de fondo
    private void searchCustomerRemote(String token, final String docType, final String numDocument) {
        // Runs on an executor thread, so call.execute() blocks here rather than on the UI thread.
        // Any exception from the request lands in the catch, and the finally posts hideProgress in
        // every outcome, including success.
        try {
            Call<CustomerEntity> call = RetrofitFactory.createSalesApi(token).getCustomerDetails(docType.toLowerCase(), numDocument);
            Response<CustomerEntity> response = call.execute();
            final CustomerEntity customer = response.body();

            // A successful status with an empty body is handled like a failed lookup and goes to
            // the else branch.
            if (response.isSuccessful() && customer != null) {
                // Opens its own Realm because the presenter's instance belongs to another thread;
                // try-with-resources closes it even when the write fails.
                try (Realm realmT = Realm.getDefaultInstance()) {
                    CustomerRealm customerRealm = CustomerMapper.toRealm(customer);
                    realmT.beginTransaction();
                    realmT.copyToRealmOrUpdate(customerRealm);
                    realmT.commitTransaction();
                } catch (Exception ignored) {
                    // El cliente se muestra aunque no se haya podido guardar localmente
                }

                // Actualizar la UI en el hilo principal
                mainHandler.post(() -> deliverCustomer(customer));
            } else {
                // Manejo de errores en respuesta
                TypePersonEntity typePersontypePerson = typePersons.get(typePersonIndex);
                mainHandler.post(() -> {
                    if (view != null)
                        view.showDocumentCount(typePersontypePerson.getId());
                });
            }
        } catch (Exception e) {
            e.printStackTrace(); // Manejo de errores de conexión
            final Exception finalException = e;

            // The exception and docType are captured so the main thread can choose the error
            // display.
            mainHandler.post(() -> onLookupError(finalException, docType));
        } finally {
            // Asegurar que el loader se detenga al final
            mainHandler.post(() -> hideProgress());
        }
    }

    // Métodos auxiliares para mantener el código limpio
    private void deliverCustomer(CustomerEntity customer) {
        if (view != null) view.showDocumentCustomer(customer);
    }

    /**
     * A timeout is only logged and then gets the same display as any other error. "dni" lookups go
     * to showDocumentCount and all other types go to showCount, each with the currently selected
     * type's id.
     */
    private void onLookupError(Exception e, String type) {
        if (e instanceof SocketTimeoutException) {
            Log.d("TAG", "Timeout");
        }

        if (view != null) {
            TypePersonEntity typePerson = typePersons.get(typePersonIndex);
            if (type.equals("dni")) view.showDocumentCount(typePerson.getId());
            else view.showCount(typePerson.getId());
        }
    }


    /**
     * Runs from the finally block of searchCustomerRemote, so the view's showProgress call is
     * reached after success, failure or exception alike.
     */
    private void hideProgress() {
        if (view != null) {
            view.showProgress();
        }
    }

    public void saveSale(
            Payment payment,
            CustomerEntity customer,
            int transactionId,
            String ticketNumber,
            List<DetailsPayment> detailsPayments,
            String commentary,
            Map<String, BankDeposit> depositMap,
            Bundle extras,
            boolean creditNote,
            Boolean flagDispatch,
            boolean flagProductsNameViv,
            Float tip
    ) {
        // Stops the sale before anything is built. noSellersAssigned only picks the message, and
        // the form is made editable again only when there are sellers to choose from.
        if (requiresEmployee && employeeId == -1) {
            if (view != null) {
                if (noSellersAssigned) {
                    view.showMessage("No hay vendedores asignados para la venta en esta tienda");
                } else {
                    view.showMessage("Seleccione un empleado");
                    view.setEditable(true);
                }
            }
            return;
        }

        // Only documentType 1 and credit notes may go without a customer, matching
        // validateDocumentNumber, which accepts an empty number only for documentType 1.
        if (!creditNote && documentType != 1) {
            if (customer == null) {
                if (view != null) view.setEditable(true);
                return;
            }
        }

        UserSession userSession = AppPreferences.getUserSession(context);
        Date today = new Date();

        // Without a session nothing is built and the view gets no feedback.
        if (userSession == null) return;
        // The document key is the current epoch time in milliseconds as text.
        SalesDocumentRaw salesDocument = new SalesDocumentRaw(String.valueOf(today.getTime()));
        salesDocument.setFlagDispatch(flagDispatch);
        salesDocument.setEmployeeId(employeeId == -1 ? userSession.getId() : employeeId);
        // Dates are written in GMT with the US locale so the digits and offset do not depend on
        // the device settings; creation and emission share the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = sdf.format(today);
        salesDocument.setDateCreated(formattedDate);
        salesDocument.setDateEmission(formattedDate);
        float subTotal = payment.getSubtotal();
        float total = payment.getTotal();
        List<Product> products = userSession.getProductList();
        salesDocument.setCurrency(userSession.getCurrency());
        // Taxes start as total minus subtotal, for example 118 - 100 = 18, and are lowered later
        // for each catalog entry with code "07".
        salesDocument.setTaxes(total - subTotal);
        salesDocument.setChange(payment.getChange());
        salesDocument.setAmount(total);
        salesDocument.setSubtotal(subTotal);
        salesDocument.setCommentary("");
        salesDocument.setExchangeRate(userSession.getExchangeRate().getAmount());
        // A non-null tip also sets amountCash from the payment. The cash branch further down may
        // overwrite amountCash when the sale has no transactionId and cash was paid.
        if (tip != null) {
            salesDocument.setAmountCash(payment.getAmountCash());
            salesDocument.setTip(tip);
        }
        salesDocument.setDateFilter(null);
        if (ticketNumber != null)
            salesDocument.setTicketNumber(ticketNumber);
        // A missing customer is sent as id -1, which the earlier check only allows for
        // documentType 1 or credit notes.
        salesDocument.setCustomerId(customer != null ? customer.getId() : -1L);
        salesDocument.setWarehouseName(userSession.getWarWarehousesName());

        List<ItemProductRaw> itemProductRaws = new ArrayList<>();
        float totalAmountFree = 0.0F;
        float totalAmountDiscount = 0.0F;
        // Every item comes from the session's current product list, not from a parameter, so the
        // cart must already be stored in the session.
        for (Product product : products) {
            ItemProductRaw itemProductRaw = new ItemProductRaw();
            // Free items carry a price of 0 while salePrice keeps the real sale price.
            float price = product.isFlagFree() ? 0 : product.getPriceSale();
            itemProductRaw.setPrice(price);
            itemProductRaw.setSalePrice(product.getPriceSale());
            itemProductRaw.setAlternateCode(product.getAlternateCode());
            itemProductRaw.setBrandName(product.getBrandName());
            itemProductRaw.setCategoryId(product.getCategoryId());
            itemProductRaw.setCategoryName(product.getCategoryName());
            itemProductRaw.setDescription(product.getDescription());
            itemProductRaw.setProductCode(product.getCode());
            itemProductRaw.setQuantity(product.getQuantity());
            itemProductRaw.setStockQuantity((int) product.getStock());
            itemProductRaw.setDescription(product.getName());
            itemProductRaw.setPriceCost(product.getPriceCost());
            itemProductRaw.setFlagFree(product.isFlagFree());
            String productUnitCode = null;

            // "-1" marks that no alternate unit was chosen. With one chosen, the quantity is
            // scaled by the conversion, for example 3 boxes times 12 gives unitQuantity 36.
            // Otherwise the base unit is used with conversion 1. Integer.parseInt throws
            // NumberFormatException when the id is not numeric.
            if (!product.getUnitChosen().equals("-1")) {
                itemProductRaw.setUnitId(Integer.parseInt(product.getUnitChosen()));
                itemProductRaw.setUnitQuantity(product.getQuantity() * product.getUnitConversion());
                itemProductRaw.setUnitConversion(product.getUnitConversion());
                // Empty unit names and codes are sent as null rather than as empty strings; the
                // same rule is applied to the base unit below.
                itemProductRaw.setUnitName(product.getUnitChosenName() != null && product.getUnitChosenName().equals("") ? null : product.getUnitChosenName());
                productUnitCode = product.getUnitChosenCode();
                if (productUnitCode != null && productUnitCode.equals("")) {
                    productUnitCode = null;
                }
            } else {
                itemProductRaw.setUnitId(Integer.parseInt(product.getUnitId()));
                itemProductRaw.setUnitQuantity(product.getQuantity());
                itemProductRaw.setUnitConversion(1);
                itemProductRaw.setUnitName(product.getUnitName() != null && product.getUnitName().equals("") ? null : product.getUnitName());
                productUnitCode = product.getUnitCode();
                if (productUnitCode != null && productUnitCode.equals("")) {
                    productUnitCode = null;
                }
            }
            itemProductRaw.setUnitCode(productUnitCode);
            itemProductRaw.setCategoryName(product.getCategoryName());
            // The per-unit discount is multiplied by quantity both for the document total and for
            // the item, for example 1.00 off times 2 units gives 2.00.
            totalAmountDiscount += product.getAmountDiscount() * product.getQuantity();
            itemProductRaw.setDiscount(product.getAmountDiscount() * product.getQuantity());
            itemProductRaw.setDiscountPercentage(product.getDiscount());
            itemProductRaw.setWarProductsId(product.getId());
            itemProductRaw.setBrandId(product.getBrandId());
            // The product's own warehouse is used only when flagProductsNameViv is set and the
            // product has a positive warehouse id; otherwise the session's warehouse is used.
            if (flagProductsNameViv && product.getWarehouseId() != null && product.getWarehouseId() > 0) {
                itemProductRaw.setWarWarehousesId(product.getWarehouseId());
                itemProductRaw.setWarehouseName(product.getWarehouseName());
            } else {
                itemProductRaw.setWarWarehousesId(userSession.getWarWarehousesId());
                itemProductRaw.setWarehouseName(userSession.getWarWarehousesName());
            }
            itemProductRaw.setProductType(product.getType());
            itemProductRaw.setCode(null);
            itemProductRaw.setName(null);
            itemProductRaw.setTax(product.getPercentage());
            // Tax is charged on the discounted unit price. With quantity 2, percentage 18, price
            // 10 and discount 1, that is 2 × 18 × 9 / 100 = 3.24, and subtotalWithoutTax below is
            // 9 × 2 = 18.
            itemProductRaw.setTaxAmount((product.getQuantity() * product.getPercentage() * (product.getPriceUnit() - product.getAmountDiscount()) / 100));
            itemProductRaw.setSubtotalWithoutTax((product.getPriceUnit() - product.getAmountDiscount()) * product.getQuantity());
            // Free items send unitPrice 0, put the sale price in freeAmount, add priceUnit ×
            // quantity to totalAmountFree (2 × 5 = 10) and default codeTaxes to "02".
            if (!product.isFlagFree()) {
                itemProductRaw.setUnitPrice(product.getPriceUnit());
            } else {
                totalAmountFree += product.getPriceUnit() * product.getQuantity();
                itemProductRaw.setFreeAmount(product.getPriceSale());
                itemProductRaw.setUnitPrice(0);
                itemProductRaw.setCodeTaxes("02");
            }
            List<TaxesRaw> taxes = new ArrayList<>();
            // Copies each catalog entry into a tax line. An entry coded "05" replaces codeTaxes
            // with its value, even the "02" set for free items, because this loop runs after that.
            for (CatalogSunatEntity catalogSunatEntity : product.getSunatCatalog()) {
                TaxesRaw taxesRaw = new TaxesRaw();
                taxesRaw.setAmount(catalogSunatEntity.getAmount());
                taxesRaw.setSubtotal(catalogSunatEntity.getSubtotal());
                taxesRaw.setCodePercentage(catalogSunatEntity.getCode());
                taxesRaw.setCode(catalogSunatEntity.getCode());
                taxesRaw.setPercentage(catalogSunatEntity.getPercentage());
                if (catalogSunatEntity.getCode().equals("05")) {
                    itemProductRaw.setCodeTaxes(catalogSunatEntity.getValue());
                }
                // Each "07" entry is named "ICBPER" and its amount is taken off the document
                // taxes, for example 18 - 0.50 = 17.50. This happens per product, so two bags each
                // worth 0.50 remove 1.00.
                if (catalogSunatEntity.getCode().equals("07")) {
                    taxesRaw.setTaxSchemeName("ICBPER");
                    float icbper = taxesRaw.getAmount();
                    salesDocument.setTaxes(salesDocument.getTaxes() - icbper);
                }
                taxes.add(taxesRaw);
            }
            itemProductRaw.setTaxes(taxes);
            itemProductRaws.add(itemProductRaw);
        }

        // The summed item discounts are rounded by roundHalfUp and then by roundUp from
        // FormatUtils before being stored.
        float finalDiscount = FormatUtils.roundUp(FormatUtils.roundHalfUp(totalAmountDiscount));
        salesDocument.setDiscount(finalDiscount);
        /* lista de items */
        salesDocument.setDetails(itemProductRaws);
        /*Comentario*/
        salesDocument.setCommentary(commentary);

        /*Metodo de pago*/
        List<PaymentMethod> paymentMethodList = userSession.getPaymentMethods();

        // Without payment details the sale uses the "CONTADO" method; with details it uses
        // "CREDITO" and sends those details instead of transactions.
        if (detailsPayments == null) {
            PaymentMethod paymentMethod = findPaymentMethodByCode("CONTADO", paymentMethodList);
            if (paymentMethod != null) {
                salesDocument.setPaymentMethodId(paymentMethod.getId());
            }
            salesDocument.setDetailsPayments(new ArrayList<>());
            // With a transactionId, a single card transaction is recorded, and only when the card
            // amount is positive and typeVisa is 2; paymentTypes are then ignored.
            if (transactionId != -1) {
                if (payment.getVisa() > 0F && payment.getTypeVisa() == 2) {
                    List<Integer> idTransactionList = new ArrayList<>();
                    salesDocument.setAmountCredit(payment.getVisa());
                    salesDocument.setCreditCardName(context.getString(R.string.text_pay_visa));
                    idTransactionList.add(transactionId);
                    salesDocument.setTransactionId(idTransactionList);
                }
            } else {
                if (paymentTypes != null) {
                    List<TransactionsRaw> transactionsRaws = new ArrayList<>();
                    for (Map.Entry<Integer, PaymentType> entry : paymentTypes.entrySet()) {
                        PaymentType paymentType = entry.getValue();
                        // Only payment types with a positive total become transactions; a null
                        // paymentTypes map leaves transactions unset.
                        if (paymentType.getTotal() > 0F) {
                            TransactionsRaw transactionsRaw = new TransactionsRaw();
                            transactionsRaw.setPaymentDate(FormatUtils.today());
                            transactionsRaw.setCurrency(userSession.getCurrency());
                            transactionsRaw.setTypePaymentId(paymentType.getComTypePaymentId());
                            transactionsRaw.setNtcDocumentId(paymentType.getNtcDocument());
                            // Change is taken off the "efectivo" line only, for example 50 paid
                            // with 5 change records 45. Other codes keep their full total and take
                            // bank data from depositMap by code, so depositMap must be non-null
                            // whenever such a type has a total.
                            if (paymentType.getPaymentType().getCode().equals("efectivo")) {
                                transactionsRaw.setPaymentAmount(paymentType.getTotal() - payment.getChange());
                                transactionsRaw.setAmount(paymentType.getTotal() - payment.getChange());
                            } else {
                                transactionsRaw.setPaymentAmount(paymentType.getTotal());
                                transactionsRaw.setAmount(paymentType.getTotal());
                                BankDeposit deposit = depositMap.get(paymentType.getPaymentType().getCode());
                                if (deposit != null) {
                                    transactionsRaw.setBankAccountId(deposit.getBankAccountId());
                                    transactionsRaw.setUrlImage(deposit.getUrlImage());
                                    transactionsRaw.setDocumentNumber(deposit.getDocumentNumber());
                                    transactionsRaw.setReference(deposit.getBeneficiary());
                                    // A deposit without its own date keeps today's date from
                                    // FormatUtils.today().
                                    if (deposit.getPaymentDate() != null)
                                        transactionsRaw.setPaymentDate(deposit.getPaymentDate());
                                }
                            }
                            transactionsRaws.add(transactionsRaw);
                        }
                    }
                    // Net cash is set only for a positive cash amount with typeCash 1, and it
                    // replaces any amountCash set by the tip branch.
                    if (payment.getEfectivo() > 0F && payment.getTypeCash() == 1) {
                        salesDocument.setAmountCash((payment.getEfectivo()) - payment.getChange());
                    }
                    salesDocument.setTransactions(transactionsRaws);
                }
            }

        } else {
            PaymentMethod paymentMethod = findPaymentMethodByCode("CREDITO", paymentMethodList);
            if (paymentMethod != null) {
                paymentMethod = findPaymentMethodByCode("CREDITO", userSession.getPaymentMethods());
                if (paymentMethod != null) {
                    salesDocument.setPaymentMethodId(paymentMethod.getId());
                }
            }
            salesDocument.setDetailsPayments(detailsPayments);
        }


        // Both tax summaries are built only when the session has a country. An empty summaryTaxes
        // map leaves them at the values set here or at their defaults.
        if (userSession.getCountry() != null) {
            /* Resumen de impuestos */
            SalesDocumentRaw.TotalTaxesAmount totalTaxesAmount = new SalesDocumentRaw.TotalTaxesAmount();
            totalTaxesAmount.setIce(0);
            totalTaxesAmount.setIrbpnr(0);
            totalTaxesAmount.setTip(0);
            totalTaxesAmount.setDiscount(salesDocument.getDiscount());

            if (!summaryTaxes.isEmpty()) {
                SummaryTaxes taxes5 = summaryTaxes.get("2");
                if (taxes5 != null) {
                    totalTaxesAmount.setSubtotal(taxes5.getAmount());
                }
                // Uses the document taxes after the "07" deductions in the item loop, not the raw
                // total minus subtotal.
                totalTaxesAmount.setIva(salesDocument.getTaxes());


                SummaryTaxes taxes0 = summaryTaxes.get("0");
                if (taxes0 != null) {
                    totalTaxesAmount.setSubtotalIva(taxes0.getAmount());
                }

                SummaryTaxes taxes = summaryTaxes.get("7");
                if (taxes != null) {
                    totalTaxesAmount.setSubtotalExtIva(taxes.getAmount());
                }

                SummaryTaxes taxes4 = summaryTaxes.get("6");
                if (taxes4 != null) {
                    totalTaxesAmount.setSubtotalNoObjIva(taxes4.getAmount());
                }


                // Total and subtotal without tax are filled only when summaryTaxes is not empty.
                totalTaxesAmount.setTotal(salesDocument.getAmount());
                totalTaxesAmount.setSubtotalWithoutTax(salesDocument.getSubtotal());
            }
            salesDocument.setTotalTaxesAmount(totalTaxesAmount);

            /* Resumen impuestos */
            SalesDocumentRaw.TaxesAmount taxesAmount = new SalesDocumentRaw.TaxesAmount();
            if (!summaryTaxes.isEmpty()) {
                SummaryTaxes taxes3 = summaryTaxes.get("03");
                if (taxes3 != null) {
                    taxesAmount.setInactive(taxes3.getAmount());
                }

                SummaryTaxes taxes2 = summaryTaxes.get("02");
                if (taxes2 != null) {
                    taxesAmount.setExonerated(taxes2.getAmount());
                }

                SummaryTaxes taxes = summaryTaxes.get("05");
                if (taxes != null) {
                    // The presence of key "05" only switches this on; the value comes from
                    // totalAmountFree summed in the item loop, not from the map entry.
                    taxesAmount.setFree(totalAmountFree);
                }

                SummaryTaxes taxes6 = summaryTaxes.get("04");
                if (taxes6 != null) {
                    taxesAmount.setExport(taxes6.getAmount());
                }


                SummaryTaxes taxes7 = summaryTaxes.get("07");
                if (taxes7 != null) {
                    taxesAmount.setIcbper(taxes7.getAmount());
                }


                SummaryTaxes taxes0 = summaryTaxes.get("01");
                if (taxes0 != null) {
                    // Relies on the "02" lookup above having already stored exonerated, so the
                    // value is subtotal minus exonerated, for example 100 - 20 = 80; it would read
                    // the default if the order were swapped.
                    taxesAmount.setRecorded(subTotal - taxesAmount.getExonerated());
                }
            }
            salesDocument.setTaxesAmount(taxesAmount);
        }


        /* Intentar crear la venta, en la base de datos con el worker */
        long salesId = SyncSaleWorker.enqueueSale(context, customer, salesDocument, syncKey, extras);

        // enqueueSale signals failure with -1; on failure the form is made editable again, and
        // otherwise the view gets the built document and the returned id.
        if (salesId == -1) {
            /*Error a crear la venta */
            if (view != null) {
                view.showMessage("No se pudo crear la venta, algo inesperado a sucedido, intente nuevamente");
                view.setEditable(true);
            }
        } else {
            if (view != null) view.showSalesDocument(salesDocument, payment, salesId, creditNote);
        }
    }

    /**
     * Nulls the view and context first so callbacks and queued main-thread posts that arrive later
     * skip the UI. shutdown lets running lookups finish but accepts no new ones, and the Realm
     * from the constructor is closed if still open.
     */
    public void detachView() {
        this.view = null;
        this.context = null;
        executor.shutdown();
        if (realm != null && !realm.isClosed()) realm.close();

    }

    /**
     * setSaving(false) is called before any validation, so it happens even when the search stops
     * early.
     */
    public void searchCustomer(String numDocument) {

        if (view != null) {
            view.setSaving(false);
        }

        TypePersonEntity typePerson = typePersons.get(typePersonIndex);
        String docType;

        // Si el tipo de persona es 1, 3 o 5, buscamos como "dni"; de lo contrario, buscamos como "ruc"
        int typePersonId = typePerson.getId();
        // Type ids 1, 3 and 5 are searched as "dni" and every other id as "ruc"; onLookupError
        // chooses its display by the same string.
        if (typePersonId == 1 || typePersonId == 3 || typePersonId == 5) {
            docType = "dni";
        } else {
            docType = "ruc";
        }

        // Validar la longitud del número de documento
        if (numDocument.isEmpty() || typePerson.getConfiguration() == null || typePerson.getConfiguration().getValidations() == null)
            return;

        int maxLength = typePerson.getConfiguration().getValidations().getMaxLength();
        int minLength = typePerson.getConfiguration().getValidations().getMinLength();

        // The number is accepted when its length lies between the minimum and maximum inclusive.
        // For example, with both set to 8 only an 8-character number passes, and with 8 and 11 a
        // 9-character one passes. Any other length ends the method silently.
        if (maxLength == minLength && numDocument.length() == maxLength || ((minLength <= numDocument.length() && numDocument.length() <= maxLength))) {

            // Buscar localmente primero
            Realm realmLoc = Realm.getDefaultInstance();
            try {
                // The local copy is mapped to an entity before the finally closes realmLoc,
                // because Realm objects cannot be read after their instance is closed.
                CustomerRealm customer = CustomerRepository.findCustomerByDocument(docType, numDocument, realmLoc);
                if (customer != null) {
                    // Mostrar cliente encontrado localmente
                    if (view != null)
                        view.showDocumentCustomer(CustomerMapper.toEntity(customer));
                } else {
                    if (view != null) {
                        view.dismissDialog();
                    }
                    // Buscar remotamente si no se encontró localmente
                    UserSession userSession = AppPreferences.getUserSession(context);
                    // Without a session the remote search is skipped, but the dialog has already
                    // been dismissed.
                    if (userSession == null) return;
                    String token = userSession.getToken();

                    // The token, type and number are captured so the background task does not
                    // touch presenter state apart from typePersons and the handler.
                    executor.execute(() -> searchCustomerRemote(token, docType, numDocument));
                }
            } finally {
                if (realmLoc != null)
                    realmLoc.close();
            }
        }
    }

    public void loadGenericCustomer() {
        // Returns without telling the view when the Realm holds no objects at all.
        if (realm.isEmpty())
            return;

        RealmQuery<CustomerRealm> RealmQuery = realm.where(CustomerRealm.class);
        RealmQuery.equalTo("flagGeneric", 1);
        // The first customer flagged as generic, or null when none exists; a null is passed on to
        // the view unchanged.
        CustomerRealm customerRealm = RealmQuery.findFirst();

        if (view != null) view.showCustomerRealm(customerRealm);
    }

    public void loadEmployees() {
        if (realm.isEmpty())
            return;

        // Refills the employee cache used by findEmployeeIdByName and hands the live Realm results
        // to the view, whose positions selectEmployee receives.
        RealmResults<EmployeeRealm> employeeResult = realm.where(EmployeeRealm.class).findAll();
        employees.clear();
        for (EmployeeRealm employeeRealm : employeeResult) {
            employees.add(EmployeeMapper.toEntity(employeeRealm));
        }

        if (view != null) view.showEmployeeResults(employeeResult);
    }


    public void selectEmployee(String address, int position) {
        // Position 0 clears the selection, so the list shown by the view is expected to start with
        // a placeholder entry.
        if (position == 0) {
            employeeId = -1;
        } else {
            if (!realm.isEmpty()) {
                // Looks up by the exact full name in Realm first and falls back to the cached list
                // when Realm has no match or is empty; if neither matches, employeeId becomes -1.
                RealmQuery<EmployeeRealm> RealmQuery = realm.where(EmployeeRealm.class);
                RealmQuery.equalTo("fullName", address);
                EmployeeRealm employeeRealm = RealmQuery.findFirst();
                if (employeeRealm != null) {
                    employeeId = employeeRealm.getId();
                } else {
                    employeeId = findEmployeeIdByName(address);
                }
            } else {
                employeeId = findEmployeeIdByName(address);
            }
        }
    }

    // Método para seleccionar el tipo de persona por su posición
    public void selectTypePerson(int position) {
        // The position is not range-checked; it must index typePersons, or get throws
        // IndexOutOfBoundsException.
        typePersonIndex = position; // Actualiza la posición seleccionada

        TypePersonEntity typePerson = typePersons.get(typePersonIndex);

        if (view != null) view.showDocumentMessage(typePerson.getName());

        TypePersonEntity.Configuration configuration = typePerson.getConfiguration();
        if (configuration != null && configuration.getValidations() != null) {
            if (view != null)
                view.showDocumentIndex(configuration.getValidations().getMaxLength());
        } else {
            // Integer.MAX_VALUE is sent as the length limit when the type has no validations,
            // which leaves the input unbounded.
            if (view != null) view.showDocumentIndex(Integer.MAX_VALUE);
        }
    }

    // Método público para seleccionar por ID
    public void selectTypePersonById(int typePersonId) {
        // Selects the first type with a matching id; when none matches, the current selection
        // stays as it was.
        for (int i = 0; i < typePersons.size(); i++) {
            if (typePersons.get(i).getId() == typePersonId) {
                selectTypePerson(i);
                break;
            }
        }
    }

    public void setNoSellersAssigned(boolean noSellersAssigned) {
        this.noSellersAssigned = noSellersAssigned;
    }

    public void loadTypePersons() {
        /* Cargando tipo de documentos */
        UserSession userSession = AppPreferences.getUserSession(context);
        if (userSession == null) return;
        List<TypePersonEntity> persons = userSession.getTypePersons();
        if (persons == null) return;

        List<String> typePersonNames = new ArrayList<>();

        for (TypePersonEntity person : persons) {
            // Peru keeps types according to documentType: 1 allows ids 1 to 4, 2 allows 1, 3 and
            // 4, and 3 allows 2 and 4. Any other documentType adds nothing. Ecuador keeps ids 4, 5
            // and 7 whatever the documentType, and other country codes are only logged.
            if (userSession.getCountry().getCountryCode().equals("PER")) {
                // Filtra los tipos de persona según el documentType
                switch (documentType) {
                    case 1:
                        if (person.getId() == 1 || person.getId() == 2 || person.getId() == 3 || person.getId() == 4) {
                            typePersons.add(person);
                            typePersonNames.add(person.getName());
                        }
                        break;
                    case 2:
                        if (person.getId() == 1 || person.getId() == 3 || person.getId() == 4) {
                            typePersons.add(person);
                            typePersonNames.add(person.getName());
                        }
                        break;
                    case 3:
                        if (person.getId() == 2 || person.getId() == 4) {
                            typePersons.add(person);
                            typePersonNames.add(person.getName());
                        }
                        break;
                }
            } else if (userSession.getCountry().getCountryCode().equals("ECU")) {
                if (person.getId() == 4 || person.getId() == 5 || person.getId() == 7) {
                    typePersons.add(person);
                    typePersonNames.add(person.getName());
                }
            } else {
                Log.e("TAG", "NO DEBERIA ENTRAR ACA");
            }
        }

        if (!typePersons.isEmpty()) {
            // Muestra el nombre correspondiente al tipo de persona en la posición actual
            String messageTypeDocument = typePersons.get(typePersonIndex).getName();
            if (view != null) view.showDocumentMessage(messageTypeDocument);
        }

        // Sent even when no type matched, in which case the view gets an empty list.
        if (view != null) view.showCustomerNames(typePersonNames);
    }

    public void uploadSignature(Bitmap bitmap) {
        // Returns early after detachView has cleared the context.
        if (context == null)
            return;
        SignatureRaw signatureRaw = new SignatureRaw();
        // The image is sent as a JPEG data URI, and the file name carries the current epoch
        // milliseconds, for example "signature_1700000000000.jpg".
        signatureRaw.setBase64data("data:image/jpeg;base64," + FormatUtils.encodeBitmapBase64(bitmap));
        signatureRaw.setName("signature_" + System.currentTimeMillis() + ".jpg");

        UserSession userSession = AppPreferences.getUserSession(context);
        if (userSession == null) return;
        String token = userSession.getToken();
        if (view != null) view.dismissDialog();
        RetrofitFactory.createProductionApi(token).uploadSignature(signatureRaw).enqueue(new Callback<SignatureResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignatureResponse> call, @NonNull Response<SignatureResponse> response) {
                // Every callback path calls showProgress, mirroring the dismissDialog before the
                // request. A failed upload or a non-success status calls onDocumentSaved, so the
                // flow goes on without a signature.
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    if (view != null) view.showDocumentSignature(response.body());
                } else {
                    if (view != null) view.onDocumentSaved();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignatureResponse> call, @NonNull Throwable t) {
                if (view != null) {
                    view.showProgress();
                    view.onDocumentSaved();
                }
            }
        });
    }

    public void loadCreditNote(String serie, String number, long cusId, String token) {

        // Series and number must be non-empty before any request is sent; the message is shown and
        // nothing else happens.
        if (serie.isEmpty() || number.isEmpty()) {
            if (view != null)
                view.showMessage("Campo serie o número invalido");
            return;
        }

        if (view != null) view.dismissDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("customerId", cusId);
        params.put("serie", serie);
        params.put("number", number);
        RetrofitFactory.createSalesApi(token).validateSales(params).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(@NonNull Call<Map<String, Object>> call, @NonNull Response<Map<String, Object>> response) {
                if (view != null) view.showProgress();
                if (response.isSuccessful()) {
                    String idSerie = null;
                    // The blank placeholder is shown when createdAt is missing or fails to parse.
                    String dateSer = "  /  /    ";
                    float amountSer = 0.0F;
                    Map<String, Object> body = response.body();
                    if (body != null) {
                        // The JSON numbers arrive as Double, so the id is truncated through
                        // intValue, for example 125.0 becomes "125".
                        Double amount = (Double) body.get("debtAmount");
                        String date = (String) body.get("createdAt");
                        Double id = (Double) body.get("id");

                        if (id != null) {
                            Double d = id;
                            int value = d.intValue();
                            idSerie = String.valueOf(value);
                        }

                        if (date != null) {
                            // 'Z' is matched as a literal here, so the time is read in UTC
                            // explicitly.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            try {
                                Date d = inputFormat.parse(date);
                                dateSer = outputFormat.format(d);
                            } catch (Exception ignored) {
                            }
                        }
                        if (amount != null) {
                            amountSer = amount.floatValue();
                        }
                    }

                    // A missing id shows the invalid message, yet showTotals still runs with a
                    // null id and the amount and date that were read.
                    if (idSerie == null || idSerie.isEmpty()) {
                        if (view != null)
                            view.showMessage("Nota de crédito no valida");
                    }
                    if (view != null) view.showTotals(amountSer, dateSer, idSerie);

                } else {
                    if (view != null)
                        view.showMessage("Nota de crédito no valida");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Map<String, Object>> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (view != null) {
                    view.showProgress();
                    view.showMessage("No se ha podido establecer conexión, intente nuevamente");
                }
            }
        });
    }

    public boolean validateDocumentNumber(String numDocument) {
        // The selected type is read before the empty check, so typePersons must hold an entry at
        // typePersonIndex even for an empty number.
        TypePersonEntity typePerson = typePersons.get(typePersonIndex);
        if (numDocument.isEmpty()) {
            // An empty number is accepted only for documentType 1, where saveSale also allows a
            // missing customer.
            if (documentType == 1) {
                return true;
            } else {
                if (view != null)
                    view.showCustomerSearch(String.format(context.getString(R.string.text_formt_num_document), typePerson.getName()));
                return false;
            }
        }

        if (typePerson.getConfiguration() != null && typePerson.getConfiguration().getValidations() != null) {
            int maxLength = typePerson.getConfiguration().getValidations().getMaxLength();
            int minLength = typePerson.getConfiguration().getValidations().getMinLength();
            // With min equal to max, any other length is rejected. For example, "1234567"
            // against length 8 fails.
            if ((maxLength == minLength && numDocument.length() != maxLength)) {
                if (view != null)
                    view.showCustomerSearch(String.format(context.getString(R.string.text_formt_num_document), typePerson.getName()));
                return false;
            } else if (numDocument.length() < minLength || numDocument.length() > maxLength) {
                if (view != null)
                    view.showCustomerSearch(String.format(context.getString(R.string.text_formt_num_document), typePerson.getName()));
                return false;
            }
        }
        // Types without a validations configuration accept any non-empty number.
        return true;
    }
}
