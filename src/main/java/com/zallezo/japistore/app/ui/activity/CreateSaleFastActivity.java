/*
 * Collects the payment details for a sale and passes them to SalePresenter to save, either as one
 * payment split across cash, visa and other payment types or as dated credit quotas. onCreate
 * reads the session and intent extras, builds the payment-type views, wires the watchers and then
 * computes totals. Most amount watchers call updateCashVisaTotals, sumPayments and updateChange,
 * which recompute the paid sum and the change against totalWithTip. sumPayments also writes each
 * amount into the PaymentType objects of paymentTypeById, the map given to the presenter and later
 * to the success screen. The customer comes from intent extras, a debounced document-number
 * search, a picked or registered customer returned through onActivityResult, or a generic
 * customer, and the presenter answers through the SalesDocumentView callbacks.
 */
package com.zallezo.japistore.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.views.CreditNotePaymentView;
import com.zallezo.japistore.app.ui.views.CustomerPaymentSelectedView;
import com.zallezo.japistore.app.ui.view.SalesDocumentView;
import com.zallezo.japistore.data.domain.Payment;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.BankAccount;
import com.zallezo.japistore.data.entity.BankDeposit;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.PaymentEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.SummaryTaxes;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.SalePresenter;
import com.zallezo.japistore.app.util.AppConstants;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.VendorChecks;

