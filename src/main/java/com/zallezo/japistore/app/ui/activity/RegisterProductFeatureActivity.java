/*
 * Small form that creates a category, a unit of measure or a brand: the FLOW extra (1, 2 or 3)
 * picks the labels and whether the second field shows, and the same value selects which
 * RegistrationPresenter call registerFeature makes. The presenter is attached in initView and
 * reports back through SearchView2, where onSearch returns the new item's id and flow to the
 * caller with RESULT_OK and closes. Each request carries the session token read in onCreate.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.BrandRaw;
import com.zallezo.japistore.data.rest.entity.raw.CategoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.UnitRaw;
import com.zallezo.japistore.presenter.RegistrationPresenter;
import com.zallezo.japistore.app.ui.view.SearchView2;

import java.util.ArrayList;

public class RegisterProductFeatureActivity extends BaseActivity implements SearchView2 {

    @BindView(R.id.tviFeatureName)
    TextView tviFeatureName;
    @BindView(R.id.eteFeatureOne)
    EditText eteFeatureOne;
    @BindView(R.id.eteFeatureTwo)
    EditText eteFeatureTwo;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.iviBack)
    View iviBack;
    @BindView(R.id.tviRegister)
    View tviRegister;
    @BindView(R.id.tviCancel)
    View tviCancel;

    private UserSession session;
    private RegistrationPresenter presenter;
    /**
     * Stays -1 until read from extras; with no extras or any value other than 1, 2 or 3,
     * registerFeature matches no case and does nothing.
     */
    private int flow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = AppPreferences.getUserSession(this);
        setContentView(R.layout.activity_register_product_feature);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The presenter gets both attachView and setContext before any request. Back and cancel
     * handlers are set before the extras check so they still work when the screen opens without
     * extras.
     */
    private void initView() {
        presenter = new RegistrationPresenter();
        presenter.attachView(this);
        presenter.setContext(this);
        iviBack.setOnClickListener(this::onBackClick);
        tviCancel.setOnClickListener(this::onCancelClick);
        Bundle extras = getIntent().getExtras();
        if (extras == null){
            return;
        }
        // getInt returns 0 when FLOW is absent, which also matches no case and leaves the layout's
        // default labels.
        flow=extras.getInt("FLOW");
        switch (flow){
            case 1:
                tviFeatureName.setText(getString(R.string.new_category));
                eteFeatureOne.setHint(getString(R.string.name_minus));
                eteFeatureTwo.setVisibility(View.GONE);
                break;
            case 2:
                tviFeatureName.setText(getString(R.string.new_unit_measure));
                eteFeatureOne.setHint(getString(R.string.unit_measure));
                eteFeatureTwo.setVisibility(View.GONE);
                break;
            case 3:
                tviFeatureName.setText(getString(R.string.new_brand));
                eteFeatureOne.setHint(getString(R.string.name_minus));
                eteFeatureTwo.setHint(getString(R.string.code_minus));
                // Brand is the only flow that uses the second field, as its code.
                eteFeatureTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tviRegister)
    public void registerFeature(){
        // Input is trimmed, so whitespace-only text counts as empty and shows an error instead of
        // reaching the presenter.
        String featureName,featureCode;
        switch (flow){
            case 1:
                featureName=eteFeatureOne.getText().toString().trim();
                if (featureName.isEmpty()){
                    eteFeatureOne.setError(getString(R.string.must_write_category));
                } else {
                    CategoryRaw category=new CategoryRaw();
                    category.setName(featureName);
                    // New categories start with an empty feature list and the active flag set;
                    // units and brands are also created active.
                    category.setFeatures(new ArrayList<>());
                    category.setFlagActive(true);
                    presenter.registerCategory(session.getToken(),category);
                }
                break;
            case 2:
                featureName=eteFeatureOne.getText().toString().trim();
                if (featureName.isEmpty()){
                    eteFeatureOne.setError(getString(R.string.must_write_unit));
                } else {
                    UnitRaw unit=new UnitRaw();
                    unit.setName(featureName);
                    unit.setFlagActive(true);
                    presenter.registerUnit(session.getToken(),unit);
                }
                break;
            case 3:
                // Both brand fields are checked before deciding, so each empty one gets its own
                // error; e.g. empty name and code gives countError 2 and no request.
                int countError=0;
                featureName=eteFeatureOne.getText().toString().trim();
                featureCode=eteFeatureTwo.getText().toString().trim();
                if (featureName.isEmpty()){
                    countError++;
                    eteFeatureOne.setError(getString(R.string.must_write_brand_name));
                }
                if (featureCode.isEmpty()){
                    countError++;
                    eteFeatureTwo.setError(getString(R.string.must_write_brand_code));
                }
                if (countError==0){
                    BrandRaw brand=new BrandRaw();
                    brand.setName(featureName);
                    brand.setCode(featureCode);
                    brand.setFlagActive(true);

                    presenter.registerBrand(session.getToken(),brand);
                }
                break;
        }

    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    /**
     * Success path: shows the presenter's message, then returns the new id as ID_FEATURE and the
     * presenter's flow value as FEATURE_FLOW before closing.
     */
    @Override
    public void onSearch(String message, int id, int flow) {
        showMessage(message);
        Intent intent=new Intent();
        intent.putExtra("ID_FEATURE", id);
        intent.putExtra("FEATURE_FLOW", flow);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Only shows the message; the screen stays open so the user can correct the input and try
     * again.
     */
    @Override
    public void showSearchResult(String messageError) {
        showMessage(messageError);
    }
}
