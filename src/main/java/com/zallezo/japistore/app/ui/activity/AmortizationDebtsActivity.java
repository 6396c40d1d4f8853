/*
 * Lets a user pay down a customer's outstanding documents quota by quota. The screen loads the
 * customer's documents through a DocumentPresenter and shows each one as a collapsible section
 * whose rows are its quotas. Checking rows in order spends the amount typed in the pay field and
 * records each choice in selectedQuotas. Confirming sends the selection, payment type and bank
 * data to the signature screen. When this screen is started again with a signature URL, it submits
 * the amortization from those extras and reloads the list. Presenter results arrive through the
 * CustomerView and AmortizationCallback methods.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.AmortizationEntity;
import com.zallezo.japistore.data.entity.BankAccount;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.DataBankEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.QuotaEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.AmortizationResponse;
import com.zallezo.japistore.data.rest.entity.response.CustomerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.presenter.DocumentPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.CustomerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmortizationDebtsActivity extends BaseActivity implements CustomerView, AmortizationCallback {

    // region PROPERTIES
    @BindView(R.id.imgBack)
    View imgBack;

    @BindView(R.id.imgFilter)
    View imgFilter;

    @BindView(R.id.eteAmountToPay)
    EditText eteAmountToPay;

    @BindView(R.id.rviDebts)
    RecyclerView rviDebts;

    @BindView(R.id.rlayLoading)
    View viewLoading;

    @BindView(R.id.tviClient)
    TextView tviClient;

    @BindView(R.id.tviTotalDebt)
    TextView tviTotalDebt;

    @BindView(R.id.spinnerTypePayment)
    Spinner spinnerTypePayment;

    @BindView(R.id.rlaAmortize)
    View rlaAmortize;

    @BindView(R.id.m_btn_up_voucher)
    ImageView mBtnUpVoucher;

    @BindView(R.id.m_ete_beneficiary)
    EditText mEteBeneficiary;

    @BindView(R.id.m_btn_date_bank)
    ImageView mBtnDateBank;

    @BindView(R.id.m_view_bank)
    View mViewBank;

    @BindView(R.id.mSpnAccountBank)
    Spinner mSpnAccountBank;

    @BindView(R.id.m_ete_number_operation)
    EditText mEteNumberOperation;

    @BindView(R.id.guideline49)
    Guideline mGuideLinePayment;

    @BindView(R.id.m_symbol)
    TextView mSymbol;
    @BindView(R.id.m_label_amount)
    TextView mLabelAmount;

    /**
     * Holds one ExpandableAdapter section per document. showAmortization removes all sections and
     * adds them again.
     */
    private SectionedRecyclerViewAdapter debtsAdapter;
    /**
     * Last result of calculateTotalToPay. goToSignature sends this value, so it is current only
     * after the confirm dialog has been built. A submitting screen sets it from the carried
     * selection, and clearCustomers subtracts it from the debt.
     */
    private float totalToPay;
    private UserSession session;
    private CustomerEntity customer;
    private DocumentPresenter presenter;
    /**
     * Maps a document type code to a background drawable. fillDocumentColors fills it and header
     * binding reads it.
     */
    private HashMap<String, Integer> documentColors = new HashMap<>();
    private List<AmortizationEntity> amortizations;
    private ArrayAdapter<CharSequence> paymentTypeAdapter;
    private String paymentTypeName;
    /**
     * Stays -1 until a payment type is picked, and returns to -1 when the spinner has nothing
     * selected. It is sent as TYPE_PAYMENT_ID.
     */
    private int paymentTypeId = -1;
    /**
     * Stays empty unless a customer arrives in the intent extras.
     */
    private String customerName = "";
    /**
     * Holds one serie-number label for each checked quota. Unchecking a quota removes one
     * occurrence of its document's label.
     */
    private List<String> documentNames = new ArrayList<>();
    /**
     * Maps a document id to that document's full amount. showAmortization fills it, and it is sent
     * along with the selection.
     */
    private HashMap<Integer, Float> documentAmounts = new HashMap<>();
    /**
     * Maps a document id to the quotas chosen for it, in row order. showAmortization seeds each
     * document with its quotas that are already marked paid, so new picks are appended after
     * those. onItemChecked removes a key when its list becomes empty.
     */
    private HashMap<Integer, List<QuotaEntity.Details>> selectedQuotas = new HashMap<>();
    private List<BankAccount> bankAccounts = new ArrayList<>();
    /**
     * Id of the bank account at the spinner's selected index, or null when nothing is selected.
     */
    private Integer bankAccountId = null;
    /**
     * Code of the selected payment type, or "-" when that type has no code. It decides which bank
     * fields are shown and whether the date picker can open.
     */
    private String paymentCode = null;
    /**
     * The chosen bank date as year-month-day, with month and day padded to two digits. It is
     * cleared whenever the payment type changes.
     */
    private String dateReference = null;
    // endregion

    // region CALLBACK
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Opens the confirm dialog only if the pay field is not empty and at least one selected quota
     * has a status other than "Pagado". Quotas with no status do not count here. This means the
     * seeded paid quotas alone never let a payment through.
     */
    private void onPayClicked(View view) {
        if (!eteAmountToPay.getText().toString().isEmpty()) {
            boolean isValidPay = false;
            for (Map.Entry<Integer, List<QuotaEntity.Details>> feeMap : selectedQuotas.entrySet()) {
                for (QuotaEntity.Details details : feeMap.getValue()) {
                    if (details.getStatusName() != null) {
                        if (!details.getStatusName().equals("Pagado")) {
                            isValidPay = true;
                        }
                    }
                }
            }
            if (isValidPay) {
                Dialog dialog = createConfirmDialog();
                dialog.show();
            } else {
                showMessage(getString(R.string.selected_quota));
            }
        } else {
            eteAmountToPay.setError(getString(R.string.input_quatity));
        }
    }
    // endregion

    // region METHODS
    private float calculateTotalToPay() {
        float totalPay = 0f;
        for (Map.Entry<Integer, List<QuotaEntity.Details>> feeMap : selectedQuotas.entrySet()) {
            for (QuotaEntity.Details details : feeMap.getValue()) {
                if (!"Pagado".equals(details.getStatusName())) {
                    totalPay += details.getAmountPay();
                }
            }
        }
        totalToPay = totalPay;
        return totalPay;
    }

    /**
     * Builds a dialog with no title that shows the amount from calculateTotalToPay. Accept runs
     * goToSignature and then dismisses the dialog. Cancel only dismisses it.
     */
    private Dialog createConfirmDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getContext(), R.layout.dialog_confirm_amortization, null);
        TextView butAccept = layout.findViewById(R.id.butAccept);
        TextView butCancel = layout.findViewById(R.id.butCancel);
        TextView tviAmount = layout.findViewById(R.id.tviAmount);
        tviAmount.setText(FormatUtils.formatWithLabel(session.getSymbol(), calculateTotalToPay()));
        butAccept.setOnClickListener(view -> onConfirmClicked(dialog, view));
        butCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(layout);
        // The transparent window background lets the layout's own shape show through. The width is
        // then forced to match the parent while the height wraps the content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * goToSignature does nothing when no quota is selected or the customer is missing, but the
     * dialog is dismissed in every case.
     */
    private void onConfirmClicked(Dialog dialog, View view) {
        goToSignature();
        dialog.dismiss();
    }

    @Override
    public void showCustomerForm(CustomerEntity customer, int position) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
        showMessage(getString(R.string.error_documents));
    }

    @Override
    public void showProgress() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the activity itself, which serves as the Context wherever this class needs one.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public void onRefresh() {
        showMessage("Error al cargar el voucher");
    }

    // endregion

    @Override
    public void clearCustomers() {
        // The remaining debt uses the total kept when the selection was submitted: the list that
        // onCreate loads may already have replaced selectedQuotas. For example, a debt of 300 with
        // 75.5 selected shows 224.50, and then the list reloads.
        tviTotalDebt.setText(FormatUtils.format2Decimals(customer.getDebtAmount() - totalToPay));
        // Clearing the selection before loadDebts lets the reload seed it again with only the paid
        // quotas.
        selectedQuotas.clear();
        showMessage(getString(R.string.success_amortization));
        loadDebts();
    }

    // region METHODS
    private void initViews() {
        mSymbol.setText(session.getSymbol());
        mLabelAmount.setText(String.format(getString(R.string.total_amount_paid), session.getSymbol()));
        presenter = new DocumentPresenter();
        presenter.setView(this);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            customer = (CustomerEntity) data.getSerializable("client_amortization");
            if (customer != null) {
                tviTotalDebt.setText(FormatUtils.format2Decimals(customer.getDebtAmount()));
                // Flag 1 builds the name from name and last name. Any other value uses the
                // rzSocial field.
                if (customer.getFlagTypePerson() == 1) {
                    customerName = customer.getName() + " " + customer.getLastName();
                } else {
                    customerName = customer.getRzSocial();
                }
                tviClient.setText(customerName);
            }
            String signature_url = data.getString("SIGNATURE_URL");
            // A non-empty SIGNATURE_URL means the screen is starting with a finished selection.
            // The extras stored under the keys goToSignature writes are read back here and
            // submitted at once.
            if (signature_url != null && !signature_url.equals("")) {
                documentAmounts = (HashMap<Integer, Float>) getIntent().getSerializableExtra("document_amounts");
                selectedQuotas = (HashMap<Integer, List<QuotaEntity.Details>>) getIntent().getSerializableExtra("CUSTOMER_MAP");
                paymentTypeId = data.getInt("TYPE_PAYMENT_ID");
                DataBankEntity dataBankEntity = (DataBankEntity) getIntent().getSerializableExtra("DATA_BANK");
                // Reads customer.getId() directly, so this path relies on client_amortization
                // being present in the extras.
                presenter.submitAmortization(session.getToken(), signature_url, paymentTypeId, selectedQuotas, customer.getId(), documentAmounts, dataBankEntity);
                // The list loads at the same time and replaces selectedQuotas, so the paid total is kept now.
                calculateTotalToPay();
            }
        }
        fillDocumentColors();
        // Created before loadDebts runs, because showAmortization adds its sections to this
        // adapter.
        debtsAdapter = new SectionedRecyclerViewAdapter();
        rviDebts.setLayoutManager(new LinearLayoutManager(getContext()));
        rviDebts.setAdapter(debtsAdapter);
        bankAccounts = session.getBankAccounts();

        ArrayAdapter<CharSequence> accountAdapter = new ArrayAdapter<>(this, R.layout.spinner_printer);
        // Spinner index i maps to bankAccounts.get(i) because the names are added in list order.
        for (BankAccount bankAccount : bankAccounts) {
            accountAdapter.add(bankAccount.getName());
        }
        mSpnAccountBank.setAdapter(accountAdapter);
        mSpnAccountBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bankAccountId = bankAccounts.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                bankAccountId = null;
            }
        });

        // Items are added further down in the order of session.getPaymentTypes(). That is why a
        // spinner position can index that list directly.
        paymentTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item);
        spinnerTypePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymentTypeName = (String) paymentTypeAdapter.getItem(position);
                PaymentType type = session.getPaymentTypes().get(position);
                paymentTypeId = type.getPaymentType().getId();
                // A type without a code becomes "-" so the string checks below never meet null.
                // "-" takes the plain voucher layout.
                paymentCode = type.getPaymentType().getCode() != null ? type.getPaymentType().getCode() : "-";
                // Values entered for the previous payment type are cleared so they are not sent
                // with the new one.
                mEteNumberOperation.setText("");
                mEteBeneficiary.setText("");
                dateReference = null;
                // Cash hides the whole bank block. Any other code first resets to the voucher
                // layout: only the account spinner and the number field are shown, and the
                // guideline is set to 1.0. The switch below then adds views for specific codes.
                if (paymentCode.equals("efectivo")){
                    mViewBank.setVisibility(View.GONE);
                }else{
                    mViewBank.setVisibility(View.VISIBLE);
                    mBtnUpVoucher.setVisibility(View.GONE);
                    mEteBeneficiary.setVisibility(View.GONE);
                    mGuideLinePayment.setGuidelinePercent(1.0f);
                    mBtnDateBank.setVisibility(View.GONE);
                    mEteNumberOperation.setHint("# Voucher");
                    switch (paymentCode){
                        // Cheque sets the guideline to 0.4 and shows the beneficiary field and the
                        // date button. Bank deposit sets it to 0.7 and shows only the date button.
                        // Any other code keeps the voucher layout.
                        case "cheque":
                        mGuideLinePayment.setGuidelinePercent(0.4f);
                        mEteNumberOperation.setHint("# Cheque");
                        mEteBeneficiary.setVisibility(View.VISIBLE);
                        mBtnDateBank.setVisibility(View.VISIBLE);
                        break;
                        case "deposito-bancario":
                        mGuideLinePayment.setGuidelinePercent(0.7f);
                        mEteNumberOperation.setHint("# Operación");
                        mBtnDateBank.setVisibility(View.VISIBLE);
                        break;
                    }
                    mViewBank.invalidate();
                    mEteNumberOperation.invalidate();
                }
            }

            // With nothing selected, paymentCode is null, which also stops the date picker from
            // opening.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                paymentTypeName = "";
                paymentTypeId = -1;
                paymentCode = null;
            }
        });

        for (PaymentType type : session.getPaymentTypes()) {
            paymentTypeAdapter.add(type.getPaymentType().getName());
        }
        spinnerTypePayment.setAdapter(paymentTypeAdapter);
        imgBack.setOnClickListener(this::onBackClicked);
        rlaAmortize.setOnClickListener(this::onPayClicked);

        mBtnDateBank.setOnClickListener(view -> onBankDateClicked(view));
    }

    /**
     * The date picker opens only after a payment type has set paymentCode.
     */
    private void onBankDateClicked(View view) {
        if (paymentCode != null){
            showDatePicker();
        }
    }

    @Override
    public void showCustomerDetail(CustomerResponse customerResponse) {

    }

    /**
     * Rebuilds every section from the response. It then seeds selectedQuotas with each document's
     * "Pagado" quotas and records the document's amount in documentAmounts. A document that has
     * details but no paid quota gets an empty list. A document with no details gets no entry. A
     * null response leaves the list unchanged.
     */
    @Override
    public void showAmortization(AmortizationResponse amortization) {
        if (amortization != null) {
            amortizations = amortization;
            debtsAdapter.removeAllSections();
            addExpandableAdapters(amortizations);
            for (AmortizationEntity entity : amortizations) {
                if (entity.getCaDocument() != null) {
                    if (entity.getCaDocument().getDetails() != null) {
                        if (!entity.getCaDocument().getDetails().isEmpty()) {
                            List<QuotaEntity.Details> detailsList = new ArrayList<>();
                            for (QuotaEntity.Details details : entity.getCaDocument().getDetails()) {
                                if (details.getStatusName() != null) {
                                    if (details.getStatusName().equals("Pagado")) {
                                        detailsList.add(details);
                                    }
                                }
                            }
                            selectedQuotas.put(entity.getId(), detailsList);
                            documentAmounts.put(entity.getId(), entity.getAmount());
                        }
                    }
                }
            }
            debtsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A document without a caDocument gets a section with an empty quota list, so only its header
     * appears.
     */
    private void addExpandableAdapters(List<AmortizationEntity> documents) {
        for (AmortizationEntity documentEntity : documents) {
            if (documentEntity.getCaDocument() != null) {
                debtsAdapter.addSection(new ExpandableAdapter(documentEntity, documentEntity.getCaDocument().getDetails(), this));
            } else {
                debtsAdapter.addSection(new ExpandableAdapter(documentEntity, new ArrayList<>(), this));
            }
        }
    }

    /**
     * Packs the selection, the customer, the payment type, totalToPay, the document amounts and
     * names, and a DataBankEntity built from the bank fields into a bundle for SignatureActivity.
     * The keys match those initViews reads back when it is started with a SIGNATURE_URL. Nothing
     * happens when selectedQuotas is empty or customer is null.
     */
    private void goToSignature() {
        if (!selectedQuotas.isEmpty()) {
            if (customer != null) {
                DataBankEntity dataBankEntity = new DataBankEntity();
                dataBankEntity.setBankAccountId(bankAccountId);
                dataBankEntity.setDateReference(dateReference);
                dataBankEntity.setDocumentNumber(mEteNumberOperation.getText().toString());
                dataBankEntity.setReference(mEteBeneficiary.getText().toString());
                dataBankEntity.setPaymentCode(paymentCode);
                Bundle data = new Bundle();
                data.putSerializable("CUSTOMER_MAP", selectedQuotas);
                data.putSerializable("CUSTOMER_SIGNATURE", customer);
                data.putInt("TYPE_PAYMENT_ID", paymentTypeId);
                data.putString("CUSTOMER_NAME", customerName);
                data.putFloat("CUSTOMER_TO_PAY", totalToPay);
                data.putSerializable("document_amounts", documentAmounts);
                data.putSerializable("CUSTOMER_DOCS_NAME", (Serializable) documentNames);
                data.putSerializable("DATA_BANK", dataBankEntity);
                navigateTo(SignatureActivity.class, data, false);
            }
        }
    }

    /**
     * Adds a JPEG data-URI prefix to the Base64 text from FormatUtils. It names the file with the
     * current time in milliseconds and passes both, with the session token, to the presenter. A
     * null bitmap is ignored.
     */
    private void uploadSignature(Bitmap imageBmp) {
        if (imageBmp != null) {
            SignatureRaw signatureRaw = new SignatureRaw();
            String base64 = FormatUtils.encodeBitmapBase64(imageBmp);
            signatureRaw.setBase64data("data:image/jpeg;base64," + base64);
            signatureRaw.setName("signature_" + System.currentTimeMillis() + ".jpg");
            presenter.uploadSignature(signatureRaw, session.getToken());
        }
    }

    /**
     * Maps four document type codes to rounded background shapes for the section headers.
     */
    private void fillDocumentColors() {
        documentColors.put("BOL", R.drawable.shape_round_green_3);
        documentColors.put("FAC", R.drawable.shape_round_yellow);
        documentColors.put("NTV", R.drawable.shape_round_blue_2);
        documentColors.put("COT", R.drawable.shape_round_red_3);
    }
    // endregion

    // region OVERRIDEN METHODS
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 reads the bitmap from the "data" extra, and 345 loads it from the returned
        // content Uri. A failed read is logged and reported to the user.
        if ((requestCode == 200) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            if (data.getExtras() != null) {
                uploadSignature((Bitmap) data.getExtras().get("data"));
            }
        } else if (requestCode == 345) {
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                Uri selected = data.getData();
                try {
                    uploadSignature(MediaStore.Images.Media.getBitmap(getContentResolver(), selected));
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage("Error al cargar el voucher");
                }
            }
        }
    }

    @Override
    public void showSignature(SignatureResponse response) {
        showMessage("Voucher cargado correctamente");
    }

    @Override
    public void onSaveSuccess() {
        showMessage(getString(R.string.amortization_failed));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_amortization);
        // The session must be loaded and the views bound before initViews, because it reads both.
        session = AppPreferences.getUserSession(this);
        ButterKnife.bind(this);
        initViews();
        loadDebts();
    }

    /**
     * Requires the customer that initViews sets. The result arrives in showAmortization.
     */
    private void loadDebts() {
        presenter.fetchAmortization(session.getToken(), customer.getId());
    }
    // endregion

    /*
     *  region ADAPTER
     */
    @Override
    public void onAmortizationSelected(AmortizationEntity document) {
        Bundle data = new Bundle();
        data.putSerializable("amortization_obj", document);
        navigateTo(TransactionHistoryActivity.class, data, true);
    }

    /**
     * One section per document: its header shows the document's totals and its rows list the
     * document's quotas. It reads and writes the activity's selectedQuotas, documentNames and pay
     * field. Because of that, the selection survives when showAmortization recreates the sections.
     */
    public class ExpandableAdapter extends StatelessSection {

        /**
         * Sections start collapsed, and getContentItemsTotal() reports no quota rows until the
         * header is tapped.
         */
        private boolean expanded = false;
        private AmortizationEntity entity;
        private List<QuotaEntity.Details> details;
        private AmortizationCallback listener;

        /**
         * Both the header and row layouts are fixed here. details may be empty, but
         * getContentItemsTotal and row binding read it without a null check.
         */
        ExpandableAdapter(AmortizationEntity entity, List<QuotaEntity.Details> details, AmortizationCallback listener) {
            super(SectionParameters.builder().itemResourceId(R.layout.row_recycler_fees).headerResourceId(R.layout.row_recycler_amortization).build());
            this.entity = entity;
            this.details = details;
            this.listener = listener;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tviTypeDocument)
            TextView tviTypeDocument;

            @BindView(R.id.tviCode)
            TextView tviCode;

            @BindView(R.id.tviTotalPayed)
            TextView tviTotalPayed;

            @BindView(R.id.tviTotalBalance)
            TextView tviTotalBalance;

            @BindView(R.id.tviTotalSummary)
            TextView tviTotalSummary;

            @BindView(R.id.tviViewAmount)
            View tviViewAmount;

            private final View rootView;

            HeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                rootView = itemView;
                // The listener is set once per holder. onAmountClicked reads the entity from the
                // view's tag, which every header bind refreshes.
                tviViewAmount.setOnClickListener(this::onAmountClicked);
            }

            private void onAmountClicked(View view) {
                AmortizationEntity entity = (AmortizationEntity) tviViewAmount.getTag();
                if (entity != null) {
                    listener.onAmortizationSelected(entity);
                }
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tviFeeNumber)
            TextView tviFeeNumber;

            @BindView(R.id.tviFeePay)
            TextView tviFeePay;

            @BindView(R.id.tviPaymentState)
            TextView tviPaymentState;

            @BindView(R.id.tviExpirationDate)
            TextView tviExpirationDate;

            @BindView(R.id.tviGuion)
            TextView tviGuion;

            @BindView(R.id.tviFee)
            TextView tviFee;

            @BindView(R.id.checkbox)
            CheckBox checkbox;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * The whole adapter is refreshed because this section's row count switches between 0 and
         * details.size().
         */
        private void onHeaderClicked(View view) {
            expanded = !expanded;
            debtsAdapter.notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tviViewAmount.setTag(entity);
            String docName = entity.getTypeDocument().getCode();
            // Any code not in documentColors falls back to a gray color resource.
            Integer readId = documentColors.get(docName);
            if (readId == null) {
                readId = R.color.colorGray1;
            }
            headerHolder.tviTypeDocument.setBackgroundResource(readId);
            headerHolder.tviTypeDocument.setText(docName);
            String docCode = entity.getSerie() + "-" + entity.getNumber();
            headerHolder.tviCode.setText(docCode);
            // The header shows dueAmount, then amount minus dueAmount, then the full amount
            // underlined through Html. For example, an amount of 500 with dueAmount 200 reads 200,
            // 300 and 500, each with the currency symbol.
            headerHolder.tviTotalPayed.setText(FormatUtils.formatWithLabel(session.getSymbol(), entity.getDueAmount()));
            headerHolder.tviTotalBalance.setText(FormatUtils.formatWithLabel(session.getSymbol(), entity.getAmount() - entity.getDueAmount()));
            String htmlAmount = "<u>" + FormatUtils.formatWithLabel(session.getSymbol(), entity.getAmount()) + "</u>";
            headerHolder.tviTotalSummary.setText(Html.fromHtml(htmlAmount));
            if (entity.getCaDocument() != null) {
                if (entity.getCaDocument().getDetails() != null) {
                    if (!entity.getCaDocument().getDetails().isEmpty()) {
                        // The header gets the expand toggle only when its document has at least
                        // one quota.
                        headerHolder.rootView.setOnClickListener(view -> onHeaderClicked(view));
                    }
                }
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                QuotaEntity.Details feeDetail = details.get(position);
                // Rows are numbered from 1 using the position within the section, so a document's
                // first quota always reads 1.
                String feeNumber = String.valueOf(debtsAdapter.getPositionInSection(itemViewHolder.getAdapterPosition() ) + 1);
                itemViewHolder.tviFeeNumber.setText(feeNumber);
                // Shows what is left on the quota: amount minus amountPayment.
                itemViewHolder.tviFeePay.setText(FormatUtils.formatWithLabel(session.getSymbol(), (feeDetail.getAmount() - feeDetail.getAmountPayment())));
                itemViewHolder.tviExpirationDate.setText(FormatUtils.reverseDateToSlash(feeDetail.getExpirationDate()));
                if (feeDetail.getStatusName() != null) {
                    // Paid quotas are grayed out and lose their checkbox. A missing status shows
                    // "-" and the quota stays selectable.
                    if (feeDetail.getStatusName().equals("Pagado")) {
                        itemViewHolder.tviPaymentState.setText("Pagado");
                        itemViewHolder.tviFeeNumber.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.tviGuion.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.tviFee.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.tviFeePay.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.tviExpirationDate.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.tviPaymentState.setTextColor(getResources().getColor(R.color.colorGray13));
                        itemViewHolder.checkbox.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.tviPaymentState.setText(feeDetail.getStatusName());
                        itemViewHolder.checkbox.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemViewHolder.tviPaymentState.setText("-");
                    itemViewHolder.checkbox.setVisibility(View.VISIBLE);
                }
                // The old listener is removed before setChecked, so restoring a recycled row's
                // state does not run onItemChecked.
                itemViewHolder.checkbox.setOnCheckedChangeListener(null);
                List<QuotaEntity.Details> boundSelection = selectedQuotas.get(entity.getId());
                // The box is checked only when this quota object is in its document's selection
                // list.
                itemViewHolder.checkbox.setChecked(boundSelection != null && boundSelection.contains(feeDetail));
                itemViewHolder.checkbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                    onItemChecked(itemViewHolder, feeDetail, compoundButton, checked);
                });
            }
        }

        // Quotas of a document can only be selected or deselected in order
        private void onItemChecked(ItemViewHolder itemViewHolder, QuotaEntity.Details feeDetail, CompoundButton compoundButton, boolean isChecked) {
            // rowNumber is the quota's index within its document. It is compared with the
            // selection list's size to enforce the order.
            int rowNumber = debtsAdapter.getPositionInSection(itemViewHolder.getAdapterPosition());
            if (isChecked) {
                // Checking a quota needs a positive amount in the pay field. An empty field shows
                // an error, and a zero or unparsable value just unchecks the box.
                if (!eteAmountToPay.getText().toString().isEmpty()) {
                    float amount = 0f;
                    try {
                        amount = Float.valueOf(eteAmountToPay.getText().toString());
                    } catch (Exception e) {
                        // invalid number: amount stays 0
                    }
                    if (amount > 0f) {
                        // feeDifference is what would be left in the field after paying this quota
                        // in full. With 100 typed and a quota of 80 with 20 already paid, the
                        // difference is 40: the quota gets 60 and the field shows 40.00. With 30
                        // typed, the difference is -30, so the quota gets 30 and the field shows
                        // 0.00.
                        float feeDifference = amount - (feeDetail.getAmount() - feeDetail.getAmountPayment());
                        List<QuotaEntity.Details> selectedDetails;
                        selectedDetails = selectedQuotas.get(entity.getId());
                        if (selectedDetails != null) {
                            int selectedDetailsSize = selectedDetails.size();
                            // A check is accepted only for the row right after those already in
                            // the list, and that list includes the paid quotas seeded by
                            // showAmortization.
                            if (rowNumber == selectedDetailsSize) {
                                if (feeDifference >= 0f) {
                                    feeDetail.setAmountPay((feeDetail.getAmount() - feeDetail.getAmountPayment()));
                                    eteAmountToPay.setText(FormatUtils.format2Decimals(feeDifference));
                                } else {
                                    feeDetail.setAmountPay(amount);
                                    eteAmountToPay.setText(FormatUtils.format2Decimals(0f));
                                }
                                // Every accepted quota adds one label, so a document with two
                                // picked quotas appears twice in documentNames.
                                documentNames.add(entity.getSerie() + "-" + entity.getNumber());
                                selectedDetails.add(feeDetail);
                                selectedQuotas.put(entity.getId(), selectedDetails);
                            } else {
                                itemViewHolder.checkbox.setChecked(false);
                            }
                        } else {
                            // When the document has no list yet, only its first row can start one.
                            if (rowNumber == 0) {
                                selectedDetails = new ArrayList<>();
                                if (feeDifference >= 0f) {
                                    feeDetail.setAmountPay((feeDetail.getAmount() - feeDetail.getAmountPayment()));
                                    eteAmountToPay.setText(FormatUtils.format2Decimals(feeDifference));
                                } else {
                                    feeDetail.setAmountPay(amount);
                                    eteAmountToPay.setText(FormatUtils.format2Decimals(0f));
                                }
                                selectedDetails.add(feeDetail);
                                selectedQuotas.put(entity.getId(), selectedDetails);
                                documentNames.add(entity.getSerie() + "-" + entity.getNumber());
                            } else {
                                itemViewHolder.checkbox.setChecked(false);
                            }
                        }
                    } else {
                        itemViewHolder.checkbox.setChecked(false);
                    }
                } else {
                    eteAmountToPay.setError(getString(R.string.input_quatity));
                    itemViewHolder.checkbox.setChecked(false);
                }
            } else {
                List<QuotaEntity.Details> selectedDetails;
                selectedDetails = selectedQuotas.get(entity.getId());
                if (selectedDetails != null) {
                    int selectedDetailsSize = selectedDetails.size();
                    // Only the last selected row can be unchecked. Unchecking an earlier row
                    // checks it again.
                    if (rowNumber == selectedDetailsSize - 1) {
                        QuotaEntity.Details removedDetail = selectedDetails.get(rowNumber);
                        float amount = 0f;
                        if (!eteAmountToPay.getText().toString().isEmpty()) {
                            try {
                                amount = Float.valueOf(eteAmountToPay.getText().toString());
                            } catch (Exception e) {
                                // invalid number: amount stays 0
                            }
                        }
                        // The quota's assigned amount goes back into the pay field. For example,
                        // 0.00 shown plus a removed 30 gives 30.00.
                        float totalAmount = amount + removedDetail.getAmountPay();
                        eteAmountToPay.setText(FormatUtils.format2Decimals(totalAmount));
                        selectedDetails.remove(rowNumber);
                        // An emptied list drops the document's key, so its first row can start a
                        // new list later. Both branches remove one occurrence of the label.
                        if (selectedDetails.isEmpty()) {
                            selectedQuotas.remove(entity.getId());
                            documentNames.remove(entity.getSerie() + "-" + entity.getNumber());
                        } else {
                            selectedQuotas.put(entity.getId(), selectedDetails);
                            documentNames.remove(entity.getSerie() + "-" + entity.getNumber());
                        }
                    } else {
                        itemViewHolder.checkbox.setChecked(true);
                    }
                }
                if (selectedQuotas.isEmpty()) {
                    eteAmountToPay.setEnabled(true);
                }
            }
        }

        @Override
        public int getContentItemsTotal() {
            return expanded ? details.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }
    }
    /*
     *  endregion
     */

    //region BANK
    // --------------- BANK_DATA -------------------------
    private void showDatePicker() {
        // Opens on today's date, or on dateReference when one is set. The month from parseIntParts
        // is lowered by one because the picker counts months from 0. A maximum date of now plus
        // two seconds keeps later days out of reach.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, selectedYear, selectedMonth, selectedDay) -> {
            onDateSet(datePicker, selectedYear, selectedMonth, selectedDay);
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 1000L * 2);
        if (dateReference != null) {
            int[] date = FormatUtils.parseIntParts(dateReference);
            dialog.updateDate(date[0], date[1] - 1, date[2]);
        }
        dialog.show();
    }

    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's 0-based month is raised by one, and month and day are padded to two digits.
        // For example, month index 0 with day 5 ends in "-01-05".
        dateReference = year + "-" + FormatUtils.padTwoDigits(month + 1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
    }

    //endregion

}
