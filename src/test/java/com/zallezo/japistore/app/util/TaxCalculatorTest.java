/*
 * Checks TaxCalculator.applyTaxes on single products and summarizeTaxes over several, using a
 * session whose catalogs give IGV at 18 percent. The assertions show that mode 1 takes the given
 * price as including tax and mode 2 takes it as the price before tax.
 */
package com.zallezo.japistore.app.util;

import static org.junit.Assert.assertEquals;

import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.domain.Rate;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.UserSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class TaxCalculatorTest {

    private static CatalogSunatEntity catalog(int id, String code, float percentage, String description) {
        CatalogSunatEntity catalog = new CatalogSunatEntity();
        catalog.setId(id);
        catalog.setCode(code);
        catalog.setPercentage(percentage);
        catalog.setDescription(description);
        return catalog;
    }

    /**
     * Each product carries one IGV rate whose codes "01" and "10" match the codes of the two
     * session catalogs; a discount of 10 takes 10 off a price of 100, so the discount is a
     * percentage.
     */
    private static Product product(float quantity, float discount) {
        Rate igv = new Rate();
        igv.setId(1);
        igv.setName("IGV");
        igv.setCode("01");
        igv.setCodePercentage("10");
        Product product = new Product();
        product.setRates(new ArrayList<>(Collections.singletonList(igv)));
        product.setQuantity(quantity);
        product.setDiscount(discount);
        return product;
    }

    private static UserSession session() {
        UserSession session = new UserSession();
        session.setRates(Arrays.asList(catalog(1, "01", 18f, "IGV"), catalog(10, "10", 18f, "GRAVADO")));
        session.setTaxFree(new ArrayList<>());
        return session;
    }

    @Test
    public void priceWithTaxIsSplitIntoBaseAndIgvAndSummed() {
        Product first = product(2, 0);
        Product second = product(1, 0);
        TaxCalculator.applyTaxes(first, 118f, session(), 1);
        TaxCalculator.applyTaxes(second, 59f, session(), 1);

        // A price of 118 with 18 percent tax gives 118 / 1.18 = 100 per unit.
        assertEquals(100f, first.getPriceUnit(), 0.01f);
        assertEquals(118f, first.getPriceSale(), 0.01f);
        // amountTaxes is the taxable base for the whole quantity: 2 × 100 = 200.
        assertEquals(200f, first.getAmountTaxes(), 0.01f);
        assertEquals(18f, first.getPercentage(), 0.01f);

        // The first product adds 236 − 200 = 36 of IGV and the second adds 59 − 50 = 9.
        Map<String, SummaryTaxes> summary = TaxCalculator.summarizeTaxes(Arrays.asList(first, second));
        // (236 + 59) includes 18% IGV: 295 - 295 / 1.18 = 45
        assertEquals(45f, summary.get("01").getAmount(), 0.01f);
        // Both products share the rate code "01", so the summary holds a single entry keyed by
        // that code.
        assertEquals(1, summary.size());
    }

    @Test
    public void priceWithoutTaxGetsIgvAddedAndDiscountTakenOff() {
        Product product = product(1, 10);
        TaxCalculator.applyTaxes(product, 100f, session(), 2);

        assertEquals(100f, product.getPriceUnit(), 0.01f);
        // 100 + 18% = 118, less 10% of the price before tax
        assertEquals(108f, product.getPriceSale(), 0.01f);
        // The discount is taken from the pre-tax 100, so it is 10 and not 11.8.
        assertEquals(10f, product.getAmountSalesDiscount(), 0.01f);
    }
}
