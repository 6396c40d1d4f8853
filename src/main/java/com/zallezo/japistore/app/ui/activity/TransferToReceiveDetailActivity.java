/*
 * Shows one stock transfer being received and lets the user finish it. onCreate reads the stored
 * session and ticket config, and setupViews builds the presenter and adapter from intent extras
 * and asks the presenter to load the transfer; the presenter answers through the TransferView
 * methods. showTransfer fills the header, keeps the transfer and its detail list, hands the
 * details to the adapter and then configures printing. Tapping start opens a confirmation, and
 * confirming builds one item per detail from the adapter's rejected quantities and the per-product
 * reasons collected in edit dialogs, then sends them with updateTransfer. The print button either
 * offers to turn Bluetooth on or formats a text receipt and sends it to the main printer.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.TransferToReceiveDetailAdapter;
import com.zallezo.japistore.app.ui.view.TransferView;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.TransferActionRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferItemRaw;
import com.zallezo.japistore.presenter.TransferPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferToReceiveDetailActivity extends AppCompatActivity implements TransferView{


    //region Definitions
    @BindView(R.id.m_btn_back)
    View mBtnBack;
    @BindView(R.id.m_btn_cancel)
    View mBtnCancel;
    @BindView(R.id.m_btn_start)
    Button mBtnStart;
    @BindView(R.id.m_text_toolbar)
    TextView mTextToolbar;

    @BindView(R.id.m_text_number) TextView mTextNumber;
    @BindView(R.id.m_text_war_source_name) TextView mTextWarSourceName;
    @BindView(R.id.m_text_request) TextView mTextRequest;
    @BindView(R.id.m_text_status) TextView mTextStatus;
    @BindView(R.id.m_text_war_origin_name) TextView mTextWarOriginName;
    @BindView(R.id.m_text_created_at) TextView mTextCreatedAt;
    @BindView(R.id.rviTransferDetail)
    RecyclerView rviTransferDetail;
    @BindView(R.id.textView97) TextView mTextHeaderQuantitySent;
    @BindView(R.id.textView96) TextView mTextHeaderQuantityDevolution;
    @BindView(R.id.rlayLoading)
    View mViewLoading;

    /**
     * Set from the TRANSFER_STATUS extra and stays null until then; it drives the adapter's status
     * and menu and the start button's look.
     */
    private Integer transferStatus = null;
    /**
     * Stays -1 until the TRANSFER_ID extra is read; the same id is used to load the transfer and
     * to submit the receive.
     */
    private int transferId = -1;
    private UserSession userSession;
    private TransferPresenter transferPresenter;
    private TransferToReceiveDetailAdapter detailAdapter;
    /**
     * Replaced by the loaded transfer's details in showTransfer; before that submitReceive would
     * send an empty item list.
     */
    private List<TransfersEntity.TransferDetailsEntity> transferDetails = new ArrayList<>();
    /**
     * Keyed by the product id from the edit dialog; submitReceive looks reasons up by
     * detail.getProductId(), so a product never edited gets a null reason.
     */
    private HashMap<Integer,String> rejectReasons = new HashMap<>();
    private Printer printer;


    @BindView(R.id.btnPrint)
    View btnPrint;
    /**
     * Stays null unless setupPrinter finds a main printer, and printDetail does nothing while it
     * is null.
     */
    private BluetoothPrinter printerConnection = null;


    @Nullable
    private TransfersEntity transfer;
    /**
     * Read in onCreate only when a session exists; its print-copy flag decides whether the print
     * button can appear.
     */
    private AppPreferences.TicketConfig printerStatus;


    /**
     * Every loaded detail becomes one item with status 2, its brand, product and code, the reason
     * typed for that product and the rejected quantity the adapter holds for the product id (null
     * if none was entered). Example: two details with a reason only for the first give two items,
     * the second with a null reason.
     */
    private void submitReceive(){
        TransferActionRaw transferAction = new TransferActionRaw();

        List<TransferItemRaw> transferDetails = new ArrayList<>();

        for (TransfersEntity.TransferDetailsEntity detail:this.transferDetails){
            TransferItemRaw transferDetail = new TransferItemRaw();
            transferDetail.setStatus(2);
            transferDetail.setBrandId(detail.getBrandId());
            transferDetail.setProductId(detail.getProductId());
            transferDetail.setCode(detail.getProduct().getCode());
            transferDetail.setReason(this.rejectReasons.get(detail.getProductId()));
            Float quantityReject = this.detailAdapter.getQuantities().get(detail.getProductId());
            transferDetail.setDevolution(quantityReject);
            transferDetails.add(transferDetail);
        }
        transferAction.setDetails(transferDetails);
        // The outcome comes back through showTransferSaved, or through showTransferCount with an
        // error code.
        transferPresenter.updateTransfer(userSession.getToken(),transferId,transferAction);
    }
    //endregion

    @SuppressLint("SetTextI18n")
    private void setupViews(){
        // The presenter needs this view attached before loadTransfer is called below, so that its
        // results reach showTransfer.
        this.transferPresenter = new TransferPresenter();
        this.transferPresenter.setView(this);

        mTextHeaderQuantitySent.setText("CANT. ENV.");
        mTextHeaderQuantityDevolution.setText("RECHAZADOS");
        // Without extras, transferId stays -1, nothing is loaded and the toolbar keeps the
        // layout's text.
        if (getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            this.transferId = data.getInt("TRANSFER_ID");
            int transferNumber = data.getInt("TRANSFER_NUMBER");
            String transferSerie = data.getString("TRANSFER_SERIE");
            // Bundle.getInt returns 0 for a missing key, and updateStartButton leaves the button
            // unchanged for 0.
            this.transferStatus = data.getInt("TRANSFER_STATUS");

            this.transferPresenter.loadTransfer(this.transferId,userSession.getToken());

            mTextToolbar.setText("Transferencia "+ transferSerie +"-" + transferNumber);
        }

        this.detailAdapter = new TransferToReceiveDetailAdapter();
        this.detailAdapter.setStatus(this.transferStatus);
        this.detailAdapter.setContext(this);
        this.detailAdapter.setListener(this);
        // The per-row menu, which opens the reject-reason dialog through showTransferDetail, is
        // active only for status 2, the same status for which start reads "Recepcionar".
        this.detailAdapter.setMenuEnabled(this.transferStatus == 2);
        rviTransferDetail.setAdapter(this.detailAdapter);

        updateStartButton(this.transferStatus);

        mBtnBack.setOnClickListener((v)->onBackClick(v));
        mBtnCancel.setOnClickListener((v)->onCancelClick(v));
        mBtnStart.setOnClickListener((v)->onStartClick(v));
    }
    private void onBackClick(View v){
        onBackPressed();
    }
    private void onCancelClick(View v){
        onBackPressed();
    }

    private void showMessage(String messages){
        Toast.makeText(this,messages,Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignored until the transfer has loaded. Start is disabled before the dialog so repeated taps
     * cannot submit twice; cancelling the dialog or error codes 400 and -2 re-enable it.
     */
    private void onStartClick(View v){
        if (transfer == null)
            return;
        setStartEnabled(false);
        confirmFinish();
    }
    private void enablePrintButton(){
        btnPrint.setEnabled(true);
    }
    /**
     * Takes the first saved printer flagged as main and opens a connection for it. The print
     * button shows only when a main printer exists, the ticket config allows a print copy and the
     * printer's check flag is set. The static currency, font and paper settings written here are
     * what printTransfer formats with.
     */
    private void setupPrinter(){
        List<Printer> printers = AppPreferences.getPrinters(this);
        for(Printer temp:printers){
            if(temp.isMainPrinter()){
                printer = temp;
                this.printerConnection = new BluetoothPrinter(this);
                break;
            }
        }
        if(printer != null){
            if(this.printerStatus!= null && this.printerStatus.getPrintCopy()) {
                ReceiptFormatter.currency = userSession.getSymbol();
                BluetoothPrinter.fontMode = (int) printer.getFont();
                // A paper width of 1 maps to size 1; any other value maps to size 2.
                int paperSize = printer.getWidthPaper() == 1 ? 1 : 2;
                ReceiptFormatter.configure(paperSize, BluetoothPrinter.fontMode);
                btnPrint.setVisibility(printer.isPrinterCheck() ? View.VISIBLE : View.GONE);
            }else{
                btnPrint.setVisibility(View.GONE);
            }
        }
        else{
            btnPrint.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming runs submitReceive and ignores the motive and product the dialog returns;
     * cancelling re-enables start, which onStartClick had disabled.
     */
    private void confirmFinish(){
        if (transfer == null)
            return;
        DialogHelper.showCancelTransferDialog(this, false, false,false, "¿Deseas Finalizar \n“Transferencia " + transfer.getSerie() + "-" + transfer.getNumber() + "”"+" ?", "", null, null, new DialogHelper.TransferCancelListener() {
            @Override
            public void onConfirmTransferCancel(String motive, TransfersEntity transfer, TransfersEntity.ProductTransferEntity productTransfer) {
                submitReceive();
            }

            @Override
            public void onCancel() {
                setStartEnabled(true);
            }
        }).show();
    }



    /**
     * Reached from the adapter through showTransferDetail. A confirmed motive is stored under the
     * product's id, null becomes an empty string, and a later edit of the same product overwrites
     * the earlier one; cancelling keeps any earlier reason.
     */
    private void showProductEditDialog(TransfersEntity.TransferDetailsEntity detail) {
        TransfersEntity.ProductTransferEntity product = detail.getProduct();
        String productName = product.getName() != null ? product.getName() : "";
        String productDisplay = productName + " (" + product.getCode() + ")";
        DialogHelper.showCancelTransferDialog(this,false,true,true, productDisplay, "", null, product, new DialogHelper.TransferCancelListener() {
            @Override
            public void onConfirmTransferCancel(String motive, TransfersEntity transfer, TransfersEntity.ProductTransferEntity productTransfer) {
                if (productTransfer != null) {
                    rejectReasons.put(productTransfer.getId(), motive == null ? "" : motive);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Column widths depend on printMode and lineWidth set by ReceiptFormatter.configure. Example:
     * mode 1 at 32 characters prints "(1) " plus the name cut to 26 characters, then the code
     * left-aligned in 15 and the quantity right-aligned in 13.
     */
    private void printTransfer() {
        if (transfer == null)
            return;
        StringBuilder builder = new StringBuilder();
        builder.append(ReceiptFormatter.separatorLine());
        builder.append(ReceiptFormatter.centerLine("Transferencia"));
        builder.append("Origen: ").append(transfer.getWarehouseOrigin() != null ? transfer.getWarehouseOrigin().getName() : "").append("\n");
        builder.append("Destino: ").append(transfer.getWarehouseDestination() != null ? transfer.getWarehouseDestination().getName() : "").append("\n");
        builder.append(ReceiptFormatter.separatorLine());
        // The header's spacing matches the per-item lines below for the same mode and width.
        String headerItems = "";
        if (ReceiptFormatter.printMode == 1) {
            if(ReceiptFormatter.lineWidth == 32) {
                headerItems += String.format("%1$-7s %2$10s %3$12s\n", "  Cod.", "", "Cant.");
            }else{
                headerItems += String.format("%1$-7s %2$15s %3$17s\n", "  Cod.", "","Cant.");
            }
        } else {
            headerItems += String.format("%1$-7s %2$19s %3$19s\n", "  Cod.", "","Cant.");
        }
        builder.append(headerItems);
        StringBuilder detailBuilder = new StringBuilder();
        // Numbers items from 1 in list order on the receipt.
        int serie = 0;
        for (TransfersEntity.TransferDetailsEntity detail : transfer.getDetails()) {
            serie++;
            String productName = "(" + serie + ")";
            if (ReceiptFormatter.printMode == 1) {
                if(ReceiptFormatter.lineWidth == 32) {
                    detailBuilder.append(String.format("%s %s\n", productName, detail.getProduct().getName().length() > 26 ? detail.getProduct().getName().substring(0, 26) : detail.getProduct().getName()));
                    // The explicit %1$ and %3$ indexes skip the empty second argument, so only
                    // code and quantity are printed.
                    detailBuilder.append(String.format("  %1$-15s %3$13s\n", detail.getProduct().getCode(), "", detail.getQuantity()));
                }else{
                    detailBuilder.append(String.format("%s %s\n", productName, detail.getProduct().getName().length() > 36 ? detail.getProduct().getName().substring(0, 36) : detail.getProduct().getName()));
                    detailBuilder.append(String.format("  %1$-20s %3$18s\n", detail.getProduct().getCode(), "", detail.getQuantity()));
                }

            } else {
                detailBuilder.append(String.format("%s %s\n", productName, detail.getProduct().getName().length() > 42 ? detail.getProduct().getName().substring(0, 42) : detail.getProduct().getName()) );
                detailBuilder.append(String.format("  %1$-24s %3$20s\n", detail.getProduct().getCode(), "", detail.getQuantity()));
            }
        }
        builder.append(detailBuilder);
        builder.append("\n");
        builder.append(ReceiptFormatter.separatorLine());
        builder.append(ReceiptFormatter.centerLine("Fecha: " + FormatUtils.today()));
        builder.append(ReceiptFormatter.separatorLine());
        printerConnection.printText(builder.toString());
        // Set after printText has been given the text.
        BluetoothPrinter.feedAfterPrint = true;
    }
    private void setStartEnabled(boolean mode){
        this.mBtnStart.setEnabled(mode);
    }
    /**
     * Picks whose name to show from the status: the creator for 1 or 4, the clearance user for 2
     * and the delivery user for 3; any other status, or a missing user or name, shows "-".
     */
    private void showRequesterName(TransfersEntity transfer){
        int status = transfer.getStatus();
        String requesterName = "-";
        switch(status){
            case 1:
            case 4:
                requesterName = transfer.getCreatedUserInfo()!= null && transfer.getCreatedUserInfo().getName()!=null?transfer.getCreatedUserInfo().getName():
                        "-";
                break;
            case 2:
                requesterName = transfer.getClearanceUserInfo()!= null && transfer.getClearanceUserInfo().getName()!=null?transfer.getClearanceUserInfo().getName():
                        "-";
                break;
            case 3:
                requesterName = transfer.getDeliveryUserInfo()!= null && transfer.getDeliveryUserInfo().getName()!=null?transfer.getDeliveryUserInfo().getName():
                        "-";
                break;
        }
        mTextRequest.setText(requesterName);
    }

    @SuppressLint("SetTextI18n")
    private void updateStartButton(int status){
        switch(status){
            case 3:
                mBtnStart.setVisibility(View.GONE);
                break;
            case 2:
                mBtnStart.setText("Recepcionar");
                mBtnStart.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
    //region Implementation TransferView
    @Override
    public void showTransferList(Object transfers) {
    }

    /**
     * A null result is ignored. The source-name view gets the destination warehouse. Storing the
     * details here means submitReceive walks the same list the adapter shows, and printing is set
     * up only once a transfer has loaded.
     */
    @Override
    public void showTransfer(TransfersEntity transfer) {
        if (transfer != null) {
            mTextNumber.setText(String.valueOf(transfer.getNumber()));
            mTextWarSourceName.setText(transfer.getWarehouseDestination() != null ? transfer.getWarehouseDestination().getName() : "-");
            mTextWarOriginName.setText(transfer.getWarehouseOrigin() != null ? transfer.getWarehouseOrigin().getName() : "-");
            mTextCreatedAt.setText(FormatUtils.formatIsoToSlashDateTime(transfer.getCreatedAt(), ""));
            mTextStatus.setText(transfer.getStatusName());
            this.showRequesterName(transfer);
            this.transfer = transfer;
            this.transferDetails = transfer.getDetails();
            this.detailAdapter.setDetails(transfer.getDetails());
            setupPrinter();
        }
    }
    /**
     * A non-null result shows a toast, returns RESULT_OK to the caller and closes the screen.
     */
    @Override
    public void showTransferSaved(TransfersEntity transfer) {
        if(transfer != null){
            showMessage("Transferencia finalizada correctamente");
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * True shows the loading overlay and false hides it.
     */
    @Override
    public void setTransferEnabled(Boolean mode) {
        mViewLoading.setVisibility(mode ? View.VISIBLE : View.GONE);
    }



    /**
     * The adapter calls this through the listener set in setupViews when a row asks for editing.
     */
    @Override
    public void showTransferDetail(TransfersEntity.TransferDetailsEntity transferDetail) {
        this.showProductEditDialog(transferDetail);
    }

    /**
     * Only 400, -1 and -2 show a message; 400 and -2 follow a failed submit and re-enable start
     * for a retry, while -1 leaves it as is. Any other code returns silently.
     */
    @Override
    public void showTransferCount(int statusCode) {
        String message = "";
        switch (statusCode) {
            case 400:
                setStartEnabled(true);
                message = "Empleado no tiene permisos para finalizar la transferencia";
                break;
            case -1:
                message = "No fue posible obtener el detalle de la transferencia.";
                break;
            case -2:
                setStartEnabled(true);
                message = "No fue posible finalizar la transferencia.";
                break;
            default:
                return;
        }
        showMessage(message);
    }
    //endregion

    //region Override
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before setupViews touches the views, and the session must be read
        // first because setupViews uses its token.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_deliver_detail);
        ButterKnife.bind(this);
        this.userSession = AppPreferences.getUserSession(this);
        if(this.userSession != null)
            this.printerStatus = AppPreferences.getTicketConfig(this, this.userSession.getId());
        setupViews();
    }

    /**
     * Does nothing until setupPrinter has created a connection.
     */
    @OnClick(R.id.btnPrint)
    void printDetail() {
        if (printerConnection == null)
            return;
        if (!printerConnection.isDiscovering()) { // Turn on BT
            DialogHelper dialogHelper = new DialogHelper(new DialogHelper.ChoiceListener() {
                private void notifyBluetoothEnabled(BluetoothAdapter bluetoothAdapter) {
                    if (bluetoothAdapter.isEnabled()) {
                        FormatUtils.showToast(getApplicationContext(), "Bluetooth activado");
                    }
                }

                @Override
                public void onPositiveChoice(int requestCode) {
                    // Turns the adapter on if it is off, then after one second shows a toast only
                    // if it reports enabled by then.
                    final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    boolean isBluetoothEnabled = mBluetoothAdapter.isEnabled();
                    if (!isBluetoothEnabled) {
                        mBluetoothAdapter.enable();
                    }
                    new Handler().postDelayed(() -> notifyBluetoothEnabled(mBluetoothAdapter), 1000);
                }

                @Override
                public void onNegativeChoice(int requestCode) {
                }
            });
            dialogHelper.showMessageDialog(getString(R.string.app_name), getString(R.string.active_bluetooh), this, -1, true, true).show();
        } else {
            // Disabled for one second so a quick second tap cannot start another print.
            btnPrint.setEnabled(false);
            new Handler().postDelayed(() -> enablePrintButton(), 1000);
            showMessage(getString(R.string.printing));
            printTransfer();
        }
    }

    //endregion
}
