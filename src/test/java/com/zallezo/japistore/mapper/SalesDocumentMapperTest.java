/*
 * Round-trips a one-line sale through SalesDocumentMapper. A raw sale with one product line and
 * one tax becomes its Realm form, taking the number, series and customer id from arguments. It is
 * then mapped back to the raw form, checking that the amount, series, line and tax codes survive
 * both directions.
 */
package com.zallezo.japistore.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallezo.japistore.data.model.SalesDocumentRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class SalesDocumentMapperTest {

    @Test
    public void saleGoesToRealmAndBackWithItsLinesAndTaxes() {
        SalesDocumentRaw.TaxesRaw igv = new SalesDocumentRaw.TaxesRaw();
        igv.setCode("01");
        igv.setCodePercentage("10");
        igv.setAmount(18f);
        SalesDocumentRaw.ItemProductRaw line = new SalesDocumentRaw.ItemProductRaw();
        line.setCode("P-1");
        line.setName("Arroz");
        line.setQuantity(2f);
        // The line's 2 × 59 gives the 118 set as the sale amount, though the asserts only compare
        // values with what was set.
        line.setPrice(59f);
        line.setTaxes(new ArrayList<>(Collections.singletonList(igv)));
        SalesDocumentRaw raw = new SalesDocumentRaw("2026-12-17");
        raw.setAmount(118f);
        raw.setDetails(new ArrayList<>(Collections.singletonList(line)));

        // Of the eight arguments, only the number, series and customer id are checked on the
        // result. The same code is passed again to the reverse mapping.
        SalesDocumentRealm realm = SalesDocumentMapper.toSalesDocumentRealm(
                "00000012", 3, "B001", 0, raw, "03", 7L, "BOLETA");
        assertEquals("00000012", realm.getNumber());
        assertEquals("B001", realm.getSeries());
        assertEquals(7L, realm.getCustomerId());
        assertEquals(1, realm.getDetails().size());
        // A sale with no transactions must come back with an empty list, not null, or isEmpty
        // would throw.
        assertTrue(realm.getTransactions().isEmpty());

        SalesDocumentRaw back = SalesDocumentMapper.toSalesDocumentRaw(realm, "03");
        // A zero delta requires the float to come back exactly as set. The series set through the
        // Realm side is read here through getSerial.
        assertEquals(118f, back.getAmount(), 0f);
        assertEquals("B001", back.getSerial());
        SalesDocumentRaw.ItemProductRaw backLine = back.getDetails().get(0);
        assertEquals("P-1", backLine.getCode());
        assertEquals(2f, backLine.getQuantity(), 0f);
        // The tax list survives on the line, keeping both its code and its percentage code.
        assertEquals("01", backLine.getTaxes().get(0).getCode());
        assertEquals("10", backLine.getTaxes().get(0).getCodePercentage());
    }
}
