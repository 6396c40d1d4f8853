/*
 * Android screen that records a treasury income or expense, either against the session's cash box
 * (flowTreasury 1) or through a bank flow. onCreate binds the views and runs initData, which reads
 * the intent extras and the stored session, creates a FinancePresenter and asks it for modules,
 * currencies, payment types and bank accounts. The presenter answers through the ConfigView
 * callbacks, which fill each spinner and a matching name-keyed map; the spinner listeners turn
 * selections back into ids kept in fields. A photo from the camera or gallery is uploaded as
 * base64, and its returned location becomes imageUrl. On submit the form is validated, and an
 * IncomeRaw built from those fields goes to putIncome for the cash flow or to postIncome
 * otherwise.
 */
package com.zallezo.japistore.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.ConfigView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.BankAccount;
import com.zallezo.japistore.data.entity.Currency;
import com.zallezo.japistore.data.entity.PaymentEntity;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.IncomeRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.BankAccountResponse;
import com.zallezo.japistore.data.rest.entity.response.CurrencyResponse;
import com.zallezo.japistore.data.rest.entity.response.ModuleResponse;
import com.zallezo.japistore.data.rest.entity.response.PaymentResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.presenter.FinancePresenter;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Selection state lives in fields where -1 or null means nothing is chosen; handleCreateIncome
 * turns those markers into null values in the request.
 */