import io.realm.RealmResults;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CreateSaleFastActivity extends BaseActivity implements SalesDocumentView,
        DialogHelper.ChoiceListener, DialogHelper.CommentListener {

    /**
     * Tip computed by calculateTip from the tip percentage field. It is null when tips are off or
     * the field holds no number, so callers add it as 0.
     */
    private Float tipAmount;
    private int sourceDocumentId = -1;
    private int documentType = -1;
    private boolean tipEnabled;

    private UserSession session;
    private CompanyEntity company;
    private SalePresenter presenter;
    public static String FLOW_EXTRA_KEY = "FLOW";
    private boolean otherPaymentsHidden = true;
    private String documentCode;
    private String countryCode;
    private String reference = null;
    private String observation = "";
    private Payment payment;
    /**
     * These amounts are recomputed from the products and fields rather than kept in step
     * incrementally. updateTotals sets total and subtotal, and updateCashVisaTotals sets
     * cashAmount and visaAmount. totalWithTip is total plus any tip, and every payment cap and the
     * change are measured against it.
     */
    private float total = 0.0f;
    private float subtotal = 0.0f;
    private float cashAmount = 0.0f;
    private float visaAmount = 0.0f;
    private float igvAmount = 0.0f;
    private float totalWithTip = 0.0f;
    /**
     * Customer the sale is saved for. It stays null until one arrives from the intent, a search, a
     * picked result or registration. A generic customer from showCustomerRealm is not stored here.
     */
    private CustomerEntity customer;
    private Map<String, SummaryTaxes> summaryTaxes;
    /**
     * 1 means a single payment split over payment types and 2 means credit quotas. The cash and
     * credit radio buttons set it, and submitPayment reads it.
     */
    private int paymentMode = 1;
    private EditText beneficiaryField = null;
    private String voucherUrl = null;
    private String genericCustomerName;
    private String genericCustomerDoc;
    private Integer quotaIndex = null;
    private Dialog loadingDialog;
    private DialogHelper messageDialogs;
    private boolean employeeEnabled = false;
    private boolean employeeRequired = false;
    /**
     * Set when the customer was replaced from a result screen, so updateCustomerFields rewrites
     * the document number. The number field's watcher then sees that programmatic change, clears
     * the flag and skips the search it would otherwise start.
     */
    private boolean customerChanged = false;
    private boolean showAutoDispatch = false;
    private boolean fromQuotation = false;
    private Bundle sourceExtras = null;
    /**
     * Payment date per payment code, in year-month-day form. cheque and deposito-bancario start at
     * today, and the bank date picker overwrites them.
     */
    private final Map<String, String> paymentDates = new HashMap<>();

    /**
     * Bank account id chosen for each payment code. The "visa" key comes from mSpBankAccount and
     * the other keys from each row's own spinner. processSinglePayment skips a paid type with no
     * entry here.
     */
    private final Map<String, Integer> bankAccountIds = new HashMap<>();
    private final List<BankAccount> bankAccounts = new ArrayList<>();
    /**
     * Field holding the voucher, operation or cheque number for each payment code. visa uses the
     * screen's m_ete_number_voucher, and each other row uses its own number field.
     */
    private final Map<String, EditText> voucherFields = new HashMap<>();
    /**
     * Deposits built during single-payment attempts, keyed by payment code. put overwrites an
     * earlier entry for the same code, and nothing here clears the map between attempts.
     */
    private final Map<String, BankDeposit> bankDeposits = new HashMap<>();
    private final List<SalesDocumentRaw.DetailsPayment> quotaPayments = new ArrayList<>();
    private final List<PaymentType> paymentTypes = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<EditText> paymentFields = new ArrayList<>();

    /**
     * Payment types by id, including cash, visa and the credit-note type. sumPayments and
     * processSinglePayment write the entered amounts into these objects, and the same map goes to
     * the presenter and to the success screen.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, PaymentType> paymentTypeById = new HashMap<>();

    /**
     * Quota rows keyed 1..n in creation order. The loops that walk them by i from 1 to size() rely
     * on contiguous keys, which resetQuotas preserves by clearing before each rebuild.
     */
    private final SparseArray<EditText> quotaAmountFields = new SparseArray<>();
    private final SparseArray<TextView> quotaDateViews = new SparseArray<>();
    /**
     * Due date per quota in year-month-day form, later sent as the expiration date. Only a single
     * quota gets today prefilled.
     */
    private final SparseArray<String> quotaDates = new SparseArray<>();

    /**
     * Dispatch flag sent with the sale. submitPayment replaces it with the checkbox state when the
     * option is shown, or with null when it is hidden.
     */
    private Boolean autoDispatch = null;

    /**
     * Created only for a payment type whose summary code is CNTC. Its amount is added to every
     * sumPayments result.
     */
    @Nullable
    private CreditNotePaymentView creditNoteView;
    /**
     * elapsedRealtime of the last accepted Pay click, used by the debounce in onPayClick.
     */
    private long lastPayClick = 0;
    /**
     * Latest search timer, kept so onDestroy can cancel a pending search.
     */
    private Timer searchTimer;

    /**
     * Debounce window for the Pay button, in milliseconds.
     */
    private static final long DOUBLE_CLICK_WINDOW = 1000;

    @BindView(R.id.eteCash)
    EditText eteCash;
    @BindView(R.id.tviVuelto)
    TextView tviVuelto;
    @BindView(R.id.eteVisa)
    EditText eteVisa;
    @BindView(R.id.eteQuota)
    EditText eteQuota;
    @BindView(R.id.rdBtnCredit)
    RadioButton rdBtnCredit;
    @BindView(R.id.rdBtnCash)
    RadioButton rdBtnCash;
    @BindView(R.id.tviTotal)
    TextView tviTotal;
    @BindView(R.id.mChkDispatch)
    CheckBox mChkDispatch;
    @BindView(R.id.mViewAutoDispatch)
    View mViewAutoDispatch;
    @BindView(R.id.llaTypePayments)
    LinearLayout llaTypePayments;
    @BindView(R.id.mSymbol)
    TextView mSymbol;
    @BindView(R.id.llaBack)
    View llaBack;


    @BindView(R.id.mSpBankAccount)
    Spinner mSpBankAccount;

    @BindView(R.id.mSpnTypeDocument)
    Spinner mSpnTypeDocument;

    @BindView(R.id.mOpenInformationVisa)
    ImageView mOpenInformationVisa;
    @BindView(R.id.m_view_bank)
    View m_view_bank;
    @BindView(R.id.m_ete_number_voucher)
    EditText m_ete_number_voucher;

    @BindView(R.id.tviSuccess)
    View tviSuccess;


    @BindView(R.id.vComment)
    View vComment;

    @BindView(R.id.genericButton)
    View genericButton;

    @BindView(R.id.mSpnEmployees)
    Spinner mSpnEmployees;
    @BindView(R.id.mViewSelectEmployee)
    View mViewSelectEmployee;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.mEteNumberDocument)
    EditText mEteNumberDocument;
    @BindView(R.id.mEteNameCustomer)
    EditText mEteNameCustomer;
    @BindView(R.id.snackbarView)
    View snackbarView;
    @BindView(R.id.eteTip)
    EditText eteTip;
    @BindView(R.id.linearLayoutTip)
    View linearLayoutTip;
    @BindView(R.id.textTotalSale)
    TextView textTotalSale;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.imgCheck)
    ImageView imgCheck;

    @BindView(R.id.viewQuota)
    LinearLayout viewQuota;
    @BindView(R.id.viewCash)
    View viewCash;
    @BindView(R.id.viewVisa)
    View viewVisa;
    @BindView(R.id.viewSalesCredit)
    View viewSalesCredit;
    @BindView(R.id.llaContentPayment)
    View llaContentPayment;
    @BindView(R.id.tviTypeDocument)
    TextView tviTypeDocument;
    @BindView(R.id.tviOtherPayments)
    TextView tviOtherPayments;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnPay)
    TextView btnPay;
    @BindView(R.id.mBtnClearQuotas)
    ImageView mBtnClearQuotas;
    @BindView(R.id.customerSelectedView)
    CustomerPaymentSelectedView customerSelectedView;
    @BindView(R.id.customerFormContainer)
    View customerFormContainer;

    /**
     * Set once a generic customer is loaded through showCustomerRealm. While it is set,
     * processSinglePayment skips document-number validation, validateSaleAmount applies its
     * currency limit, and saveSale receives it as an argument. It is reset whenever the customer
     * form is shown again.
     */
    private boolean customerFromRealm = false;




    /**
     * Brings back the search form after the change action on the selected-customer card. It also
     * leaves generic-customer mode, so the next payment validates the document number again.
     */
    private void showCustomerForm() {
        customerFormContainer.setVisibility(View.VISIBLE);
        customerSelectedView.setVisibility(View.GONE);
        customerFromRealm = false;
    }


    private void onGenericClicked(View view) {
        requestGenericCustomer();
    }

    /**
     * Opens registration with the typed document number and the count reported by the presenter.
     */
    private void onRegisterClick(int count, View view) {
        RegisterCustomerActivity.start(this, mEteNumberDocument.getText().toString(), count);
    }

    /**
     * Positions follow the item order in showImageSourceDialog. 0 opens the gallery under request
     * code 345 and 1 opens the camera under 200, and onActivityResult matches those same codes.
     */
    private void onImageSourceSelected(DialogInterface dialog, int which) {

        switch (which) {
            case 0:


                launchGalleryPicker();
                break;
            case 1:
                launchCamera();
                break;
        }
    }

    /**
     * Only camera permission is requested here. The answer arrives in onRequestPermissionsResult
     * under code 231, which reruns checkImagePermissions once granted.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{

                Manifest.permission.CAMERA,
        }, 231);
    }

    private void setPaymentContentVisible(boolean visible) {
        llaContentPayment.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the current customer into the form, then switches to the selected-customer card and
     * hides the register button.
     */
    private void updateCustomerFields() {

        if (customer != null) {

            presenter.selectTypePersonById(customer.getFlagTypePerson());

            // Only document type 1 fills the name field. Flag type person 2 takes the business
            // name and any other flag takes the personal name, with null shown as empty.
            if (documentType == 1) {

                mEteNameCustomer.setText(customer.getFlagTypePerson() == 2 ?
                        (customer.getRzSocial() != null ? customer.getRzSocial() : "") :
                        (customer.getName() != null ? customer.getName() : ""));
            }

            // The number is rewritten only for a replaced customer, with DNI preferred here and
            // RUC used when DNI is empty. Because customerChanged is still set, the number watcher
            // swallows this change instead of searching.
            if (customerChanged) {
                if (customer.getDni() != null && !customer.getDni().isEmpty()) {
                    mEteNumberDocument.setText(customer.getDni());
                } else if (customer.getRuc() != null && !customer.getRuc().isEmpty()) {
                    mEteNumberDocument.setText(customer.getRuc());
                }
            }
        }
        showSelectedCustomer(customer);
        btnRegister.setVisibility(View.GONE);
    }


    private void openImageSourceChooser() {

        showImageSourceDialog();
    }

    /**
     * Opens the gallery-or-camera chooser only when both camera and storage permissions are held;
     * otherwise it asks for camera.
     */
    private void checkImagePermissions() {
        boolean hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (hasCamera && hasStorage) {
            openImageSourceChooser();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * The picked image comes back to onActivityResult as a content URI under request 345.
     */
    private void launchGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getThisContext();
        startActivityForResult(intent, 345);
    }

    /**
     * Without an output URI the camera returns a small bitmap in the "data" extra, which
     * onActivityResult reads under request 200.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getThisContext();
        startActivityForResult(intent, 200);
    }

    /**
     * Wires every listener. It must run after initFromIntent, because buildPaymentTypeViews and
     * the bank spinner read the lists and flags that method fills.
     */
    private void setupListeners() {
        messageDialogs = new DialogHelper(this);

        buildPaymentTypeViews();

        // The search watcher is added whether or not a customer came with the intent.
        // initFromIntent has already written that customer's number before this point, so that
        // text starts no search.
            mEteNumberDocument.addTextChangedListener(new TextWatcher() {
                private Timer timer;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence text, int start, int before, int count) {
                    // A programmatic change made after a customer was replaced is consumed here
                    // once, without searching.
                    if (customerChanged) {
                        customerChanged = false;
                        return;
                    }

                    // Each keystroke cancels the pending search and schedules a new one, so the
                    // search runs 750 ms after the last change. Typing "12345" quickly fires only
                    // one search, with the full text.
                    if (timer != null) {
                        timer.cancel();
                    }

                    // Search the customer once typing pauses
                    timer = new Timer();
                    searchTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's background thread, so the search is
                            // posted back to the UI thread.
                            runOnUiThread(() -> presenter.searchCustomer(text.toString()));
                        }
                    }, 750);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        btnPay.setOnClickListener(view -> {
            onPayClick(view);
        });

        // The options come from showCustomerNames. Picking one with no customer set clears the
        // name and number, hides the register button and passes the position to the presenter as
        // the person type.
        mSpnTypeDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (customer == null) {
                    clearCustomerFields();
                }
                btnRegister.setVisibility(View.GONE);
                presenter.selectTypePerson(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        llaBack.setOnClickListener(view -> {
            onBackClick();
        });

        eteCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." cannot be parsed by Float.valueOf, so each amount watcher waits for a
                // digit before recomputing.
                if (s.toString().equals(".")) return;
                updateCashVisaTotals();
                clampAmount(eteCash, total);
                updateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eteVisa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(".")) return;
                updateCashVisaTotals();
                // Room left for visa is totalWithTip minus other payments and cash. With 100 due,
                // 30 cash and 10 in other rows, diff is 60, and typing 80 rewrites the field to
                // "60.0". If the sale is already overpaid (diff negative), the field is cut to
                // totalWithTip only when it exceeds it. The rewrite fires this watcher again, and
                // that second pass changes nothing.
                float diff = totalWithTip - (sumPayments(null) + cashAmount);
                if (eteVisa.getText().length() > 0 && Float.parseFloat(eteVisa.getText().toString()) > diff) {
                    if (diff >= 0) {
                        eteVisa.setText(String.valueOf(diff));
                    } else if (visaAmount > totalWithTip) {
                        eteVisa.setText(String.valueOf(totalWithTip));
                    }
                    eteVisa.setSelection(eteVisa.length());
                }
                updateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eteTip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(".")) return;
                updateCashVisaTotals();
                clampAmount(eteTip, totalWithTip);
                updateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rdBtnCash.setOnClickListener(view -> {
            onCashSelected(view);
        });

        rdBtnCredit.setOnClickListener(view -> {
            onCreditSelected(view);
        });

        eteQuota.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The typed count rebuilds that many quota rows, and an empty field removes the
                // row views. A count of 0 leaves the existing rows, because createQuotaRows
                // ignores non-positive counts.
                if (s.toString().length() > 0) {
                    int num = Integer.valueOf(s.toString());
                    createQuotaRows(num);
                } else {
                    viewQuota.removeAllViewsInLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        vComment.setOnClickListener(view -> {
            onDocumentTypeClick(view);
        });


        // The visa bank spinner lists account names in bankAccounts order, so a selected position
        // indexes bankAccounts directly.
        if (!bankAccounts.isEmpty()) {
            ArrayAdapter<String> adapterBankAccounts = new ArrayAdapter<>(this, R.layout.spinner_printer);
            for (BankAccount account : bankAccounts) {
                adapterBankAccounts.add(account.getName());
            }
            mSpBankAccount.setAdapter(adapterBankAccounts);

        } else {
            showMessage(getString(R.string.no_data_bank_account));
        }


        mBtnClearQuotas.setOnClickListener(view -> {
            clearQuotaAmounts(view);

        });
        mOpenInformationVisa.setOnClickListener(view -> {
            toggleVisaBank(view);

        });
        mSpBankAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int idBankAccount = bankAccounts.get(position).getId();
                bankAccountIds.put("visa", idBankAccount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bankAccountIds.remove("visa");
            }
        });

        customerSelectedView.setOnChangeClickListener(() -> showCustomerForm());

        // The employee spinner is listened to only when employee selection is required. Position 0
        // is the "----" placeholder added in showEmployeeResults, so real employees start at 1,
        // and the position is passed on unchanged.
        if (employeeEnabled && employeeRequired)
            mSpnEmployees.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String employeeName = (String) parent.getAdapter().getItem(position);
                    if (employeeName != null)
                        presenter.selectEmployee(employeeName, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        genericButton.setOnClickListener(view -> onGenericClicked(view));
    }

    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selection_action));
        String[] pictureDialogItems = {getString(R.string.text_gallery), getString(R.string.text_camera)};

        builder.setItems(pictureDialogItems, (dialog, which) -> onImageSourceSelected(dialog, which));

        builder.show();
    }


    /**
     * Reads session settings and launch extras into fields. It uses the first company settings
     * entry, so the session must carry at least one. The product, payment-type and bank-account
     * lists are copied here, before setupListeners builds views from them.
     */
    private void initFromIntent() {
        boolean hasEmployeePermission = session.getWarAssignEmployee();
        employeeEnabled = hasEmployeePermission && VendorChecks.isVendorRole(session.getRoleCode());
        countryCode = session.getCountry().getCountryCode();
        autoDispatch = session.getCompanySettings().get(0).isAutoDispatch();
        tipEnabled = session.getCompanySettings().get(0).isFlagTip();

        Bundle params = getIntent().getExtras();
        if (params != null) {
            documentType = params.getInt("type_document", -1);
            summaryTaxes = (Map<String, SummaryTaxes>) params.getSerializable("map_taxes");
            showAutoDispatch = params.getBoolean("SHOW_AUTO_DISPATCH", false);
            fromQuotation = params.getBoolean("CONVERSION_FROM_COT", false);

            // A customer passed in is kept only if it has a RUC or a DNI, with RUC taking
            // precedence for the number field. With neither, the customer is dropped.
            CustomerEntity customerFromArguments = (CustomerEntity) params.getSerializable("CUSTOMER_SALE");
            if (customerFromArguments != null) {
                customer = customerFromArguments;

                String ruc = customerFromArguments.getRuc();
                String dni = customerFromArguments.getDni();

                if (ruc != null && !ruc.isEmpty()) {
                    mEteNumberDocument.setText(ruc);
                } else if (dni != null && !dni.isEmpty()) {
                    mEteNumberDocument.setText(dni);
                } else {
                    customer = null;
                }
            }
        }

        mViewAutoDispatch.setVisibility(showAutoDispatch ? View.VISIBLE : View.GONE);
        mChkDispatch.setChecked(autoDispatch);

        linearLayoutTip.setVisibility(tipEnabled ? View.VISIBLE : View.GONE);

        mSymbol.setText(session.getSymbol());


        bankAccounts.addAll(session.getBankAccounts());
        paymentTypes.addAll(session.getPaymentTypes());
        products.addAll(session.getProductList());

        // Must run before setupListeners, which reads employeeRequired to decide whether to listen
        // to the employee spinner, and before onCreate passes that flag to the presenter.
        checkEmployeeRequired(products);



    }

    /**
     * Builds the payment UI from paymentTypes. Cash and visa use fixed views tagged with their
     * payment-type ids, and a CNTC type gets a CreditNotePaymentView. Every other type, cash and
     * visa included, gets an inflated row whose amount field joins paymentFields, but only the
     * non-cash, non-visa rows are attached to llaTypePayments.
     */
    @SuppressLint("SetTextI18n")
    private void buildPaymentTypeViews() {
        if (bankAccounts.isEmpty()) {
            showMessage(getString(R.string.no_data_bank_account));
        }

        llaTypePayments.setVisibility(View.GONE);

        if (!paymentTypes.isEmpty()) {

            int cash_visa = 0;//efectivo, visa

            for (PaymentType paymentType : paymentTypes) {

                int idPaymentType = paymentType.getPaymentType().getId();
                // A type with no code is treated as "-", which matches none of the special cases
                // and gets a plain row.
                String codeQuotaPayment = paymentType.getPaymentType().getCode() != null ? paymentType.getPaymentType().getCode() : "-";

                if (codeQuotaPayment.equals("efectivo")) {
                    cash_visa++;
                    viewCash.setTag(idPaymentType);
                    viewCash.setVisibility(View.VISIBLE);
                } else if (codeQuotaPayment.equals("visa")) {
                    cash_visa++;
                    viewVisa.setTag(idPaymentType);
                    viewVisa.setVisibility(View.VISIBLE);
                }

                // The credit-note type skips the generic row. Its amount is filled by showTotals
                // after a lookup, and sumPayments reads it from creditNoteView.
                if (paymentType.getPaymentType().getSummaryCode().equals("CNTC")) {
                    CreditNotePaymentView ntcPayment = new CreditNotePaymentView(this);
                    ntcPayment.setTag(paymentType);
                    ntcPayment.setAmount(0.00f);
                    ntcPayment.setDate("  /  /  ");
                    ntcPayment.setListener((serie, number) -> {
                        onCreditNoteChanged(serie, number);
                    });
                    creditNoteView = ntcPayment;
                    llaTypePayments.addView(ntcPayment);
                    paymentTypeById.put(idPaymentType, paymentType);
                    continue;
                }


                Context context = getThisContext();
                String serviceName = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater inflater = (LayoutInflater) getSystemService(serviceName);
                if (inflater != null) {
                    @SuppressLint("InflateParams") View child = inflater.inflate(R.layout.row_view_type_payment, null, false);

                    TextView tviPayment = child.findViewById(R.id.tviNamePayment);
                    EditText eteAmountPayment = child.findViewById(R.id.eteAmountPayment);
                    ImageView mOpenInformationBank = child.findViewById(R.id.m_open_information_bank);
                    View mViewBank = child.findViewById(R.id.m_view_bank);
                    final Guideline guideline = child.findViewById(R.id.guideline49);
                    final ImageView mBtnDate = child.findViewById(R.id.m_btn_date_bank);
                    final ImageView mBtnUpImg = child.findViewById(R.id.m_btn_up_voucher);
                    final EditText mEteBeneficiary = child.findViewById(R.id.m_ete_beneficiary);
                    final EditText mEteNumDocument = child.findViewById(R.id.m_ete_number_operation);
                    Spinner mSpnAccountBank = child.findViewById(R.id.mSpnAccountBank);
                    ArrayAdapter<String> adapterBankAccounts = new ArrayAdapter<>(context, R.layout.spinner_printer);


                    // Row spinner entries follow bankAccounts order, so the selected position
                    // indexes bankAccounts. Each selection records the account id under this row's
                    // payment code.
                    for (BankAccount account : bankAccounts) {
                        adapterBankAccounts.add(account.getName());
                    }
                    mSpnAccountBank.setAdapter(adapterBankAccounts);
                    mSpnAccountBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            int idBankAccount = bankAccounts.get(position).getId();
                            bankAccountIds.put(codeQuotaPayment, idBankAccount);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            bankAccountIds.remove(codeQuotaPayment);
                        }
                    });

                    // Layout per code. Card codes and cash-dollars hide the upload, date and
                    // beneficiary parts. cheque keeps date and beneficiary and starts dated today,
                    // while deposito-bancario keeps date and upload and also starts dated today.
                    // removeEditTextNum marks those two dated codes, whose date button opens the
                    // picker.
                    boolean removeEditTextNum = false;
                    switch (codeQuotaPayment) {

                        case "mastercard":
                        case "dinners":
                        case "amex":
                            mBtnUpImg.setVisibility(View.GONE);
                            mBtnDate.setVisibility(View.GONE);
                            mEteBeneficiary.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(1.0f);
                            break;

                        case "cheque":
                            beneficiaryField = mEteBeneficiary;
                            removeEditTextNum = true;

                            mEteNumDocument.setHint("# Cheque");
                            mBtnUpImg.setVisibility(View.GONE);
                            paymentDates.put(codeQuotaPayment, FormatUtils.today());
                            break;

                        case "deposito-bancario":
                            mEteNumDocument.setHint("# Operación");
                            removeEditTextNum = true;
                            guideline.setGuidelinePercent(0.70f);
                            mEteBeneficiary.setVisibility(View.GONE);
                            paymentDates.put(codeQuotaPayment, FormatUtils.today());


                            break;

                        case "cash-dollars":
                            mBtnUpImg.setVisibility(View.GONE);
                            mBtnDate.setVisibility(View.GONE);
                            mEteBeneficiary.setVisibility(View.GONE);
                            mOpenInformationBank.setVisibility(View.INVISIBLE);
                            guideline.setGuidelinePercent(1.0f);
                            break;

                    }

                    if (removeEditTextNum) {
                        mBtnDate.setOnClickListener(v -> onBankDateClick(codeQuotaPayment, v));
                    }

                    // The toggle's tag doubles as its open state; null means the bank details are
                    // hidden.
                    mOpenInformationBank.setOnClickListener(v -> {
                        if (v.getTag() == null) {
                            mViewBank.setVisibility(View.VISIBLE);
                            mOpenInformationBank.setBackgroundResource(R.drawable.ic_do_not_disturb_on_black_24dp);
                            v.setTag(codeQuotaPayment);

                        } else {
                            mViewBank.setVisibility(View.GONE);
                            mOpenInformationBank.setBackgroundResource(R.drawable.ic_add_circle_black_24dp);
                            v.setTag(null);
                        }
                    });
                    // The tag links the field back to its PaymentType in paymentTypeById, and both
                    // sumPayments and the field watcher depend on that link.
                    eteAmountPayment.setTag(idPaymentType);
                    paymentFields.add(eteAmountPayment);
                    paymentTypeById.put(idPaymentType, paymentType);
                    addPaymentFieldWatcher(eteAmountPayment, codeQuotaPayment);


                    // Cash and visa rows are built only for their bookkeeping fields and stay off
                    // screen, so those fields remain empty.
                    if (!codeQuotaPayment.equals("efectivo") && !codeQuotaPayment.equals("visa")) {
                        llaTypePayments.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        tviPayment.setText(getString(R.string.pay) + " " + paymentType.getPaymentType().getName());
                    }
                    if (codeQuotaPayment.equals("visa")) {
                        voucherFields.put(codeQuotaPayment, m_ete_number_voucher);
                    } else {
                        voucherFields.put(codeQuotaPayment, mEteNumDocument);
                    }
                    if (codeQuotaPayment.equals("deposito-bancario")) mBtnUpImg.setOnClickListener(v -> onUploadVoucherClick(v));
                }
            }
            // With neither cash nor visa present, the flag is set to hidden and a simulated click
            // flips the other-payments list open; the toggle itself is then hidden. When cash and
            // visa are the only two types there is nothing else to show, so the toggle is hidden
            // as well.
            if (cash_visa == 0) {
                otherPaymentsHidden = true;
                tviOtherPayments.performClick();
                tviOtherPayments.setVisibility(View.GONE);


            } else if (cash_visa == 2 && paymentTypes.size() == 2) {
                tviOtherPayments.setVisibility(View.GONE);
            }
        }
    }

    private void addQuotaView(View quotaView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewQuota.addView(quotaView, params);
    }

    /**
     * Calls showProgress first, which re-enables the number field and hides the loading overlay,
     * then offers registration of the typed number.
     */
    private void showRegisterButton(int count) {
        showProgress();

        btnRegister.setVisibility(View.VISIBLE);
        imgCheck.setVisibility(View.GONE);
        btnRegister.setOnClickListener(view -> onRegisterClick(count, view));
    }

    /**
     * Returns the sum of the other quotas: all positive quota amounts minus the value in the given
     * field. With quotas of 30, 30 and 40 and the field holding 40, it returns 60. Empty fields
     * and a lone "." count as zero.
     */
    private float calculateQuotaRemaining(EditText editText) {
        float result = 0;
        float quotas = 0;


        float paymentValue = editText.getText().toString().isEmpty() ? 0 : Float.valueOf(editText.getText().toString());

        for (int i = 1; i <= quotaAmountFields.size(); i++) {
            if (!quotaAmountFields.get(i).getText().toString().isEmpty() && !quotaAmountFields.get(i).getText().toString().equals(".")) {
                float value = Float.valueOf(quotaAmountFields.get(i).getText().toString());
                if (value > 0) {
                    quotas += value;
                }
            }
        }

        result = quotas - paymentValue;
        return result;
    }

    /**
     * Caps each other-payment row so that all payments together do not pass totalWithTip. The
     * cash-dollars row is exempt from both the cap and the change update.
     */
    private void addPaymentFieldWatcher(EditText editText, String codeQuotaPayment) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeQuotaPayment.equals("cash-dollars")) {
                    return;
                }
                if (s.toString().equals(".")) return;
                updateCashVisaTotals();
                // diff is what remains after the other rows, visa and cash. With 100 due, 50 cash
                // and 20 visa, a row typed as 40 becomes "30.0", and the re-entered watcher then
                // finds it within range. When the sale is already overpaid, only values above
                // totalWithTip are cut.
                float diff = totalWithTip - (sumPayments(editText) + visaAmount + cashAmount);
                if (editText.getText().length() > 0 && Float.valueOf(editText.getText().toString()) > diff) {
                    if (diff >= 0) {
                        editText.setText(String.valueOf(diff));
                    } else if (parseAmount(editText) > totalWithTip) {
                        editText.setText(String.valueOf(totalWithTip));
                    }
                    editText.setSelection(editText.length());
                }
                updateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Recomputes total and subtotal from the product list through FormatUtils, then the tip and
     * totalWithTip. The label shows totalWithTip only when tips are enabled. updateChange calls
     * this on every amount change, so the tip field takes effect immediately.
     */
    private void updateTotals() {
        total = FormatUtils.sumSalePrices(products);
        subtotal = FormatUtils.sumTaxes(products);
        igvAmount = FormatUtils.sumDiscounts(products, company.hasIgvIncluded());

        total = FormatUtils.roundHalfUp(total);

        tipAmount = calculateTip(subtotal);
        totalWithTip = total + (tipAmount != null ? tipAmount : 0);
        String text_total = tipEnabled ? FormatUtils.format2Decimals(totalWithTip) : FormatUtils.format2Decimals(total);

        textTotalSale.setText(text_total);
    }

    /**
     * Caps a quota so the quotas add up to at most total, where diff is total minus the other
     * quotas. With total 100 and other quotas of 70, typing 50 sets "30.0". When the others
     * already reach total, the field is set to "0".
     */
    private void addQuotaWatcher(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals(".")) return;
                float diff = total - calculateQuotaRemaining(editText);
                if (editText.getText().length() > 0 && Float.valueOf(editText.getText().toString()) > diff) {
                    if (diff > 0) {
                        editText.setText(String.valueOf(diff));
                    } else {
                        editText.setText(String.valueOf(0));
                    }
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Treats the tip field as a percentage of subtotal, so 10 with a subtotal of 80 gives 8.0.
     * Returns null when tips are off or the field is empty or a lone ".".
     */
    private Float calculateTip(float subtotal) {

        return tipEnabled && !eteTip.getText().toString().equals("") && !eteTip.getText().toString().equals(".")
                ? Float.parseFloat(eteTip.getText().toString()) * subtotal / 100
                : null;

    }

    /**
     * The dialog edits observation, and the result returns through onCommentSaved.
     */
    private void openDocumentTypeDialog() {
        Dialog dialog = DialogHelper.showCommentDialog(this, this, observation, tviTypeDocument.getText().toString());
        dialog.show();
    }

    /**
     * Both setText calls fire their watchers, and clearing the number can schedule a search unless
     * customerChanged is set.
     */
    private void clearCustomerFields() {
        mEteNameCustomer.setText("");
        mEteNumberDocument.setText("");
    }

    /**
     * Sums the amounts in paymentFields plus the credit-note amount. When a field is given, that
     * field is skipped so callers can compute the room left for it. With null, the amounts are
     * also written into the matching PaymentType objects, and empty non-cash, non-visa rows are
     * reset to 0. Any unparsable field makes the whole result 0.
     */
    private float sumPayments(EditText currentEditText) {
        float result = 0;
        boolean isEditing = currentEditText != null;

        for (EditText editText : paymentFields) {
            String text = editText.getText().toString().trim();
            if (isEditing) {
                if (editText.getTag() == currentEditText.getTag())
                    continue;

                try {
                    if (!text.equals("")) {
                        result += Float.valueOf(editText.getText().toString().trim());
                    }
                } catch (Exception ex) {
                    return 0;
                }
            } else {
                try {
                    if (text.equals("")) {
                        Integer emptyId = (Integer) editText.getTag();
                        PaymentType emptyType = emptyId != null ? paymentTypeById.get(emptyId) : null;
                        String emptyCode = emptyType != null ? emptyType.getPaymentType().getCode() : null;
                        // Cash and visa take their totals from eteCash and eteVisa; their fields here stay empty.
                        if (emptyType != null && !"efectivo".equals(emptyCode) && !"visa".equals(emptyCode)) {
                            emptyType.setTotal(0.0f);
                        }
                    }
                    if (!text.equals("")) {
                        float value = Float.valueOf(editText.getText().toString().trim());
                        result += value;
                        Integer id = (Integer) editText.getTag();
                        if (id != null) {
                            PaymentType paymentType = paymentTypeById.get(id);
                            if (paymentType != null) {
                                paymentType.setTotal(value);
                            }
                        }
                    }
                } catch (Exception ex) {
                    return 0;
                }
            }
        }
        // The credit-note amount is added, and stored on its PaymentType, in both modes.
        if (creditNoteView != null) {
            float amount = creditNoteView.getAmount();
            result += amount;
            ((PaymentType) creditNoteView.getTag()).setTotal(amount);
        }
        return result;
    }

    /**
     * Validates the customer and collects cash, visa and other amounts into a Payment, which must
     * cover totalWithTip. It then builds a BankDeposit for each paid non-cash type and calls
     * saveSale. Buttons are disabled first and re-enabled when the checks fail.
     */
    private void processSinglePayment() {
        boolean shouldRestore = true;
        setEditable(false);

        // A generic customer skips document-number validation.
        if (!customerFromRealm) {
            if (!presenter.validateDocumentNumber(mEteNumberDocument.getText().toString())) {
                if (shouldRestore) {
                    setEditable(true);
                }
                return;
            }
        }

        // A fresh Payment is built for each attempt. Cash and visa are re-read from their fields
        // here rather than taken from watcher state.
        payment = new Payment();

        if (!eteCash.getText().toString().isEmpty() && !eteCash.getText().toString().equals(".")) {
            this.cashAmount = Float.valueOf(eteCash.getText().toString());
            payment.setEfectivo(cashAmount);
            payment.setTypeCash(1);
            // The fixed cash and visa views carry their payment-type ids as tags from
            // buildPaymentTypeViews. The totals stored here let the deposit loop below see these
            // amounts.
            Integer idPaymentType = (Integer) viewCash.getTag();
            if (idPaymentType != null) {
                PaymentType paymentType = paymentTypeById.get(idPaymentType);
                if (paymentType != null) {
                    paymentType.setTotal(cashAmount);
                }
            }
        }

        if (!eteVisa.getText().toString().isEmpty() && !eteVisa.getText().toString().equals(".")) {
            this.visaAmount = Float.valueOf(eteVisa.getText().toString());
            payment.setVisa(visaAmount);
            payment.setTypeVisa(2);
            Integer idPaymentType = (Integer) viewVisa.getTag();
            if (idPaymentType != null) {
                PaymentType paymentType = paymentTypeById.get(idPaymentType);
                if (paymentType != null) {
                    paymentType.setTotal(visaAmount);
                }
            }
        }
        if (creditNoteView != null) {
            payment.setNtcDocumentId(null);
        }

        // Besides summing, this refreshes the total of every other PaymentType from its field.
        float otherPayments = sumPayments(null);

        if (otherPayments > 0) {
            payment.setOthersAmount(otherPayments);
        }

        float totalAmount = cashAmount + visaAmount + otherPayments;

        // With 100 due, 60 cash plus 40 visa reaches 100 and the sale proceeds. A combined 99.99
        // shows the payment error dialog instead.
        if (totalAmount >= totalWithTip) {
            payment.setTypeDocument(documentType);
            payment.setTotal(total);
            payment.setSubtotal(subtotal);
            payment.setAmountCash(totalWithTip);



            // The change is taken from the label written by updateChange, and an empty label
            // counts as 0.
            if (!tviVuelto.getText().toString().equals("")) {
                payment.setChange(Float.valueOf(tviVuelto.getText().toString()));
            } else {
                payment.setChange(0.0f);
            }

            // Document types 1 and 2 proceed without a customer; any other type needs one.
            if (documentType == 1 || customer != null || documentType == 2) {
                for (Map.Entry<Integer, PaymentType> entry : paymentTypeById.entrySet()) {

                    PaymentType paymentType = entry.getValue();
                    PaymentEntity entity = paymentType.getPaymentType();
                    String codeQuotaPayment = entity.getCode();

                    if (paymentType.getTotal() > 0 &&
                            !codeQuotaPayment.equals("efectivo")) {

                        // A paid type with no chosen bank account is skipped, except payment-type
                        // id 6, which stops the sale with a message.
                        Integer id = bankAccountIds.get(codeQuotaPayment);

                        if (id == null) {
                            if (entity.getId() == 6) {
                                setEditable(true);
                                showMessage("Agregar num. cuenta bancaria");
                                return;
                            }
                            continue;
                        }

                        BankDeposit bankDeposit = new BankDeposit();
                        String paymentBankDate = paymentDates.get(codeQuotaPayment);
                        EditText inputVoucher = voucherFields.get(codeQuotaPayment);

                        bankDeposit.setBankAccountId(id);

                        // Without a voucher field for the code, the method returns without saving.
                        if (inputVoucher != null) {
                            bankDeposit.setDocumentNumber(inputVoucher.getText().toString());
                        } else {
                            return;
                        }

                        // deposito-bancario also carries the uploaded voucher URL and its date.
                        // cheque carries the date and the beneficiary from the cheque row.
                        switch (codeQuotaPayment) {

                            case "deposito-bancario":
                                bankDeposit.setUrlImage(voucherUrl);
                                bankDeposit.setPaymentDate(paymentBankDate);
                                break;

                            case "cheque":
                                bankDeposit.setPaymentDate(paymentBankDate);
                                bankDeposit.setBeneficiary(beneficiaryField.getText().toString());
                                break;
                        }
                        bankDeposits.put(codeQuotaPayment, bankDeposit);
                    }
                }
                // Buttons stay disabled from here on; re-enabling is left to later setEditable
                // calls.
                presenter.saveSale(payment, customer, sourceDocumentId, reference, null, observation, bankDeposits, sourceExtras, customerFromRealm, autoDispatch, fromQuotation, tipAmount);
                shouldRestore = false;

            } else {
                if (mEteNameCustomer.getText().length() == 0 && documentType == 1) {
                    mEteNameCustomer.requestFocus();
                    mEteNameCustomer.setError(getString(R.string.ingrese_nombre));
                }

                loadingDialog = messageDialogs.showMessageDialog("", getString(R.string.message_no_customer), CreateSaleFastActivity.this, -1, true, false);
                loadingDialog.show();
            }
        } else {
            loadingDialog = messageDialogs.showMessageDialog("", getString(R.string.message_payment_error), CreateSaleFastActivity.this, -1, true, false);
            loadingDialog.show();
        }

        if (shouldRestore) {
            setEditable(true);
        }
    }

    /**
     * Change is cash plus visa plus other payments minus totalWithTip, shown with two decimals.
     * With 45.50 due and 50 in cash it shows 4.50, and any shortfall shows 0.00. updateTotals runs
     * first so totalWithTip reflects the current tip.
     */
    private void updateChange() {
        updateTotals();
        float value = (eteCash.getText().toString().isEmpty() || eteCash.getText().toString().equals(".") ? 0 : Float.valueOf(eteCash.getText().toString())) + (eteVisa.getText().toString().isEmpty() || eteVisa.getText().toString().equals(".") ? 0 : Float.valueOf(eteVisa.getText().toString())) + sumPayments(null);
        float change = value - totalWithTip;
        tviVuelto.setText(change >= 0 ? FormatUtils.format2Decimals(change) : "0.00");
    }

    /**
     * Saves the sale as credit quotas, always validating the document number first. Document type
     * 1 needs a typed name or a customer, and every other type needs a selected customer.
     */
    private void processQuotaPayment() {
        boolean shouldRestore = true;
        setEditable(false);

        if (!presenter.validateDocumentNumber(mEteNumberDocument.getText().toString())) {
            if (shouldRestore) {
                setEditable(true);
            }
            return;
        }

        if ((documentType == 1 && mEteNameCustomer.getText().length() > 0) || customer != null || documentType == 2) {
            if (documentType == 2 && customer == null) {
                setEditable(true);
                showMessage(getString(R.string.enter_information_customer));
                return;
            }

            if (validateQuotas()) {
                // Creates one DetailsPayment per quota in key order, using the stored date and the
                // amount already checked by validateQuotas.
                for (int i = 1; i <= quotaAmountFields.size(); i++) {
                    SalesDocumentRaw.DetailsPayment detailPayment = new SalesDocumentRaw.DetailsPayment();

                    detailPayment.setExpirationDate(quotaDates.get(i));
                    detailPayment.setAmount(Float.valueOf(quotaAmountFields.get(i).getText().toString()));
                    quotaPayments.add(detailPayment);
                }

                if (!quotaPayments.isEmpty()) {
                    payment = new Payment();
                    payment.setTypeDocument(documentType);
                    payment.setTotal(total);
                    payment.setSubtotal(subtotal);
                    payment.setAmountCash(totalWithTip);
                    // No bank deposits go with quotas, and the generic-customer flag is passed as
                    // false.
                    presenter.saveSale(payment, customer, sourceDocumentId, reference, quotaPayments, observation, null, sourceExtras, false, autoDispatch, fromQuotation, tipAmount);
                    shouldRestore = false;
                }
            }
        } else {
            if (mEteNameCustomer.getText().length() == 0 && documentType == 1) {
                mEteNameCustomer.requestFocus();
                mEteNameCustomer.setError(getString(R.string.ingrese_nombre));
            }

            loadingDialog = messageDialogs.showMessageDialog("", getString(R.string.message_no_customer), CreateSaleFastActivity.this, -1, true, false);
            loadingDialog.show();
        }

        if (shouldRestore) {
            setEditable(true);
        }
    }

    /**
     * Entry point from the Pay button once the debounce has passed.
     */
    private void submitPayment() {

        // The dispatch choice is sent only when its checkbox was shown.
        autoDispatch = showAutoDispatch ? mChkDispatch.isChecked() : null;

        if (!validateSaleAmount()) return;

        if (paymentMode == 1) {
            processSinglePayment();
            return;
        }

        processQuotaPayment();
    }

    /**
     * Empty text means 0; any other text is parsed as a float.
     */
    private float parseAmount(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.equals("") ? 0.0f : Float.valueOf(text);
    }


    /**
     * Clears the row maps along with the views, so createQuotaRows can reuse keys from 1.
     */
    private void resetQuotas() {
        quotaAmountFields.clear();
        quotaDateViews.clear();
        quotaDates.clear();
        quotaIndex = null;
        viewQuota.removeAllViewsInLayout();
    }

    /**
     * Splits total into quotaCount rows. Each quota but the last gets Math.round(total /
     * quotaCount), and the last takes the remainder so the amounts add up to total; 100 over 3
     * quotas gives 33, 33 and 34.0. Watchers are attached only after every row exists, so the
     * initial amounts are not capped.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void createQuotaRows(int quotaCount) {
        if (quotaCount > 0) {
            resetQuotas();

            float baseAmount = total / quotaCount;
            float accumulated = 0.0f;

            for (int i = 1; i <= quotaCount; i++) {

                @SuppressLint("WrongConstant")
                LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
                if (inflater != null) {
                    View row = inflater.inflate(R.layout.row_quota, null);

                    TextView tvQuotaTitle = row.findViewById(R.id.textQuota);
                    EditText eteAmountQuota = row.findViewById(R.id.eteAmountQuota);
                    TextView tviDateQuota = row.findViewById(R.id.textDateQuota);
                    ImageView imgCalendar = row.findViewById(R.id.imgCalendar);

                    tvQuotaTitle.setText(i + getString(R.string.num_quota));

                    // A single quota is also dated today. Its amount is then set again by the
                    // last-quota branch, to the same total.
                    if (quotaCount == 1) {
                        eteAmountQuota.setText(String.valueOf(total));
                        tviDateQuota.setText(FormatUtils.todaySlash());
                        quotaDates.append(i, FormatUtils.today());
                    }

                    // The last quota takes the remainder so the sum matches the total
                    if (i == quotaCount) {
                        eteAmountQuota.setText(String.valueOf(total - accumulated));
                    } else {
                        eteAmountQuota.setText(String.valueOf(Math.round(baseAmount)));
                        accumulated += Math.round(baseAmount);
                    }

                    addQuotaView(row);
                    quotaAmountFields.put(i, eteAmountQuota);
                    quotaDateViews.put(i, tviDateQuota);

                    if (imgCalendar != null) {
                        int idx = i;
                        imgCalendar.setOnClickListener(v -> onQuotaDateClick(idx, row, v));
                    }

                }
            }
            // Rows are walked through keyAt, so a watcher is attached to every row.
            if (quotaAmountFields.size() > 0)
                for (int i = 0; i < quotaAmountFields.size(); i++) {
                    EditText editText = quotaAmountFields.get(quotaAmountFields.keyAt(i));
                    addQuotaWatcher(editText);
                }
        }
    }

    /**
     * Shows the customer card with the RUC and business name when a RUC exists, otherwise with the
     * DNI and full name, and hides the soft keyboard. A null customer brings the search form back
     * and leaves generic-customer mode.
     */
    private void showSelectedCustomer(@Nullable CustomerEntity customer) {
        if (customer != null) {
            customerFormContainer.setVisibility(View.GONE);
            customerSelectedView.setVisibility(View.VISIBLE);

            if (customer.getRuc() != null && !customer.getRuc().isEmpty()) {
                customerSelectedView.setCustomerDocument(customer.getRuc());
                customerSelectedView.setCustomerName(customer.getRzSocial());
            } else {
                customerSelectedView.setCustomerDocument(customer.getDni());
                customerSelectedView.setCustomerName(customer.getName() + " " + customer.getLastName());
            }

            View view = this.findViewById(android.R.id.content);
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) CreateSaleFastActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } else {
            customerFormContainer.setVisibility(View.VISIBLE);
            customerSelectedView.setVisibility(View.GONE);
            customerFromRealm = false;
        }
    }

    /**
     * Opens a date picker for one quota and remembers its key in quotaIndex, which onQuotaDateSet
     * writes back to.
     */
    private void onQuotaDateClick(int quotaPosition, View row, View view) {
        Context context = row.getContext();
        quotaIndex = quotaPosition;

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, yearSelected, monthOfYear, dayOfMonth) ->
                onQuotaDateSet(quotaPosition, datePicker, yearSelected, monthOfYear, dayOfMonth), year, month, day);

        // The minimum is one second before now, so today stays selectable and earlier days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        // A stored year-month-day date is reopened. parseIntParts yields year, 1-based month and
        // day, and the month is shifted to the picker's 0-based index.
        if (quotaDates.get(quotaIndex) != null) {
            int[] dateParts = FormatUtils.parseIntParts(quotaDates.get(quotaIndex));

            int selYear = dateParts[0];
            int selMonth = dateParts[1] - 1;
            int selDay = dateParts[2];

            datePickerDialog.updateDate(selYear, selMonth, selDay);
        }
        datePickerDialog.show();
    }

    private void requestGenericCustomer() {
        presenter.loadGenericCustomer();
    }

    private void onBankDateClick(String codeQuotaPayment, View view) {
        showBankDatePicker(codeQuotaPayment);
    }

    /**
     * Date picker for a dated bank payment; onBankDateSet stores the result under the payment
     * code.
     */
    private void showBankDatePicker(String codeQuotaPayment) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(CreateSaleFastActivity.this, (datePicker, yearSelected, monthOfYear, dayOfMonth) -> {
            onBankDateSet(codeQuotaPayment, datePicker, yearSelected, monthOfYear, dayOfMonth);
        }, year, month, day);


        // The maximum is two seconds ahead of now, so future days are blocked while today stays
        // selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 2000);

        if (paymentDates.get(codeQuotaPayment) != null) {
            int[] dateParts = FormatUtils.parseIntParts(paymentDates.get(codeQuotaPayment));

            int selYear = dateParts[0];
            int selMonth = dateParts[1] - 1;
            int selDay = dateParts[2];

            datePickerDialog.updateDate(selYear, selMonth, selDay);
        }

        datePickerDialog.show();
    }


    /**
     * Refreshes cashAmount and visaAmount from their fields, treating empty or "." as 0, and shows
     * the paid sum, other payments included, in tviTotal. Watchers call this before computing caps
     * so these fields are current.
     */
    private void updateCashVisaTotals() {
        cashAmount = 0.0f;
        visaAmount = 0.0f;

        if (!eteCash.getText().toString().equals(".") && eteCash.getText().toString().length() > 0)
            cashAmount = Float.valueOf(eteCash.getText().toString());
        if (!eteVisa.getText().toString().equals(".") && eteVisa.getText().toString().length() > 0)
            visaAmount = Float.valueOf(eteVisa.getText().toString());


        float sumPay = sumPayments(null);
        float totals = cashAmount + visaAmount + sumPay;

        tviTotal.setText(FormatUtils.format2Decimals(totals));
    }

    /**
     * Returns true below API level M, where runtime permission checks were introduced, or when the
     * context or list is null. Otherwise it returns true only when each listed permission is
     * granted.
     */
    public static boolean hasPermissions(Context context, String... strArr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || strArr == null) {
            return true;
        }
        for (String str : strArr) {
            if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Switches to single-payment mode: shows the payment area and drops all quotas. Clearing
     * eteQuota fires its watcher, which removes any row views left.
     */
    private void onCashSelected(View view) {
        setPaymentContentVisible(true);
        paymentMode = 1;
        rdBtnCredit.setChecked(false);
        viewSalesCredit.setVisibility(View.GONE);
        resetQuotas();
        eteQuota.setText("");
    }

    /**
     * Switches to credit mode, hiding the payment area and setting the quota count to 1. That
     * count's watcher builds one quota for the whole total, dated today.
     */
    private void onCreditSelected(View view) {
        setPaymentContentVisible(false);
        paymentMode = 2;
        rdBtnCash.setChecked(false);
        viewSalesCredit.setVisibility(View.VISIBLE);
        eteQuota.setText(String.valueOf(1));
    }

    private void onDocumentTypeClick(View view) {
        openDocumentTypeDialog();
    }

    /**
     * Each cleared field fires its quota watcher, and empty text is not capped.
     */
    private void clearQuotaAmounts(View view) {
        if (quotaAmountFields.size() > 0) {
            for (int i = 1; i <= quotaAmountFields.size(); i++) {
                quotaAmountFields.get(i).setText("");
            }
        }
    }

    /**
     * The view's tag is the open state; null means the visa bank details are hidden.
     */
    private void toggleVisaBank(View view) {

        if (view.getTag() == null) {
            m_view_bank.setVisibility(View.VISIBLE);
            mOpenInformationVisa.setBackgroundResource(R.drawable.ic_do_not_disturb_on_black_24dp);
            view.setTag("visa");

        } else {
            m_view_bank.setVisibility(View.GONE);
            mOpenInformationVisa.setBackgroundResource(R.drawable.ic_add_circle_black_24dp);
            view.setTag(null);
        }
    }

    /**
     * A credit note can be looked up only once a customer is selected, and the result comes back
     * through showTotals.
     */
    private void onCreditNoteChanged(String serie, String number) {
        if (customer != null)
            presenter.loadCreditNote(serie, number, customer.getId(), session.getToken());
        else
            showMessage("Seleccione primero un cliente");
    }

    /**
     * Attached only to the deposito-bancario upload button. From API M on, storage permission is
     * requested first under code 2, and granting it reruns checkImagePermissions.
     */
    private void onUploadVoucherClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (hasPermissions(CreateSaleFastActivity.this, perms)) {
                checkImagePermissions();
            } else {
                ActivityCompat.requestPermissions(CreateSaleFastActivity.this, perms, 2);
            }
        } else {
            checkImagePermissions();
        }
    }

    /**
     * Ignores a click less than DOUBLE_CLICK_WINDOW after the last accepted one. Clicks at 0 ms
     * and 600 ms run once, and a third at 1100 ms runs again because only accepted clicks move
     * lastPayClick.
     */
    private void onPayClick(View view) {

        if (SystemClock.elapsedRealtime() - lastPayClick < DOUBLE_CLICK_WINDOW) {
            return; // evita doble clic accidental
        }

        lastPayClick = SystemClock.elapsedRealtime();

        submitPayment();
    }

    private void onBackClick() {
        onBackPressed();
    }

    /**
     * When the first company setting asks for it, cash starts at total, which fires the cash
     * watcher and the change computation. onCreate runs this after updateTotals, so total is
     * already known.
     */
    private void prefillCash() {
        if (session.getCompanySettings().get(0).isShowCash()) {
            eteCash.setText(String.valueOf(total));
        }
    }

    private void clampAmount(EditText field, float max) {
        String text = field.getText().toString();
        if (text.length() > 0 && Float.parseFloat(text) > 0) {
            if (Float.parseFloat(field.getText().toString()) > max) {
                field.setSelection(field.length());
            }
        }
    }

    /**
     * Marks an employee as required when selection is enabled and some product matches a
     * configured filter: type 1 under the first session flag, or type 2 under the second. The
     * first match shows the picker and ends the loop.
     */
    private void checkEmployeeRequired(List<Product> items) {
        Boolean onlyProducts = session.getWarShowByFinishedProduct();
        Boolean onlyServices = session.getWarShowByServiceProduct();

        if (!employeeEnabled)
            return;

        if (onlyProducts || onlyServices) {

            for (Product item : items) {
                boolean hasProduct = onlyProducts && item.getType() == 1;
                boolean hasService = onlyServices && item.getType() == 2;

                if (hasProduct || hasService) {
                    employeeRequired = true;
                    mViewSelectEmployee.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Stores the picked day as year-month-day. The picker month is 0-based, so monthOfYear 2 and
     * day 5 give "03" and "05".
     */
    private void onBankDateSet(String codeQuotaPayment, DatePicker datePicker, int yearSelected, int monthOfYear, int dayOfMonth) {
        String day = FormatUtils.padTwoDigits(dayOfMonth);
        String month = FormatUtils.padTwoDigits(monthOfYear + 1);

        String date = yearSelected + "-" + month + "-" + day;
        paymentDates.put(codeQuotaPayment, date);
    }

    // Sales to a generic customer may not exceed the per-currency limit
    private boolean validateSaleAmount() {

        // Only a generic customer is limited; all others pass. The limit is the
        // AppConstants.currencyRates entry for the session currency, which defaults to "PEN" when
        // unset. A currency with no entry passes.
        if (!customerFromRealm) {
            return true;
        }

        boolean isValid = true;
        String currency = session.getCurrency();

        if (currency == null || currency.isEmpty())
            currency = "PEN";

        Float max = AppConstants.currencyRates.get(currency);

        if (max == null)
            return true;

        if (total > max)
            isValid = false;

        if (!isValid)
            showMessage(String.format("El monto de la venta no puede superar los %s%s", session.getSymbol(), max));

        return isValid;
    }

    /**
     * Each quota needs an amount and a non-empty date label, and the sum must equal total exactly.
     * With total 100, quotas of 40 and 50 fail with a toast.
     */
    private boolean validateQuotas() {
        float totalQuotes = 0.0f;

        for (int i = 1; i <= quotaAmountFields.size(); i++) {
            EditText etAmountQuota = quotaAmountFields.get(i);

            String amountText = etAmountQuota.getText().toString().trim();
            TextView tvQuotaDate = quotaDateViews.get(i);

            if (amountText.equals("") || amountText.equals(".")) {
                etAmountQuota.setError(getString(R.string.enter_amount_quota));
                return false;
            }

            if (tvQuotaDate.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.add_date_quota), Toast.LENGTH_SHORT).show();
                return false;
            }

            totalQuotes += Float.valueOf(amountText);
        }

        if (totalQuotes < total || totalQuotes > total) {
            Toast.makeText(getApplicationContext(), getString(R.string.amount_quota), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Formats the picked day as day/month/year for display and stores it as year-month-day under
     * the key saved in quotaIndex. The picker month is 0-based, so 2 becomes "03".
     */
    private void onQuotaDateSet(Integer position, DatePicker view, int year, int month, int day) {
        if (position != null) {
            String formattedDay = FormatUtils.padTwoDigits(day);
            String formattedMonth = FormatUtils.padTwoDigits(month + 1);


            String displayDate = formattedDay + "/" + formattedMonth + "/" + year;
            TextView dateTextView = quotaDateViews.get(quotaIndex);
            dateTextView.setText(displayDate);


            String storedDate = year + "-" + formattedMonth + "-" + formattedDay;
            quotaDates.append(quotaIndex, storedDate);
        }
    }

    public Context getThisContext() {
        return CreateSaleFastActivity.this;
    }


    /**
     * Shows the check icon while the presenter reports saving.
     */
    @Override
    public void setSaving(boolean isSaving) {
        imgCheck.setVisibility(isSaving ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables both Pay and the customer-picker view, and swaps Pay between the green
     * and gray backgrounds. The pay flows disable it before their checks run.
     */
    @Override
    public void setEditable(boolean editable) {
        btnPay.setEnabled(editable);
        tviSuccess.setEnabled(editable);
        btnPay.setBackgroundResource(editable ? R.drawable.shape_round_green_3 : R.drawable.shape_round_gray_1);


    }

    /**
     * The names fill the document-type spinner, whose selection listener passes positions to the
     * presenter.
     */
    @Override
    public void showCustomerNames(List<String> itemList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(CreateSaleFastActivity.this, R.layout.spinner_printer);
        adapter.addAll(itemList);
        mSpnTypeDocument.setAdapter(adapter);
    }

    @Override
    public void showCount(int count) {
        showRegisterButton(count);
    }

    /**
     * "----" always occupies position 0, so employee positions start at 1. The presenter is told
     * when no employee was listed.
     */
    @Override
    public void showEmployeeResults(RealmResults<EmployeeRealm> results) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_printer);
        adapter.add("----");

        boolean hasSellers = false;

        for (EmployeeRealm employeeRealm : results) {
            adapter.add(employeeRealm.getFullName());
            hasSellers = true;
        }

        if (!hasSellers) {
            showMessage("No hay vendedores asignados para la venta en esta tienda");
        }

        presenter.setNoSellersAssigned(!hasSellers);
        mSpnEmployees.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(this, message);
    }

    /**
     * Both choices dismiss the dialog last shown by a payment flow, so loadingDialog must already
     * be set.
     */
    @Override
    public void onPositiveChoice(int positive) {

        loadingDialog.dismiss();

    }

    /**
     * Locks the number field and shows the loading overlay; showProgress undoes both.
     */
    @Override
    public void dismissDialog() {
        mEteNumberDocument.setEnabled(false);
        rlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The hint becomes the number field's error, and a non-empty hint also shows a toast.
     */
    @Override
    public void showCustomerSearch(String hint) {
        mEteNumberDocument.setError(hint);
        if (!hint.isEmpty()) {
            Toast.makeText(this, "Agregar Num. Documento", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDocumentSaved() {
        showMessage("Error al cargar el voucher");
    }

    @Override
    public void onNegativeChoice(int negative) {

        loadingDialog.dismiss();

    }

    @OnClick(R.id.btnCancel)
    public void handleCancel() {
        onBackPressed();
    }

    /**
     * Flips the other-payments list and its label between shown and hidden. buildPaymentTypeViews
     * calls it through performClick to force the list open.
     */
    @OnClick(R.id.tviOtherPayments)
    public void handleShowOtherPayments() {
        if (otherPaymentsHidden) {
            otherPaymentsHidden = false;
            tviOtherPayments.setText(getString(R.string.see_less));
            llaTypePayments.setVisibility(View.VISIBLE);


        } else {
            otherPaymentsHidden = true;
            tviOtherPayments.setText(getString(R.string.see_more));
            llaTypePayments.setVisibility(View.GONE);
        }
    }

    /**
     * Opens customer selection under request 312. The chosen customer returns through
     * onActivityResult, which checks it against the document type.
     */
    @OnClick(R.id.tviSuccess)
    public void handleSuccessSales() {
        Intent intent = new Intent(this, CustomerActivity.class);
        intent.putExtra(FLOW_EXTRA_KEY, 876);
        startActivityForResult(intent, 312);
    }

    /**
     * Packs the saved document, payment, customer, tip percentage and payment-type totals into
     * extras and opens the success screen. The long total parameter, not the field, goes under
     * "HASH". The series is the first stored SeriesDocument whose code equals documentCode, or
     * null when none matches.
     */
    @Override
    public void showSalesDocument(SalesDocumentRaw saleDocument, Payment data, long total, boolean isGeneric) {


        // igvAmount is rounded half up, and that value is then rounded up again to form the
        // discount.
        igvAmount = FormatUtils.roundHalfUp(igvAmount);
        data.setDiscount(FormatUtils.roundUp(igvAmount));

        Bundle extras = new Bundle();
        extras.putSerializable("customer", customer);
        extras.putSerializable("payment", data);
        extras.putSerializable("sale", saleDocument);
        extras.putBoolean("CUSTOMER_GENERIC", isGeneric);
        extras.putString("PERCENTAGE_TIP", eteTip.getText().toString());

        if (isGeneric) {
            extras.putString("CUSTOMER_GENERIC_NAME", genericCustomerName);
            extras.putString("CUSTOMER_GENERIC_DOC", genericCustomerDoc);
        }
        extras.putLong("HASH", total);

        // HashMap is Serializable, so the map is passed whole, carrying the totals written by
        // sumPayments.
        extras.putSerializable("multiple_payments", (Serializable) paymentTypeById);
        extras.putString("name_customer", mEteNameCustomer.getText().toString());
        Context thisContext = getThisContext();
        ArrayList<SeriesDocument> series = AppPreferences.getSeriesDocuments(thisContext);
        SeriesDocument selected = null;

        for (SeriesDocument document : series) {
            if (document.getCode().equals(documentCode)) {
                selected = document;
                break;
            }
        }
        extras.putSerializable(SuccessTransactionActivity.SERIES_KEY, selected);

        // init_fragment is forwarded when launch extras exist; getInt yields 0 when the key is
        // absent.
        if (getIntent().getExtras() != null) {
            extras.putInt("init_fragment", getIntent().getExtras().getInt("init_fragment"));
        }

        navigateTo(SuccessTransactionActivity.class, extras, false);
        showMessage(getString(R.string.sale_success).toUpperCase());
    }



    /**
     * Handles customer results and camera or gallery images. Result code 4325 is checked before
     * the request code. Branches that accept a customer fall through to updateCustomerFields,
     * while the image branches and rejected results return first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result extras are kept as sourceExtras and sent with the sale.
        if (resultCode == 4325) {

            sourceExtras = data.getExtras();
            if (sourceExtras != null)
                customer = (CustomerEntity) data.getExtras().getSerializable("customer");

            customerChanged = true;

        } else if (requestCode == 1) {

            // Request 1 sets the customer without setting customerChanged, so the number field
            // keeps its text.
            if (resultCode != RESULT_OK) return;

            if (data.getExtras() != null)
                customer = (CustomerEntity) data.getExtras().getSerializable("customer");

        } else {

            if (requestCode == 312) {

                if (resultCode != RESULT_OK || data.getExtras() == null) return;

                clearCustomerFields();
                customer = (CustomerEntity) data.getExtras().getSerializable("CUSTOMER");
                if (customer == null) return;

                // Flag type person 2 is rejected for document type 2. For country "PER", type 3
                // accepts only flags 2 and 4. A rejected customer is dropped with a message.
                if (customer.getFlagTypePerson() == 2 && documentType == 2) {

                    showMessage(getString(R.string.text_message_person_legal));
                    customer = null;
                    return;
                }

                if (countryCode.equals("PER")) {
                    if (customer.getFlagTypePerson() != 2 && customer.getFlagTypePerson() != 4 && documentType == 3) {

                        showMessage(getString(R.string.text_message_no_permition));
                        customer = null;
                        return;
                    }
                }

                customerChanged = true;

            } else if (requestCode == 200 && resultCode == RESULT_OK) {

                if (data == null || data.getExtras() == null) return;

                // The camera thumbnail and the gallery image both go to presenter.uploadSignature,
                // and the returned location arrives in showDocumentSignature.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                if (photo != null) {

                    presenter.uploadSignature(photo);
                }
                return;

            } else if (requestCode == 345 && resultCode == RESULT_OK) {

                if (data == null) return;

                Uri imageUri = data.getData();

                try {

                    // The URI is decoded into a full bitmap, and a read failure shows an error
                    // instead of uploading.
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    presenter.uploadSignature(photo);

                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.error_up_image));
                }
                return;
            } else {
                return;
            }


        }

        // Reached only by the branches that set a new customer.
        updateCustomerFields();
    }

    /**
     * Order matters here: bind views, read session and extras, build the payment views and
     * listeners, compute totals, prefill cash, choose the document code, then create the
     * presenter. The presenter comes last, so code running earlier, such as the cash watcher fired
     * by prefillCash, must not use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSession userSession = AppPreferences.getUserSession(this);
        company = AppPreferences.getCompany(this);
        // Without a session the screen closes before inflating its layout.
        if (userSession == null) {
            Toast.makeText(this, "Ha ocurrido un error inesperado, intente salir y entrar nuevamente a sus usuario", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        session = userSession;
        setContentView(R.layout.activity_payment_car);
        ButterKnife.bind(this);
        initFromIntent();
        setupListeners();
        updateTotals();
        prefillCash();

        // Types 1 and 2 show the generic-customer button. Any other type leaves documentCode null.
        switch (documentType) {

            case 1:
                documentCode = "NTV";
                tviTypeDocument.setText(R.string.nota_venta);
                genericButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                documentCode = "BOL";
                tviTypeDocument.setText(R.string.boleta);
                genericButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                documentCode = "FAC";
                tviTypeDocument.setText(R.string.factura);
                break;


        }
        // The presenter receives the same paymentTypeById map whose totals this activity updates.
        presenter = new SalePresenter(this, this, paymentTypeById, summaryTaxes, documentType, documentCode, employeeEnabled && employeeRequired);

        if (employeeEnabled && employeeRequired) {
            presenter.loadEmployees();
        } else {
            mViewSelectEmployee.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels a pending search so it cannot run after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Codes 2 (storage) and 231 (camera) both rerun checkImagePermissions once granted; a denial
     * shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showMessage(getResources().getString(R.string.permission_denegate));
                    return;
                }
                checkImagePermissions();
                return;
            case 231:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showMessage(getResources().getString(R.string.permission_denegate));
                    return;
                }
                checkImagePermissions();
                return;
        }
    }

    /**
     * The uploaded voucher's location becomes voucherUrl, which is attached to a deposito-bancario
     * deposit.
     */
    @Override
    public void showDocumentSignature(SignatureResponse signature) {
        showMessage("Voucher cargado correctamente");
        this.voucherUrl = signature.getLocation();
    }

    /**
     * Limits the number field to the length given by the presenter.
     */
    @Override
    public void showDocumentIndex(int send) {
        mEteNumberDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(send)});
    }

    @Override
    public void showDocumentMessage(String message) {
        mEteNumberDocument.setHint(message);
    }

    /**
     * Recalculates totals only when the customer carries a non-empty price list.
     */
    @Override
    public void showDocumentCustomer(CustomerEntity customer) {
        this.customer = customer;
        updateCustomerFields();

        if (customer.getSalPriceList() != null && !customer.getSalPriceList().isEmpty())
            updateTotals();

        imgCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Unlocks the number field and hides the loading overlay.
     */
    @Override
    public void showProgress() {
        mEteNumberDocument.setEnabled(true);
        rlayLoading.setVisibility(View.GONE);
    }

    /**
     * For a generic customer, sets generic-customer mode and keeps the name and document for the
     * success screen. The customer field is left untouched, so document types 1 and 2 can still
     * proceed.
     */
    @Override
    public void showCustomerRealm(CustomerRealm customer) {
        if (customer != null) {
            customerFromRealm = true;

            customerFormContainer.setVisibility(View.GONE);
            customerSelectedView.setVisibility(View.VISIBLE);
            String name = (customer.getName() != null ? customer.getName() : "") + " " + (customer.getLastname() != null ? customer.getLastname() : "");
            String doc = customer.getDni() != null ? customer.getDni() : "-";


            genericCustomerName = name;
            genericCustomerDoc = doc;

            customerSelectedView.setCustomerDocument(doc);
            customerSelectedView.setCustomerName(name);
        }
    }

    @Override
    public void showDocumentCount(int count) {
        showRegisterButton(count);
    }


    /**
     * observation is sent with the sale and prefilled when the dialog reopens.
     */
    @Override
    public void onCommentSaved(String comment) {
        this.observation = comment;
    }


    /**
     * Fills the credit-note view after a lookup and stores its document on the credit-note
     * PaymentType. It then refreshes the change and paid totals, which read the new amount through
     * sumPayments.
     */
    @Override
    public void showTotals(float total, String date, String ntcDocument) {
        if (creditNoteView != null) {
            creditNoteView.setDate(date);
            creditNoteView.setAmount(total);
            ((PaymentType) (creditNoteView.getTag())).setNtcDocument(ntcDocument);
            updateChange();
            updateCashVisaTotals();
        }
    }
}
