/*
 * Verifies what login stores after the terminal choice. Series, currencies, payment methods, bank
 * accounts, rates, sale tax, price lists and the warehouse name are checked in the saved session
 * and preferences. Unit, category, product, customer and employee counts are checked in the
 * per-session Realm, and the "1-1" topic subscription through Firebase. clear empties that Realm
 * first, so the counts reflect only this login's download.
 */
package com.zallezo.japistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.PaymentMethod;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CategoryRealm;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.model.ProductRealm;
import com.zallezo.japistore.data.model.UnitRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the master data downloaded after the terminal choice. */
public class MasterDataDownloadTest extends BackendTestBase {

    @Test
    public void masterDataLandsInPreferencesRealmAndTopic() {
        // the per-session file japi.realm_<user>_<warehouse>
        RealmConfiguration sessionRealm = MainApplication.buildRealmConfig(1, 1);
        // Emptying first keeps rows left by earlier tests in the same process from inflating the
        // counts below.
        clear(sessionRealm);

        logInToDashboard();

        UserSession session = AppPreferences.getUserSession(app);
        List<String> series = new ArrayList<>();
        for (SeriesDocument row : AppPreferences.getSeriesDocuments(app)) series.add(row.getSerie());
        // List.equals compares order, so the series must be stored in exactly this order.
        assertEquals(List.of("F001", "B001", "N001", "C001"), series);
        List<String> currencies = new ArrayList<>();
        for (Currency row : session.getCurrencies()) currencies.add(row.getCode());
        assertEquals(List.of("PEN", "USD"), currencies);
        assertEquals("S/", session.getSymbol());
        List<String> methods = new ArrayList<>();
        for (PaymentMethod row : session.getPaymentMethods()) methods.add(row.getCode());
        assertEquals(List.of("CONTADO", "CREDITO"), methods);
        assertEquals(2, session.getBankAccounts().size());
        assertEquals("IGV", session.getRates().get(0).getDescription());
        assertEquals("7152", session.getSaleTax().getCode());
        assertEquals("1", session.getPriceList().getId());
        assertEquals(2, session.getPriceListEntities().size());
        assertEquals("Almacén Miraflores", session.getWarWarehousesName());

        // The same configuration that was cleared, built for user 1 and warehouse 1.
        try (Realm realm = Realm.getInstance(sessionRealm)) {
            assertEquals(3, realm.where(UnitRealm.class).count());
            assertEquals(3, realm.where(CategoryRealm.class).count());
            // the inactive product 4 is left out
            assertEquals(3, realm.where(ProductRealm.class).count());
            assertEquals(3, realm.where(CustomerRealm.class).count());
            assertEquals(2, realm.where(EmployeeRealm.class).count());
            // Employee 1's full name is checked to show the employee rows carry their data, not
            // just the right count.
            assertEquals("Lucía Torres", realm.where(EmployeeRealm.class).equalTo("id", 1).findFirst().getFullName());
        }
        // The topic name "1-1" matches the user and warehouse used for the session Realm.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1-1"));
    }

    /** The Realm stand-in keeps its files for the life of the process: start from an empty one. */
    private static void clear(RealmConfiguration configuration) {
        // All five deletes run in a single transaction, committed once every model class is empty.
        try (Realm realm = Realm.getInstance(configuration)) {
            realm.beginTransaction();
            realm.delete(UnitRealm.class);
            realm.delete(CategoryRealm.class);
            realm.delete(ProductRealm.class);
            realm.delete(CustomerRealm.class);
            realm.delete(EmployeeRealm.class);
            realm.commitTransaction();
        }
    }
}
