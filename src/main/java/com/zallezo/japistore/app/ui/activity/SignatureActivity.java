/*
 * Shows a customer's name, total to pay and joined document names, lets the user draw a signature
 * on a DrawView, and uploads it through SignaturePresenter before moving on to
 * AmortizationDebtsActivity. onCreate binds the views and loads the user session before
 * readIntentData. readIntentData fills the labels from the launching Intent, then creates the
 * presenter and the dialog helper. The clean and save buttons open confirmation dialogs with this
 * activity as ChoiceListener and request codes 1 and 2, which onPositiveChoice tells apart. When
 * the presenter reports a response, the extras received here are forwarded together with the
 * returned signature location.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.custom.DrawView;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.DataBankEntity;
import com.zallezo.japistore.data.entity.QuotaEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.presenter.SignaturePresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BitmapUtils;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.ui.view.SignatureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignatureActivity extends BaseActivity implements DialogHelper.ChoiceListener, SignatureView{
    @BindView(R.id.rlaCanvas) DrawView rlaCanvas;
    @BindView(R.id.rlayLoading) View rlayLoading;
    @BindView(R.id.tviCustomerName) TextView tviCustomerName;
    @BindView(R.id.tviTotalDebt) TextView tviTotalDebt;
    @BindView(R.id.tviConcept) TextView tviConcept;
    @BindView(R.id.soles) TextView mSymbol;
    private SignaturePresenter signaturePresenter;
    /**
     * Quota details keyed by integer id, taken from the CUSTOMER_MAP extra and forwarded
     * unchanged; it starts empty and is replaced only when the Intent carries extras.
     */
    private HashMap<Integer, List<QuotaEntity.Details>> customerMap = new HashMap<>();
    private HashMap<Integer, Float> documentAmounts = new HashMap<>();
    private CustomerEntity customer;
    private int paymentTypeId;
    private DataBankEntity dataBank;
    private DialogHelper dialogHelper;
    private List<String> customerDocNames = new ArrayList<>();
    /**
     * Names already written into the concept label; showConcepts both checks and fills it, and it
     * is not cleared between calls.
     */
    private List<String> addedDocNames = new ArrayList<>();
    private UserSession userSession;

    @OnClick(R.id.imgBack)
    public void handleBack() {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        // The session must be loaded before readIntentData, which reads its currency symbol at
        // once; onPositiveChoice later reads its token.
        userSession = AppPreferences.getUserSession(this);
        readIntentData();
    }

    private void readIntentData(){
        mSymbol.setText(userSession.getSymbol());
        rlaCanvas.invalidate();
        Bundle bundle = getIntent().getExtras();
        if( bundle != null){
            // These two extras are read through getIntent() and the rest through the bundle; both
            // reach the same extras.
            documentAmounts = (HashMap<Integer, Float>)getIntent().getSerializableExtra("document_amounts");
            customerMap = (HashMap<Integer, List<QuotaEntity.Details>>) this.getIntent().getSerializableExtra("CUSTOMER_MAP");
            customer = (CustomerEntity) bundle.getSerializable("CUSTOMER_SIGNATURE");
            customerDocNames = (List<String>) bundle.getSerializable("CUSTOMER_DOCS_NAME");
            dataBank = (DataBankEntity) bundle.getSerializable("DATA_BANK");
            // getInt and getFloat return 0 for an absent key, so a missing payment type becomes 0
            // and a missing total is shown as a formatted zero.
            paymentTypeId = bundle.getInt("TYPE_PAYMENT_ID");
            String customerName = bundle.getString("CUSTOMER_NAME");

            float totalToPay = bundle.getFloat("CUSTOMER_TO_PAY");
            tviCustomerName.setText(customerName);
            tviTotalDebt.setText(FormatUtils.format2Decimals(totalToPay));
            showConcepts(customerDocNames);
        }
        // The presenter and dialog helper are built even without extras, so the buttons still have
        // what they need.
        signaturePresenter = new SignaturePresenter();
        signaturePresenter.setView(this);
        dialogHelper = new DialogHelper(this);
    }

    // Joins the document names without repeats into a comma separated concept text
    private void showConcepts(List<String> customerDocNames) {
        StringBuilder concepts = new StringBuilder();
        for (String name : customerDocNames) {
            // When nothing has been added yet the scan is skipped and the first name is always
            // kept.
            if (!addedDocNames.isEmpty()) {
                Boolean isRepeated = Boolean.FALSE;
                for (String docName : addedDocNames) {
                    if (name.equals(docName)) {
                        isRepeated = Boolean.TRUE;
                        break;
                    }
                }
                if (isRepeated) continue;
            }
            addedDocNames.add(name);
            concepts.append(name).append(", ");
        }

        // Each kept name is followed by ", ", so the last two characters are cut: for ["A", "B",
        // "A"] the builder holds "A, B, " and the label shows "A, B". With no names the label
        // keeps its layout text.
        if(!concepts.toString().equals("")){
            String text = concepts.toString();
            tviConcept.setText(concepts.toString().substring(0, text.length() - 2));
        }
    }

    @OnClick(R.id.btnClean)
    public void cleanCanvas(){
        // Request code 1 sends a confirmed choice to the clearing branch of onPositiveChoice.
        dialogHelper.showMessageDialog("", getString(R.string.sure_want_clean), this, 1, true, true).show();
    }

    // 1: clean the canvas, 2: upload the drawn signature
    @Override
    public void onPositiveChoice(int i) {
        if(i == 1) rlaCanvas.clearCanvas();
        if(i == 2) {
            // The canvas view is rendered to a bitmap, its base64 text gets a JPEG data URI
            // prefix, and the file name carries the current time in milliseconds so it varies
            // between uploads.
            Bitmap bitmapview = BitmapUtils.getBitmapFromView(rlaCanvas);
            SignatureRaw signatureRaw = new SignatureRaw();
            signatureRaw.setBase64data("data:image/jpeg;base64," + FormatUtils.encodeBitmapBase64(bitmapview));
            signatureRaw.setName("signature_" + System.currentTimeMillis() + ".jpg");
            signaturePresenter.uploadSignature(signatureRaw, userSession.getToken());
        }

    }

    @Override
    public void onNegativeChoice(int i) {

    }

    @OnClick(R.id.btnAcept)
    public void saveSignature(){
        // Request code 2 sends a confirmed choice to the upload branch of onPositiveChoice.
        dialogHelper.showMessageDialog("", getString(R.string.sure_want_save), this, 2, true, true).show();
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void showSignatureResponse(SignatureResponse respond) {
        // A null response leaves the screen as it is. The customer is forwarded under
        // client_amortization, not under the key it was read from, and finish() removes this
        // screen from the back stack.
        if(respond != null){
            Intent intent = new Intent(SignatureActivity.this, AmortizationDebtsActivity.class);
            intent.putExtra("CUSTOMER_MAP", customerMap);
            intent.putExtra("document_amounts", documentAmounts);
            intent.putExtra("client_amortization", customer);
            intent.putExtra("TYPE_PAYMENT_ID", paymentTypeId);
            intent.putExtra("SIGNATURE_URL", respond.getLocation());
            // DATA_BANK is forwarded only when it arrived.
            if(dataBank != null) intent.putExtra("DATA_BANK", dataBank);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideSignature() {

        // The drawn signature stays on the canvas, so the user can try saving again.
        Toast.makeText(this, getString(R.string.error_save_signature), Toast.LENGTH_SHORT).show();
    }
}
