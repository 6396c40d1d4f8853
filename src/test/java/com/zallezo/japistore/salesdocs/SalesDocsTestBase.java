package com.zallezo.japistore.salesdocs;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.data.model.ProcessCustomer;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.data.model.SalesDocumentRealm;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;

/**
 * The Realm stand-in keeps its data for the whole test process, so the sales queued by one test
 * would still be queued in the next: each sales-document test starts and ends with the sale queue
 * of the seller's and the administrator's Realm (warehouse 1) empty.
 */
public abstract class SalesDocsTestBase extends BackendTestBase {

    @Before
    @After
    public void emptySaleQueues() {
        for (int userId : new int[]{1, 2}) {
            try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(userId, 1))) {
                realm.beginTransaction();
                realm.delete(ProcessSaleDocument.class);
                realm.delete(SalesDocumentRealm.class);
                realm.delete(ProcessCustomer.class);
                realm.commitTransaction();
            }
        }
    }
}
