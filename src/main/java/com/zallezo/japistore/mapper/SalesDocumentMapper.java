/*
 * Converts a sales document between its REST form (SalesDocumentRaw and its nested item, tax,
 * transaction and payment classes) and its Realm form (SalesDocumentRealm and its nested model
 * classes), in both directions. toSalesDocumentRealm takes the numbering, customer and
 * document-type values as separate arguments, copies the scalar fields, then rebuilds each nested
 * list and the two optional tax summaries. toSalesDocumentRaw walks the same structure in reverse,
 * taking the document type code for the raw constructor. Both methods are static, keep no state
 * and build fresh objects on every call, so they can be called in any order.
 */
package com.zallezo.japistore.mapper;

import com.zallezo.japistore.data.model.DetailPaymentRealm;
import com.zallezo.japistore.data.model.ItemSalesRealm;
import com.zallezo.japistore.data.model.SalesDocumentRealm;
import com.zallezo.japistore.data.model.TaxRealm;
import com.zallezo.japistore.data.model.TaxesAmountRealm;
import com.zallezo.japistore.data.model.TotalTaxesAmountRealm;
import com.zallezo.japistore.data.model.TransactionRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.DetailsPayment;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.ItemProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.TaxesRaw;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw.TransactionsRaw;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class SalesDocumentMapper {

    /**
     * The serial id, series, number, id, customer id, document code and document name all come
     * from the arguments; the raw document's own serial, number and customer id are never read
     * here, even though toSalesDocumentRaw writes them. salesDocumentRaw is dereferenced at once,
     * so it must not be null. Nested objects are built with their constructors and attached to the
     * result; nothing is written to a Realm by this method.
     */
    public static SalesDocumentRealm toSalesDocumentRealm(String number,
                                                          int serialId,
                                                          String series,
                                                          int id,
                                                          SalesDocumentRaw salesDocumentRaw,
                                                          String documentCode,
                                                          long customer_id,
                                                          String nameDocument) {
        SalesDocumentRealm sales = new SalesDocumentRealm();
        sales.setSerialId(serialId);
        sales.setEmployeeId(salesDocumentRaw.getEmployeeId());
        sales.setDateEmission(salesDocumentRaw.getDateEmission());
        sales.setFlagDispatch(salesDocumentRaw.getFlagDispatch());


        // Numbering is taken from the caller rather than from the raw document, so the caller
        // decides which series and number the stored copy gets.
        sales.setNumber(number);
        sales.setSeries(series);
        sales.setId(id);

        // The customer id argument wins over any customer id carried inside the raw document.
        sales.setCustomerId(customer_id);
        sales.setAmount(salesDocumentRaw.getAmount());
        sales.setAmountCash(salesDocumentRaw.getAmountCash());
        sales.setTip(salesDocumentRaw.getTip());
        sales.setCommentary(salesDocumentRaw.getCommentary());
        sales.setChange(salesDocumentRaw.getChange());
        sales.setCurrency(salesDocumentRaw.getCurrency());
        sales.setExchangeRate(salesDocumentRaw.getExchangeRate());
        sales.setExpiratedAt(salesDocumentRaw.getExpiratedAt());
        sales.setDiscount(salesDocumentRaw.getDiscount());

        sales.setSubtotal(salesDocumentRaw.getSubtotal());
        sales.setTaxes(salesDocumentRaw.getTaxes());
        sales.setPaymentMethodId(salesDocumentRaw.getPaymentMethodId());
        sales.setDateCreated(salesDocumentRaw.getDateCreated());


        // The date filter is copied only in this direction; toSalesDocumentRaw never sets it back.
        sales.setDateFilter(salesDocumentRaw.getDateFilter());
        sales.setTicketNumber(salesDocumentRaw.getTicketNumber());
        sales.setWarehouseName(salesDocumentRaw.getWarehouseName());
        // The getter and setter names differ (dateOnline versus onlineDate); toSalesDocumentRaw
        // maps the same value back with getOnlineDate and setDateOnline.
        sales.setOnlineDate(salesDocumentRaw.getDateOnline());

        sales.setTerminalId(salesDocumentRaw.getTerminalId());
        sales.setCashId(salesDocumentRaw.getCashId());



        RealmList<ItemSalesRealm> itemSalesRealms = new RealmList<>();
        if (salesDocumentRaw.getDetails() != null && !salesDocumentRaw.getDetails().isEmpty()) {
            for (ItemProductRaw itemProductRaw :
                    salesDocumentRaw.getDetails()) {
                ItemSalesRealm itemSalesRealm = new ItemSalesRealm();
                // The alternate codes are appended to the list that the new ItemSalesRealm already
                // returns from getAlternateCode, rather than passed to a setter, so that getter
                // must hand back an existing list.
                itemSalesRealm.getAlternateCode().addAll(itemProductRaw.getAlternateCode());
                itemSalesRealm.setDescription(itemProductRaw.getDescription());
                itemSalesRealm.setBrandId(itemProductRaw.getBrandId());

                itemSalesRealm.setDiscount(itemProductRaw.getDiscount());
                itemSalesRealm.setPrice(itemProductRaw.getPrice());
                itemSalesRealm.setProductType(itemProductRaw.getProductType());
                itemSalesRealm.setQuantity(itemProductRaw.getQuantity());
                itemSalesRealm.setStockQuantity(itemProductRaw.getStockQuantity());
                itemSalesRealm.setWarProductsId(itemProductRaw.getWarProductsId());
                itemSalesRealm.setWarWarehousesId(itemProductRaw.getWarWarehousesId());
                itemSalesRealm.setCode(itemProductRaw.getCode());
                // The item name is copied only in this direction; toSalesDocumentRaw has no
                // matching setName call.
                itemSalesRealm.setName(itemProductRaw.getName());
                itemSalesRealm.setUnitQuantity(itemProductRaw.getUnitQuantity());
                itemSalesRealm.setUnitPrice(itemProductRaw.getUnitPrice());

                itemSalesRealm.setUnitName(itemProductRaw.getUnitName());
                itemSalesRealm.setUnitId(itemProductRaw.getUnitId());
                itemSalesRealm.setUnitConversion(itemProductRaw.getUnitConversion());
                itemSalesRealm.setUnitCode(itemProductRaw.getUnitCode());
                itemSalesRealm.setTaxAmount(itemProductRaw.getTaxAmount());
                itemSalesRealm.setTax(itemProductRaw.getTax());

                itemSalesRealm.setSubtotalWithoutTax(itemProductRaw.getSubtotalWithoutTax());
                itemSalesRealm.setSalePrice(itemProductRaw.getSalePrice());
                itemSalesRealm.setPriceCost(itemProductRaw.getPriceCost());
                itemSalesRealm.setDiscountPercentage(itemProductRaw.getDiscountPercentage());
                itemSalesRealm.setDescription(itemProductRaw.getDescription());

                itemSalesRealm.setCategoryName(itemProductRaw.getCategoryName());
                itemSalesRealm.setCategoryId(itemProductRaw.getCategoryId());

                itemSalesRealm.setBrandName(itemProductRaw.getBrandName());

                itemSalesRealm.setWarehouseName(itemProductRaw.getWarehouseName());
                itemSalesRealm.setProductCode(itemProductRaw.getProductCode());
                itemSalesRealm.setFlagFree(itemProductRaw.isFlagFree());
                itemSalesRealm.setFreeAmount(itemProductRaw.getFreeAmount());
                itemSalesRealm.setCodeTaxes(itemProductRaw.getCodeTaxes());

                // Per-item taxes are handled only when the raw list has entries; with a null or
                // empty raw list the item's taxes are left as the new ItemSalesRealm holds them.
                // For example, an item with two raw taxes gets a fresh RealmList holding two
                // TaxRealm objects.
                if (itemProductRaw.getTaxes() != null && !itemProductRaw.getTaxes().isEmpty()) {
                    itemSalesRealm.setTaxes(new RealmList<>());
                    int size = itemProductRaw.getTaxes().size();
                    // Indexed loop over the raw taxes, so each TaxRealm sits at the same position
                    // as its source entry.
                    for (int j = 0; j < size; j++) {
                        TaxRealm taxRealm = new TaxRealm();
                        TaxesRaw taxesRaw = itemProductRaw.getTaxes().get(j);
                        taxRealm.setCode(taxesRaw.getCode());
                        taxRealm.setCodePercentage(taxesRaw.getCodePercentage());
                        taxRealm.setAmount(taxesRaw.getAmount());
                        taxRealm.setPercentage(taxesRaw.getPercentage());
                        taxRealm.setSubtotal(taxesRaw.getSubtotal());
                        taxRealm.setTaxSchemeName(taxesRaw.getTaxSchemeName());
                        itemSalesRealm.getTaxes().add(taxRealm);
                    }
                }


                itemSalesRealms.add(itemSalesRealm);
            }
        }
        // The type document code and document name are set here from the arguments;
        // toSalesDocumentRaw does not copy either of them back.
        sales.setDetails(itemSalesRealms);
        sales.setTypeDocumentCode(documentCode);
        sales.setNameDocument(nameDocument);

        RealmList<TransactionRealm> transactionRealmSortableRealmCollection = new RealmList<>();

        if (salesDocumentRaw.getTransactions() != null && !salesDocumentRaw.getTransactions().isEmpty()) {
            for (TransactionsRaw transactionsRaw :
                    salesDocumentRaw.getTransactions()) {
                TransactionRealm transactionRealm = new TransactionRealm();
                transactionRealm.setAmount(transactionsRaw.getAmount());
                transactionRealm.setCurrency(transactionsRaw.getCurrency());
                transactionRealm.setPaymentAmount(transactionsRaw.getPaymentAmount());
                transactionRealm.setPaymentDate(transactionsRaw.getPaymentDate());
                transactionRealm.setTypePaymentId(transactionsRaw.getTypePaymentId());
                transactionRealm.setUrlImage(transactionsRaw.getUrlImage());
                transactionRealm.setReference(transactionsRaw.getReference());
                transactionRealm.setDocumentNumber(transactionsRaw.getDocumentNumber());
                transactionRealm.setBankAccountId(transactionsRaw.getBankAccountId());
                transactionRealmSortableRealmCollection.add(transactionRealm);
            }
        }

        // Only the amount and expiration date of each payment detail are carried over. The list is
        // set on the result even when empty.
        RealmList<DetailPaymentRealm> detailPaymentRealms = new RealmList<>();
        if(salesDocumentRaw.getDetailsPayments() != null && !salesDocumentRaw.getDetailsPayments().isEmpty()){
            for (DetailsPayment d: salesDocumentRaw.getDetailsPayments()) {
                DetailPaymentRealm detailPaymentRealm = new DetailPaymentRealm();
                detailPaymentRealm.setAmount(d.getAmount());
                detailPaymentRealm.setExpirationDate(d.getExpirationDate());
                detailPaymentRealms.add(detailPaymentRealm);
            }
        }
        sales.setDetailsPayments(detailPaymentRealms);

        sales.setTransactions(transactionRealmSortableRealmCollection);
        // The total tax summary is optional. When the raw document has none, setTotalTaxesAmount
        // is never called and the result keeps whatever SalesDocumentRealm starts with.
        if(salesDocumentRaw.getTotalTaxesAmount() != null){
            TotalTaxesAmountRealm totalTaxesAmountRealm= new TotalTaxesAmountRealm();
            totalTaxesAmountRealm.setTotal(salesDocumentRaw.getTotalTaxesAmount().getTotal());
            totalTaxesAmountRealm.setTip(salesDocumentRaw.getTotalTaxesAmount().getTip());
            totalTaxesAmountRealm.setSubtotalWithoutTax(salesDocumentRaw.getTotalTaxesAmount().getSubtotalWithoutTax());
            totalTaxesAmountRealm.setSubtotal(salesDocumentRaw.getTotalTaxesAmount().getSubtotal());
            totalTaxesAmountRealm.setSubtotalNoObjIva(salesDocumentRaw.getTotalTaxesAmount().getSubtotalNoObjIva());
            totalTaxesAmountRealm.setSubtotalIva(salesDocumentRaw.getTotalTaxesAmount().getSubtotalIva());
            totalTaxesAmountRealm.setSubtotalExtIva(salesDocumentRaw.getTotalTaxesAmount().getSubtotalExtIva());
            totalTaxesAmountRealm.setIva(salesDocumentRaw.getTotalTaxesAmount().getIva());
            totalTaxesAmountRealm.setIrbpnr(salesDocumentRaw.getTotalTaxesAmount().getIrbpnr());
            totalTaxesAmountRealm.setIce(salesDocumentRaw.getTotalTaxesAmount().getIce());
            sales.setTotalTaxesAmount(totalTaxesAmountRealm);
        }
        // The taxes amount breakdown follows the same rule: copied field by field only when
        // present, otherwise left unset.
        if(salesDocumentRaw.getTaxesAmount() != null) {
            TaxesAmountRealm taxesAmountRealm = new TaxesAmountRealm();
            taxesAmountRealm.setRecorded(salesDocumentRaw.getTaxesAmount().getRecorded());
            taxesAmountRealm.setInactive(salesDocumentRaw.getTaxesAmount().getInactive());
            taxesAmountRealm.setFree(salesDocumentRaw.getTaxesAmount().getFree());
            taxesAmountRealm.setExport(salesDocumentRaw.getTaxesAmount().getExport());
            taxesAmountRealm.setExonerated(salesDocumentRaw.getTaxesAmount().getExonerated());
            taxesAmountRealm.setIcbper(salesDocumentRaw.getTaxesAmount().getIcbper());
            sales.setTaxesAmount(taxesAmountRealm);
        }
        // Every list-valued property set above is non-null, while the two tax summaries may remain
        // unset.
        return sales;
    }

    /**
     * Reverse mapping for sending a stored document. The type code comes from the argument, not
     * from the Realm object. The document id and date filter are not copied into the result, and
     * each item is copied without its name.
     */
    public static SalesDocumentRaw toSalesDocumentRaw(SalesDocumentRealm salesDocumentRealm, String typeDocumentCode) {
        // The raw document is created through its constructor, which takes the type code. Every
        // other field is filled in by setters afterwards.
        SalesDocumentRaw salesDocumentRaw = new SalesDocumentRaw(typeDocumentCode);
        salesDocumentRaw.setEmployeeId(salesDocumentRealm.getEmployeeId());
        salesDocumentRaw.setSerialId(salesDocumentRealm.getSerialId());
        // The Realm "series" maps to the raw "serial"; this is the inverse of the series argument
        // used by toSalesDocumentRealm.
        salesDocumentRaw.setSerial(salesDocumentRealm.getSeries());
        salesDocumentRaw.setNumber(salesDocumentRealm.getNumber());

        salesDocumentRaw.setDateEmission(salesDocumentRealm.getDateEmission());
        salesDocumentRaw.setFlagDispatch(salesDocumentRealm.getFlagDispatch());


        salesDocumentRaw.setAmount(salesDocumentRealm.getAmount());
        salesDocumentRaw.setAmountCash(salesDocumentRealm.getAmountCash());
        salesDocumentRaw.setCommentary("");
        salesDocumentRaw.setTip(salesDocumentRealm.getTip());

        salesDocumentRaw.setCurrency(salesDocumentRealm.getCurrency());
        salesDocumentRaw.setDiscount(salesDocumentRealm.getDiscount());
        salesDocumentRaw.setCommentary(salesDocumentRealm.getCommentary());
        salesDocumentRaw.setExchangeRate(salesDocumentRealm.getExchangeRate());
        salesDocumentRaw.setSubtotal(salesDocumentRealm.getSubtotal());
        salesDocumentRaw.setPaymentMethodId(salesDocumentRealm.getPaymentMethodId());
        salesDocumentRaw.setTaxes(salesDocumentRealm.getTaxes());
        salesDocumentRaw.setDateCreated(salesDocumentRealm.getDateCreated());
        salesDocumentRaw.setDateOnline(salesDocumentRealm.getOnlineDate());

        // Customer, terminal and cash ids are read back from the Realm object, so the raw document
        // carries the values stored when toSalesDocumentRealm was called.
        salesDocumentRaw.setCustomerId(salesDocumentRealm.getCustomerId());
        salesDocumentRaw.setTerminalId(salesDocumentRealm.getTerminalId());
        salesDocumentRaw.setCashId(salesDocumentRealm.getCashId());
        salesDocumentRaw.setTicketNumber(salesDocumentRealm.getTicketNumber());
        salesDocumentRaw.setWarehouseName(salesDocumentRealm.getWarehouseName());

        salesDocumentRaw.setChange(salesDocumentRealm.getChange());

        // Expiration is copied only when present. A null on the Realm side leaves the raw field as
        // the constructor set it instead of writing null over it.
        if(salesDocumentRealm.getExpiratedAt()!=null){
            salesDocumentRaw.setExpiratedAt(salesDocumentRealm.getExpiratedAt());
        }

        // The taxes amount breakdown is rebuilt only when the stored document has one; otherwise
        // the raw field is left as constructed.
        if(salesDocumentRealm.getTaxesAmount()!= null){
            SalesDocumentRaw.TaxesAmount taxesAmount = new SalesDocumentRaw.TaxesAmount();
            taxesAmount.setExonerated(salesDocumentRealm.getTaxesAmount().getExonerated());
            taxesAmount.setExport(salesDocumentRealm.getTaxesAmount().getExport());
            taxesAmount.setFree(salesDocumentRealm.getTaxesAmount().getFree());
            taxesAmount.setInactive(salesDocumentRealm.getTaxesAmount().getInactive());
            taxesAmount.setRecorded(salesDocumentRealm.getTaxesAmount().getRecorded());
            taxesAmount.setIcbper(salesDocumentRealm.getTaxesAmount().getIcbper());
            salesDocumentRaw.setTaxesAmount(taxesAmount);
        }

        // The total tax summary maps back the same ten fields that toSalesDocumentRealm copies,
        // under the same names.
        if(salesDocumentRealm.getTotalTaxesAmount()!= null){
            SalesDocumentRaw.TotalTaxesAmount totalTaxesAmount = new SalesDocumentRaw.TotalTaxesAmount();
            totalTaxesAmount.setIce(salesDocumentRealm.getTotalTaxesAmount().getIce());
            totalTaxesAmount.setIrbpnr(salesDocumentRealm.getTotalTaxesAmount().getIrbpnr());
            totalTaxesAmount.setIva(salesDocumentRealm.getTotalTaxesAmount().getIva());
            totalTaxesAmount.setSubtotal(salesDocumentRealm.getTotalTaxesAmount().getSubtotal());
            totalTaxesAmount.setSubtotalIva(salesDocumentRealm.getTotalTaxesAmount().getSubtotalIva());
            totalTaxesAmount.setSubtotalExtIva(salesDocumentRealm.getTotalTaxesAmount().getSubtotalExtIva());
            totalTaxesAmount.setSubtotalNoObjIva(salesDocumentRealm.getTotalTaxesAmount().getSubtotalNoObjIva());
            totalTaxesAmount.setTip(salesDocumentRealm.getTotalTaxesAmount().getTip());
            totalTaxesAmount.setTotal(salesDocumentRealm.getTotalTaxesAmount().getTotal());
            totalTaxesAmount.setSubtotalWithoutTax(salesDocumentRealm.getTotalTaxesAmount().getSubtotalWithoutTax());
            salesDocumentRaw.setTotalTaxesAmount(totalTaxesAmount);
        }

        // Details always become a non-null ArrayList on the raw document, empty when the stored
        // list is null or empty.
        List<ItemProductRaw> itemProductRaws = new ArrayList<>();
        if (salesDocumentRealm.getDetails() != null && !salesDocumentRealm.getDetails().isEmpty()) {
            for (ItemSalesRealm itemSalesRealm : salesDocumentRealm.getDetails()) {
                ItemProductRaw itemProductRaw = new ItemProductRaw();
                // As in the forward mapping, alternate codes are appended to the list returned by
                // ItemProductRaw.getAlternateCode, which must already exist after construction.
                itemProductRaw.getAlternateCode().addAll(itemSalesRealm.getAlternateCode());
                itemProductRaw.setDescription(itemSalesRealm.getDescription());
                itemProductRaw.setBrandId(itemSalesRealm.getBrandId());
                itemProductRaw.setDiscount(itemSalesRealm.getDiscount());
                itemProductRaw.setPrice(itemSalesRealm.getPrice());
                itemProductRaw.setProductType(itemSalesRealm.getProductType());
                itemProductRaw.setQuantity(itemSalesRealm.getQuantity());
                itemProductRaw.setStockQuantity(itemSalesRealm.getStockQuantity());
                itemProductRaw.setWarProductsId(itemSalesRealm.getWarProductsId());
                itemProductRaw.setWarWarehousesId(itemSalesRealm.getWarWarehousesId());
                itemProductRaw.setFlagFree(itemSalesRealm.isFlagFree());
                itemProductRaw.setFreeAmount(itemSalesRealm.getFreeAmount());
                itemProductRaw.setCodeTaxes(itemSalesRealm.getCodeTaxes());
                itemProductRaw.setBrandName(itemSalesRealm.getBrandName());
                itemProductRaw.setCategoryId(itemSalesRealm.getCategoryId());
                itemProductRaw.setCategoryName(itemSalesRealm.getCategoryName());
                itemProductRaw.setCode(itemSalesRealm.getCode());
                itemProductRaw.setUnitCode(itemSalesRealm.getUnitCode());
                itemProductRaw.setUnitName(itemSalesRealm.getUnitName());
                itemProductRaw.setUnitConversion(itemSalesRealm.getUnitConversion());
                itemProductRaw.setUnitId(itemSalesRealm.getUnitId());
                itemProductRaw.setUnitPrice(itemSalesRealm.getUnitPrice());
                itemProductRaw.setUnitQuantity(itemSalesRealm.getUnitQuantity());
                itemProductRaw.setDescription(itemSalesRealm.getDescription());

                itemProductRaw.setSalePrice(itemSalesRealm.getSalePrice());
                itemProductRaw.setPriceCost(itemSalesRealm.getPriceCost());
                itemProductRaw.setSubtotalWithoutTax(itemSalesRealm.getSubtotalWithoutTax());
                itemProductRaw.setTaxAmount(itemSalesRealm.getTaxAmount());
                itemProductRaw.setTax(itemSalesRealm.getTax());
                itemProductRaw.setDiscountPercentage(itemSalesRealm.getDiscountPercentage());

                itemProductRaw.setProductCode(itemSalesRealm.getProductCode());
                itemProductRaw.setWarehouseName(itemSalesRealm.getWarehouseName());


                // Unlike the forward direction, this checks only for null. An empty Realm tax list
                // still produces an empty ArrayList on the raw item, so after a round trip an item
                // with no taxes is sent with an empty list rather than with no taxes field set.
                if (itemSalesRealm.getTaxes() != null) {
                    itemProductRaw.setTaxes(new ArrayList<TaxesRaw>());
                    // Taxes are copied in list order with the same six fields the forward mapping
                    // reads.
                    for (TaxRealm item :
                            itemSalesRealm.getTaxes()) {
                        TaxesRaw taxesRaw = new TaxesRaw();
                        taxesRaw.setAmount(item.getAmount());
                        taxesRaw.setCode(item.getCode());
                        taxesRaw.setCodePercentage(item.getCodePercentage());
                        taxesRaw.setSubtotal(item.getSubtotal());
                        taxesRaw.setPercentage(item.getPercentage());
                        taxesRaw.setTaxSchemeName(item.getTaxSchemeName());
                        itemProductRaw.getTaxes().add(taxesRaw);
                    }

                }


                itemProductRaws.add(itemProductRaw);
            }
        }

        salesDocumentRaw.setDetails(itemProductRaws);

        // Payment details are rebuilt with just amount and expiration date and always set, even
        // when empty.
        List<DetailsPayment> detailsPorLabels = new ArrayList<>();
        if(salesDocumentRealm.getDetailsPayments() != null && !salesDocumentRealm.getDetailsPayments().isEmpty()){
            for (DetailPaymentRealm d: salesDocumentRealm.getDetailsPayments()) {
                DetailsPayment detailsPayment = new DetailsPayment();
                detailsPayment.setAmount(d.getAmount());
                detailsPayment.setExpirationDate(d.getExpirationDate());
                detailsPorLabels.add(detailsPayment);
            }
        }

        salesDocumentRaw.setDetailsPayments(detailsPorLabels);

        // The transactions list is always set on the result, empty when the stored document has
        // none. Each entry copies all nine fields that the forward mapping stores.
        List<TransactionsRaw> transactionsRaws = new ArrayList<>();

        if (salesDocumentRealm.getTransactions() != null && !salesDocumentRealm.getTransactions().isEmpty()) {
            for (TransactionRealm item :
                    salesDocumentRealm.getTransactions()) {
                TransactionsRaw transactionsRaw = new TransactionsRaw();
                transactionsRaw.setAmount(item.getAmount());
                transactionsRaw.setCurrency(item.getCurrency());
                transactionsRaw.setPaymentAmount(item.getPaymentAmount());
                transactionsRaw.setPaymentDate(item.getPaymentDate());
                transactionsRaw.setTypePaymentId(item.getTypePaymentId());
                transactionsRaw.setBankAccountId(item.getBankAccountId());
                transactionsRaw.setDocumentNumber(item.getDocumentNumber());
                transactionsRaw.setReference(item.getReference());
                transactionsRaw.setUrlImage(item.getUrlImage());
                transactionsRaws.add(transactionsRaw);
            }
        }


        salesDocumentRaw.setTransactions(transactionsRaws);
        // The raw document's details, payment details and transactions are all non-null lists. The
        // two tax summaries and the expiration date may still hold their constructed values.
        return salesDocumentRaw;
    }
}
