/*
 * Shows one product passed in the launching intent, lets the user add it to or remove it from a
 * per-flow cart kept in the saved user session, and lets the user attach a photo from the gallery
 * or the camera. onCreate reads the product and the flags from the extras, initViews wires
 * listeners and flag-driven visibility, and loadProduct then fills the fields from the product and
 * the session. carProducts is the list stored in the session's products archive under flowType.
 * Every add or remove puts that list back and saves the session, and updateCarCount redraws the
 * cart badge from it. Photo uploads pass through permission checks, the chooser dialog,
 * onActivityResult and SignatureImagePresenter, whose callbacks report back here. onResume
 * registers the activity for connectivity changes, which toggle the add-photo button.
 */
package com.zallezo.japistore.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.ImageProductResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.presenter.SignatureImagePresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.NetworkUtils;
import com.zallezo.japistore.app.ui.view.ImageProductView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import image.glide.module.GlideApp;
import image.glide.module.GlideRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetailProductActivity extends BaseActivity implements DialogHelper.ChoiceListener, ImageProductView, MainApplication.ConnectionListener {

    @BindView(R.id.tviCodeProduct)
    TextView tviCodeProduct;
    @BindView(R.id.tviAutoBarcode)
    TextView tviAutoBarcode;
    @BindView(R.id.tviPriceProduct)
    TextView tviPriceProduct;
    @BindView(R.id.tviProductCar)
    TextView tviProductCar;
    @BindView(R.id.iviProduct)
    ImageView iviProduct;
    @BindView(R.id.imgBackRequest)
    View imgBackRequest;
    @BindView(R.id.flaCar)
    View flaCar;
    @BindView(R.id.rlaAddProduct)
    View rlaAddProduct;
    @BindView(R.id.rlaDeleteProduct)
    View rlaDeleteProduct;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.tviStock)
    TextView tviStock;
    @BindView(R.id.imgAddPhoto)
    ImageView imgAddPhoto;
    @BindView(R.id.constraintLayout)
    View snackBarView;
    @BindView(R.id.rlaNumber)
    View rlaNumber;
    @BindView(R.id.textModel)
    TextView textModel;
    @BindView(R.id.textCategory)
    TextView textCategory;
    @BindView(R.id.textMarca)
    TextView textMarca;
    @BindView(R.id.textNameProduct)
    TextView tviNameProduct;

    /**
     * Deserialized from the "product_detail" extra in onCreate; initViews and loadProduct
     * dereference it, so the screen expects that extra to be present.
     */
    private Product product;
    /**
     * loadProduct replaces it with the list held in the session archive for flowType. Add and
     * remove change that list, then store it back and save the session.
     */
    private List<Product> carProducts = new ArrayList<>();
    private DialogHelper dialogFactory;
    /**
     * The last message dialog shown; onPositiveChoice and onNegativeChoice dismiss this one.
     */
    private Dialog dialog;
    /**
     * Read from the "TYPE_FLOW_3132" extra. It is the key into the session's products archive and
     * is compared with "VENTA" in onAddClick.
     */
    private String flowType;
    /**
     * These start as empty strings so the equals checks in initViews still work when the matching
     * extra is absent.
     */
    private String noSaleFlag = "", productRequestFlag = "", requirementFlag = "";

    /**
     * onRequestPermissionsResult matches this code together with code 2 from handleAddPhoto. The
     * two picture codes below tell camera and gallery results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 231;
    private static final int RC_SAVE_PICTURE = 345;
    private static final int RC_TAKE_PICTURE = 200;
    private SignatureImagePresenter signaturePresenter;
    /**
     * Set in loadProduct from the session and sent with each presenter upload call.
     */
    private String token;

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
    }

    /**
     * Returns false without changes when a product with the same id is already in the list.
     * Otherwise the product gets quantity 1 and is appended, and the whole list is written back
     * under flowType and saved. Each successful add therefore raises the badge total by exactly
     * one.
     */
    private boolean addProductToCar(Product product) {
        for (Product existingProduct : carProducts) {
            if (product.getId() == existingProduct.getId()) {
                return false;
            }
        }

        product.setQuantity(1f);
        carProducts.add(product);

        UserSession userSession = AppPreferences.getUserSession(this);

        if (userSession == null) {
            return false;
        }

        userSession.getProductsArchive().put(flowType, carProducts);
        AppPreferences.saveUserSession(this, userSession);

        return true;
    }

    /**
     * Finds the product's position by id and removes it. If ids repeat, the last match is taken:
     * with ids [7, 9] and product 9, index ends as 1. The list is then saved back under flowType
     * and the badge refreshed; an id that is not in the list changes nothing.
     */
    private void removeProductFromCar(Product product) {
        int index = -1;
        int ctr = -1;

        for (Product existingProduct : carProducts) {
            ctr++;

            if (product.getId() == existingProduct.getId()) {
                index = ctr;
            }
        }

        if (index != -1) {
            carProducts.remove(index);

            UserSession userSession = AppPreferences.getUserSession(this);

            if (userSession == null) {
                return;
            }
            userSession.getProductsArchive().put(flowType, carProducts);
            AppPreferences.saveUserSession(this, userSession);
            updateCarCount();
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also for a null
     * context, a null array or an empty list. Otherwise any permission not granted gives false.
     */
    public static boolean hasAllPermissions(@Nullable Context context, @Nullable String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the photo chooser only when both camera and storage are granted; otherwise it asks for
     * the camera. After a grant, onRequestPermissionsResult calls this method again so the check
     * repeats.
     */
    private void checkCameraAndStoragePermissions() {
        if (ContextCompat.checkSelfPermission(DetailProductActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(DetailProductActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            onCameraPermissionGranted();
        }
    }

    /**
     * Must run after ButterKnife.bind and after the extras are read, since it uses bound views,
     * the product and the flags.
     */
    private void initViews() {
        dialogFactory = new DialogHelper(this);
        signaturePresenter = new SignatureImagePresenter();
        // Registering this activity as the presenter's view makes upload results come back through
        // the ImageProductView callbacks below.
        signaturePresenter.setView(this);


        imgBackRequest.setOnClickListener(this::onBackClick);
        flaCar.setOnClickListener(this::onCarClick);
        rlaAddProduct.setOnClickListener(this::onAddClick);
        rlaDeleteProduct.setOnClickListener(this::onDeleteClick);

        // The add-photo button appears only for a product with an empty image URL while the
        // network is up. onConnectionChanged later toggles it as connectivity changes.
        if (product.getUrlImage().length() == 0 && NetworkUtils.isNetworkAvailable(this)) {
            imgAddPhoto.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE, so the cart button keeps its place in the layout.
        if (noSaleFlag.equals("VALUE_NO_SALE")) {
            flaCar.setVisibility(View.INVISIBLE);
        } else {
            flaCar.setVisibility(View.VISIBLE);
        }

        // Products opened from a request or a requirement cannot be added to the car
        if(productRequestFlag.equals("is_request")
                ||  requirementFlag.equals("is_requirement") ){
            rlaAddProduct.setVisibility(View.INVISIBLE);
            flaCar.setVisibility(View.INVISIBLE);
        }

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCarClick(View view) {
        if (Integer.valueOf(tviProductCar.getText().toString()) < 0) {
            dialog = dialogFactory.showMessageDialog(getString(R.string.app_name),
                    getString(R.string.message_no_product_car), this, -1, true, false);
            dialog.show();
        }
    }

    /**
     * In the "VENTA" flow, a product with a sales flag of 0 is refused with a toast before
     * anything changes. On success the delete button replaces the add button and the badge is
     * refreshed; on failure only a message dialog is shown.
     */
    private void onAddClick(View view) {

        if(flowType.equals("VENTA")) {
            if(product.getFlagSales() == 0){
                showMessage("Producto bloqueado para la venta");
                return;
            }
        }

        boolean response = addProductToCar(product);

        DialogHelper dialogHelper = dialogFactory;

        String appName = getString(R.string.app_name);
        if (response) {
            dialog = dialogHelper.showMessageDialog(appName, getString(R.string.message_add_product_ok), this, -1, true, false);
            dialog.show();

            rlaAddProduct.setVisibility(View.GONE);
            rlaDeleteProduct.setVisibility(View.VISIBLE);
            updateCarCount();
        } else {
            dialog = dialogHelper.showMessageDialog(appName, getString(R.string.message_add_product_fail), this, -1, true, false);
            dialog.show();
        }
    }

    private void onDeleteClick(View view) {
        // An empty cart skips everything. Otherwise the dialog and the button swap follow
        // removeProductFromCar whether or not it found the product.
        if (!carProducts.isEmpty()) {
            removeProductFromCar(product);
            dialog = dialogFactory.showMessageDialog(getString(R.string.app_name),
                    getString(R.string.message_delete_product), this, -1, true, false);
            dialog.show();
            rlaDeleteProduct.setVisibility(View.GONE);
            rlaAddProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * which is the index of the tapped item in showPhotoChooser's list: 0 for gallery, 1 for
     * camera. Any other value does nothing.
     */
    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0: launchGallery(); break;
            case 1: launchCamera(); break;
        }
    }

    /**
     * Reads the session for the token and for the cart list stored under flowType. When no list
     * exists, an empty one is created and put into the session object, but it is written only by a
     * later add or remove save.
     */
    private void loadProduct() {
        UserSession userSession = AppPreferences.getUserSession(this);

        token = userSession.getToken();

        carProducts = userSession.getProductsArchive().get(flowType);

        if (carProducts == null) {
            carProducts = new ArrayList<>();
            userSession.getProductsArchive().put(flowType, carProducts);
        }

        // If the product's id is already in the cart, the delete button replaces the add button.
        for (Product local : carProducts) {
            if (product.getId() == local.getId()) {
                rlaAddProduct.setVisibility(View.GONE);
                rlaDeleteProduct.setVisibility(View.VISIBLE);
            }
        }

        if (product != null) {
            if (product.getCode() != null) {
                tviCodeProduct.setText(product.getCode());
            }

            if (product.getAutoBarcode() != null) {
                tviAutoBarcode.setVisibility(View.VISIBLE);
                tviAutoBarcode.setText(product.getAutoBarcode());
            }

            tviNameProduct.setText(product.getName());

            if (product.getModel() != null) {
                textModel.setText(product.getModel());
            } else {
                textModel.setText("-");
            }

            if (product.getCategoryName() != null) {
                textCategory.setText(product.getCategoryName());
            } else {
                textCategory.setText("-");
            }

            if (product.getBrandName() != null) {
                textMarca.setText(product.getBrandName());
            } else {
                textMarca.setText("-");
            }

            // Stock is shown without decimals, through Math.round, when FormatUtils.isWholeNumber
            // accepts it; otherwise the float is printed as is.
            if (FormatUtils.isWholeNumber(product.getStock())) {
                tviStock.setText(String.valueOf(Math.round(product.getStock())));
            } else {
                tviStock.setText(String.valueOf(product.getStock()));
            }

            // With an image URL, Glide loads it with a cross-fade; an empty URL shows the
            // placeholder instead.
            if (product.getUrlImage().length() > 0) {
                GlideRequest<Drawable> requestBuilder = GlideApp.with(this).load(product.getUrlImage());
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.into(iviProduct);
                iviProduct.setAlpha(1f);
            } else {
                iviProduct.setImageResource(R.drawable.ic_place_holder);
            }

            // A zero price is looked up again through FormatUtils.resolveProductPrice with the
            // session's price list id. If it is still zero, the add and delete buttons are hidden
            // and the cart button is disabled, so the product cannot be carted.
            float price = product.getPrice();

            if(price == 0){
                price = FormatUtils.resolveProductPrice(product, userSession.getPriceList().getId(), "-1");
            }

            // The label joins the session's currency symbol and the price through
            // FormatUtils.formatWithLabel.
            tviPriceProduct.setText(FormatUtils.formatWithLabel(userSession.getSymbol(), price));

            if(price == 0){
                rlaDeleteProduct.setVisibility(View.INVISIBLE);
                rlaAddProduct.setVisibility(View.INVISIBLE);
                flaCar.setEnabled(false);
            }
        }

        updateCarCount();
    }

    /**
     * Sums the quantities of all cart entries, and each add sets quantity 1, so the sum is the
     * item count. Three entries give 3.0, shown as "3" when isWholeNumber accepts it, while a
     * fractional total such as 2.5 is printed as is. The number badge is hidden for an empty cart.
     */
    private void updateCarCount() {
        float quantity = 0;

        for (Product product : carProducts) {
            quantity += product.getQuantity();
        }

        if (FormatUtils.isWholeNumber(quantity)) {
            tviProductCar.setText(String.valueOf(Math.round(quantity)));
        } else {
            tviProductCar.setText(String.valueOf(quantity));
        }

        rlaNumber.setVisibility(carProducts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns this activity; launchCamera and launchGallery cast it to Activity to start their
     * pickers.
     */
    public Context getActivityContext() {
        return this;
    }

    private void onCameraPermissionGranted() {
        showPhotoChooser();
    }

    /**
     * A null bitmap is ignored. The preview is set before the upload, and the file name carries
     * the current time in milliseconds. Linking the image to the product happens later in
     * showImageList.
     */
    private void uploadSignatureBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            iviProduct.setImageBitmap(bitmap);
            SignatureRaw signature = new SignatureRaw();
            // The Base64 JPEG data is sent as a data URI, with the image/jpeg prefix in front of
            // the encoded bytes.
            signature.setBase64data("data:image/jpeg;base64,"+ FormatUtils.encodeBitmapBase64(bitmap));
            signature.setName("signature_"+ System.currentTimeMillis()+".jpg");
            signaturePresenter.uploadSignature(signature, token);
        }
    }

    /**
     * Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in the result's
     * "data" extra, which onActivityResult reads.
     */
    private void launchCamera(){
        Intent intentCamera =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) getActivityContext()).startActivityForResult(intentCamera, RC_TAKE_PICTURE);
    }

    /**
     * Picks an image from external storage; its content URI comes back in onActivityResult under
     * RC_SAVE_PICTURE.
     */
    private void launchGallery(){
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) getActivityContext()).startActivityForResult(intentGallery, RC_SAVE_PICTURE);
    }

    /**
     * The item order here fixes the indexes that onPhotoSourceChosen switches on.
     */
    private void showPhotoChooser() {
        AlertDialog.Builder photoChooserDialog = new AlertDialog.Builder(this);
        photoChooserDialog.setTitle(getString(R.string.selection_action));
        photoChooserDialog.setItems(new String[]{ getString(R.string.text_gallery), getString(R.string.text_camera)}, (DialogInterface.OnClickListener) (DialogInterface dialog, int which) -> {
            onPhotoSourceChosen(dialog, which);
        });
        photoChooserDialog.show();
    }

    @Override
    public void showProductImage(ImageProductResponse product) {
        if(product != null) {
            showMessage(getResources().getString(R.string.message_update_product));
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositiveChoice(int tag) {
        // Both choices just close the last stored dialog.
        dialog.dismiss();
    }

    @Override
    public void dismissDialog() {
        rlayLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearImage() {
        showMessage(getString(R.string.error_up_image));
        GlideRequest<Drawable> requestBuilder = GlideApp.with(this).load(product.getUrlImage());
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(iviProduct);
    }

    @Override
    public void onNegativeChoice(int tag) {
        dialog.dismiss();
    }

    @Override
    public void hideImages() {
        showMessage(getString(R.string.error_update_product));
        imgAddPhoto.setVisibility(View.VISIBLE);
        GlideRequest<Drawable> requestBuilder = GlideApp.with(this).load(product.getUrlImage());
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(iviProduct);
    }


    /**
     * From API 23 this first asks for storage alone, with request code 2, and returns. The result
     * handler then reruns checkCameraAndStoragePermissions, which may still ask for the camera
     * before the chooser opens.
     */
    @OnClick(R.id.imgAddPhoto)
    public void handleAddPhoto(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if(!hasAllPermissions(DetailProductActivity.this,permission)){
                ActivityCompat.requestPermissions(DetailProductActivity.this, new String[] {permission}, 2);
                return;
            }
        }

        checkCameraAndStoragePermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;

        if(requestCode == RC_TAKE_PICTURE) {
            if(data != null && data.getExtras() != null) {
                // The camera's thumbnail bitmap. A missing extra gives null, which
                // uploadSignatureBitmap ignores.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                uploadSignatureBitmap(bitmap);
            }
        }else if(requestCode == RC_SAVE_PICTURE){
            if(data != null){
                Uri imageUri = data.getData();
                try {
                    // Decodes the full image behind the content URI. A read failure is logged and
                    // reported with the upload-error message.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    uploadSignatureBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.error_up_image));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to this activity's closing.
        overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // A missing bundle leaves product and flowType null and the flags empty.
            product = (Product) bundle.getSerializable("product_detail");
            flowType = bundle.getString("TYPE_FLOW_3132");
            if(bundle.getString("KEY_NO_SALE") != null){
                noSaleFlag = bundle.getString("KEY_NO_SALE");
            }
            if(bundle.getString("product_request") != null){
                productRequestFlag = bundle.getString("product_request");
            }
            if(bundle.getString("requirement_detail") != null){
                requirementFlag = bundle.getString("requirement_detail");
            }
        }

        // initViews runs before loadProduct, so loadProduct's visibility changes for a product
        // already in the cart or with a zero price are applied last.
        initViews();
        loadProduct();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes are handled the same way, and only the first result is checked. A
        // grant reruns the permission check, which either asks for the next permission or opens
        // the chooser.
        if(requestCode == 2 || requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraAndStoragePermissions();
            } else {
                showMessage(getResources().getString(R.string.permission_denegate));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainApplication)getApplication()).setListener(this);
    }

    @Override
    public void showProgress() {
        rlayLoading.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Offline the add-photo button is gone; online it is shown whether or not the product
        // already has an image.
        imgAddPhoto.setVisibility( isConnected ? View.VISIBLE : View.GONE);
        showMessage(isConnected ? getResources().getString(R.string.message_conexion) :getResources().getString(R.string.message_no_conexion));
        showConnectionSnackbar(isConnected,this, snackBarView);
    }

    // Once the picture is uploaded, its location is linked to the product
    @Override
    public void showImageList(Object response) {
        // Other response types are ignored; success of the linking step comes back through
        // showProductImage.
        if(response instanceof SignatureResponse){
            signaturePresenter.uploadImage(product.getId(),((SignatureResponse) response).getLocation(), token);
        }
    }
}
