/*
 * Lists customers from Realm in swipeable rows that show a name, an icon and a total sales amount,
 * with see, edit and delete actions. The caller sets the country code and currency label before
 * binding, because both shape each row. The caller also supplies the listener that receives the
 * actions. Binding stores the CustomerRealm on the row view as a tag, and each holder click reads
 * it back through getCustomer and forwards it to the listener, skipping the call when the tag is
 * null.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.app.util.FormatUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import io.realm.RealmRecyclerViewAdapter;

import java.util.List;
import java.util.Map;

public class CustomersAdapter extends RealmRecyclerViewAdapter<CustomerRealm, RecyclerView.ViewHolder> {

    private String currency;
    private String country;

    public interface OnCustomerActionListener {
        void onSeeCustomer(CustomerRealm customer);
        void onRowSelected(CustomerRealm customer);
        void onEditCustomer(CustomerRealm customer);
        void onDeleteCustomer(CustomerRealm customer);
    }

    private OnCustomerActionListener listener = null;

    public CustomersAdapter() {
        // Starts with no data and with automatic updates on, so once a collection is supplied,
        // Realm changes redraw the rows.
        super(null, true);
    }

    public OnCustomerActionListener getListener() {
        return listener;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setListener(OnCustomerActionListener listener) {
        this.listener = listener;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<CustomerRealm> list = getData();
        if (list == null) {
            return;
        }
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;
            CustomerRealm customerRealm = list.get(position);
            if (customerRealm != null) {
                userViewHolder.itemView.setTag(customerRealm);
                // Both menus are closed on every bind so a recycled row never shows a menu left
                // open for another customer.
                userViewHolder.swipeHorizontal.smoothCloseEndMenu();
                userViewHolder.swipeHorizontal.smoothCloseMenu();

                // The generic customer can be neither swiped nor deleted
                if ("01234567".equals(customerRealm.getDni())) {
                    userViewHolder.swipeHorizontal.setSwipeEnable(false);
                    userViewHolder.btnDelete.setEnabled(false);
                } else {
                    userViewHolder.swipeHorizontal.setSwipeEnable(true);
                    userViewHolder.btnDelete.setEnabled(true);
                }
                // Type 2 in PER or type 7 in ECU draws the business name with a company icon, and
                // any other pairing draws "Lastname, Name" with a person icon. The && binds before
                // ||, so each type is checked against its own country. For example, type 7 with
                // country PER falls to the person branch.
                if (customerRealm.getFlagTypePerson() == 2 && country.equals("PER")
                    || customerRealm.getFlagTypePerson() == 7 && country.equals("ECU")) {
                    String company =
                        customerRealm.getRzSocial() != null ? FormatUtils.toTitleCase(customerRealm.getRzSocial()) : "-";
                    userViewHolder.tviName.setText(company);
                    userViewHolder.customerIcon.setImageResource(R.drawable.ic_company);
                } else {
                    // Both parts are inserted as they are, so a null part appears as the text null
                    // before title-casing.
                    String fullName = String.format("%s, %s", customerRealm.getLastname(), customerRealm.getName());
                    userViewHolder.tviName.setText(FormatUtils.toTitleCase(fullName));
                    userViewHolder.customerIcon.setImageResource(R.drawable.ic_person);
                }
                if (customerRealm.getTotalSalesMap() != null) {
                    Float totalSales;
                    // PER reads the PEN entry and every other country reads the USD entry, and a
                    // missing entry counts as 0. For example, a map holding only PEN 150.0 shows 0
                    // for an ECU customer.
                    if (country.equals("PER")) {
                        Map<String, Float> totalSalesMap = customerRealm.getTotalSalesMap();
                        totalSales =  totalSalesMap.get("PEN") == null ? 0 : (float) totalSalesMap.get("PEN");
                    } else {
                        Map<String, Float> totalSalesMap = customerRealm.getTotalSalesMap();
                        totalSales =  totalSalesMap.get("USD") == null ? 0 : (float) totalSalesMap.get("USD");

                    }
                    // The label text comes from setCurrency, independent of which map key was read
                    // above.
                    userViewHolder.tviPrice.setText(FormatUtils.formatWithLabel(currency, totalSales));
                } else {
                    // A customer with no map at all shows the same zero amount as a missing key.
                    userViewHolder.tviPrice.setText(FormatUtils.formatWithLabel(currency, 0.0F));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_client_swipeable, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tviName)
        TextView tviName;
        @BindView(R.id.tviPrice)
        TextView tviPrice;
        @BindView(R.id.btn_editar)
        ImageView btnEdit;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.llaContent)
        SwipeHorizontalMenuLayout swipeHorizontal;
        @BindView(R.id.m_customer_icon)
        ImageView customerIcon;
        @BindView(R.id.m_see_button)
        View seeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are set once per holder; which customer they act on depends on the tag at
            // click time.
            seeButton.setOnClickListener(this::onSeeClicked);
            btnDelete.setOnClickListener(this::onDeleteClicked);
            btnEdit.setOnClickListener(this::onEditClicked);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onSeeClicked(View view) {
            CustomerRealm customer = getCustomer();
            if (customer != null) {
                getListener().onSeeCustomer(customer);
            }
        }

        private void onDeleteClicked(View view) {
            CustomerRealm customer = getCustomer();
            if (customer != null) {
                // The menu is closed before the listener runs, so the row does not stay open while
                // the delete is handled.
                swipeHorizontal.smoothCloseMenu();
                getListener().onDeleteCustomer(customer);
            }
        }

        private void onEditClicked(View view) {
            CustomerRealm customer = getCustomer();
            if (customer != null) {
                getListener().onEditCustomer(customer);
            }
        }

        private void onItemClicked(View view) {
            CustomerRealm customer = getCustomer();
            if (customer != null) {
                getListener().onRowSelected(customer);
            }
        }

        /**
         * Null until the row has been bound to a non-null customer, which is why every click
         * handler checks it first.
         */
        CustomerRealm getCustomer() {
            return (CustomerRealm) itemView.getTag();
        }
    }
}
