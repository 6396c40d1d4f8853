/*
 * Checks ProcessSaleDocumentQueries on a fresh Realm holding documents with only a hash and a
 * state id. Storing states 2, 0, 3, 1 and 4 gives three pending documents and no rejected one.
 * Documents are then added and replaced to show how rejected documents enter the pending count.
 */
package com.zallezo.japistore.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zallezo.japistore.data.model.ProcessSaleDocument;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessSaleDocumentQueriesTest {

    private Realm realm;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getInstance(new RealmConfiguration.Builder().name("queries-" + System.nanoTime()).build());
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Each document is written in its own transaction; storing the same hash again overwrites the
     * earlier state.
     */
    private void store(long hash, int stateId) {
        ProcessSaleDocument document = new ProcessSaleDocument();
        document.setHash(hash);
        document.setStateId(stateId);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(document);
        realm.commitTransaction();
    }

    @Test
    public void pendingDocumentsAreThoseInStates2_0_3AndRejected() {
        store(1, 2);
        store(2, 0);
        store(3, 3);
        store(4, 1);
        store(5, 4);
        // Of states 2, 0, 3, 1 and 4, only 2, 0 and 3 count, which gives 3.
        assertEquals(3, ProcessSaleDocumentQueries.countPendingDocuments(realm));
        assertFalse(ProcessSaleDocumentQueries.hasRejectedDocuments(realm));

        store(6, -1);
        // the same hash again replaces the document instead of adding one
        store(1, 1);
        // Hash 1 moves from state 2 to 1, which removes one pending document, and the new -1 adds
        // one, so pending stays 3: states 0, 3 and -1.
        assertEquals(3, ProcessSaleDocumentQueries.countPendingDocuments(realm));
        assertTrue(ProcessSaleDocumentQueries.hasRejectedDocuments(realm));
        assertTrue(ProcessSaleDocumentQueries.hasUnsentDocuments(realm));
    }
}
