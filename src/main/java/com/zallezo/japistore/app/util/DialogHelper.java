/*
 * Builds the app's modal dialogs. Each method inflates a layout, fills its views from the entities
 * it is given, and wires its buttons to one of the callback interfaces declared here. It then
 * makes the window background transparent and sets the window's width and height. Most methods
 * return the configured Dialog unshown, so the caller must call show(); showProofPaymentDialog,
 * showAlertDialog and showMultipleQuantityDialog show their dialog themselves. Static methods take
 * their callback as an argument, while instance methods call the single listener stored by the
 * constructor that created the helper. The price list dialog shares priceListKey and rangeTexts
 * with buildPriceText, its spinner callback and confirmPriceList, so the key reported on save is
 * the one the spinner last selected.
 */
package com.zallezo.japistore.app.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.Price;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.domain.Range;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.InventoryEntity;
import com.zallezo.japistore.data.entity.ProductInvEntity;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.TypeFileEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DialogHelper {

    /**
     * Only the listener passed to the constructor is set and the other three stay null.
     * showChooseMoreDialog needs this one, showPriceListDialog needs priceListListener,
     * showMessageDialog needs choiceListener and showEditPriceDialog needs valueListener.
     */
    private OptionListener optionListener;
    private PriceListListener priceListListener;
    private ChoiceListener choiceListener;
    private ValueListener valueListener;
    /**
     * Price list id of the row currently selected in showPriceListDialog. The spinner's selection
     * callback writes it and confirmPriceList hands it to PriceListListener. It is null before any
     * selection, after onNothingSelected, and for a row with no mapped key, such as the
     * placeholder row.
     */
    String priceListKey = null;
    /**
     * Maps each price list id to the builder holding the price and wholesale range text shown
     * under the spinner. buildPriceText appends into an existing builder, so showPriceListDialog
     * removes the id before rebuilding it to keep the text from repeating each time the dialog is
     * built.
     */
    HashMap<String, StringBuilder> rangeTexts = new HashMap<>();

    /**
     * Each constructor fills exactly one listener field, so a helper instance can serve only the
     * instance dialogs that call that listener.
     */
    public DialogHelper(OptionListener listener) {
        this.optionListener = listener;
    }

    public DialogHelper(PriceListListener listener) {
        this.priceListListener = listener;
    }

    public DialogHelper(ChoiceListener listener) {
        this.choiceListener = listener;
    }

    public DialogHelper(ValueListener listener) {
        this.valueListener = listener;
    }

    public interface OptionListener {
        void onOptionSelected(int option);
    }

    public interface PriceListListener {

        void onPriceListSelected(String priceListKey);
    }

    public interface QuantityListener {

        void onCancel();

        /**
         * showScannerDialog passes the parsed quantity and the location field's text. It passes -1
         * and an empty location when the quantity field is empty or the dialog type shows no
         * quantity editor.
         */
        void onQuantityConfirmed(float quantity, String location);

    }

    public interface EditListener {
        void onEditConfirmed(int value, String text);
    }

    public interface InventoryListener {
        void onDownloadFile(InventoryEntity inventoryEntity);

        void onShareFile(InventoryEntity inventoryEntity);
    }

    public interface TransferCancelListener {
        void onCancel();

        /**
         * The accept and save buttons of showCancelTransferDialog both pass the observation text
         * plus the transfer and product objects that were given to that method, unchanged.
         */
        void onConfirmTransferCancel(String comment, TransfersEntity transferDate, TransfersEntity.ProductTransferEntity productTransferEntity);
    }

    public interface DocumentTypeListener {
        /**
         * Receives a boxed Integer: 1 for code NTV, 2 for BOL and 3 for FAC.
         * showProofPaymentDialog uses the same mapping whether the choice is made directly or by
         * button.
         */
        void onDocumentTypeSelected(Object documentType);
    }

    public interface TextConfirmListener {

        /**
         * showQuantityDialog passes a null product and view, and showProductQuantityDialog passes
         * back the ones it was given. The text always arrives raw, without any parsing or
         * validation.
         */
        void onTextConfirmed(String text, Product product, View view);
    }

    public interface CommentListener {

        void onCommentSaved(String comment);
    }

    public interface ChoiceListener {
        void onPositiveChoice(int choice);

        void onNegativeChoice(int choice);
    }

    public interface StockListener {
        /**
         * The cancel button of showStockDialog calls this with null rather than with the product.
         */
        void onDismissStock(ProductInvEntity productInv);

        void onStockAdded(float quantity, ProductInvEntity productInv);
    }

    public interface CancelSaleListener {
        /**
         * state is the stock checkbox. selectedMotive is the description shown in the motive
         * spinner, or null when no motives were supplied. isCash is whether the first radio button
         * is checked.
         */
        void onCancelSale(SalesDocumentEntity saleDocument, String comment, boolean state, String selectedMotive, boolean isCash);
    }

    public interface ValueListener {
        void onValueEntered(float value);
    }

    public interface PriceSelectListener {
        /**
         * key is the drawable resource id from the options map entry, passed back unchanged
         * together with its label.
         */
        void onPriceSelected(String label, int key);
    }

    public interface UploadListener {

        /**
         * typeFileId is the id of the type selected in the spinner, and stays 0 until the spinner
         * reports a selection.
         */
        void onUploadFile(int typeFileId, String description);

        void onUploadPhoto(int typeFileId, String description);
    }

    // ---------- LISTENERS ----------
    private void onPriceConfirm(EditText latValue, Dialog dialog, View v) {
        // Ignores an empty field or a lone ".", which Float.valueOf cannot parse. In that case
        // nothing is reported and the dialog stays open. This needs valueListener, so the helper
        // must come from the ValueListener constructor.
        if (latValue.getText().length() > 0 && !latValue.getText().toString().equals(".")) {
            float value = Float.valueOf(latValue.getText().toString());
            valueListener.onValueEntered(value);
            dialog.dismiss();
        }
    }

    private void onChoosePriceList(Dialog dialog, View v) {
        // Dismisses before notifying optionListener, the reverse of onCancelClick and
        // onAcceptClick, which notify first and then dismiss.
        dialog.dismiss();
        optionListener.onOptionSelected(1); //PRICE LIST
    }

    private void onChooseDiscount(Dialog dialog, View v) {
        dialog.dismiss();
        optionListener.onOptionSelected(2); //DISCOUNT
    }

    /**
     * requestCode is the value given to showMessageDialog, echoed back so one ChoiceListener can
     * tell which dialog answered. The cancel and accept handlers differ only in which callback
     * they call.
     */
    private void onCancelClick(int requestCode, Dialog dialog, View v) {
        choiceListener.onNegativeChoice(requestCode);
        dialog.dismiss();
    }

    private void onAcceptClick(int requestCode, Dialog dialog, View v) {
        choiceListener.onPositiveChoice(requestCode);
        dialog.dismiss();
    }

    private void confirmPriceList(Dialog dialog, View view) {
        // Sends the key last stored by the spinner callback. The placeholder row maps to no key,
        // but the save button is hidden whenever the placeholder is shown.
        priceListListener.onPriceListSelected(priceListKey);
        dialog.dismiss();
    }

    /**
     * Builds the display text for one price list and caches it in rangeTexts. With unitId "-1" it
     * appends the base price and each wholesale range, but only when getRanges() is non-null;
     * otherwise it appends nothing. With any other unitId it takes that unit's Price from
     * getUnits(), or the price itself when there are no units, and recurses once with "-1". For
     * price 10 and one range of 9.5 from 10 to 50 the result is "Precio\n10.00\n\nPrecio por
     * mayor\n9.50    de 10 a 50\n", with decimals formatted in the default locale.
     */
    private String buildPriceText(String priceListId, Price price, String unitId) {
        StringBuilder builder = rangeTexts.get(priceListId);
        if (builder == null) builder = new StringBuilder();
        // Registrado antes de la llamada recursiva para que ambas usen el mismo builder
        rangeTexts.put(priceListId, builder);

        if (price != null) {
            // unitId must be non-null because equals is called on it. A null price leaves the
            // builder unchanged.
            if (unitId.equals("-1")) {
                if (price.getRanges() != null) {
                    builder.append(String.format(Locale.getDefault(), "Precio\n%.2f\n\nPrecio por mayor\n", price.getPrice()));
                    for (Range r : price.getRanges()) {
                        builder.append(String.format(Locale.getDefault(), "%.2f    de %.0f a %.0f\n", r.getPrice(), r.getFrom(), r.getTo()));
                    }
                }
            } else {
                // If the unit map has no entry for unitId, the lookup gives null and the inner
                // call appends nothing, so the text stays empty.
                Price deepPrice = (price.getUnits() != null) ? (Price) price.getUnits().get(unitId) : price;
                // The inner call fetches this same builder from rangeTexts and appends to it. Its
                // return value is ignored because the outer call returns the builder's contents
                // afterwards.
                buildPriceText(priceListId, deepPrice, "-1"); // ya maneja normal y por mayor
            }
        }

        // The map already holds this builder, so this put only keeps the same entry in place.
        rangeTexts.put(priceListId, builder);
        return builder.toString();
    }

    // ---------- DIALOGS ----------

    public static void showProofPaymentDialog(Context context, DocumentTypeListener listener) {
        // An empty configuration shows a toast and creates no dialog. With exactly one document
        // the listener is called at once without a dialog, and an unrecognised code only shows a
        // toast.
        List<SeriesDocument> documents = AppPreferences.getSeriesDocuments(context);
        if (documents.isEmpty()) {
            Toast.makeText(context, "No se tiene documento de venta configurado", Toast.LENGTH_LONG).show();
            return;
        }

        if (documents.size() == 1) {
            switch (documents.get(0).getCode()) {
                case "BOL":
                    listener.onDocumentTypeSelected(2);
                    break;
                case "FAC":
                    listener.onDocumentTypeSelected(3);
                    break;
                case "NTV":
                    listener.onDocumentTypeSelected(1);
                    break;
                default:
                    Toast.makeText(context, "Documento de venta configurado es inválido", Toast.LENGTH_LONG).show();
                    break;
            }
            return;
        }

        // Two or more configured documents lead to a dialog offering one row per recognised code.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.layout_proof_payment, null);
        View boletaButton = view.findViewById(R.id.llaBoleta);
        View facturaButton = view.findViewById(R.id.llaFactura);
        View ntvButton = view.findViewById(R.id.llaNtv);

        TextView m_text_blt = view.findViewById(R.id.m_text_blt);
        TextView m_text_fac = view.findViewById(R.id.m_text_fac);
        TextView m_text_ntv = view.findViewById(R.id.m_text_ntv);

        // All three rows start hidden, and only rows whose code appears in the configured
        // documents become visible, labelled with that document's name. Unknown codes are skipped,
        // and a repeated code keeps the name of its last occurrence.
        boletaButton.setVisibility(View.GONE);
        facturaButton.setVisibility(View.GONE);
        ntvButton.setVisibility(View.GONE);

        for (SeriesDocument asdDto : documents) {
            switch (asdDto.getCode()) {
                case "NTV":
                    ntvButton.setVisibility(View.VISIBLE);
                    m_text_ntv.setText(asdDto.getName());
                    break;
                case "FAC":
                    facturaButton.setVisibility(View.VISIBLE);
                    m_text_fac.setText(asdDto.getName());
                    break;
                case "BOL":
                    boletaButton.setVisibility(View.VISIBLE);
                    m_text_blt.setText(asdDto.getName());
                    break;
            }
        }

        boletaButton.setOnClickListener(v -> {
            listener.onDocumentTypeSelected(2);
            dialog.dismiss();
        });

        facturaButton.setOnClickListener(v -> {
            listener.onDocumentTypeSelected(3);
            dialog.dismiss();
        });

        ntvButton.setOnClickListener(v -> {
            listener.onDocumentTypeSelected(1);
            dialog.dismiss();
        });

        dialog.setContentView(view);

        // The window background is made transparent so only the inflated layout is visible, and
        // both dimensions wrap the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }

        dialog.show();
    }

    public static Dialog showRequirementDetail(Context context, RequirementEntity requirement) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(context, R.layout.layout_detail_requirement, null);
        View imgCloseCallback = view_scanner.findViewById(R.id.btnClose);
        TextView textReqTitle = view_scanner.findViewById(R.id.textReqTitle);
        TextView textReqCode = view_scanner.findViewById(R.id.textReqCode);
        TextView textReqContact = view_scanner.findViewById(R.id.textReqContact);
        TextView textReqPhone = view_scanner.findViewById(R.id.textReqPhone);
        TextView textReqRubro = view_scanner.findViewById(R.id.textReqRubro);
        TextView textReqBusiness = view_scanner.findViewById(R.id.textReqBusiness);
        TextView textReqVisit = view_scanner.findViewById(R.id.textReqVisit);
        TextView textReqAddress = view_scanner.findViewById(R.id.textReqAddress);
        TextView textReqDescription = view_scanner.findViewById(R.id.textReqDescription);
        TextView textObservation = view_scanner.findViewById(R.id.textObservation);

        TextView textHrs = view_scanner.findViewById(R.id.textHrs);
        // A whole number of hours shows without decimals, so 8.0 shows as "8" while 7.5 stays
        // "7.5".
        textHrs.setText(
                FormatUtils.isWholeNumber(requirement.getTotalHours())
                        ? String.valueOf(Math.round(requirement.getTotalHours()))
                        : String.valueOf(requirement.getTotalHours())
        );

        // Each field is set only when its value is non-null; a null value leaves whatever text the
        // layout defines.
        if (requirement.getObservation() != null) {
            textObservation.setText(requirement.getObservation());
        }
        if (requirement.getTitle() != null) {
            textReqTitle.setText(requirement.getTitle());
        }
        textReqCode.setText(String.valueOf(requirement.getAutoCode()));

        if (requirement.getEmployee() != null) {
            // Joins the name and last name with a space. With a null name and a present last name,
            // the text starts with that space.
            String employeeName = "";
            if (requirement.getEmployee().getName() != null) {
                employeeName += requirement.getEmployee().getName();
            }
            if (requirement.getEmployee().getLastName() != null) {
                employeeName += " " + requirement.getEmployee().getLastName();
            }
            textReqContact.setText(employeeName);
        }

        if (requirement.getTypeRequirement() != null) {
            textReqRubro.setText(requirement.getTypeRequirement().getName());
        }

        if (requirement.getCustomer() != null) {
            String nameCustomer = "";
            if (requirement.getCustomer().getName() != null) {
                nameCustomer += requirement.getCustomer().getName();
            }
            if (requirement.getCustomer().getLastname() != null) {
                nameCustomer += " " + requirement.getCustomer().getLastname();
            }

            // A flagTypePerson of 1 shows the joined name, and any other value shows getRzSocial()
            // instead.
            if (requirement.getCustomer().getFlagTypePerson() == 1) {
                textReqBusiness.setText(nameCustomer);
            } else {
                textReqBusiness.setText(requirement.getCustomer().getRzSocial());
            }

            // An empty phone shows "-", while a null phone leaves the layout's text in place.
            if (requirement.getCustomer().getPhone() != null) {
                if (requirement.getCustomer().getPhone().length() > 0) {
                    textReqPhone.setText(requirement.getCustomer().getPhone());
                } else {
                    textReqPhone.setText("-");
                }
            }
        }

        if (requirement.getScheduledVisit() != null) {
            textReqVisit.setText(FormatUtils.isoDateToSlash(requirement.getScheduledVisit()));
        }

        if (requirement.getAddress() != null) {
            textReqAddress.setText(requirement.getAddress());
        }

        // The description follows the same rule as the phone: empty shows "-" and null is left
        // untouched.
        if (requirement.getDescription() != null) {
            if (requirement.getDescription().length() > 0) {
                textReqDescription.setText(requirement.getDescription());
            } else {
                textReqDescription.setText("-");
            }
        }

        imgCloseCallback.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Both dimensions wrap the content. The attributes are copied from the window first, so
        // only width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    /**
     * Accept passes documentId back untouched together with the typed text, then dismisses. Cancel
     * only dismisses and never notifies the listener. The dialog spans the screen width.
     */
    public static Dialog showEditableDialog(EditListener editListener, Context mPcContext, int documentId) {
        Dialog dialog = new Dialog(mPcContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(mPcContext, R.layout.layout_editable_dialog, null);
        final EditText editText = view_scanner.findViewById(R.id.eteMessage);
        TextView butAccept = view_scanner.findViewById(R.id.butAccept);
        TextView butCancel = view_scanner.findViewById(R.id.butCancel);
        butAccept.setOnClickListener(v -> {
            editListener.onEditConfirmed(documentId, editText.getText().toString());
            dialog.dismiss();
        });

        butCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    /**
     * Uses the same layout as showProductQuantityDialog but has no product to pass, so the
     * listener receives only the text. Cancel closes without a callback.
     */
    public static Dialog showQuantityDialog(TextConfirmListener confirmListener, Context mPcContext) {
        Dialog dialog = new Dialog(mPcContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(mPcContext, R.layout.layout_quantity_dialog, null);
        final EditText editText = view_scanner.findViewById(R.id.eteMessage);
        TextView butAccept = view_scanner.findViewById(R.id.butAccept);
        TextView butCancel = view_scanner.findViewById(R.id.butCancel);
        butAccept.setOnClickListener(v -> {
            confirmListener.onTextConfirmed(editText.getText().toString(), null, null);
            dialog.dismiss();
        });

        butCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Offers download and share for one inventory record. Either choice passes the same entity
     * back and then dismisses.
     */
    public static Dialog showExcelDialog(Context context, InventoryListener listener, InventoryEntity inventoryEntity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.layout_dialog_excel, null);

        View txtDownloadFile = view.findViewById(R.id.tviDownloadFile);
        View txtShareFile = view.findViewById(R.id.tviShareFile);

        txtDownloadFile.setOnClickListener((View v) -> {
            listener.onDownloadFile(inventoryEntity);
            dialog.dismiss();
        });

        txtShareFile.setOnClickListener((View v) -> {
            listener.onShareFile(inventoryEntity);
            dialog.dismiss();
        });

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }


    /**
     * Works like showQuantityDialog, except that the product and view given here are returned to
     * the listener along with the text, tying the entered quantity to that product.
     */
    public static Dialog showProductQuantityDialog(TextConfirmListener confirmListener, Context mPcContext, Product product, View view) {
        Dialog dialog = new Dialog(mPcContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(mPcContext, R.layout.layout_quantity_dialog, null);
        final EditText editText = view_scanner.findViewById(R.id.eteMessage);
        TextView butAccept = view_scanner.findViewById(R.id.butAccept);
        TextView butCancel = view_scanner.findViewById(R.id.butCancel);
        butAccept.setOnClickListener(v -> {
            confirmListener.onTextConfirmed(editText.getText().toString(), product, view);
            dialog.dismiss();
        });

        butCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * Lets the user choose a file type and description before an upload. Spinner labels are built
     * in typeFileList order, so a spinner position indexes straight into typeFileList.
     */
    public static Dialog showTypeFileDialog(Context mPcContext, UploadListener listener, List<TypeFileEntity> typeFileList) {
        Dialog dialog = new Dialog(mPcContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(mPcContext, R.layout.layout_dialog_type_file, null);

        Button btnUpFile = view_scanner.findViewById(R.id.btnUpFile);
        Button btnUpPhoto = view_scanner.findViewById(R.id.btnUpPhoto);
        ImageView imgClose = view_scanner.findViewById(R.id.imgClose);
        Spinner spnTypeFile = view_scanner.findViewById(R.id.spnTypeFile);
        EditText eteDescription = view_scanner.findViewById(R.id.eteDescription);

        List<String> nameTypeList = new ArrayList<>();

        for (TypeFileEntity typeFileEntity : typeFileList) {
            nameTypeList.add(typeFileEntity.getName());
        }

        // A one-element array lets the spinner callback change a value that the button lambdas
        // read, because lambdas capture only effectively final locals. The value stays 0 until
        // onItemSelected runs.
        final int[] typeFileId = new int[1];

        spnTypeFile.setAdapter(new ArrayAdapter(mPcContext, R.layout.spinner_printer, nameTypeList));
        spnTypeFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeFileId[0] = typeFileList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnUpFile.setOnClickListener((View v) -> {
            listener.onUploadFile(typeFileId[0], eteDescription.getText().toString());
            dialog.dismiss();
        });

        btnUpPhoto.setOnClickListener((View v) -> {
            listener.onUploadPhoto(typeFileId[0], eteDescription.getText().toString());
            dialog.dismiss();
        });
        imgClose.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The animation style is written into the window attributes before they are copied
            // below, so the copy carries it.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false); // disable click outside the dialog

        return dialog;
    }

    /**
     * Confirmation dialog for cancelling a transfer. isSave swaps the yes/no pair for the
     * save/cancel pair, isBtnSaveGone hides the save button, and a false isCloseComment hides the
     * observation field. The two confirm buttons behave identically, as do the two cancel buttons,
     * so the flags change only which controls are visible.
     */
    public static Dialog showCancelTransferDialog(Context context, boolean isSave, boolean isBtnSaveGone, boolean isCloseComment, String msjPost, String sSMSMessage, TransfersEntity selected, TransfersEntity.ProductTransferEntity productTransferEntity, final TransferCancelListener listener) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(context, R.layout.layout_dialog_cancel, null);


        TextView tviTransferName = view_scanner.findViewById(R.id.tviTransferName);
        EditText eteObservation = view_scanner.findViewById(R.id.eteObservation);
        ConstraintLayout yesNoView = view_scanner.findViewById(R.id.yesNoView);
        TextView btnAccept = view_scanner.findViewById(R.id.btnAccept);
        TextView btnCancel = view_scanner.findViewById(R.id.btnCancel);
        ConstraintLayout saveCancelView = view_scanner.findViewById(R.id.saveCancelView);
        TextView btnSave = view_scanner.findViewById(R.id.btnSave);
        TextView btnCancel2 = view_scanner.findViewById(R.id.btnCancel2);

        if (isSave) {
            saveCancelView.setVisibility(View.VISIBLE);
            yesNoView.setVisibility(View.GONE);
        }

        if (isBtnSaveGone) {
            btnSave.setVisibility(View.GONE);
        }

        if (!isCloseComment) {
            eteObservation.setVisibility(View.GONE);
        }

        // sSMSMessage must be non-null. When it is non-empty it is added on a new line, so msjPost
        // "A" with sSMSMessage "B" shows "A\nB"; otherwise only msjPost shows.
        tviTransferName.setText(
                (!sSMSMessage.equals(""))
                        ? msjPost + "\n" + sSMSMessage
                        : msjPost
        );

        // When the observation field is hidden, its current text is still sent as the comment.
        btnAccept.setOnClickListener((View v) -> {
            listener.onConfirmTransferCancel(eteObservation.getText().toString(), selected, productTransferEntity);
            dialog.dismiss();
        });

        btnSave.setOnClickListener((View v) -> {
            listener.onConfirmTransferCancel(eteObservation.getText().toString(), selected, productTransferEntity);
            dialog.dismiss();
        });

        final Dialog finalDialog = dialog;
        // Cancel notifies the listener first and then dismisses, the same order the confirm
        // buttons use.
        btnCancel.setOnClickListener((View v) -> {
            listener.onCancel();
            finalDialog.dismiss();
        });

        btnCancel2.setOnClickListener((View v) -> {
            listener.onCancel();
            finalDialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.setCancelable(false); // disable click outside the dialog
        return dialog;
    }


    /**
     * Builds the sale cancellation dialog. The title shows the document number, or "-" when it is
     * null.
     */
    @SuppressLint("SetTextI18n")
    public static Dialog showCancelDocumentDialog(Context context, SalesDocumentEntity salesDocument, List<CatalogSunatEntity> motivesList, CancelSaleListener cancelSaleListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(context, R.layout.layout_cancel_document, null);

        TextView textTitle = view_scanner.findViewById(R.id.textTitle);
        Spinner spnSunatCatalog = view_scanner.findViewById(R.id.spnModeCancel);
        EditText eteReason = view_scanner.findViewById(R.id.eteComment);
        CheckBox checkIsStock = view_scanner.findViewById(R.id.checkStock);
        Button btnCancel = view_scanner.findViewById(R.id.btnCancel);
        Button btnAccept = view_scanner.findViewById(R.id.btnAccept);
        RadioButton mRdBtnTotal = view_scanner.findViewById(R.id.mRdBtnCash);
        RadioButton mRdBtnPartial = view_scanner.findViewById(R.id.mRdBtnCredit);

        textTitle.setText("ANULAR VENTA #" + ((salesDocument.getDocumentNumber() != null) ? salesDocument.getDocumentNumber() : "-"));

        // With no motives the spinner gets no adapter, so getSelectedItem returns null and the
        // listener receives a null motive.
        if (!motivesList.isEmpty()) {

            List<String> motivesStringList = new ArrayList<>(); // Create an empty list

            // Spinner rows hold each motive's description in list order, and the listener later
            // receives that description string rather than the entity.
            for (CatalogSunatEntity c : motivesList) {
                motivesStringList.add(c.getDescription());
            }

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, motivesStringList);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spnSunatCatalog.setAdapter(adapter);

            // Obtener el valor seleccionado
            spnSunatCatalog.getSelectedItem();
        }

        // Each radio button unchecks the other on click, so at most one is checked. If neither is
        // checked, isCash is false.
        mRdBtnTotal.setOnClickListener(v -> mRdBtnPartial.setChecked(false));
        mRdBtnPartial.setOnClickListener(v -> mRdBtnTotal.setChecked(false));

        btnAccept.setOnClickListener(v -> {
            // Dismisses first, then reports the comment, the stock checkbox, the selected motive
            // and the state of the first radio button.
            dialog.dismiss();
            cancelSaleListener.onCancelSale(salesDocument, eteReason.getText().toString(), checkIsStock.isChecked(), (String) spnSunatCatalog.getSelectedItem(), mRdBtnTotal.isChecked());
        });
        btnCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }


    /**
     * Requires the PriceListListener constructor. Lists the product's price lists whose ids match
     * one of the session's price lists, shows the range text of the selected one, and on save
     * reports its key through confirmPriceList.
     */
    public Dialog showPriceListDialog(Context context, Product product, UserSession userSession) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_choose_price_list, null);
        Spinner spinnerPriceList = view.findViewById(R.id.spinnerPriceList);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnSave = view.findViewById(R.id.btnSave);
        TextView tviRangeValues = view.findViewById(R.id.tviRangeValues);

        btnCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        btnSave.setOnClickListener(view1 -> {
            confirmPriceList(dialog, view1);
        });

        // Maps spinner position to price list id. Positions count only entries that received a
        // name, so they run contiguously from 0.
        HashMap<Integer, String> pos_customer_price_list_map = new HashMap<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_printer);
        List<CustomerEntity.PriceListEntity> pListEntity = userSession.getPriceListEntities();
        HashMap<String, Price> priceList = product.getPriceList();
        int pos = -1;
        int spinnerPos = -1;

        if (priceList != null && !priceList.isEmpty()) {
            // HashMap iteration order is unspecified, so the spinner rows follow no defined order.
            for (Map.Entry<String, Price> entry : priceList.entrySet()) {
                String key = entry.getKey();
                Price value = entry.getValue();
                String priceListName = null;
                String priceListRange = null;
                // Ids are compared as strings because the product's map is keyed by String. The
                // cached text is dropped before rebuilding so it does not build up when the dialog
                // is opened again.
                for (CustomerEntity.PriceListEntity l : pListEntity) {
                    String strId = String.valueOf(l.getId());
                    if (strId.equals(key)) {
                        priceListName = l.getName();
                        rangeTexts.remove(key);
                        priceListRange = buildPriceText(key, value, product.getUnitChosen());
                        break;
                    }
                }

                // A Price with no matching session list gets a null name and null range text here,
                // and is then left out of the spinner.
                value.setName(priceListName);
                value.setPriceRangeValues(priceListRange);


                // For example, entries for ids "3" and "7" where only 7 matches a session list
                // give one row at position 0 mapped to "7". If the product's chosen id is "7",
                // spinnerPos becomes 0.
                if (value.getName() != null && !value.getName().equals("")) {
                    pos++;
                    pos_customer_price_list_map.put(pos, key);
                    adapter.add(value.getName());
                    if (key.equals(product.getPriceListIdChosen())) {
                        spinnerPos = pos;
                    }
                }

            }

            // When no entry matched, a placeholder row is shown, the spinner is disabled and save
            // is hidden. The placeholder has no entry in the position map, and hiding save keeps
            // confirmPriceList from being reached.
            if (adapter.isEmpty()) {
                adapter.add("No tiene precio de lista");
                spinnerPriceList.setEnabled(false);
                btnSave.setVisibility(View.GONE);
            }
        } else {
            adapter.add("No tiene precio de lista");
            spinnerPriceList.setEnabled(false);
            btnSave.setVisibility(View.GONE);
        }

        spinnerPriceList.setAdapter(adapter);

        spinnerPriceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the key for the selected row and shows that list's cached range text.
                // For the placeholder row both lookups give null.
                priceListKey = pos_customer_price_list_map.get(i);
                if (priceList != null) {
                    tviRangeValues.setText(rangeTexts.get(priceListKey));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                priceListKey = null;
            }
        });

        // Preselects the row found for the product's chosen price list id.
        if (product.getPriceListIdChosen() != null) { //Selecciona el precio de lista seleccionado
            spinnerPriceList.setSelection(spinnerPos);
        }

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * Two-step stock entry. A type_zone of 12 selects the quantity wording, and any other value
     * selects the stock wording. The accept button's tag records the step: null before the first
     * click and 1 once the input is shown.
     */
    public static Dialog showStockDialog(Context c, StockListener stockProductListener, ProductInvEntity productInv, int type_zone) {
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(c, R.layout.custom_dialog_success_product, null);
        TextView tviMessage = view.findViewById(R.id.tviMessage);
        Button butAccept = view.findViewById(R.id.butAccept);
        Button butCancel = view.findViewById(R.id.butCancel);
        EditText editStock = view.findViewById(R.id.editStock);
        tviMessage.setText(c.getString((type_zone == 12) ? R.string.add_quantity_to_product : R.string.add_stock_to_product));

        butAccept.setOnClickListener(v -> {
            // The first click only reveals the input field and changes the prompt; no value is
            // reported yet.
            if (butAccept.getTag() == null) {
                editStock.setVisibility(View.VISIBLE);
                tviMessage.setText(c.getString((type_zone == 12) ? R.string.enter_quantity : R.string.enter_stock));
                butAccept.setTag(1);
            } else {
                // A second click with text parses it as a float and reports it with the product,
                // then hides the field and resets the tag so the next click starts over. The
                // dialog itself is not dismissed here.
                if (!editStock.getText().toString().isEmpty()) {
                    editStock.setVisibility(View.GONE);
                    stockProductListener.onStockAdded(Float.valueOf(editStock.getText().toString()), productInv);
                    // Resetea el estado para futuras interacciones
                    butAccept.setTag(null);
                } else {
                    // An empty field keeps the step at 1, so the next click tries to read the
                    // value again.
                    Toast.makeText(c, c.getString(R.string.add_stock),
                            Toast.LENGTH_SHORT).show();
                    butAccept.setTag(1); // Mantiene el estado para el siguiente clic
                }
            }
        });

        butCancel.setOnClickListener(v -> {
            // Reports null instead of productInv. The dialog is not dismissed here either.
            stockProductListener.onDismissStock(null);
        });

        dialog.setCancelable(false); // disable click outside the dialog
        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * comment must be non-null. A non-empty comment prefills the field with the cursor at its end.
     * The title is the title_comment string formatted with nameDocument. Close dismisses without
     * saving, and accept reports the field text even when it is empty.
     */
    public static Dialog showCommentDialog(Context c, CommentListener commentListener, String comment, String nameDocument) {
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(c, R.layout.layout_comment, null);
        Button btnAccepted = view_scanner.findViewById(R.id.btnAccepted);
        ImageView imgClose = view_scanner.findViewById(R.id.imgClose);
        TextView mTextTitle = view_scanner.findViewById(R.id.mTextTitle);
        EditText eteComment = view_scanner.findViewById(R.id.eteComment);
        if (!comment.isEmpty()) {
            eteComment.setText(comment);
            eteComment.setSelection(comment.length());
        }
        mTextTitle.setText(String.format(c.getString(R.string.title_comment), nameDocument));
        imgClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnAccepted.setOnClickListener(v -> {
            commentListener.onCommentSaved(eteComment.getText().toString());
            dialog.dismiss();
        });

        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false); // disable click outside the dialog

        return dialog;
    }

    /**
     * Shown immediately and not returned. Either runnable may be null; when present, it runs
     * before the dialog is dismissed.
     */
    public static void showAlertDialog(String message, Context context, Runnable onAccept, Runnable onCancel) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_alert, null);

        TextView tviMessage = view.findViewById(R.id.tviMessage);
        TextView butAccept = view.findViewById(R.id.butAccept);
        TextView butCancel = view.findViewById(R.id.butCancel);

        butAccept.setOnClickListener(v -> {
            if (onAccept != null) onAccept.run(); // Ejecuta acción personalizada
            dialog.dismiss();
        });

        butCancel.setOnClickListener(v -> {
            if (onCancel != null) onCancel.run(); // Ejecuta acción personalizada si existe
            dialog.dismiss();
        });

        tviMessage.setTextColor(Color.BLACK);
        tviMessage.setText(message);

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }

        dialog.show(); // Asegurarse de que el diálogo se muestre
    }


    /**
     * Shows one editable row per product immediately. Quantities are written back into the Product
     * objects only on accept, after which callback runs. Cancel leaves every product as it was and
     * does not run callback.
     */
    public static void showMultipleQuantityDialog(String title, String message, Product[] products, Context c, Runnable callback) {
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(c, R.layout.layout_multiple_quantity_dialog, null);
        LinearLayout llaEditorsContainer = view.findViewById(R.id.llaEditorsContainer);
        llaEditorsContainer.removeAllViews();

        TextView tviTitle = view.findViewById(R.id.tviTitle);
        TextView tviMessage = view.findViewById(R.id.tviMessage);
        Button butAccept = view.findViewById(R.id.butAccept);
        Button butCancel = view.findViewById(R.id.butCancel);

        List<EditText> editTextList = new ArrayList<>();

        for (Product product : products) {
            View rowView = View.inflate(c, R.layout.row_edit_multiple_quantity, null);
            // Inicializar vistas
            ImageButton mBtnDismiss = rowView.findViewById(R.id.mBtnDismiss);
            ImageButton mBtnPlus = rowView.findViewById(R.id.mBtnPlus);
            EditText editQuantity = rowView.findViewById(R.id.editQuantity);
            // The initial quantity is shown rounded to a whole number, so 2.6 shows as "3".
            editQuantity.setText(String.format(Locale.getDefault(), "%.0f", product.getQuantity()));

            TextView tviLocation = rowView.findViewById(R.id.tviLocation);
            tviLocation.setText(product.getLocation());

            // Manejador de evento para el botón de decremento ("-")
            mBtnDismiss.setOnClickListener(view2 -> {
                if (!editQuantity.getText().toString().isEmpty()) {
                    BigDecimal curValue = new BigDecimal(editQuantity.getText().toString());
                    // Decrements by one without going below zero and strips trailing zeros: "3"
                    // becomes "2", "0" stays "0", and "1.50" becomes "0.5". An empty field is left
                    // alone.
                    editQuantity.setText(curValue.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).stripTrailingZeros().toPlainString());
                }
            });

            // Manejador de evento para el botón de incremento ("+")
            mBtnPlus.setOnClickListener(view2 -> {
                if (!editQuantity.getText().toString().isEmpty()) {
                    BigDecimal curValue = new BigDecimal(editQuantity.getText().toString());
                    // Increments by one with no upper bound: "2.5" becomes "3.5" and "9" becomes
                    // "10". An empty field is left alone.
                    editQuantity.setText(curValue.add(BigDecimal.ONE).stripTrailingZeros().toPlainString());
                }
            });

            // The tag links the field to its product so the accept handler can write the value
            // back.
            editQuantity.setTag(product);
            editTextList.add(editQuantity);
            llaEditorsContainer.addView(rowView);
        }

        if (title != null && !title.isEmpty()) {
            tviTitle.setVisibility(View.VISIBLE);
            // Titles longer than 25 characters are cut to their first 25 followed by "...", and
            // shorter titles show in full.
            tviTitle.setText((title.length() > 25) ? String.format("%25.25s...", title) : title);
        } else {
            tviTitle.setVisibility(View.GONE);
        }

        butAccept.setOnClickListener(v -> {
            for (EditText editText : editTextList) {
                // Integer.parseInt accepts whole numbers only, so a field such as "2.5" or an
                // empty one leaves that product's quantity unchanged and the loop continues.
                try {
                    ((Product) editText.getTag()).setQuantity(Integer.parseInt(editText.getText().toString()));
                } catch (Exception e) {
                    // Do nothing
                }
            }
            callback.run();
            dialog.dismiss();
        });

        butCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Only null hides the message; an empty string still leaves the view visible.
        tviMessage.setVisibility((message != null) ? View.VISIBLE : View.GONE);
        tviMessage.setText(message);

        dialog.setCancelable(false);
        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Quantity confirmation dialog. Types INV, REQUEST and TRANSFER show the quantity editor and
     * report its value. Any other type reports -1 and an empty location on accept, and never
     * closes through that button. An autoDismiss of -1 relabels accept with the aceptar string and
     * closes the dialog after reporting; any other value leaves it open for further confirmations.
     */
    public static Dialog showScannerDialog(String title, String message, Context context, int autoDismiss, boolean showAcceptButton, boolean showCancelButton, String type, QuantityListener scannerListener, float quantity, @Nullable String location) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view_scanner = View.inflate(context, R.layout.custom_dialog_scanner, null);
        View llLocationContainer = view_scanner.findViewById(R.id.llLocationContainer);

        TextView tviTitle = view_scanner.findViewById(R.id.tviTitle);
        TextView tviMessage = view_scanner.findViewById(R.id.tviMessage);
        Button butAccept = view_scanner.findViewById(R.id.butAccept);
        Button butCancel = view_scanner.findViewById(R.id.butCancel);
        EditText editQuantity = view_scanner.findViewById(R.id.editQuantity);
        EditText editLocation = view_scanner.findViewById(R.id.editLocation);
        View llaNewQuantity = view_scanner.findViewById(R.id.llaNewQuantity);
        ImageButton mBtnDismiss = view_scanner.findViewById(R.id.mBtnDismiss);
        ImageButton mBtnPlus = view_scanner.findViewById(R.id.mBtnPlus);


        if (title != null && !title.isEmpty()) {
            tviTitle.setVisibility(View.VISIBLE);
            tviTitle.setText((title.length() > 25) ? String.format("%25.25s...", title) : title);
        } else {
            tviTitle.setVisibility(View.GONE);
        }

        tviMessage.setVisibility((message != null) ? View.VISIBLE : View.GONE);
        tviMessage.setText(message);

        // A null location hides the location row and clears the field, so accept reports an empty
        // location.
        if (location != null) {
            editLocation.setText(location);
        } else {
            editLocation.setText("");
            llLocationContainer.setVisibility(View.GONE);
        }

        if (autoDismiss == -1) butAccept.setText(context.getString(R.string.aceptar));
        if (!showAcceptButton) butAccept.setVisibility(View.GONE);
        if (!showCancelButton) butCancel.setVisibility(View.GONE);
        llaNewQuantity.setVisibility(
                (type.equals("INV") || type.equals("REQUEST") || type.equals("TRANSFER"))
                        ? View.VISIBLE
                        : View.GONE
        );
        // Whole quantities show without decimals, so 5.0 shows as "5" and 5.5 as "5.5".
        if ((float) (quantity % 1) == 0) {
            editQuantity.setText(String.valueOf((int) quantity));
        } else {
            editQuantity.setText(String.valueOf(quantity));
        }

        // Coloca el cursor al final del texto
        editQuantity.setSelection(editQuantity.getText().length());


        // Manejador de evento para el botón de decremento ("-")
        mBtnDismiss.setOnClickListener((View view2) -> {
            if (!editQuantity.getText().toString().isEmpty()) {
                BigDecimal curValue = new BigDecimal(editQuantity.getText().toString());
                editQuantity.setText(curValue.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).stripTrailingZeros().toPlainString());
            }
        });

        // Manejador de evento para el botón de incremento ("+")
        mBtnPlus.setOnClickListener((View view2) -> {
            if (!editQuantity.getText().toString().isEmpty()) {
                BigDecimal curValue = new BigDecimal(editQuantity.getText().toString());
                editQuantity.setText(curValue.add(BigDecimal.ONE).stripTrailingZeros().toPlainString());
            }
        });

        butAccept.setOnClickListener((View v) -> {

            if (type.equals("INV") || type.equals("REQUEST") || type.equals("TRANSFER")) {
                if (!editQuantity.getText().toString().isEmpty()) {
                    scannerListener.onQuantityConfirmed(Float.valueOf(editQuantity.getText().toString()), editLocation.getText().toString());
                } else {
                    // An empty field is reported as -1 with an empty location instead of being
                    // parsed.
                    scannerListener.onQuantityConfirmed(-1f, "");
                }
                // Si el modo de aceptación está configurado para cerrar el diálogo automáticamente
                if (autoDismiss == -1) {
                    dialog.dismiss();
                }
            } else {
                scannerListener.onQuantityConfirmed(-1f, "");
            }
        });

        final Dialog finalDialog = dialog;
        // Cancel dismisses first and then notifies, regardless of type or autoDismiss.
        butCancel.setOnClickListener((View v) -> {
            finalDialog.dismiss();
            scannerListener.onCancel();
        });

        dialog.setCancelable(false); // disable click outside the dialog
        dialog.setContentView(view_scanner);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * Requires the ChoiceListener constructor. A null message hides the text view, and either
     * button can be hidden. requestCode passes through onAcceptClick or onCancelClick to the
     * listener.
     */
    public Dialog showMessageDialog(String title, String message, Context context, int requestCode, boolean showBtnAccept, boolean showBtnCancel) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_alert, null);

        TextView tviMessage = view.findViewById(R.id.tviMessage);
        TextView butAccept = view.findViewById(R.id.butAccept);
        TextView butCancel = view.findViewById(R.id.butCancel);

        if (message == null) {
            tviMessage.setVisibility(View.GONE);
        }
        if (!showBtnAccept) {
            butAccept.setVisibility(View.GONE);
        }
        if (!showBtnCancel) {
            butCancel.setVisibility(View.GONE);
        }

        butAccept.setOnClickListener((View v) -> {
            onAcceptClick(requestCode, dialog, v);
        });

        butCancel.setOnClickListener((View v) -> {
            onCancelClick(requestCode, dialog, v);
        });

        tviMessage.setTextColor(Color.BLACK);
        tviMessage.setText(message);

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }


    /**
     * Requires the ValueListener constructor. Accept goes through onPriceConfirm, which closes the
     * dialog only for accepted input. Cancel closes without a callback.
     */
    public Dialog showEditPriceDialog(Context context, int requestCode, boolean showBtnAccept, boolean showBtnCancel) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_edit_price_product, null);

        EditText etePrice = view.findViewById(R.id.etePrice);
        TextView butAccept = view.findViewById(R.id.butAccept);
        TextView butCancel = view.findViewById(R.id.butCancel);

        if (!showBtnAccept) {
            butAccept.setVisibility(View.GONE);
        }
        if (!showBtnCancel) {
            butCancel.setVisibility(View.GONE);
        }

        butAccept.setOnClickListener((View v) -> {
            onPriceConfirm(etePrice, dialog, v);
        });

        butCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false); // disable click outside the dialog

        return dialog;
    }

    /**
     * Requires the OptionListener constructor. A true isView hides the price list option, leaving
     * only the discount choice and cancel.
     */
    public Dialog showChooseMoreDialog(Context context, boolean isView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_choose_more_dialog, null);
        View llaListPrice = view.findViewById(R.id.llaListPrice);
        View llaAddDiscount = view.findViewById(R.id.llaAddDiscount);
        TextView btnCancel = view.findViewById(R.id.btnCancel);

        if (isView) {
            llaListPrice.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        llaListPrice.setOnClickListener((View v) -> {
            onChoosePriceList(dialog, v);
        });

        llaAddDiscount.setOnClickListener((View v) -> {
           onChooseDiscount(dialog, v);
        });

        dialog.setContentView(view);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    /**
     * Adds one row per map entry in the map's iteration order, each showing the key as its label
     * and the value as a drawable resource. A click reports that label and resource id, then
     * closes. A final cancel row closes without a callback. Unlike most dialogs here, this one can
     * be closed by touching outside it.
     */
    public static Dialog showCustomOptionDialog(Context context, Map<String, Integer> options, PriceSelectListener priceSelectListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflar el layout principal del diálogo
        View view = View.inflate(context, R.layout.custom_dialog_option, null);
        LinearLayout container = view.findViewById(R.id.content_dialog_option);

        // Obtener la altura desde los recursos
        int heightInPx = context.getResources().getDimensionPixelSize(R.dimen.custom_dialog_module_height);

        // Iterar sobre los elementos del mapa para crear las opciones
        for (Map.Entry<String, Integer> entry : options.entrySet()) {
            String label = entry.getKey(); // Etiqueta
            // The same resource id serves as the row's icon and as the key reported on click.
            int iconResId = entry.getValue(); // Identificador del ícono

            // Inflar el botón
            View buttonView = View.inflate(context, R.layout.custom_dialog_option_button, null);
            ImageView ivModule = buttonView.findViewById(R.id.iviModule); // Icono del botón
            TextView tvModule = buttonView.findViewById(R.id.tviModule); // Texto del botón

            // Establecer el ícono y la etiqueta
            ivModule.setImageDrawable(ContextCompat.getDrawable(context, iconResId));
            tvModule.setText(label);

            // Manejar clic en el botón
            buttonView.setOnClickListener(v -> {
                priceSelectListener.onPriceSelected(label, iconResId);
                dialog.dismiss();
            });

            // Añadir el botón al contenedor
            container.addView(buttonView);

            // Aplicar la altura en px del recurso
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    heightInPx
            );
            // Row height comes from custom_dialog_module_height in pixels. The params are set
            // after adding the row, so they replace the default ones addView assigned.
            buttonView.setLayoutParams(buttonParams);
        }

        // Añadir botón de "Cancelar" al final
        View cancelButton = View.inflate(context, R.layout.custom_dialog_option_button, null);
        ImageView cancelIcon = cancelButton.findViewById(R.id.iviModule);
        TextView cancelText = cancelButton.findViewById(R.id.tviModule);
        View viewModule = cancelButton.findViewById(R.id.viewModule);
        cancelIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_borrar));
        // The cancel row reuses the option row layout with its viewModule hidden, and its click
        // only dismisses.
        viewModule.setVisibility(View.GONE);
        cancelText.setText("CANCELAR"); // Cambia el texto

        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightInPx
        );

        cancelButton.setLayoutParams(cancelParams);

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        container.addView(cancelButton);

        // Configurar el diálogo
        dialog.setContentView(view);
        dialog.setCancelable(true); // Permitir cerrar tocando fuera del diálogo

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Ajustar el tamaño del diálogo
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        return dialog;
    }

}
