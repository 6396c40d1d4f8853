/*
 * Screen that lists pending sale documents and hands the user's button actions to a presenter,
 * which is built with this activity as its view. onCreate wires up the layout, the presenter and a
 * Realm-backed list adapter, then starts the presenter. The SaleDocumentView callbacks fill the
 * adapter and toggle the retry, delete, export and empty-message views. Export asks for
 * confirmation and then for storage permission through SaleManagerPermissions. showDocumentFile
 * shares a given file as JSON through a chooser. Each row shows a document's number, amount,
 * customer, type badge, date and a colored state label.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.contract.SaleDocumentView;
import com.zallezo.japistore.app.contract.SyncView;
import com.zallezo.japistore.data.model.ProcessSaleDocument;
import com.zallezo.japistore.presenter.SaleDocumentPresenter;
import com.google.android.material.snackbar.Snackbar;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SaleManagerActivity extends AppCompatActivity implements SaleDocumentView {

    /**
     * Receives the presenter, and showPendingDocuments gives it new results.
     */
    private SaleProcessAdapter adapter;
    /**
     * Typed as SyncView although it is built as a SaleDocumentPresenter. Each button handler and
     * lifecycle method below forwards to one of its methods.
     */
    private SyncView presenter;

    private ImageButton retryButton;
    private View deleteButton;
    private View exportButton;
    private View noProcessMessage;
    private View contentView;

    /**
     * Positive-button action of the export dialog. It starts the storage permission request, whose
     * result comes back through onRequestPermissionsResult.
     */
    private void confirmExport(DialogInterface dialog, int which) {
        SaleManagerPermissions.requestStoragePermission(this);
    }

    public void refreshSales() {
        presenter.hideLoading();
    }

    @Override
    public void setSendEnabled(boolean available) {
        noProcessMessage.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    /**
     * Rationale prompt for the permission request. The negative button cancels the pending request
     * and the positive button lets it proceed, so each click calls exactly one of the two.
     */
    public void showPermissionDialog(permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("Se requiere permisos para poder exportar el archivo de soporte")
                .setNegativeButton("Denegar", (dialog, which) -> request.cancel())
                .setPositiveButton("Permitir", (dialog, which) -> request.proceed())
                .show();
    }

    @Override
    public void showEmptyDocuments() {
        String[] messages = new String[]{"¡Todo esta bien!", "¡Todo va genial!", "¡No hay ningún problema!"};
        // Math.random() is in [0, 1), so position is in [0, 3) and the int cast yields 0, 1 or 2.
        // For example, 2.7 picks the third message.
        double position = (Math.random() * 3);
        Snackbar snackbar = Snackbar.make(contentView, messages[(int) position], Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        ((TextView) sbView.findViewById(R.id.snackbar_text))
                .setTextColor(getResources().getColor(R.color.colorWhite));
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen2));
        snackbar.show();
    }

    @Override
    public void setRetryVisible(boolean available) {
        // When disabled, the retry button stays visible but is drawn half transparent instead of
        // being hidden.
        retryButton.setEnabled(available);
        retryButton.setAlpha(available ? 1.0f : 0.5f);
    }

    @Override
    public void onDocumentsSent() {
        Toast.makeText(this, "Existe un proceso en curse espera a que termine", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUploadProgress() {
        // A fresh dialog without a title is built on every call, and tapping its accept text
        // dismisses it.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(this, R.layout.alert_sale_outbox, null);
        TextView text = contentView.findViewById(R.id.butAccept2);
        text.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current window attributes first keeps the dialog's other window settings
            // and overrides only its size: full screen width, with height wrapping the content.
            // The null check skips the resizing when the dialog has no window.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.show();
    }

    @Override
    public void showPendingDocuments(RealmResults<ProcessSaleDocument> documents) {
        // Replacing the data lets the adapter, which was created with auto-update on, follow
        // changes to these results.
        adapter.updateData(documents);
    }

    @Override
    public void showDocumentFile(File file) {
        // With a null file, only a short toast is shown and no share sheet opens.
        if (file == null) {
            Toast.makeText(this, "No se pudo cargar las ventas", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of its configured paths. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.zallezo.japistore.provider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/json");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant flags let whichever app the user picks open the content URI. The recipient,
        // subject and text extras prefill mail-style targets.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@tienda.example"});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Archivo de ventas");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Debido a un problema se procede a enviar este archivo que contiene la informacion de las ventas recientes con proposito de soporte");
        // Wrapping the intent in a chooser makes the user pick the target app each time.
        startActivity(Intent.createChooser(shareIntent, "Enviar documento"));
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_manager);

        // Views are looked up before the presenter exists, so its callbacks into this activity
        // find them already set.
        retryButton = (ImageButton) findViewById(R.id.retry_button);
        deleteButton = findViewById(R.id.delete_button);
        exportButton = findViewById(R.id.export_sales);
        noProcessMessage = findViewById(R.id.noProcessFoundMessage);
        contentView = findViewById(R.id.contentView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SaleManagerActivity.this);
        // The activity is passed for each of the three constructor arguments.
        presenter = new SaleDocumentPresenter(this, this, this);

        adapter = new SaleProcessAdapter(presenter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // start() comes last so that whatever it calls back on this view finds the fields and the
        // adapter already in place.
        presenter.start();
    }

    public void onDelete(View view) {
        presenter.onSyncFailure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.showLoading();
    }

    public void onExport(View view) {
        // Export runs only after this confirmation. Cancel has no listener, so it just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Esta opcion te permite exportar tus ventas cuando se detecta una falla en el sistema,")
                .setPositiveButton("Exportar", (dialog, which) -> confirmExport(dialog, which))
                .setNegativeButton("Cancelar", null).show();
    }

    public void onHelp(View view) {
        // Same dialog setup as showUploadProgress, but with the help layout. Its accept text
        // dismisses it, and the window is stretched to full width when one exists.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(this, R.layout.alert_sale_outbox_help, null);
        TextView text = contentView.findViewById(R.id.butAccept2);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SaleManagerPermissions receives the request code and grant results for the storage
        // request started in confirmExport.
        SaleManagerPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onRetry(View view) {
        presenter.onSyncSuccess();
    }

    @Override
    public void setSyncing(boolean syncing) {
        // The export button is offered only while syncing is true; otherwise it is removed from
        // the layout.
        exportButton.setVisibility(syncing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSyncComplete() {
        Toast.makeText(this, "Sesión de usuario no encontrado", Toast.LENGTH_LONG).show();
    }

    @Override
    public void setDocumentsAvailable(boolean available) {
        // The delete button appears only while documents are available.
        deleteButton.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    /**
     * Adapter over live Realm results. It starts with no data, and autoUpdate set to true makes it
     * observe the results later passed to updateData.
     */
    public static class SaleProcessAdapter extends RealmRecyclerViewAdapter<ProcessSaleDocument, SaleProcessViewHolder> {
        /**
         * Passed on to every view holder it creates.
         */
        private SyncView presenter;

        public SaleProcessAdapter(SyncView presenter) {
            super(null, true);
            this.presenter = presenter;
        }

        @Override
        public void onBindViewHolder(@NonNull SaleProcessViewHolder holder, int i) {
            // When getData() returns null the holder is not rebound and keeps whatever it showed
            // before.
            if (getData() != null) {
                holder.bind(getData().get(i));
            }
        }

        @NonNull
        @Override
        public SaleProcessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            // attachToRoot is false because the RecyclerView attaches the row itself. parent is
            // still given so that the row's layout params resolve.
            return new SaleProcessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sale_manager, parent, false), presenter);
        }
    }

    static class SaleProcessViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder keeps its own formatter for day/month/year and 24-hour time in the device
         * locale.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

        private final TextView idText;
        private final TextView stateText;
        private final TextView receptorText;
        private final TextView dateText;
        private final TextView amountText;
        private final TextView documentNumberText;
        private final TextView typeText;

        SaleProcessViewHolder(@NonNull View itemView, SyncView presenter) {
            super(itemView);

            idText = itemView.findViewById(R.id.process_id);
            stateText = itemView.findViewById(R.id.process_state);
            receptorText = itemView.findViewById(R.id.process_receptor);
            dateText = itemView.findViewById(R.id.process_date);
            amountText = itemView.findViewById(R.id.process_amount);
            documentNumberText = itemView.findViewById(R.id.process_document_number);
            typeText = itemView.findViewById(R.id.processDocumentType);

            itemView.setOnClickListener(v -> {
            });
        }

        @SuppressLint("SetTextI18n")
        void bind(ProcessSaleDocument processSaleDocument) {
            // The row view carries its document as a tag, which is replaced on every bind.
            itemView.setTag(processSaleDocument);
            // Series and number are joined by a dash. For example, series F001 and number 25 give
            // #F001-25.
            idText.setText(String.format(Locale.getDefault(), "#%s-%s",
                    processSaleDocument.getSaleDocument().getSeries(),
                    processSaleDocument.getSaleDocument().getNumber()));

            String currency;
            // A switch on a String throws NullPointerException when the currency is null. PEN and
            // USD get symbols, and any other code is shown as given.
            switch (processSaleDocument.getSaleDocument().getCurrency()) {
                case "PEN":
                    currency = "S/";
                    break;
                case "USD":
                    currency = "USD$";
                    break;
                default:
                    currency = processSaleDocument.getSaleDocument().getCurrency();
                    break;
            }

            // Uses two decimals in the device locale. For example, PEN 12.5 shows as S/ 12.50
            // where the decimal separator is a dot.
            amountText.setText(String.format(Locale.getDefault(), "%s %.2f", currency, processSaleDocument.getSaleDocument().getAmount()));

            receptorText.setText(String.format("%s", processSaleDocument.getCustomerName()));
            documentNumberText.setText(String.format("%s", processSaleDocument.getCustomerDocumentNumber()));
            typeText.setText(processSaleDocument.getTypeDocument());

            // Type codes BOL, FAC and NTV get green, yellow and blue badges. Any other non-null
            // code gets gray.
            switch (processSaleDocument.getTypeDocument()) {
                case "BOL":
                    typeText.setBackgroundResource(R.drawable.shape_round_green);
                    break;
                case "FAC":
                    typeText.setBackgroundResource(R.drawable.shape_round_yellow);
                    break;
                case "NTV":
                    typeText.setBackgroundResource(R.drawable.shape_round_blue);
                    break;
                default:
                    typeText.setBackgroundResource(R.drawable.shape_round_gray_2);
                    break;
            }
            // Any exception from formatting, such as one caused by a null date, leaves the date
            // blank instead of failing the bind.
            try {
                String formattedDate = dateFormat.format(processSaleDocument.getDate());
                dateText.setText(String.format(Locale.getDefault(), "%s", formattedDate));
            } catch (Exception e) {
                dateText.setText("");
            }

            String state;
            // Codes 0 and 3 share the gray background. An unknown code clears the text but sets no
            // background, so a recycled row keeps the color of its previous document.
            switch (processSaleDocument.getStateId()) {
                case 0:
                    stateText.setBackgroundColor(Color.parseColor("#cdcdcd"));
                    state = "En espera";
                    break;
                case 2:
                    stateText.setBackgroundColor(Color.parseColor("#ede155"));
                    state = "En progreso";
                    break;
                case 1:
                    stateText.setBackgroundColor(Color.parseColor("#33aa33"));
                    state = "Enviado";
                    break;
                case 3:
                    stateText.setBackgroundColor(Color.parseColor("#cdcdcd"));
                    state = "Reintentando";
                    break;
                case 4:
                    stateText.setBackgroundColor(Color.parseColor("#34b1eb"));
                    state = "En revision";
                    break;
                case -1:
                    stateText.setBackgroundColor(Color.parseColor("#d68431"));
                    state = "Revision Pendiente";
                    break;
                default:
                    state = "";
                    break;
            }
            stateText.setText(state);
        }
    }
}
