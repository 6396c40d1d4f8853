/*
 * Shows a searchable, pull-to-refresh list of customers and routes the user's choices away from
 * this screen. Once the activity exists, initViews builds the adapter and a CustomerPresenter2,
 * asks for every customer with an empty query, and searches again on each keystroke; the presenter
 * answers through showCustomers, setRefreshing, onDataChanged and showProgressBar. Row actions
 * come back from the adapter and do one of three things: open another activity, start a delete
 * through the presenter, or hand a picked customer id to a CustomerFragmentListener. The listener
 * must be set before onActivityCreated for the back icon to change. The fragment registers itself
 * as the application's connection listener in onResume and gives that role back in onDestroyView.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.CustomerDetailActivity;
import com.zallezo.japistore.app.ui.activity.RegisterCustomerActivity;
import com.zallezo.japistore.app.ui.adapter.CustomersAdapter;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.contract.CustomerRealmView;
import com.zallezo.japistore.app.contract.CustomerSearchView;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.presenter.CustomerPresenter2;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.ui.view.SimpleCallback;

import io.realm.RealmResults;

/**
 * Acts as the presenter's view, the adapter's row-action listener and the application's connection
 * listener at once, so all three call back into this one instance.
 */
public class CustomerFragment extends BaseFragment implements CustomerRealmView, CustomersAdapter.OnCustomerActionListener, MainApplication.ConnectionListener {

