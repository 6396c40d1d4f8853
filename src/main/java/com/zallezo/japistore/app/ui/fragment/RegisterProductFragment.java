/*
 * Runs a product registration form with code, name, model, price, three feature spinners, an
 * optional photo and, when createFlag is 12, a location field. onCreate reads createFlag and the
 * user session, onCreateView opens Realm and binds the views, and onActivityCreated builds the
 * presenter and requests the spinner lists. Results arrive through the ProductInventoryView
 * callbacks. showRegisterSpinner fills one adapter per key, and the spinner listeners record the
 * chosen ids that registerProduct validates and sends. After a successful registration,
 * updateProductInventory caches the product and opens a stock dialog. From there onStockAdded or
 * onDismissStock either hands the product back to the calling activity or asks for a stock update.
 * The maps spinnerKeys, spinnerItems, spinnerAdapters and selectedSpinnerIds share the spinner
 * keys 1, 2 and 3.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.RegisterProductFeatureActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.ProductInventoryView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.PriceEntity;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.entity.RangeEntity;
import com.zallezo.japistore.data.entity.RegisterSpinnerEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.RegisterProductRaw;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.RegisterSpinnerResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.mapper.ProductMapper;
import com.zallezo.japistore.presenter.ProductPresenter2;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterProductFragment extends BaseFragment
    implements ProductInventoryView, DialogHelper.StockListener {

  /**
   * Pairs a spinner with its label. The label is added as the placeholder row at adapter position
   * 0 and is also named in the load-failure and required-field messages.
   */
  protected static class SpinnerItem {

    private String label;
    private Spinner spinner;

    SpinnerItem(Spinner spinner, String label) {
      this.spinner = spinner;
      this.label = label;
    }

    public String getLabel() {
      return label;
    }

    public Spinner getSpinner() {
      return spinner;
    }
  }

  /**
   * These fields are set by RegisterProductFragment_ViewBinding when ButterKnife.bind runs in
   * onCreateView, and its unbind sets them back to null.
   */
  @BindView(R.id.llaOpenDrawer)
  ImageView llaOpenDrawer;
  @BindView(R.id.eteCode)
  EditText eteCode;
  @BindView(R.id.eteName)
  EditText eteName;
  @BindView(R.id.eteModel)
  EditText eteModel;
  @BindView(R.id.etePrice)
  EditText etePrice;
  @BindView(R.id.spinnerCategory)
  Spinner spinnerCategory;
  @BindView(R.id.spinnerUnit)
  Spinner spinnerUnit;
  @BindView(R.id.spinnerBrand)
  Spinner spinnerBrand;
  @BindView(R.id.iviCategory)
  View iviCategory;
  @BindView(R.id.iviUnit)
  View iviUnity;
  @BindView(R.id.iviBrand)
  View iviBrand;
  @BindView(R.id.iviCamera)
  View iviCamera;
  @BindView(R.id.tviClean)
  View tviClean;
  @BindView(R.id.tviRegister)
  View tviRegister;
  @BindView(R.id.iviPicture)
  ImageView iviPicture;
  @BindView(R.id.rlayLoading)
  View rlayLoading;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.eteLocation)
  EditText eteLocation;

  /**
   * Set in onAttach only when the host implements SimpleCallback, otherwise it stays null.
   * onBackClicked uses it when createFlag is -1.
   */
  private SimpleCallback listener;
  private UserSession session;
  private Realm realm;
  /**
   * Maps each spinner key to the string passed to presenter.loadSpinnerData for that key.
   */
  private HashMap<Integer, String> spinnerKeys = new HashMap<>();
  /**
   * Rebuilt on every loadSpinnerData call. showRegisterSpinner appends the label and the names to
   * the adapter of its key.
   */
  private HashMap<Integer, ArrayAdapter<CharSequence>> spinnerAdapters = new HashMap<>();
  private HashMap<Integer, SpinnerItem> spinnerItems = new HashMap<>();
  private Handler handler = new Handler();
  /**
   * Location returned by the image upload in showSignature. Empty means no uploaded image, so
   * registerProduct leaves urlImage unset.
   */
  private String signatureLocation = "";
  private Dialog dialog;
  private ProductPresenter2 presenter;
  /**
   * featureId and featureFlow stay -1 until a result arrives from the feature activity.
   * showRegisterSpinner then preselects featureId in the spinner whose key equals featureFlow.
   */
  private int featureId = -1;
  private int featureFlow = -1;
  /**
   * Stays -1 when the fragment has no "create_product" argument. Any other value makes back
   * navigation and returnResult finish the activity with a result, and 12 also shows the location
   * field and skips the stock request.
   */
  private int createFlag = -1;
  /**
   * Maps a spinner key to the selected entity id, or -1 for the placeholder. A key has no entry
   * until its spinner has received a listener in showRegisterSpinner.
   */
  private HashMap<Integer, Integer> selectedSpinnerIds = new HashMap<>();

  /**
   * Runs from onActivityCreated after the views are bound. It must run before loadSpinnerData,
   * which returns early while presenter is null or spinnerKeys is empty.
   */
  private void initViews() {
    if (createFlag == 12) {
      eteLocation.setVisibility(View.VISIBLE);
    }
    if (createFlag != -1) {
      llaOpenDrawer.setImageResource(R.drawable.ic_atras);
    }
    presenter = new ProductPresenter2();
    presenter.setView(this);
    presenter.setContext(getContext());
    // Needs the bound spinner fields, because SpinnerItem keeps the references.
    setupSpinnerKeys();
    llaOpenDrawer.setOnClickListener(v -> onBackClicked(v));
    iviCategory.setOnClickListener(v -> onCategoryClicked(v));
    iviUnity.setOnClickListener(v -> onUnitClicked(v));
    iviBrand.setOnClickListener(v -> onBrandClicked(v));
  }

  private void setupSpinnerKeys(){
    spinnerKeys.put(1, "categories");
    spinnerItems.put(1, new SpinnerItem(spinnerCategory, "Categoría"));
    spinnerKeys.put(2, "units");
    spinnerItems.put(2, new SpinnerItem(spinnerUnit, "Unidad de Medida"));
    spinnerKeys.put(3, "brands");
    spinnerItems.put(3, new SpinnerItem(spinnerBrand, "Marca"));
  }

  /**
   * Picks only when both camera and storage write are granted. If either is missing it requests
   * camera alone with code 231, and onRequestPermissionsResult calls back here once that is
   * granted.
   */
  private void checkPermissionsAndPick() {
    if (getContext() != null) {
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
          == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        pickImage();
      } else {
        requestCameraPermission();
      }
    }
  }

  /**
   * When createFlag is set, this closes the host activity. Otherwise it reports completion to the
   * host callback.
   */
  private void onBackClicked(View v) {
    if (createFlag != -1) {
      if (getActivity() != null) {
        getActivity().onBackPressed();
      }
    } else {
      listener.onComplete();
    }
  }

  private void launchCamera() {
    if (getActivity() != null) {
      // The capture returns a small bitmap in the "data" extra, which the 200 case of
      // onActivityResult reads.
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      startActivityForResult(intent, 200);
    }
  }

  private void onCategoryClicked(View v) {
    openFeatureActivity(1);
  }

  /**
   * The flow value equals the spinner key (1 category, 2 unit, 3 brand). The 123 result case
   * returns it as FEATURE_FLOW so the matching spinner can preselect the new feature.
   */
  private void openFeatureActivity(int flow) {
    Intent intent = new Intent(getContext(), RegisterProductFeatureActivity.class);
    intent.putExtra("FLOW", flow);
    startActivityForResult(intent, 123);
  }

  private void pickImage() {
    showImageSourceDialog();
  }

  private void showImageSourceDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getString(R.string.selection_action))
        .setItems(
            new String[]{
                getString(R.string.text_gallery),
                getString(R.string.text_camera)
            },
            this::onImageSourceSelected);
    builder.show();
  }

  private void onUnitClicked(View v) {
    openFeatureActivity(2);
  }

  private void openGallery() {
    if (getActivity() != null) {
      // The picked image URI comes back in the 345 case of onActivityResult.
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(intent, 345);
    }
  }

  private void onBrandClicked(View v) {
    openFeatureActivity(3);
  }

  /**
   * The which index follows the order of the items array built in showImageSourceDialog: 0 is
   * gallery and 1 is camera.
   */
  private void onImageSourceSelected(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        openGallery();
        break;
      case 1:
        launchCamera();
        break;
    }
  }

  /**
   * Returns the adapter index, which is one past the list index because of the placeholder row.
   * For example, in sorted [A(7), B(9)], id 9 gives 2. Expects the same sorted order that
   * showRegisterSpinner used.
   */
  private int findSpinnerPosition(RegisterSpinnerResponse response, int id) {
    int position = 0;
    for (RegisterSpinnerEntity entity : response) {
      position++;
      if (id == entity.getId()) {
        return position;
      }
    }
    return -1;
  }

  /**
   * Returns early until initViews has created the presenter. A key whose adapter was not created,
   * because there was no context, has its results dropped in showRegisterSpinner.
   */
  private void loadSpinnerData(){
    if (spinnerAdapters == null || spinnerKeys == null || presenter == null) {
      return;
    }
    // Clearing first means a key whose adapter cannot be built on this pass keeps no adapter from
    // an earlier load.
    spinnerAdapters.clear();
    for(Map.Entry<Integer, String> entry : spinnerKeys.entrySet()){
      Integer spinnerId = entry.getKey();
      String key = entry.getValue();
      presenter.loadSpinnerData(session.getToken(), key, spinnerId);
      if (getContext() != null) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.view_spinner_simple);
        spinnerAdapters.put(spinnerId, adapter);
      }
    }
  }

  private void requestCameraPermission(){
    if(getActivity() != null) {
      // Code 231 is matched in onRequestPermissionsResult.
      requestPermissions(new String[]{Manifest.permission.CAMERA}, 231);
    }
  }

  /**
   * The flag is stored under "create_product" and read back in onCreate.
   */
  public static RegisterProductFragment newInstance(int createFlag) {
    RegisterProductFragment fragment = new RegisterProductFragment();
    Bundle args = new Bundle();
    args.putInt("create_product", createFlag);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * copyToRealmOrUpdate inserts the mapped object or overwrites the one with the same primary key,
   * inside a transaction on the Realm opened in onCreateView.
   */
  private void saveProductToRealm(ProductInvEntity product) {
    realm.executeTransaction(realm ->
      realm.copyToRealmOrUpdate(ProductMapper.inventoryToRealm(product)));
  }

  @Override
  public void showSignature(SignatureResponse signature) {
    this.signatureLocation = signature.getLocation();
    // Posting defers the scroll until after layout, so iviPicture.getBottom reflects the picture
    // made visible when it was chosen.
    scrollView.post(new Runnable() {

      @Override
      public void run() {
        scrollView.scrollTo(0, iviPicture.getBottom());
      }
    });
  }

  @Override
  public void showProductInventory(ProductInvEntity productInv) {
    // The message always shows, but returnResult does nothing further when createFlag is -1.
    showMessage(getString(R.string.success_entry_inventary));
    returnResult(productInv);
  }

  /**
   * Image upload failure: shows the message and drops the preview.
   */
  @Override
  public void onWarehouseSelected(String errorMessage) {
    showMessage(errorMessage);
    iviPicture.setVisibility(View.GONE);
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * The presenter calls dismissDialog when a request starts and showProgress when it ends.
   */
  @Override
  public void dismissDialog() {
    rlayLoading.setVisibility(View.VISIBLE);
  }

  /**
   * dialog is the one created in updateProductInventory.
   */
  @Override
  public void onDismissStock(ProductInvEntity product) {
    // The result is set before the dialog field from updateProductInventory is dismissed. With
    // createFlag -1 only the dismissal has an effect.
    returnResult(product);
    dialog.dismiss();
  }

  /**
   * Product entry failure.
   */
  @Override
  public void onDateSelected(String message) {
    showMessage(message);
  }

  /**
   * Selecting position 0 puts each spinner back on its placeholder row, so if the position changes
   * the listener records -1.
   */
  @OnClick(R.id.tviClean)
  void cleanFields(){
    eteCode.setText("");
    eteName.setText("");
    eteModel.setText("");
    etePrice.setText("");
    signatureLocation = "";
    spinnerCategory.setSelection(0);
    spinnerUnit.setSelection(0);
    spinnerBrand.setSelection(0);
    iviPicture.setVisibility(View.GONE);
  }

  /**
   * Does nothing when createFlag is -1 or the fragment is detached. Otherwise it returns the
   * product under "create_new_product" with RESULT_OK and closes through onBackPressed. For flag
   * 12 the trimmed location text is first written onto the product itself.
   */
  private void returnResult(ProductInvEntity product) {
    if (createFlag != -1 && getActivity() != null) {
      Intent intent = new Intent();
      if (createFlag == 12) {
        product.setLocation(eteLocation.getText().toString().trim());
      }
      intent.putExtra("create_new_product", product);
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().onBackPressed();
    }
  }

  @Override
  public void onSpinnerSelected(int spinnerKey) {
    // A key not present in spinnerItems produces no message.
    if (spinnerItems.get(spinnerKey) != null) {
      showMessage("Error al cargar " + spinnerItems.get(spinnerKey).getLabel());
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initViews must come first, because loadSpinnerData needs the presenter and the spinner keys
    // it sets up.
    initViews();
    loadSpinnerData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 345:
          if (data != null) {
            Uri selectedImageUri = data.getData();
            try {
              if (getActivity() != null) {
                // Decodes the full picked image. On IOException only the stack trace is printed,
                // and nothing is shown or uploaded.
                Bitmap imageBitmap = MediaStore.Images.Media
                    .getBitmap(getActivity().getContentResolver(), selectedImageUri);
                iviPicture.setImageBitmap(imageBitmap);
                iviPicture.setVisibility(View.VISIBLE);
                SignatureRaw raw = new SignatureRaw();
                String base64 = FormatUtils.encodeBitmapBase64(imageBitmap);
                // Each upload gets a name made from the current time in milliseconds. The upload's
                // location comes back through showSignature and is later used by registerProduct.
                raw.setBase64data("data:image/jpeg;base64," + base64);
                raw.setName("signature_" + System.currentTimeMillis() + ".jpg");
                presenter.uploadImage(raw, session.getToken());
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          break;
        // Reloads every spinner so a feature created in that activity shows up, then records which
        // one to preselect in showRegisterSpinner.
        case 123:
          loadSpinnerData();
          featureId = data.getIntExtra("ID_FEATURE", -1);
          featureFlow = data.getIntExtra("FEATURE_FLOW", -1);
          break;
        case 200:
          // The preview is made visible even when the bitmap extra is null, but only a non-null
          // bitmap is shown and uploaded.
          if (data.getExtras() != null) {
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            iviPicture.setVisibility(View.VISIBLE);
            if (imageBitmap != null) {
              iviPicture.setImageBitmap(imageBitmap);
              SignatureRaw raw = new SignatureRaw();
              String base64 = FormatUtils.encodeBitmapBase64(imageBitmap);
              raw.setBase64data("data:image/jpeg;base64," + base64);
              raw.setName("signature_" + System.currentTimeMillis() + ".jpg");
              presenter.uploadImage(raw, session.getToken());
            }
          }
          break;
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SimpleCallback) {
      listener = (SimpleCallback) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Defaults to -1 when the key is absent.
      createFlag = getArguments().getInt("create_product", -1);
    }
    // Read once here. Its token, ids and price list are used by every request and by the Realm
    // configuration in onCreateView.
    session = AppPreferences.getUserSession(getContext());
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Each view creation opens a Realm built from the session id and warehouse id. onDestroyView
    // closes it.
    realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()));
    View view = inflater.inflate(R.layout.fragment_register_product, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the presenter before the Realm for this view is closed.
    presenter.detachView();
    if (realm != null) {
      realm.close();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Codes 2 (storage, from openCamera) and 231 (camera) both re-run checkPermissionsAndPick.
    // That asks for whichever permission is still missing, and only the first grant result is
    // examined.
    switch (requestCode) {
      case 2:
      case 231:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          checkPermissionsAndPick();
        } else {
          showMessage(getResources().getString(R.string.permission_denegate));
        }
    }
  }

  /**
   * On API 23 and above, write-storage permission is requested first with code 2. Below that,
   * permissions are granted at install, so it goes straight to the check.
   */
  @OnClick(R.id.iviCamera)
  void openCamera(){
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!hasPermissions(getContext(), permissions)) {
        if(getActivity() != null) {
          requestPermissions(permissions, 2);
        }
        return;
      }
    }
    checkPermissionsAndPick();
  }

  /**
   * Returns false only when a listed permission is not granted. Below API 23, or with a null
   * context or array, it returns true.
   */
  private static boolean hasPermissions(Context context, String... permissions) {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
        && permissions != null) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission)
            != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void showError(String message) {
    showMessage(message);
  }

  /**
   * All empty or short text fields are flagged in one pass. The code needs at least 4 characters,
   * so "ABC" gets code_greater_three. Only the first missing spinner is announced, and the request
   * is sent only when countErrors stays 0.
   */
  @OnClick(R.id.tviRegister)
  void registerProduct(){
    RegisterProductRaw raw = new RegisterProductRaw();
    int countErrors = 0;
    boolean error = false;
    // Verification CODE
    if (eteCode.getText().toString().isEmpty()) {
      countErrors++;
      eteCode.setError(getString(R.string.must_write_code));
    } else if (eteCode.getText().toString().length() < 4) {
      countErrors++;
      eteCode.setError(getString(R.string.code_greater_three));
    }
    // Verification NAME
    if (eteName.getText().toString().isEmpty()) {
      countErrors++;
      eteName.setError(getString(R.string.must_write_name));
    }
    // Verification PRICE
    if (etePrice.getText().toString().isEmpty()) {
      countErrors++;
      etePrice.setError(getString(R.string.must_write_price));
    }
    // Verification SPINNERS
    for(Map.Entry<Integer, SpinnerItem> entry : spinnerItems.entrySet()) {
      int key = entry.getKey();
      String label = entry.getValue().getLabel();
      // A spinner with no entry, because its list never loaded, is neither counted as an error nor
      // set on the request.
      if(selectedSpinnerIds.get(key) != null) {
        int id = selectedSpinnerIds.get(key);
        if(id == -1) {
          countErrors++;
          if (!error) {
            showMessage("El campo <" + label+ "> es obligatorio");
            error = true;
            // The register button is disabled and re-enabled 1500 ms later through the shared
            // handler.
            tviRegister.setEnabled(false);
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                tviRegister.setEnabled(true);
              }
            }, 1500);
          }
        } else {
          switch(key) {
            case 1:
              raw.setCategoryId(id);
              break;
            case 2:
              raw.setUnitId(id);
              break;
            case 3:
              raw.setBrandId(id);
              break;
          }
        }
      }
    }
    if (countErrors == 0) {
      raw.setCode(eteCode.getText().toString());
      raw.setName(eteName.getText().toString());
      raw.setModel(eteModel.getText().toString());
      // Type 1, no features, an empty description and a single warehouse taken from the session
      // are fixed for every product.
      raw.setType(1);
      raw.setFeatures(new ArrayList<>());
      raw.setDescription("");
      ArrayList<Integer> warehouseId = new ArrayList<>();
      warehouseId.add(session.getWarWarehousesId());
      raw.setWarehouseId(warehouseId);
      // The image URL is sent only after an upload has returned a location.
      if (!signatureLocation.equals("")) {
        raw.setUrlImage(signatureLocation);
      }
      HashMap<String, PriceEntity> priceList = new HashMap<>();
      PriceEntity priceEntity = new PriceEntity();
      // The price is parsed from the trimmed text, so " 12.5 " gives 12.5f. It goes under the
      // session price list id with one range whose bounds and price are all 0.
      priceEntity.setPrice(Float.parseFloat(etePrice.getText().toString().trim()));
      List<RangeEntity> rangeList = new ArrayList<>();
      RangeEntity range = new RangeEntity();
      range.setTo(0);
      range.setFrom(0);
      range.setPrice(0);
      rangeList.add(range);
      priceEntity.setRanges(rangeList);
      priceList.put(session.getPriceList().getId(), priceEntity);
      raw.setPriceList(priceList);
      // On success the presenter's response comes back through updateProductInventory.
      presenter.registerProduct(session.getToken(), raw);
    }
  }

  @Override
  public void onStockAdded(float stock, ProductInvEntity product) {
    // The dialog is dismissed before branching. Flag 12 only sets the stock locally and returns
    // the product, while other flags ask the presenter to update stock in the session warehouse.
    dialog.dismiss();
    if (createFlag == 12) {
      product.setStock(stock);
      returnResult(product);
    } else {
      presenter.updateStock(session.getToken(), product, session.getWarWarehousesId(), stock);
    }
  }

  @Override
  public void updateProductInventory(String message, ProductInvEntity productInv) {
    showMessage(message);
    cleanFields();
    saveProductToRealm(productInv);
    dialog = DialogHelper.showStockDialog(getContext(), this, productInv, createFlag);
    dialog.show();
  }

  @Override
  public void showProgress() {
    rlayLoading.setVisibility(View.GONE);
  }

  @Override
  public void showRegisterSpinner(RegisterSpinnerResponse response, int spinnerKey) {
    if(spinnerAdapters.get(spinnerKey) == null || spinnerItems.get(spinnerKey) == null) {
      return;
    }
    Spinner spinner = spinnerItems.get(spinnerKey).getSpinner();
    String label = spinnerItems.get(spinnerKey).getLabel();
    // The label goes in first, so row 0 is always the placeholder and response entry i sits at row
    // i + 1.
    spinnerAdapters.get(spinnerKey).add(label);
    spinnerAdapters.get(spinnerKey).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(spinnerAdapters.get(spinnerKey));
    // An empty or null list leaves only the placeholder and sets no listener, so this key gets no
    // selectedSpinnerIds entry.
    if(response == null || response.isEmpty()) {
      return;
    }
    // Sorts in place, so the adapter rows, response.get(position - 1) and findSpinnerPosition all
    // use the same order. With sorted [A(7), B(9)], choosing row 2 records 9.
    Collections.sort(response);
    for(RegisterSpinnerEntity registerSpinnerEntity : response) {
      spinnerAdapters.get(spinnerKey).add(registerSpinnerEntity.getName());
    }
    spinnerAdapters.get(spinnerKey).notifyDataSetChanged();
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the label placeholder, so it maps to no selection
        selectedSpinnerIds.put(spinnerKey, position != 0 ? response.get(position - 1).getId() : -1);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        selectedSpinnerIds.put(spinnerKey, -1);
      }
    });
    // featureId and featureFlow are not reset, so each later reload preselects the same feature
    // again in that spinner.
    if(spinnerKey == featureFlow && featureId != -1){
      spinner.setSelection(findSpinnerPosition(response, featureId));
    }
  }
}
