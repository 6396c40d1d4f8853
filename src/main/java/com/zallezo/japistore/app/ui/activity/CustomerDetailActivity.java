/*
 * Shows one customer in three tabs (detail, sales and products), with a back control and a filter
 * button. onCreate inflates the layout, binds the views through ButterKnife, and calls
 * loadCustomer. loadCustomer reads the customer id from the intent extras, fetches that customer
 * from Realm and maps it to an entity. The entity sets the title and is handed to each tab
 * fragment, which TabPagerAdapter serves to the ViewPager that the TabLayout follows. If no
 * customer matches the id, a toast is shown and the screen closes.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.fragment.CustomerDetailFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerProductFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerSalesFragment;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.mapper.CustomerMapper;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends AppCompatActivity {

    @BindView(R.id.llaBack)
    View mBack;
    @BindView(R.id.m_customer_detail_title)
    TextView mCustomerDetailTitle;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.m_btn_filter)
    public ImageView m_btn_filter;

    /**
     * Created in loadCustomer only when the customer is found; otherwise it stays null.
     */
    private TabPagerAdapter pagerAdapter;
    public static String typeDocumentsKey = "type_documents";

    public static String flowCustomerDetailKey = "flow_customer_detail";

    public static int defaultTabIndex = 1;

    @SuppressLint("SetTextI18n")
    private void loadCustomer() {
        Bundle savedInstance = getIntent().getExtras();

        if (savedInstance != null) {
            // getLong returns 0 when the customer key is missing, so the query then looks for id
            // 0.
            long idCustomer = savedInstance.getLong("customer");

            try (Realm realm = Realm.getDefaultInstance()) {
                CustomerRealm customerRealm = realm
                        .where(CustomerRealm.class)
                        .equalTo("id", idCustomer)
                        .findFirst();

                if (customerRealm != null) {
                    CustomerEntity customerEntity = CustomerMapper.toEntity(customerRealm);

                    if (customerEntity != null) {
                        String textDetailTitle;
                        // A flagTypePerson of 1 builds the title from first and last name, for
                        // example name A and last name B give "A B"; any other value uses
                        // getRzSocial.
                        if (customerEntity.getFlagTypePerson() == 1)
                            textDetailTitle = customerEntity.getName() + " " + customerEntity.getLastName();
                        else textDetailTitle = customerEntity.getRzSocial();

                        mCustomerDetailTitle.setText(textDetailTitle);
                    }


                    // Tabs are added in the order detail, sales, products, giving positions 0, 1
                    // and 2; the page listener below relies on sales being at position 1.
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                    pagerAdapter.addFragment(CustomerDetailFragment.newInstance(customerEntity), getString(R.string.tab_custom_detail));
                    pagerAdapter.addFragment(CustomerSalesFragment.newInstance(customerEntity), getString(R.string.tab_custom_sales));
                    pagerAdapter.addFragment(CustomerProductFragment.newInstance(customerEntity), getString(R.string.tab_custom_products));
                    mViewPager.setAdapter(pagerAdapter);
                    tabs.setupWithViewPager(mViewPager);
                    // With three pages, a limit of 2 keeps every tab's fragment alive, so
                    // switching between the first and last tab rebuilds neither.
                    mViewPager.setOffscreenPageLimit(2);
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Leaving the sales page hides the filter button; this listener only
                            // hides it and does not show it again on return.
                            if (position != 1)
                                m_btn_filter.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "Error al carga cliente", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        }

        // The listener is set even when there are no extras or the customer is missing; with no
        // extras the title and tabs stay empty, but back still works.
        mBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // Binding has to come before loadCustomer, which uses mCustomerDetailTitle, mViewPager,
        // tabs and mBack.
        ButterKnife.bind(this);
        loadCustomer();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment appends to together, so a
     * page's index also selects its title. All pages are added before setAdapter, because getCount
     * is read from the list size.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