    @BindView(R.id.rviCustomers) // recycler customer
    RecyclerView rviCustomers;
    @BindView(R.id.refreshLayout) // refresh layout customer
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.imgOpenDrawer) // open drawer
    ImageView imgOpenDrawer;
    @BindView(R.id.viewMessage)  // View empty
    View viewMessage;
    @BindView(R.id.mEteSearch) // Edit text search customer
    EditText mEteSearch;
    @BindView(R.id.mImgSearch) // search image
    View mImgSearch;
    @BindView(R.id.mImgClear) // clear image
    View mImgClear;
    /**
     * Anchor view handed to the hosting activity when it shows connection snackbars.
     */
    @BindView(R.id.constraintLayout9) // snack bar
    View snackBarView;

    /**
     * Flow code taken from the arguments; it stays -1 only when no arguments were given, and it is
     * passed unchanged to RegisterCustomerActivity for both create and edit.
     */
    private int origin = -1;
    /**
     * When set, the screen works as a picker: row taps and request 312 results report a customer
     * id here, and the back icon calls onBack instead of the navigator.
     */
    private CustomerFragmentListener listener;
    /**
     * Created in initViews, so it is null until onActivityCreated has run; the null checks in
     * refresh and delete cover that window.
     */
    private CustomerSearchView presenter;
    private CustomersAdapter adapter;
    /**
     * The host activity if it implements SimpleCallback, taken in onAttach and dropped in
     * onDetach; the back icon uses it only when no listener is set.
     */
    private SimpleCallback navigator;


    /**
     * Callbacks for a host that uses this list to pick a customer rather than just browse it.
     */
    public interface CustomerFragmentListener{
        void onCustomerPicked(long customerId);
        void onBack();
    }

    /**
     * Emptying the text fires the TextWatcher, which then runs a new search with an empty query.
     */
    private void clearSearch(View view){
        mEteSearch.setText("");
    }

    public CustomerFragment() {
    }

    /**
     * Stores the origin in the arguments under FLOW_EXTRA_KEY so it survives recreation; onCreate
     * reads it back.
     */
    public static CustomerFragment newInstance(int origin){
        CustomerFragment fragment = new CustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CreateSaleFastActivity.FLOW_EXTRA_KEY, origin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs the bound views, so it runs from onActivityCreated after onCreateView; without a
     * context it returns early and leaves adapter and presenter null.
     */
    private void initViews() {
        if (getContext() == null) {
            return;
        }
        rviCustomers.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgOpenDrawer.setOnClickListener(view -> onNavigationClick(view));
        // Currency and country come from the saved session; with no session the adapter keeps
        // whatever it had before.
        UserSession session = AppPreferences.getUserSession(getContext());
        adapter = new CustomersAdapter();
        adapter.setListener(this);
        if (session != null) {
            adapter.setCurrency(session.getSymbol());
            adapter.setCountry(session.getCountry().getCountryCode());
        }
        rviCustomers.setAdapter(adapter);

        presenter = new CustomerPresenter2(getContext(), this,this);
        // An empty query loads the full list the first time the screen is shown.
        presenter.searchCustomers("");

        // Pulling down subscribes to customer results again instead of repeating the text search.
        refreshLayout.setOnRefreshListener(this::refreshCustomers);

        mEteSearch.requestFocus();
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every keystroke with the whole current text, so typing "ana" searches
                // "a", then "an", then "ana".
                presenter.searchCustomers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mImgClear.setOnClickListener(v -> clearSearch(v));

    }

    /**
     * The binding class wires this to a debounced click; passing a null customer id means a new
     * customer.
     */
    @OnClick(R.id.m_create_client)
    void openCreateCustomer(View view){
        RegisterCustomerActivity.startForCustomerId(this, origin, null);
    }

    /**
     * A picker listener wins over the navigator; with neither set, the tap does nothing.
     */
    private void onNavigationClick(View view) {
        if(listener != null) {
            listener.onBack();
        }else{
            if(navigator != null) {
                navigator.onComplete();
            }
        }
    }

    /**
     * Skipped while the presenter is null, so a pull before initViews leaves the spinner to
     * whatever state the layout gives it.
     */
    private void refreshCustomers(){
        if (presenter != null) {
            presenter.observeCustomers(getContext(), this);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Passes only the customer id, under the key "customer", to the detail screen.
     */
    @Override
    public void onSeeCustomer(CustomerRealm customerRealm) {
        Bundle bundle = new Bundle();
        bundle.putLong("customer", customerRealm.getId());
        openActivity(CustomerDetailActivity.class, bundle, true);
    }

    /**
     * The host is cast to BaseActivity to show the snackbar, so this fragment must live in a
     * BaseActivity.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        if(getActivity() != null) {
            ((BaseActivity) getActivity()).showConnectionSnackbar(connected, getActivity(), snackBarView);
        }
    }

    public void setListener(CustomerFragmentListener listener){
        this.listener = listener;
    }

    /**
     * Called by the presenter; shows a fixed dialog saying the customer cannot be deleted because
     * it has sales, with a single button that only closes it.
     */
    @Override
    public void showProgressBar() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage("Este cliente no puede ser borrado, tiene ventas asignadas, contactar con el administrador")
                .setPositiveButton("Ok", null).show();
    }

    /**
     * In browse mode, with no listener set, a row tap does nothing here.
     */
    @Override
    public void onRowSelected(CustomerRealm customerRealm) {
        if(listener != null){
            listener.onCustomerPicked(customerRealm.getId());
        }
    }

    /**
     * The fragment only hands the id to the presenter; any result arrives later through the view
     * callbacks.
     */
    @Override
    public void onDeleteCustomer(CustomerRealm customerRealm) {
        if (presenter != null) {
            presenter.loadCustomer(customerRealm.getId());
        }
    }

    public void showToast(String message) {
        if(getActivity() != null){
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Views exist from onCreateView and the activity from here, so listeners are bound now; the
     * back arrow replaces the drawer icon only when a picker listener is already set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        if(listener != null){
            imgOpenDrawer.setImageResource(R.drawable.ic_atras);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK only request 312 is handled: the new customer id stored under
        // FLOW_EXTRA_KEY is forwarded to a picker listener, and every other request code is
        // ignored.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 312:
                    if(data.getExtras() != null) {
                        long customerId = data.getExtras().getLong(CreateSaleFastActivity.FLOW_EXTRA_KEY);
                        if (listener != null) {
                            listener.onCustomerPicked(customerId);
                        }
                    }

                    break;
                default:
                    break;
            }

        }else if (resultCode == 4325){
            //Get customer data

            if (getActivity() != null){
                Bundle bundle = data.getExtras();

                // With no extras there is nothing to forward, so the host activity stays open.
                if (bundle == null){
                    return;
                }

                // Result code 4325 is handled whatever the request code was; its extras are copied
                // key by key into a new intent, so only these five keys plus "customer" reach the
                // caller.
                Intent intent = new Intent();
                String name = bundle.getString("NAME");
                String lastName = bundle.getString("LAST_NAME");
                String number = bundle.getString("NUMBER");
                int typePerson = bundle.getInt("TYPE_PERSON");
                byte[] real = bundle.getByteArray("RAW");

                intent.putExtra("NAME", name);
                intent.putExtra("LAST_NAME", lastName);
                intent.putExtra("NUMBER", number);
                intent.putExtra("TYPE_PERSON", typePerson);
                intent.putExtra("RAW", real);

                CustomerEntity customerEntity = new CustomerEntity();
                customerEntity.setName(name);

                // Type codes 2 and 7 fill the business fields and blank dni and lastName; any
                // other code fills lastName and dni and blanks rzSocial and ruc. For example,
                // typePerson 7 with name "Norte" and number "2055" gives rzSocial "Norte", ruc
                // "2055", and empty dni and lastName.
                if (typePerson == 2 || typePerson == 7){
                    customerEntity.setRzSocial(name);
                    customerEntity.setRuc(number);
                    customerEntity.setDni("");
                    customerEntity.setLastName("");
                } else {
                    customerEntity.setLastName(lastName);
                    customerEntity.setDni(number);
                    customerEntity.setRzSocial("");
                    customerEntity.setRuc("");
                }

                customerEntity.setFlagTypePerson(typePerson);
                intent.putExtra("customer", customerEntity);

                // Returns the same 4325 code to the activity's caller and closes the whole host
                // activity, not just this fragment.
                getActivity().setResult(resultCode, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements SimpleCallback becomes the navigator; otherwise it stays
        // null.
        if(context instanceof SimpleCallback){
            navigator = (SimpleCallback)context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0, not -1, when arguments exist but lack the key.
        if(getArguments() != null){
            origin = getArguments().getInt(CreateSaleFastActivity.FLOW_EXTRA_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_customer, container, false);
        // Fills the @BindView fields through CustomerFragment_ViewBinding and wires the create
        // button.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearResults also runs in onDestroyView, so a single fragment can call it twice.
        presenter.clearResults();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearResults();
        // Leaving the screen: the hosting activity hears the connection again.
        if (getActivity() instanceof MainApplication.ConnectionListener) {
            ((MainApplication) getActivity().getApplication()).setListener((MainApplication.ConnectionListener) getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a detached fragment does not call back into its old
        // activity.
        navigator = null;
    }

    @Override
    public void onResume() {
        // Registers this fragment with the application each time it becomes visible.
        super.onResume();
        if(getActivity() != null) {
            ((MainApplication) getActivity().getApplication()).setListener(this);
        }
    }

    @Override
    public void onDataChanged() {
        // Reports a failed delete with a short toast; showToast does nothing once the fragment is
        // detached.
        showToast(getString(R.string.error_delete_customer));
    }

    @Override
    public void onEditCustomer(CustomerRealm customerRealm) {
        // Same entry point as create but with the customer id, so the register screen opens that
        // customer for editing.
        RegisterCustomerActivity.startForCustomerId(this, origin, customerRealm.getId());
    }

    @Override
    public void showCustomers(RealmResults<CustomerRealm> customerResults) {
        // Hands the Realm results straight to the adapter, which must already exist from
        // initViews.
        adapter.updateData(customerResults);
    }
}
