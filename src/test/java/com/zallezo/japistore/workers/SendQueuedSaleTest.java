package com.zallezo.japistore.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;
import com.zallezo.japistore.salesdocs.SalesDocs;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;

import io.realm.Realm;

import org.junit.Test;

import java.util.function.Function;

/** Job 76: a sale queued by the sale screen is sent by SyncSaleWorker. */
public class SendQueuedSaleTest extends BackendTestBase {


    /**
     * WorkManager started for this test's application, on a network with internet access (what
     * WorkManager's CONNECTED asks for on API 26+). WorkManagerImpl and its constraint trackers
     * keep their first instance in static fields, which would run workers with an earlier test's
     * application, so both are dropped first.
     */

    @Test
    public void queuedSaleReachesTheServerAndIsMarkedSent() {
        logInToDashboard();
        // The customer the sale screen finds for DNI 45678912, and 3 bags of rice.
        long hash = queueSale(app, 2, 3f, "45678912");
        assertNotEquals(-1L, hash);
        // Stored locally at once, with the local stock already lowered.
        assertEquals(27f, read(app, realm -> product(realm, 2).getStockd()), 0.001f);

        waitFor(() -> read(app, realm -> document(realm, hash).getStateId()) == 1);
        assertEquals(1, backend.getSales().size());
        JsonObject sale = backend.getSales().get(0);
        assertEquals("B001", sale.get("serie").getAsString());
        assertEquals("1", sale.get("number").getAsString());
        assertEquals(2, sale.get("customerId").getAsInt());
        assertEquals(1, sale.getAsJsonArray("details").size());
        JsonObject line = sale.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(2, line.get("warProductsId").getAsInt());
        assertEquals(3f, line.get("quantity").getAsFloat(), 0.001f);
        assertEquals(27f, backend.getStock(2, 1), 0.001f);
        // Sent: the server's id is kept, and the series moved on to the sent number.
        assertEquals(Integer.valueOf(sale.get("id").getAsInt()), read(app, realm -> document(realm, hash).getSaleId()));
        assertEquals("1", read(app, realm -> document(realm, hash).getSaleDocument().getNumber()));
        assertEquals("1", AppPreferences.getSeriesDocuments(app).get(1).getNumber());
    }

    @Test
    public void saleRefusedByTheServerIsKeptAsSignedFileWithItsMessage() {
        logInToDashboard();
        // Only 3 detergents are in stock on the server: the sale of 5 is refused.
        long hash = queueSale(app, 3, 5f, "45678912");

        waitFor(() -> read(app, realm -> document(realm, hash).getStateId()) == 4);
        assertTrue(backend.getSales().isEmpty());
        assertEquals(3f, backend.getStock(3, 1), 0.001f);
        assertEquals("Response Code: 400", read(app, realm -> document(realm, hash).getMessage()));
        assertNull(read(app, realm -> document(realm, hash).getSaleId()));
        // The sale went up as a signed JSON file in the sales-error folder, and stays unsent.
        JsonObject upload = backend.getUploads().get(0);
        assertEquals("sales-error/1_1_1_B001_1.json", upload.get("key").getAsString());
        assertTrue(upload.get("text").getAsString().contains("\"token\""));
        assertTrue(read(app, realm -> ProcessSaleDocumentQueries.hasUnsentDocuments(realm)));
    }

    /**
     * Queues a boleta (cash, session seller) for one product to the customer with the given DNI,
     * built and queued the way SalePresenter.saveSale does.
     */
    static long queueSale(Context app, int productId, float quantity, String dni) {
        return SalesDocs.queueSale(app, "BOL", productId, quantity, dni);
    }

    public static ProductRealm product(Realm realm, int id) {
        return realm.where(ProductRealm.class).equalTo("id", id).findFirst();
    }

    public static ProcessSaleDocument document(Realm realm, long hash) {
        return realm.where(ProcessSaleDocument.class).equalTo("hash", hash).findFirst();
    }

    /** Reads from the session's Realm, the one the worker writes. */
    public static <T> T read(Context app, Function<Realm, T> query) {
        UserSession session = AppPreferences.getUserSession(app);
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()))) {
            return query.apply(realm);
        }
    }
}
