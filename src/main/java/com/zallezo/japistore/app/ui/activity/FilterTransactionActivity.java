/*
 * Shows a transaction filter screen with two checkbox groups, transaction types and modules, both
 * loaded through ModulePresenter. The presenter calls back into the TransactionTypeView methods
 * here. Each group maps item id to its CheckBox, and earlier selections passed under
 * "type_transactions" and "modules" are re-checked once the group is built. handleFilter returns
 * the checked ids under the same two keys. The error callbacks only show a message.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.TypeTransaction;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeTransactionResponse;
import com.zallezo.japistore.presenter.ModulePresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.TransactionTypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterTransactionActivity extends BaseActivity implements TransactionTypeView {

    public static int DEFAULT_REQUEST_CODE = 1;

    @BindView(R.id.containerModule)
    LinearLayout containerModule;
    @BindView(R.id.containerTypePayment)
    LinearLayout containerTypePayment;
    @BindView(R.id.rlayLoading)
    View viewLoading;


    private List<TransactionSale.Module> modules = new ArrayList<>();
    private List<TypeTransaction> typeTransactions = new ArrayList<>();
    /**
     * Id-to-box maps filled by the show callbacks and read by handleFilter; a repeated id keeps
     * only the last box.
     */
    private Map<Integer, CheckBox> typeTransactionBoxes = new HashMap<>();
    private Map<Integer, CheckBox> moduleBoxes = new HashMap<>();

    /**
     * onCreate replaces these with the lists from the extras, and a list is null when its key is
     * absent.
     */
    private List<Integer> selectedTypeTransactionIds = new ArrayList<>();
    private List<Integer> selectedModuleIds = new ArrayList<>();


    @Override
    public void clearTransactionTypes() {

        showMessage(getString(R.string.error_load_modules));
    }

    /**
     * Builds one checkbox per transaction type, then re-checks earlier selections. A selected id
     * that matches no type in this response is skipped. A null or empty response adds nothing.
     */
    @Override
    public void showTransactionType(TypeTransactionResponse transactionResponses) {

        if (transactionResponses != null && !transactionResponses.isEmpty()) {
            for (TypeTransaction typeTransaction : transactionResponses) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View checkBox = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                    CheckBox cbFilter = checkBox.findViewById(R.id.checkBoxFilter);
                    cbFilter.setText(typeTransaction.getName());
                    containerTypePayment.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    cbFilter.setTag(typeTransaction);
                    typeTransactionBoxes.put(typeTransaction.getId(), cbFilter);
                }
            }

            if (selectedTypeTransactionIds != null && !selectedTypeTransactionIds.isEmpty()) {
                for (Integer typeTransactionId : selectedTypeTransactionIds) {
                    CheckBox box = typeTransactionBoxes.get(typeTransactionId);
                    if (box != null) box.setChecked(true);
                }
            }
        }

    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showMessage(this, message);
    }

    @Override
    public void dismissDialog() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransactionModule(ModuleResponse moduleResponses) {

        if (moduleResponses != null && !moduleResponses.isEmpty()) {
            for (TransactionSale.Module module : moduleResponses) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View checkBox = inflater.inflate(R.layout.row_checkbox_filter, null, false);
                    CheckBox cbFilter = checkBox.findViewById(R.id.checkBoxFilter);
                    cbFilter.setText(module.getName());
                    containerModule.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    cbFilter.setTag(module);
                    moduleBoxes.put(module.getId(), cbFilter);
                }
            }

            if (selectedModuleIds != null && !selectedModuleIds.isEmpty()) {
                for (Integer moduleId : selectedModuleIds) {
                    CheckBox box = moduleBoxes.get(moduleId);
                    if (box != null) box.setChecked(true);
                }
            }
        }


    }

    @OnClick(R.id.mBtnBack)
    public void handleBack() {
        onBackPressed();
    }

    @OnClick(R.id.mBtnFilter)
    public void handleFilter() {

        selectedTypeTransactionIds.clear();
        selectedModuleIds.clear();


        for (Map.Entry<Integer, CheckBox> entry : typeTransactionBoxes.entrySet()) {
            if (entry.getValue().isChecked())
                selectedTypeTransactionIds.add(entry.getKey());
        }


        for (Map.Entry<Integer, CheckBox> entry : moduleBoxes.entrySet()) {
            if (entry.getValue().isChecked())
                selectedModuleIds.add(entry.getKey());
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("type_transactions", (ArrayList<Integer>) selectedTypeTransactionIds);
        bundle.putIntegerArrayList("modules", (ArrayList<Integer>) selectedModuleIds);

        intent.putExtras(bundle);
        // The result is set before onBackPressed so it is attached when the screen closes.
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();

    }

    @Override
    public void hideTransactionTypes() {
        showMessage(getString(R.string.error_obtain_type_transactions));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_transaction);
        ButterKnife.bind(this);

        UserSession userSession = AppPreferences.getUserSession(this);

        ModulePresenter modulePresenter = new ModulePresenter();
        modulePresenter.setView(this);
        modulePresenter.loadTypeTransactions(userSession.getToken());
        modulePresenter.loadModules(userSession.getToken());

        if (getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();
            selectedTypeTransactionIds = bundle.getIntegerArrayList("type_transactions");
            selectedModuleIds = bundle.getIntegerArrayList("modules");

        }


    }

    @Override
    public void showProgress() {
        viewLoading.setVisibility(View.GONE);
    }

}
