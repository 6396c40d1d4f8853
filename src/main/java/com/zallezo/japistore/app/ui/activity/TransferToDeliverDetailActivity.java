/*
 * Shows one transfer's detail, lets the user start a transfer that is in status 1 after
 * confirming, and prints the transfer as a Bluetooth receipt. onCreate reads the user session and
 * ticket config, then initView reads the intent extras and asks TransferPresenter to load the
 * transfer. The presenter answers through the TransferView callbacks: showTransfer fills the
 * views, stores transfer and details and sets up the printer, while showTransferCount reports
 * failures as negative codes. The start button opens a confirm dialog, and startTransfer then
 * sends each detail with the quantity held by the adapter. A success arrives in showTransferList,
 * which returns RESULT_OK and closes the screen.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.TransferToDeliverDetailAdapter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.TransfersEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.TransferActionRaw;
import com.zallezo.japistore.data.rest.entity.raw.TransferItemRaw;
import com.zallezo.japistore.presenter.TransferPresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.app.ui.view.TransferView;

import java.util.ArrayList;
import java.util.List;

public class TransferToDeliverDetailActivity extends AppCompatActivity implements TransferView {

    @BindView(R.id.m_btn_back)
    View mBtnBack;
    @BindView(R.id.m_btn_cancel)
    View mBtnCancel;
    @BindView(R.id.m_btn_start)
    View mBtnStart;
    @BindView(R.id.m_text_toolbar)
    TextView mTextToolbar;
    @BindView(R.id.m_text_number)
    TextView mTextNumber;
    @BindView(R.id.m_text_war_source_name)
    TextView mTextWarSourceName;
    @BindView(R.id.m_text_request)
    TextView mTextRequest;
    @BindView(R.id.m_text_status)
    TextView mTextStatus;
    @BindView(R.id.m_text_war_origin_name)
    TextView mTextWarOriginName;
    @BindView(R.id.m_text_created_at)
    TextView mTextCreatedAt;
    @BindView(R.id.rviTransferDetail)
    RecyclerView rviTransferDetail;
    @BindView(R.id.rlayLoading)
    View mViewLoading;
    @BindView(R.id.textView97)
    TextView mTextHeaderRequest;
    @BindView(R.id.textView96)
    TextView mTextHeaderSent;
    @BindView(R.id.btnPrint)
    View btnPrint;
    private TransferToDeliverDetailAdapter adapter;
    private TransferPresenter presenter;

    /**
     * Stays -1 until the intent extras are read, and is then sent to both loadTransfer and
     * confirmTransfer.
     */
    private int transferId = -1;
    /**
     * Null until the extras are read; it sets the adapter status and decides whether the start
     * button is shown.
     */
    private Integer transferStatus = null;
    /**
     * Replaced by showTransfer with the loaded transfer's details; startTransfer builds one
     * request item per entry, so an empty list sends no items.
     */
    private List<TransfersEntity.TransferDetailsEntity> details = new ArrayList<>();
    private UserSession userSession;

    //Impresora
    private BluetoothPrinter printerService = null;
    /**
     * The first printer flagged as main in the saved printer list, or null when none is flagged,
     * which also leaves printerService null.
     */
    private Printer printer;
    /**
     * Loaded only when a user session exists, because it is looked up by the session's user id.
     */
    private AppPreferences.TicketConfig printerConfig;

    @SuppressLint("SetTextI18n")
    private void initView() {
        presenter = new TransferPresenter();
        presenter.setView(this);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 for a missing key, so an absent TRANSFER_ID or
            // TRANSFER_STATUS reads as 0.
            transferId = bundle.getInt("TRANSFER_ID");
            int transferNumber = bundle.getInt("TRANSFER_NUMBER");
            String transferSerie = bundle.getString("TRANSFER_SERIE");
            transferStatus = bundle.getInt("TRANSFER_STATUS");
            // The loaded transfer comes back later through showTransfer, not as a return value.
            presenter.loadTransfer(transferId, userSession.getToken());
            mTextToolbar.setText("Transferencia " + transferSerie + "-" + transferNumber);
        }
        adapter = new TransferToDeliverDetailAdapter();
        adapter.setStatus(transferStatus);
        adapter.setContext(this);
        adapter.setMenuEnabled(false);
        rviTransferDetail.setAdapter(adapter);
        // Only status 1 keeps the start button visible; updateStartButtonVisibility hides it for
        // any other status.
        updateStartButtonVisibility(transferStatus);
        mBtnBack.setOnClickListener(this::onBackClick);
        mBtnCancel.setOnClickListener(this::onCancelClick);
        mBtnStart.setOnClickListener(this::onStartClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onStartClick(View view) {
        // Starting needs the loaded transfer for the dialog title, so taps made before
        // showTransfer has run are ignored.
        if (transfer == null)
            return;
        // Disabled to block repeat taps, and turned back on by the dialog's cancel or by failure
        // codes -2 and -3.
        setStartButtonEnabled(false);
        confirmStartTransfer();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_deliver_detail);
        // Binding must come before initView, because initView uses the bound views. The session is
        // read before initView because loadTransfer needs its token.
        ButterKnife.bind(this);
        //Aqui inicializa valores de la session del usuario si es que se tienen
        userSession = AppPreferences.getUserSession(this);
        if (userSession != null)
            printerConfig = AppPreferences.getTicketConfig(this, userSession.getId());
        initView();
    }

    @OnClick(R.id.btnPrint)
    void printDetail() {
        // printerService exists only after setupPrinter finds a main printer.
        if (printerService == null)
            return;
        if (printerService.isDiscovering()) {
            //Desabilita boton
            btnPrint.setEnabled(false);
            //Habilita boton luego de 1 seg
            new Handler().postDelayed(this::enablePrintButton, 1000);

            //Muestra mensaje imprimiendo
            showToast(getString(R.string.printing));

            //Imprime
            printTransferContent();
        } else {
            //Aqui muestra dialog preguntando si debe activar bluetooth
            DialogHelper dh = new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int index) {
                    // After a confirm, Bluetooth is switched on if it is off. A second check 1000
                    // ms later shows a toast only if the adapter is now enabled.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                    }

                    new Handler().postDelayed(() -> notifyBluetoothEnabled(bluetoothAdapter), 1000);
                }

                @Override
                public void onNegativeChoice(int index) {

                }

                private void notifyBluetoothEnabled(BluetoothAdapter bluetoothAdapter) {
                    if (bluetoothAdapter.isEnabled()) {
                        FormatUtils.showToast(getApplicationContext(), "Bluetooth activado");
                    }
                }
            });
            dh.showMessageDialog(
                    getString(R.string.app_name),
                    getString(R.string.active_bluetooh),
                    this,
                    -1,
                    true,
                    true
            ).show();
        }
    }

    private void enablePrintButton() {
        btnPrint.setEnabled(true);
    }

    /**
     * Setup runs again after every load. The button shows only when a main printer exists,
     * printCopy is set and the printer has isPrinterCheck; otherwise it is hidden.
     */
    private void setupPrinter() {
        List<Printer> printers = AppPreferences.getPrinters(this);
        for (Printer p : printers) {
            if (p.isMainPrinter()) {
                printer = p;
                printerService = new BluetoothPrinter(this);
                break;
            }
        }

        if (printer != null && printerConfig != null && printerConfig.getPrintCopy()) {
            //Se obtiene el simbolo de la moneda para Receipt Formatter
            ReceiptFormatter.currency = userSession.getSymbol();
            //Se obtiene el modo del font desde el printer
            BluetoothPrinter.fontMode = (int) printer.getFont();
            // A paper width of 1 passes 1, and any other value, such as 0 or 2, passes 2.
            ReceiptFormatter.configure(printer.getWidthPaper() == 1 ? 1 : 2, (int) printer.getFont());
            btnPrint.setVisibility(printer.isPrinterCheck() ? View.VISIBLE : View.GONE);
        } else
            btnPrint.setVisibility(View.GONE);
    }

    /**
     * Does nothing on this screen; the detail list comes from showTransfer.
     */
    @Override
    public void showTransferDetail(TransfersEntity.TransferDetailsEntity entity) {

    }

    @Override
    public void showTransferList(Object response) {
        showToast("Transferencia Iniciada correctamente");
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void showTransfer(TransfersEntity transfersEntity) {
        // A null entity leaves every view unchanged.
        if (transfersEntity != null) {
            mTextNumber.setText(String.valueOf(transfersEntity.getNumber()));
            // This label gets the destination warehouse name, or "-" when there is none.
            mTextWarSourceName.setText(transfersEntity.getWarehouseDestination() != null ? transfersEntity.getWarehouseDestination().getName() : "-");
            mTextWarOriginName.setText(transfersEntity.getWarehouseOrigin() != null ? transfersEntity.getWarehouseOrigin().getName() : "-");
            mTextCreatedAt.setText(FormatUtils.formatIsoToSlashDateTime(transfersEntity.getCreatedAt(), ""));
            mTextStatus.setText(transfersEntity.getStatusName());
            bindStatusUsers(transfersEntity);
            transfer = transfersEntity;
            // The same list is kept for startTransfer and given to the adapter, which collects the
            // quantities startTransfer reads back.
            details = transfersEntity.getDetails();
            adapter.setDetails(transfersEntity.getDetails());
            setupPrinter();


        }
    }

    @Override
    public void showTransferSaved(TransfersEntity responseEntity) {
    }

    @Override
    public void setTransferEnabled(Boolean enabled) {
        // When true the loading overlay is shown, and when false it is hidden.
        mViewLoading.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTransferCount(int transferCount) {
        String message;
        switch (transferCount) {
            case -1:
                message = "No fue posible obtener el detalle de la transferencia.";
                break;
            case -2:
                message = "No fue posible Iniciar la transferencia.";
                setStartButtonEnabled(true);
                break;
            case -3:
                message = "No fue posible finalizar la transferencia.";
                setStartButtonEnabled(true);
                break;
            default:
                return;
        }
        showToast(message);
    }

    /**
     * With serie "T1" and number 5 the dialog asks to start "Transferencia T1-5". Confirming sends
     * the entered reason to startTransfer, and cancelling re-enables the start button.
     */
    private void confirmStartTransfer() {
        DialogHelper.showCancelTransferDialog(
                this,
                false,
                false,
                true,
                "¿Deseas Iniciar \n“Transferencia " + transfer.getSerie() + "-" + transfer.getNumber() + "” ?",
                "",
                null,
                null,
                new DialogHelper.TransferCancelListener() {
                    @Override
                    public void onConfirmTransferCancel(String reason, TransfersEntity transfersEntity, TransfersEntity.ProductTransferEntity productTransferEntity) {
                        startTransfer(reason);
                    }

                    @Override
                    public void onCancel() {
                        setStartButtonEnabled(true);
                    }
                }
        ).show();
    }

    /**
     * Set by showTransfer. onStartClick, confirmStartTransfer and printTransferContent read it.
     */
    private TransfersEntity transfer;

    /**
     * Builds the receipt as a header, a column title, two lines per detail and a date footer, then
     * sends it as one text to the printer. Column widths are chosen by ReceiptFormatter.printMode
     * and lineWidth.
     */
    private void printTransferContent() {
        StringBuilder builder = new StringBuilder();

        String header = ReceiptFormatter.separatorLine()
                + ReceiptFormatter.centerLine("Transferencia")
                + "Origen: " + (transfer.getWarehouseOrigin() != null ? transfer.getWarehouseOrigin().getName() : "")
                + "\n" + "Destino: " + (transfer.getWarehouseDestination() != null ? transfer.getWarehouseDestination().getName() : "")
                + "\n" + ReceiptFormatter.separatorLine();

        //Contenido
        String cont = "";

        //Para itecion
        int x = 0;
        // The widths keep each row the same length: 31 characters in mode 1 with width 32
        // (7+1+10+1+12), 41 in mode 1 at other widths, and 47 in any other mode. Format widths are
        // minimums, so longer values widen a line.
        if (ReceiptFormatter.printMode == 1) {
            if (ReceiptFormatter.lineWidth == 32)
                cont += String.format("%1$-7s %2$10s %3$12s\n", "  Cod.", "", "Cant.");
            else
                cont += String.format("%1$-7s %2$15s %3$17s\n", "  Cod.", "", "Cant.");
        } else
            cont += String.format("%1$-7s %2$19s %3$19s\n", "  Cod.", "", "Cant.");
        String products = "";

        for (TransfersEntity.TransferDetailsEntity s : transfer.getDetails()) {
            x++;
            // The 1-based item number, such as "(1)", comes before the name.
            String index = "(" + x + ")";
            if (ReceiptFormatter.printMode == 1) {
                if (ReceiptFormatter.lineWidth == 32) {
                    // In mode 1 with width 32 the name is cut to 26 characters. Then the code is
                    // padded to 15 and the quantity right-aligned in 13, giving 2+15+1+13 = 31
                    // characters. The explicit indexes skip the empty argument 2.
                    products += (String.format("%s %s\n",
                            index,
                            (s.getProduct().getName().length() > 26) ? s.getProduct().getName().substring(0, 26) : s.getProduct().getName()
                    ));
                    products += (String.format("  %1$-15s %3$13s\n",
                            s.getProduct().getCode(),
                            "",
                            s.getQuantity()
                    ));
                } else {
                    // In mode 1 at other widths, names are cut to 36 characters and the code and
                    // quantity take 20 and 18 (2+20+1+18 = 41).
                    products += (String.format("%s %s\n",
                            index,
                            (s.getProduct().getName().length() > 36) ? s.getProduct().getName().substring(0, 36) : s.getProduct().getName()
                    ));
                    products += (String.format("  %1$-20s %3$18s\n",
                            s.getProduct().getCode(),
                            "",
                            s.getQuantity()
                    ));
                }
            } else {
                // In any other mode, names are cut to 42 characters and the code and quantity take
                // 24 and 20 (2+24+1+20 = 47).
                products += (String.format("%s %s\n",
                        index,
                        (s.getProduct().getName().length() > 42) ? s.getProduct().getName().substring(0, 42) : s.getProduct().getName()
                ));
                products += (String.format("  %1$-24s %3$20s\n",
                        s.getProduct().getCode(),
                        "",
                        s.getQuantity()
                ));
            }
        }
        cont += products;

        String footer = "\n"
                + ReceiptFormatter.separatorLine()
                + ReceiptFormatter.centerLine("Fecha: " + FormatUtils.today())
                + ReceiptFormatter.separatorLine();

        builder.append(header);
        builder.append(cont);
        builder.append(footer);
        printerService.printText(builder.toString());
        // The static flag is set only after printText has been called for this receipt.
        BluetoothPrinter.feedAfterPrint = true;
    }

    private void setStartButtonEnabled(boolean isEnabled) {
        mBtnStart.setEnabled(isEnabled);
    }

    @SuppressLint("SetTextI18n")
    private void bindStatusUsers(TransfersEntity transfersEntity) {
        String response = "-";
        switch (transfersEntity.getStatus()) {
            case 1:
            case 4:
                response = transfersEntity.getCreatedUserInfo() != null && transfersEntity.getCreatedUserInfo().getName() != null
                        ? transfersEntity.getCreatedUserInfo().getName()
                        : "-";
                if (transfersEntity.getStatus() == 4)
                    mTextHeaderSent.setText("-");
                break;
            case 2:
                if (transfersEntity.getClearanceUserInfo() != null && transfersEntity.getClearanceUserInfo().getName() != null)
                    response = transfersEntity.getClearanceUserInfo().getName();
                break;
            case 3:
                // Status 3 renames the two quantity headers to sent and received amounts.
                mTextHeaderRequest.setText("CANT. ENV.");
                mTextHeaderSent.setText("CANT. REC.");
                if (transfersEntity.getDeliveryUserInfo() != null && transfersEntity.getDeliveryUserInfo().getName() != null)
                    response = transfersEntity.getDeliveryUserInfo().getName();
                break;
        }
        mTextRequest.setText(response);
    }

    private void updateStartButtonVisibility(int transferStatus) {
        // This only hides the button and never shows it; the button's visibility comes from the
        // layout.
        if (transferStatus != 1)
            mBtnStart.setVisibility(View.GONE);
    }

    /**
     * Each detail becomes an item with status 1, its product id and the quantity the adapter holds
     * for that product id. The dialog's reason becomes the comment, and the request goes to
     * confirmTransfer with the session token and transferId.
     */
    private void startTransfer(String reason) {
        TransferActionRaw raw = new TransferActionRaw();
        raw.setComment(reason);
        List<TransferItemRaw> detailGenericEntities = new ArrayList<>();
        for (TransfersEntity.TransferDetailsEntity item : details) {
            TransferItemRaw detail = new TransferItemRaw();
            detail.setStatus(1);
            detail.setProductId(item.getProductId());
            detail.setQuantitySent((Float) adapter.getQuantities().get(item.getProductId()));
            detailGenericEntities.add(detail);
        }
        raw.setDetails(detailGenericEntities);
        presenter.confirmTransfer(userSession.getToken(), transferId, raw);
    }
}
