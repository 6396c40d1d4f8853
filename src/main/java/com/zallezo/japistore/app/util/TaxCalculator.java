/*
 * Computes per-product tax data for a sale and then totals it across products. applyTaxes rebuilds
 * a product's catalog tax entries from its rates and the session catalogs, adds the
 * bag-consumption tax when it is configured, and then sets the IGV-based unit price, discount
 * amounts, tax amount and sale price on the product. summarizeTaxes reads those catalog entries
 * and sale prices, so it must run after applyTaxes; it also rewrites each entry's amount and
 * subtotal and groups totals by catalog code. hasFreeTax checks the product's separate taxes list
 * for code 05.
 */
package com.zallezo.japistore.app.util;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.domain.Rate;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.SaleTax;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.TaxesEntity;
import com.zallezo.japistore.data.entity.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxCalculator {

    //Calcula los impuestos del producto segun sus tarifas
    public static void applyTaxes(Product product, float priceSale, UserSession userSession, int typePrice) {

        // This session catalog list serves both the per-rate lookups and the IGV percentage lookup
        // below.
        List<CatalogSunatEntity> catalogSunats = userSession.getRates();
        // A new list, so appending the code 01 entry below leaves the session's own tax-free list
        // unchanged.
        List<CatalogSunatEntity> gratuitousTax = new ArrayList<>(userSession.getTaxFree());
        // Stays 0 unless a catalog entry matches the IGV rate's percentage code; it feeds the
        // discount, tax amount and, for typePrice 1, the unit price.
        float baseMaxAmount = 0F;


        // Free products may also match the session catalog entry with code 01, which is added to
        // the free-tax candidates searched below.
        if (product.isFlagFree()) {
            for (CatalogSunatEntity catalog : catalogSunats) {
                if (catalog.getCode().equals("01")) {
                    gratuitousTax.add(catalog);
                }
            }
        }

        List<Rate> rates = product.getRates();
        SaleTax saleTax = userSession.getSaleTax();
        // Cleared first, so calling this again on the same product rebuilds the entries instead of
        // appending duplicates.
        product.getSunatCatalog().clear();

        for (Rate rate : rates) {
            CatalogSunatEntity sunat = null;

            // Free products search the free list by percentage code; a rate with code 01 and
            // percentage code 02 maps to catalog 02; any other rate is looked up by its own code.
            if (product.isFlagFree()) {
                sunat = FormatUtils.findCatalogByCode(rate.getCodePercentage(), gratuitousTax);
            } else if (rate.getCode().equals("01") && rate.getCodePercentage().equals("02")) {
                sunat = FormatUtils.findCatalogByCode("02", catalogSunats);
            } else {
                sunat = FormatUtils.findCatalogByCode(rate.getCode(), catalogSunats);
            }

            // An unmatched rate adds an entry only when it is the bag tax with percentage code 07
            // and the session has a bag catalog.
            if (sunat != null) {
                product.getSunatCatalog().add(sunat.copy());
            } else {
                //Impuesto al consumo de bolsas
                if (saleTax != null && rate.getCodePercentage().equals("07")) {
                    CatalogSunatEntity catalogBag = saleTax.getCatalogTax();
                    if (catalogBag != null) {
                        CatalogSunatEntity catalogBagCopy = catalogBag.copy();
                        // The bag tax scales with quantity: a per-unit amount of 0.5 and a
                        // quantity of 4 give 2.0, and with no per-unit amount it is 0.
                        float amountBag = (saleTax.getTaxLCBPER() != null) ? saleTax.getTaxLCBPER().getAmount() * product.getQuantity() : 0F;
                        catalogBagCopy.setCode("07");
                        catalogBagCopy.setSubtotal(amountBag);
                        catalogBagCopy.setAmount(amountBag);
                        catalogBagCopy.setDescription("Impuesto al consumo de las bolsas".toUpperCase());
                        // The product keeps the per-unit bag amount, while the catalog entry holds
                        // the quantity-scaled total.
                        product.setBagAmountTax((saleTax.getTaxLCBPER() != null) ? saleTax.getTaxLCBPER().getAmount() : 0);
                        product.getSunatCatalog().add(catalogBagCopy);
                    }
                }
            }
        }

        //Tarifa de IGV del producto
        gratuitousTax.clear();
        // When no IGV rate is found, none of the tax codes or price fields below are set on the
        // product.
        Rate rateIgv = FormatUtils.findIgvRate(product.getRates());
        if (rateIgv != null) {
            product.setCodeTaxes(rateIgv.getCodePercentage());
            product.setCodeT(rateIgv.getCode());
        }

        //Aplica impuestos al producto
        if (rateIgv != null) {

            CatalogSunatEntity catalogTax = FormatUtils.findCatalogByCode(rateIgv.getCodePercentage(), catalogSunats);

            float percentageIgv = 0.0f;
            if (catalogTax != null) {
                percentageIgv = catalogTax.getPercentage();
                product.setDescriptionTaxes(catalogTax.getDescription());
                product.setIdTaxes(rateIgv.getId());
                baseMaxAmount = FormatUtils.applyTaxIf(percentageIgv, priceSale, typePrice);
            }
            // The discount is taken twice: from the IGV-based amount for the tax line, and from
            // the price before IGV for the final sale price.
            product.setAmountDiscount(FormatUtils.percentOf(baseMaxAmount, product.getDiscount()));
            product.setAmountSalesDiscount(FormatUtils.percentOf(priceSale, product.getDiscount()));

            //Calculate total tax
            product.setAmountTaxes(FormatUtils.computeLineAmount(baseMaxAmount, product.getQuantity(), product.getAmountDiscount()));
            //Calculate Sale & Price
            if (typePrice == 1) {
                product.setPriceUnit(baseMaxAmount);
            } else {
                product.setPriceUnit(priceSale);
                priceSale = (priceSale + ((priceSale * percentageIgv) / 100));
            }

            // The sales discount was computed from the price before IGV was added, yet here it is
            // subtracted from the possibly IGV-inclusive price.
            product.setPriceSale(priceSale - product.getAmountSalesDiscount());
            product.setNameTaxes(rateIgv.getName());
            product.setPercentage(percentageIgv);
        }
    }

    /**
     * Keys the map by catalog code, so the first entry seen for a code supplies its summary's id,
     * name and percentage; an empty product list gives an empty map.
     */
    public static Map<String, SummaryTaxes> summarizeTaxes(List<Product> products) {

        Map<String, SummaryTaxes> summarizedMap = new HashMap<>();
        SummaryTaxes summary;

        for (Product product : products) {
            for (CatalogSunatEntity catalog : product.getSunatCatalog()) {

                String code = catalog.getCode();
                String name = catalog.getDescription();
                float amount = 0.0f;
                // Free products contribute only entries with code 05, valued at priceSale times
                // quantity; their other entries are ignored.
                if (product.isFlagFree()) {
                    if (code.equals("05")) {
                        summary = summarizedMap.get(code);
                        if (summary != null) {
                            float current = summary.getAmount();
                            summary.setAmount(current + (product.getPriceSale() * product.getQuantity()));
                        } else {
                            amount = (product.getPriceSale() * product.getQuantity());
                            summary = buildSummary(catalog, name, amount);
                            summarizedMap.put(code, summary);
                        }
                    }
                } else {
                    amount = catalog.getAmount();
                    // Code 02 takes the whole line price as its amount, with no tax extracted.
                    if (code.equals("02")) {
                        amount = product.getQuantity() * product.getPriceSale();
                        catalog.setAmount(amount);
                        catalog.setSubtotal(amount);
                    } else if (!code.equals("07")) {
                        float subtotal = product.getQuantity() * product.getPriceSale();
                        float percentage = catalog.getPercentage();
                        amount = subtotal - (subtotal / ((percentage + 100f) / 100f));
                        catalog.setAmount(amount);
                        catalog.setSubtotal(subtotal - amount);
                    }

                    // Totals accumulate in the summary, while the catalog entry keeps only this
                    // product's amount.
                    summary = summarizedMap.get(code);
                    if (summary != null) {
                        amount += summary.getAmount();
                        summary.setAmount(amount);
                    } else {
                        SummaryTaxes summaryTaxes = buildSummary(catalog, name, amount);
                        summarizedMap.put(code, summaryTaxes);
                    }
                }
            }
        }
        return summarizedMap;
    }

    /**
     * The percentage is stored as its String.valueOf text, so 18f becomes "18.0".
     */
    private static SummaryTaxes buildSummary(CatalogSunatEntity catalog, String name, float amount) {

        SummaryTaxes summaryTaxes = new SummaryTaxes();
        summaryTaxes.setId(catalog.getId());
        summaryTaxes.setAmount(amount);
        summaryTaxes.setName(name);
        summaryTaxes.setPercentage(String.valueOf(catalog.getPercentage()));

        return summaryTaxes;

    }

    /**
     * Returns true at the first entry with code 05; an empty taxes list gives false. It reads
     * getTaxes, not the catalog entries that applyTaxes builds.
     */
    public static boolean hasFreeTax(Product product) {

        for (TaxesEntity taxesEntity : product.getTaxes()) {
            if (taxesEntity.getCode().equals("05")) {
                return true;
            }
        }

        return false;
    }

}