public class CreateIncomeExpenseActivity extends BaseActivity implements ConfigView {
    @BindView(R.id.rlay_loading)
    View rlayLoading;
    @BindView(R.id.content_box)
    View contentBox;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_box)
    TextView textBox;
    @BindView(R.id.spn_origin)
    Spinner spnOrigin;
    @BindView(R.id.ete_import)
    EditText eteImport;
    @BindView(R.id.spn_bank_account)
    Spinner spnBankAccount;
    @BindView(R.id.spn_type_payment)
    Spinner spnTypePayment;
    @BindView(R.id.spn_currency)
    Spinner spnCurrency;
    @BindView(R.id.ete_voucher)
    EditText eteVoucher;
    @BindView(R.id.ete_beneficiario)
    EditText eteBeneficiario;
    @BindView(R.id.content_photo)
    View contentPhoto;
    @BindView(R.id.text_photo)
    TextView textPhoto;
    @BindView(R.id.content_date_cheque)
    View contentDateCheque;
    @BindView(R.id.text_date_cheque)
    TextView textChequeDate;
    @BindView(R.id.ete_comment)
    EditText eteComment;
    @BindView(R.id.content_spn_bank_account)
    View contentSpnBankAccount;
    @BindView(R.id.content_spn_type_payment)
    View contentSpnTypePayment;


    private UserSession session;
    private FinancePresenter presenter;
    /**
     * Filled from the session only when flowTreasury is 1; in every other flow it stays -1 and is
     * sent as null.
     */
    private int cashId = -1;
    private int moduleOriginId = -1;
    private int paymentTypeId = -1;
    private String paymentCode = null;
    private String currencyCode = null;
    /**
     * movementType is 1 for income and 2 for expense; flowTreasury is 1 for the cash box and 2 for
     * bank. Both come from the intent extras.
     */
    private int movementType = -1;
    private int flowTreasury = -1;
    private int bankAccountId = -1;
    /**
     * Copied from the selected payment type and sent only on the postIncome path.
     */
    private int typeTransactionBankId = -1;
    /**
     * Each map is keyed by the exact text shown in its spinner so that a selected row can be
     * traced back to its entity. Two entities with the same name share one key, and the one added
     * last wins.
     */
    private Map<String, BankAccount> bankAccounts = new HashMap<>();
    private Map<String, Currency> currencies = new HashMap<>();
    private Map<String, TransactionSale.Module> modules = new HashMap<>();
    private Map<String, PaymentEntity> payments = new HashMap<>();
    /**
     * Both dates are kept as year-month-day strings built by onDateSet; showDatePicker parses them
     * back when it opens.
     */
    private String paymentDate = null;
    private String depositDate = null;
    /**
     * Set by showSignature after an upload and cleared by hideConfig.
     */
    private String imageUrl = null;

    /**
     * Request code 231 is also used by handleTakePhoto.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 231);
    }

    /**
     * dateType 1 edits the payment date and dateType 2 the cheque or deposit date. The dialog
     * opens on today unless that date was already chosen.
     */
    private void showDatePicker(final int dateType) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.getActivityContext(), (datePicker, year1, month1, dayOfMonth) -> onDateSet(dateType, datePicker, year1, month1, dayOfMonth), year, month, day);
        String currentDate = null;
        if (dateType == 1) {
            currentDate = paymentDate;
        } else if (dateType == 2) {
            currentDate = depositDate;
        }
        // Preselect the previously chosen date (stored as yyyy-MM-dd)
        if (currentDate != null) {
            int[] dates = FormatUtils.parseIntParts(currentDate);
            // Stored months are one-based but DatePicker months are zero-based, so a stored month
            // 3 is passed as index 2.
            datePickerDialog.updateDate(dates[0], dates[1] - 1, dates[2]);
        }
        datePickerDialog.show();
    }

    /**
     * Returns true when running below API 23 or when context or permissions is null; otherwise it
     * returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If the camera permission is already granted, the photo source dialog opens; otherwise the
     * permission is requested.
     */
    private void handleCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openPhotoSource();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Extras are read before the session so that flowTreasury can decide whether cashId comes from
     * the session. The presenter must be created and given this view before the four load calls
     * whose results fill the spinners.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so in that case neither title branch runs and
            // neither flow branch below applies.
            movementType = bundle.getInt("treasury_movement");
            flowTreasury = bundle.getInt("flow_treasury");
            if (movementType == 1) {
                textTitle.setText(getString(R.string.text_new_create) + " " + getString(R.string.text_create_income));
            } else if (movementType == 2) {
                textTitle.setText(getString(R.string.text_new_create) + " " + getString(R.string.text_create_expense));

            }
            // The bank flow has no cash box, so its row is hidden and cashId is forced to -1.
            if (flowTreasury == 2) {
                contentBox.setVisibility(View.GONE);
                cashId = -1;
                eteBeneficiario.setVisibility(View.INVISIBLE);
            }
        }
        session = AppPreferences.getUserSession(this);
        // Without extras flowTreasury stays -1, so no cash box is taken from the session.
        if (flowTreasury == 1) {
            cashId = session.getCashId();
            textBox.setText(session.getCashName());
        }
        presenter = new FinancePresenter();
        presenter.setView(this);
        presenter.loadModule(session.getToken());
        presenter.loadCurrency(session.getToken());
        Map<String, Object> params = new HashMap<>();
        // The movement type is passed as flagType when requesting payment types.
        params.put("flagType", movementType);
        presenter.submitPayment(session.getToken(), params);
        presenter.loadBankAccount(session.getToken());
        spnOrigin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row added by showModule, so choosing it, or selecting
                // before any modules arrived, resets the id to -1.
                if (position > 0 && !modules.isEmpty()) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    moduleOriginId = modules.get(selectedItem) != null ? modules.get(selectedItem).getId() : -1;
                } else {
                    moduleOriginId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                moduleOriginId = -1;
            }
        });
        spnTypePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && !payments.isEmpty()) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    paymentTypeId = payments.get(selectedItem) != null ? payments.get(selectedItem).getId() : -1;
                    typeTransactionBankId = payments.get(selectedItem).getTypeTransactionBankId();
                    paymentCode = payments.get(selectedItem).getCode();
                    // Changing the payment type also rebuilds which inputs are visible and clears
                    // the amount, voucher, beneficiary and bank account choice.
                    updateFieldsVisibility(paymentCode);
                } else {
                    paymentTypeId = -1;
                    typeTransactionBankId = -1;
                    paymentCode = null;
                    updateFieldsVisibility(null);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                paymentTypeId = -1;
                typeTransactionBankId = -1;
                paymentCode = null;
                updateFieldsVisibility(null);
            }
        });

        spnCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && !currencies.isEmpty()) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    // The key is the currency symbol, because showCurrency lists symbols; the code
                    // sent is the currency's code.
                    currencyCode = currencies.get(selectedItem).getCode();
                } else {
                    currencyCode = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                currencyCode = null;
            }
        });
        spnBankAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && !bankAccounts.isEmpty()) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    // Bank account rows are keyed by account name, as filled by showBankAccount.
                    bankAccountId = bankAccounts.get(selectedItem).getId();
                } else {
                    bankAccountId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bankAccountId = -1;
            }
        });
    }

    /**
     * The month is shifted from zero-based to one-based before padding, so January (index 0) is
     * written as month 1. The string is shown in the matching text view and kept for the request.
     */
    private void onDateSet(int dateType, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (dateType == 1) {
            paymentDate = year + "-" + FormatUtils.padTwoDigits(monthOfYear + 1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
            textDate.setText(paymentDate);
        } else if (dateType == 2) {
            depositDate = year + "-" + FormatUtils.padTwoDigits(monthOfYear + 1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
            textChequeDate.setText(depositDate);
        }
    }

    @OnClick(R.id.img_back)
    public void handleBack() {
        onBackPressed();
    }

    /**
     * Stops at the first validation message. The amount field is read as a float, and for expenses
     * it is negated, so an input of 150 with movementType 2 sends -150.0 as both the amount and
     * the payment amount.
     */
    @OnClick(R.id.btn_create_income)
    public void handleCreateIncome() {
        if (!validateForm()) {
            return;
        }
        IncomeRaw incomeRaw = new IncomeRaw();
        // -1 markers become null so that unset selections are sent without a value.
        incomeRaw.setCashId(cashId != -1 ? cashId : null);
        incomeRaw.setModuleOriginId(moduleOriginId != -1 ? moduleOriginId : null);
        // Expenses are sent as negative amounts
        incomeRaw.setAmount(movementType == 1 ? Float.valueOf(eteImport.getText().toString()) : (Float.valueOf(eteImport.getText().toString()) * -1));
        incomeRaw.setPaymentAmount(movementType == 1 ? Float.valueOf(eteImport.getText().toString()) : (Float.valueOf(eteImport.getText().toString()) * -1));
        incomeRaw.setPaymentDate(paymentDate);
        incomeRaw.setTypeMovement(movementType);
        incomeRaw.setTypePaymentId(paymentTypeId != -1 ? paymentTypeId : null);
        incomeRaw.setBankAccountId(bankAccountId != -1 ? bankAccountId : null);
        // An empty voucher field is sent as null rather than as an empty string.
        incomeRaw.setDocumentNumber(!eteVoucher.getText().toString().isEmpty() ? eteVoucher.getText().toString() : null);
        incomeRaw.setCurrency(currencyCode);
        incomeRaw.setUrlImage(imageUrl);
        // The transaction type is always sent as 1.
        incomeRaw.setTypeTransaction(1);
        IncomeRaw.AdditionalInformation additionalInformation = new IncomeRaw.AdditionalInformation();
        // The comment is always set, even when empty; the date reference and the beneficiary are
        // set only when present.
        additionalInformation.setComment(eteComment.getText().toString());
        if (depositDate != null)
            additionalInformation.setDateReference(depositDate);
        String beneficiario = eteBeneficiario.getText().toString();
        if (!beneficiario.isEmpty())
            additionalInformation.setBeneficiary(beneficiario);
        incomeRaw.setAdditionalInformation(additionalInformation);
        // Only flow 1 uses putIncome. Every other value, including -1, goes through postIncome
        // together with the bank transaction type id.
        if (flowTreasury == 1) {
            presenter.putIncome(session.getToken(), incomeRaw);
        } else {
            incomeRaw.setTypeTransactionBankId(typeTransactionBankId);
            presenter.postIncome(session.getToken(), incomeRaw);
        }

    }

    @OnClick(R.id.text_date)
    public void handleDate() {
        showDatePicker(1);
    }

    @OnClick(R.id.text_date_cheque)
    public void handleDepositDate() {
        showDatePicker(2);
    }

    /**
     * On API 23 and above, a missing camera permission is requested first; once it is held, the
     * photo source dialog opens through handleCameraPermission.
     */
    @OnClick(R.id.img_photo)
    public void handleTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 231);
            } else {
                handleCameraPermission();
            }
        } else {
            handleCameraPermission();
        }

    }


    private void openPhotoSource() {
        showPhotoSourceDialog();
    }


    /**
     * Every optional input is hidden first and then re-shown for the code. With null, even the
     * amount stays hidden. "efectivo" shows only the amount. "cheque" adds the bank account,
     * voucher, date and beneficiary. "deposito-bancario" adds the same plus the photo and resets
     * the date label. Any other code shows the bank account and the voucher.
     */
    private void updateFieldsVisibility(String paymentCode) {
        eteImport.setVisibility(View.GONE);
        contentSpnBankAccount.setVisibility(View.GONE);
        eteVoucher.setVisibility(View.GONE);
        contentDateCheque.setVisibility(View.GONE);
        eteBeneficiario.setVisibility(View.GONE);
        contentPhoto.setVisibility(View.GONE);
        if (paymentCode != null) {
            eteImport.setVisibility(View.VISIBLE);
            if (!paymentCode.equals("efectivo")) {
                contentSpnBankAccount.setVisibility(View.VISIBLE);
                eteVoucher.setVisibility(View.VISIBLE);
                switch (paymentCode) {
                    case "cheque":
                        contentDateCheque.setVisibility(View.VISIBLE);
                        eteVoucher.setHint(getString(R.string.text_nro_cheque));
                        eteBeneficiario.setVisibility(View.VISIBLE);
                        break;
                    case "deposito-bancario":
                        contentDateCheque.setVisibility(View.VISIBLE);
                        eteBeneficiario.setVisibility(View.VISIBLE);
                        eteVoucher.setHint(getString(R.string.text_nro_operation));
                        contentPhoto.setVisibility(View.VISIBLE);
                        textChequeDate.setText(getString(R.string.text_date_deposit));
                        break;
                    default:
                        eteVoucher.setHint(getString(R.string.text_nro_voucher));
                        break;
                }
            }
        }
        // The inputs are cleared after every change of payment type. Moving the bank spinner back
        // to its prompt row makes its listener reset bankAccountId to -1 whenever the selection
        // actually changes.
        eteImport.setText("");
        spnBankAccount.setSelection(0, true);
        eteVoucher.setText("");
        eteBeneficiario.setText("");

    }

    /**
     * Request code 200 is matched in onActivityResult, which reads the camera's bitmap from the
     * "data" extra.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 200);
    }

    /**
     * Request code 345 marks a gallery pick; onActivityResult loads the bitmap from the returned
     * URI.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 345);
    }

    private void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selection_action));
        String[] options = {getString(R.string.text_gallery), getString(R.string.text_camera)};
        builder.setItems(options, (dialog, which) -> {
            onPhotoSourceSelected(dialog, which);
        });
        builder.show();
    }

    /**
     * which follows the order of the options array: 0 is the gallery and 1 is the camera.
     */
    private void onPhotoSourceSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openGallery();
                break;
            case 1:
                openCamera();
                break;
        }
    }

    /**
     * The bitmap is JPEG-base64 encoded with a data-URI prefix and named with the current
     * millisecond time, so repeated uploads get distinct names.
     */
    private void uploadSignature(Bitmap image) {
        SignatureRaw signatureRaw = new SignatureRaw();
        String dataBase64 = "data:image/jpeg;base64," + FormatUtils.encodeBitmapBase64(image);
        signatureRaw.setBase64data(dataBase64);
        signatureRaw.setName("#voucher_" + System.currentTimeMillis() + ".jpg");
        presenter.submitSignature(signatureRaw, session.getToken());
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. The cash flow needs a cash
     * box, every other flow needs a bank account, and a currency is always required. Module and
     * payment type are optional.
     */
    private boolean validateForm() {
        if (eteImport.getText().toString().isEmpty()) {
            showMessage(getString(R.string.enter_to_import));
            return false;
        } else if (paymentDate == null) {
            showMessage(getString(R.string.selected_date));
            return false;
        } else if (flowTreasury == 1 && cashId == -1) {
            showMessage(getString(R.string.selected_box));
            return false;
        } else if (flowTreasury != 1 && bankAccountId == -1) {
            showMessage(getString(R.string.select_bank_account));
            return false;
        } else if (currencyCode == null) {
            showMessage(getString(R.string.selected_currency));
            return false;
        }

        return true;
    }

    @Override
    public void showModule(ModuleResponse values) {
        if (null != values && !values.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.zallezo.japistore.R.layout.spinner_printer);
            adapter.add(getString(R.string.selected_module));
            for (TransactionSale.Module m : values) {
                adapter.add(m.getName());
                modules.put(m.getName(), m);
            }
            spnOrigin.setAdapter(adapter);
        }
    }

    /**
     * Shows the success message for income or expense and then closes the screen.
     */
    @Override
    public void showModuleList(Object obj) {
        showMessage(getString(R.string.success_create_income) + " " + getString((movementType == 1 ? R.string.text_incomes : R.string.text_exp)));
        onBackPressed();
    }

    @Override
    public void clearModules() {
        showMessage(getString(R.string.error_load_modules));
    }

    /**
     * Only payment types whose flagTypeTransaction equals flowTreasury are listed, so the cash and
     * bank flows offer different choices.
     */
    @Override
    public void showPaymentResponse(PaymentResponse response) {
        if (null != response && !response.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.zallezo.japistore.R.layout.spinner_printer);
            adapter.add(getString(R.string.select_type_payments));
            for (PaymentEntity entity : response) {
                if (entity.getFlagTypeTransaction() == flowTreasury) {
                    adapter.add(entity.getName());
                    payments.put(entity.getName(), entity);
                }
            }
            spnTypePayment.setAdapter(adapter);
        }
    }

    @Override
    public void showMessage(String message) {
        FormatUtils.showToast(this, message);
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Currencies are listed and keyed by symbol; the spinner listener converts the symbol back to
     * a code.
     */
    @Override
    public void showCurrency(CurrencyResponse values) {
        if (null != values && !values.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.zallezo.japistore.R.layout.spinner_printer);
            adapter.add(getString(R.string.selected_currency));
            for (Currency c : values) {
                currencies.put(c.getSymbol(), c);
                adapter.add(c.getSymbol());
            }
            spnCurrency.setAdapter(adapter);
        }
    }

    @Override
    public void clearCurrencies() {
        showMessage(getString(R.string.error_load_payment));
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Bank accounts are listed and keyed by name, after a prompt row at position 0.
     */
    @Override
    public void showBankAccount(BankAccountResponse response) {
        if (null != response && !response.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.zallezo.japistore.R.layout.spinner_printer);
            adapter.add(getString(R.string.select_bank_account));
            for (BankAccount b : response) {
                adapter.add(b.getName());
                bankAccounts.put(b.getName(), b);
            }
            spnBankAccount.setAdapter(adapter);
        }
    }

    @Override
    public void clearBankAccounts() {
        showMessage(getString(R.string.error_create_income) + " " + getString((movementType == 1 ? R.string.text_incomes : R.string.text_exp)));
    }

    /**
     * The returned location is shown as text and stored for the request; a null response clears
     * imageUrl.
     */
    @Override
    public void showSignature(SignatureResponse response) {
        if (response != null) {
            textPhoto.setText(response.getLocation());
        }
        imageUrl = response != null ? response.getLocation() : null;
    }

    @Override
    public void showConfigList(Object response) {
        showMessage(getString(R.string.success_create_income) + " " + getString((movementType == 1 ? R.string.text_incomes : R.string.text_exp)));
        onBackPressed();
    }

    /**
     * Clearing imageUrl keeps the URL of an earlier upload from being sent after this error.
     */
    @Override
    public void hideConfig() {
        imageUrl = null;
        showMessage(getString(R.string.error_up_image));
    }

    @Override
    public void onConfigSaved() {
        showMessage(getString(R.string.error_currency));
    }

    @Override
    public void onConfigError() {
        showMessage(getString(R.string.error_bank_account));
    }

    @Override
    public void showConfigEmpty() {
        showMessage(getString(R.string.error_create_income) + " " + getString((movementType == 1 ? R.string.text_incomes : R.string.text_exp)));
    }

    /**
     * Results other than RESULT_OK are ignored. The camera result gives a bitmap in its extras,
     * while a gallery result is decoded through the content resolver, and a read failure shows the
     * upload error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                if (data != null && data.getExtras() != null) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    uploadSignature(photo);
                }
            } else if (requestCode == 345) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        uploadSignature(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage(getString(R.string.error_up_image));
                    }
                }

            }
        }
    }

    /**
     * Views must be bound before initData, because initData writes to them and sets their
     * listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_income_expense);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }
}
