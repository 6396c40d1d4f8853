/*
 * Lets the user tick payment-type and movement-type filters and returns the chosen codes and ids
 * to the activity that started it. onCreate reads the stored session, binds views, reads any
 * earlier selection from the intent extras and asks a TypePresenter for both type lists. The
 * presenter answers through the MovementView callbacks, which rebuild each checkbox list and
 * re-tick entries from the earlier selection. Tapping the filter button reads the current ticks
 * into the selection lists and finishes with RESULT_OK. The checkbox maps and selection lists are
 * state shared between the building callbacks and handleFilter.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.TypeMovementEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.presenter.TypePresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.ui.view.MovementView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashFilterActivity extends AppCompatActivity implements MovementView {

    @BindView(R.id.mBtnBack) View mBtnBack;
    @BindView(R.id.llaTypeMovements) LinearLayout llaTypeMovements;
    @BindView(R.id.llaTypePayments) LinearLayout llaTypePayments;
    @BindView(R.id.tviTypePayments) TextView tviTypePayments;
    @BindView(R.id.tviTypeMovements) TextView tviTypeMovements;

    private TypePresenter presenter;
    /**
     * Payment checkboxes keyed by payment type code; replaced on every showPaymentTypes call.
     */
    private HashMap<String, CheckBox> checkBoxes = new HashMap<>();
    private List<String> typePayments = new ArrayList<>();
    /**
     * Movement checkboxes keyed by movement id; a SparseArray because the ids are ints.
     */
    private SparseArray<CheckBox> checkBoxMovements = new SparseArray<>();
    private List<Integer> typeMovements = new ArrayList<>();
    private UserSession session;

    /**
     * Must run after ButterKnife.bind, since it uses mBtnBack. The presenter is created before the
     * extras check, so loadData still works when no extras were passed.
     */
    private void initViews() {
        mBtnBack.setOnClickListener(view -> onBackClicked(view));
        presenter = new TypePresenter();
        presenter.setView(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, both selections stay as empty lists, so no checkbox is pre-ticked.
        if (extras == null) return;
        // Each list replaces its empty default only when its key is present in the extras.
        ArrayList<String> tp = extras.getStringArrayList("TYPE_PAYMENTS");
        if (tp != null) {
            typePayments = tp;
        }
        ArrayList<Integer> tm = extras.getIntegerArrayList("type_movement");
        if (tm != null) {
            typeMovements = tm;
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before loadData, which passes this session's token to both presenter requests.
        session = AppPreferences.getUserSession(this);
        setContentView(R.layout.activity_cash_filter);
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    private void loadData() {
        // presenter is null only if initViews has not run yet.
        if (presenter != null) {
            presenter.loadPaymentTypes(session.getToken());
            presenter.loadTypeMovements(session.getToken());
        }
    }

    /**
     * The given extras become the intent's extras, so they should carry the keys initViews reads.
     * The result comes back to the caller's onActivityResult under request code cod.
     */
    public static void start(Activity activity, Bundle extras, int cod) {
        Intent intent = new Intent(activity.getApplicationContext(), CashFilterActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, cod);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void clearMovements() {
        // Hides the payment-type label and list; it is used when no payment type can be offered.
        tviTypePayments.setVisibility(View.GONE);
        llaTypePayments.setVisibility(View.GONE);
    }

    @Override
    public void showMovementTypes(List<TypeMovementEntity> movements) {
        // A null or empty list hides the movement section rather than leaving an older list on
        // screen.
        if (movements == null || movements.isEmpty()) {
            showEmptyPayments();
            return;
        }
        llaTypeMovements.removeAllViews();
        // A fresh array, so ids from an earlier response do not linger.
        checkBoxMovements = new SparseArray<>();
        for (TypeMovementEntity p : movements) {
            // If the inflater is unavailable, that row is skipped. The list can then end up empty
            // even for non-empty input, which the size check at the end catches.
            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            if (inflater == null) {
                continue;
            }
            View view = inflater.inflate(R.layout.row_checkbox_filter, null, false);
            CheckBox cb = view.findViewById(R.id.checkBoxFilter);
            cb.setText(p.getName());
            llaTypeMovements.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // If two movements share an id, only the last checkbox stays in the array, so only
            // that one is read by handleFilter.
            checkBoxMovements.put(p.getId(), cb);
        }

        // Re-ticks the earlier selection; ids with no matching box are ignored. For example,
        // typeMovements [3, 7] against movements 3 and 5 ticks only box 3.
        if (typeMovements != null && !typeMovements.isEmpty()) {
            for (Integer id : typeMovements) {
                CheckBox cb = checkBoxMovements.get(id);
                if (cb != null) {
                    cb.setChecked(true);
                }
            }
        }

        if (checkBoxMovements.size() == 0) {
            showEmptyPayments();
        }
    }

    @OnClick(R.id.mBtnFilter)
    public void handleFilter() {
        // Both lists are cleared in place and rebuilt purely from current checkbox states, so
        // earlier ids without a box are dropped.
        typePayments.clear();
        typeMovements.clear();
        for (Map.Entry<String, CheckBox> cb : checkBoxes.entrySet()) {
            if (cb.getValue().isChecked()) {
                typePayments.add(cb.getKey());
            }
        }
        // The SparseArray is walked by index, with keyAt giving each movement id.
        for (int i = 0; i <checkBoxMovements.size(); i ++) {
            int key = checkBoxMovements.keyAt(i);
            if(checkBoxMovements.get(key).isChecked()) {
                typeMovements.add(key);
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The casts hold because both lists are ArrayLists, either the initial ones or the ones
        // returned by the Bundle getters.
        bundle.putStringArrayList("type_payment", (ArrayList<String>) typePayments);
        bundle.putIntegerArrayList("type_movement", (ArrayList<Integer>) typeMovements);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showEmptyPayments() {
        // Hides the movement-type label and list.
        tviTypeMovements.setVisibility(View.GONE);
        llaTypeMovements.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentTypes(List<PaymentType> payments) {
        if (payments == null || payments.isEmpty()) {
            clearMovements();
            return;
        }
        // The rows are rebuilt from scratch; entries whose getPaymentType() is null get no row.
        llaTypePayments.removeAllViews();
        checkBoxes = new HashMap<>();
        for (PaymentType p : payments) {
            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            if (inflater == null) {
                continue;
            }
            // payment types 6 and 12 are not offered as filters
            if (p.getPaymentType() != null &&
                    p.getPaymentType().getId() != 6 &&
                    p.getPaymentType().getId() != 12) {
                View view = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                CheckBox cb = view.findViewById(R.id.checkBoxFilter);
                cb.setText(p.getPaymentType().getName());
                llaTypePayments.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Keyed by code, so the result carries codes rather than names.
                checkBoxes.put(p.getPaymentType().getCode(), cb);
            }
        }

        // Re-ticks the earlier payment selection; codes without a matching box are ignored.
        if (typePayments != null && !typePayments.isEmpty()) {
            for (String code : typePayments) {
                CheckBox cb = checkBoxes.get(code);
                if (cb != null) {
                    cb.setChecked(true);
                }
            }
        }

        // If every entry was filtered out or skipped, the payment section is hidden.
        if (checkBoxes.size() == 0) {
            clearMovements();
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

