/*
 * Checks CustomerRepository's two lookups against a fresh Realm. One customer with only a DNI and
 * person type 1 and one with only a RUC and type 2 are stored through CustomerMapper. They are
 * then found by number and person type, or by document kind and number.
 */
package com.zallezo.japistore.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.mapper.CustomerMapper;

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
public class CustomerRepositoryTest {

    private Realm realm;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        // The nanoTime in the file name gives each test its own Realm, so stored customers do not
        // carry over between tests.
        realm = Realm.getInstance(new RealmConfiguration.Builder().name("customers-" + System.nanoTime()).build());
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Builds an entity, maps it to its Realm form and writes it in one transaction;
     * copyToRealmOrUpdate overwrites any row that has the same primary key.
     */
    private void save(long id, String name, String dni, String ruc, int personType) {
        CustomerEntity customer = new CustomerEntity();
        customer.setId(id);
        customer.setName(name);
        customer.setDni(dni);
        customer.setRuc(ruc);
        customer.setFlagTypePerson(personType);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(CustomerMapper.toRealm(customer));
        realm.commitTransaction();
    }

    @Test
    public void savedCustomersAreFoundByDniOrRucAndPersonType() {
        save(1, "Ana", "44556677", null, 1);
        save(2, "Comercial SAC", null, "20123456789", 2);

        assertEquals("Comercial SAC", CustomerRepository.findCustomerByDniOrRuc("20123456789", 2, realm).getName());
        assertEquals("Ana", CustomerRepository.findCustomerByDniOrRuc("44556677", 1, realm).getName());
        // the person type narrows the group (dni or ruc)
        assertNull(CustomerRepository.findCustomerByDniOrRuc("20123456789", 1, realm));
        // the document type names the field to look in
        CustomerRealm byDni = CustomerRepository.findCustomerByDocument("DNI", "44556677", realm);
        // The DNI lookup returns customer 1, the one stored with that DNI.
        assertEquals(1L, byDni.getId());
        // A null document type finds nothing, even for a stored number.
        assertNull(CustomerRepository.findCustomerByDocument(null, "44556677", realm));
    }
}
