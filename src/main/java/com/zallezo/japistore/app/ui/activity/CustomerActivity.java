/*
 * Shows a CustomerFragment full screen and returns the picked customer to the caller as an
 * activity result. onCreate reads a flow code from the intent, builds a FrameLayout container in
 * code, and adds the fragment, or sets the listener on a fragment restored after recreation. The
 * fragment reports back through onBack, which answers RESULT_CANCELED, or through
 * onCustomerPicked, which looks the id up in Realm and answers RESULT_OK with the entity under the
 * CUSTOMER extra.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zallezo.japistore.app.ui.fragment.CustomerFragment;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.mapper.CustomerMapper;

import io.realm.Realm;

public class CustomerActivity
    extends BaseActivity
    implements CustomerFragment.CustomerFragmentListener {

    @Override
    public void onBack() {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The value stays -1 only when the intent has no extras; if extras exist but lack the key,
        // getInt returns 0.
        int flowCode = -1;
        if (getIntent().getExtras() != null)
            flowCode = getIntent().getExtras().getInt(CreateSaleFastActivity.FLOW_EXTRA_KEY);

        FrameLayout customerContainer = new FrameLayout(this);
        // A fixed id lets the transaction target this container and lets the fragment manager
        // reattach the fragment to it after recreation.
        customerContainer.setId(1230);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        customerContainer.setLayoutParams(frameLayoutParams);
        setContentView(customerContainer);

        // A fragment found by this tag was restored by the framework, so the listener is set on it
        // and no second copy is added.
        CustomerFragment customerFragment = (CustomerFragment) getSupportFragmentManager().findFragmentByTag(CustomerFragment.class.getName());
        if (customerFragment != null) {
            customerFragment.setListener(this);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        customerFragment = CustomerFragment.newInstance(flowCode);
        customerFragment.setListener(this);
        transaction.add(customerContainer.getId(), customerFragment, CustomerFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onCustomerPicked(long customerId) {
        CustomerEntity customerEntity = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            CustomerRealm customerRealm = realm
                    .where(CustomerRealm.class)
                    .equalTo("id", customerId)
                    .findFirst();
            // If no customer has that id, nothing happens: no result is set and the activity stays
            // open.
            if (customerRealm != null) {
                customerEntity = CustomerMapper.toEntity(customerRealm);
                Intent intent = new Intent();
                intent.putExtra("CUSTOMER", customerEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
