/*
 * Shows one finished sale passed in the intent extras and prints it as a text receipt on a
 * Bluetooth printer. onCreate reads the session, the logo settings and the company IGV flag.
 * loadSale then fills the views, collects the payments and starts the QR download. loadPrinter
 * picks the main printer, configures the static ReceiptFormatter and BluetoothPrinter settings,
 * and builds ticketText once through buildTicketText. The print button later sends that stored
 * text, plus the optional logo and QR image, through printTicket. loadPrinter reads
 * typeDocumentCode, discount and payments that loadSale sets, so the two must run in that order.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.SalesDetailAdapter;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.TransactionSale;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives connectivity changes from MainApplication once onResume registers it as listener,
 * and shows them in a snackbar over snackBarView.
 */
public class DetailSalesActivity extends BaseActivity implements MainApplication.ConnectionListener {

    @BindView(R.id.llaBack)
    View llaBack;
    @BindView(R.id.rviSalesProduct)
    RecyclerView rviSalesProduct;
    @BindView(R.id.tviTitle)
    TextView tviTitle;
    @BindView(R.id.imgPrinter)
    View imgPrinter;
    @BindView(R.id.textTitleDocument)
    TextView textTitleDocument;
    @BindView(R.id.linearLayout4)
    View snackBarView;
    @BindView(R.id.textCustomer)
    TextView textCustomer;
    @BindView(R.id.textDate)
    TextView textDate;
    @BindView(R.id.m_symbol)
    TextView mSymbol;
    @BindView(R.id.llaTip)
    View llaTip;
    @BindView(R.id.tviPlus2)
    View tviPlus2;
    @BindView(R.id.tviTip)
    TextView tviTip;
    @BindView(R.id.tviTipLabel)
    TextView tviTipLabel;
    @BindView(R.id.tviSubtotal)
    TextView tviSubtotal;
    @BindView(R.id.tviTaxes)
    TextView tviTaxes;
    @BindView(R.id.tviTotalcobrar)
    TextView tviTotalcobrar;
    @BindView(R.id.tviMontoRecibido)
    TextView tviMontoRecibido;
    @BindView(R.id.tviVuelto)
    TextView tviVuelto;
    @BindView(R.id.llaDscto)
    View llaDscto;
    @BindView(R.id.tvidscto)
    TextView tvidscto;

    /**
     * Receipt text built once in loadPrinter. It stays null when the sale has no type document or
     * its code matches no case, and printTicket then refuses to print and hides the button.
     */
    private String ticketText;
    private BluetoothPrinter printerService;
    /**
     * Main printer from preferences, set only if one is flagged main. printTicket reads its paper
     * width when sending the QR image.
     */
    private Printer printer;

    private UserSession userSession;
    private AppPreferences.LogoImage printerSettings;

    /**
     * Code of the sale's type document. NTV, BOL, FAC, NTC and COT are handled, and the code picks
     * the ticket variant, the header fields and whether a QR is fetched.
     */
    private String typeDocumentCode = null;
    private List<SalesDocumentEntity.DetailResponse> details = new ArrayList<>();
    private List<PaymentType> payments = new ArrayList<>();
    /**
     * Custom receipt labels keyed by type code, loaded in loadSale. When an entry exists for
     * currentTypeCode, buildTicketText takes totals and header from it instead of the fixed
     * Spanish labels.
     */
    private Map<String, List<LabelEntity>> labelsByType = new HashMap<>();
    /**
     * Set by loadPrinter just before buildTicketText, so the label lookup uses the same code as
     * the chosen ticket variant.
     */
    private String currentTypeCode = "";
    /**
     * Cached QR image file and its pixel width, both set only by a successful QR download. They
     * stay null and 0 otherwise, and then no QR is printed.
     */
    private File qrFile = null;
    private String typeDocumentName = "";
    private int qrWidth = 0;
    private boolean printLogo = false;
    /**
     * Passed to both prepareImage calls. It is false only on the first print from this screen and
     * is set after each print.
     */
    private boolean ticketPrinted = false;
    /**
     * Set by buildTicketText for document types 2, 3 and 5, and reset nowhere. It appends the
     * electronic ballot message at the end of the ticket.
     */
    private boolean electronicBallot = false;
    /**
     * Becomes true once the QR download finishes or fails, or at once when no QR applies. While it
     * is false, printTicket warns but prints without the image.
     */
    private boolean qrReady = false;
    /**
     * Discount shown on screen and printed on the receipt. With igvFlag 1 it already includes the
     * IGV added by computeIgv.
     */
    private float discount = 0f;
    private int igvFlag;
    private SalesDocumentEntity saleDocument;

    /**
     * Assembles the receipt from saleDocument in this order: boxed title, header, item lines,
     * totals, amount in words, payment summary, footer, and the electronic notice when it applies.
     * documentType comes from loadPrinter's mapping of the type code: NTV 1, BOL 2, FAC 3, COT 4,
     * NTC 5. Requires saleDocument, userSession and typeDocumentCode to be non-null.
     */
    private String buildTicketText(int documentType) {
        StringBuilder ticketBuilder = new StringBuilder();
        // A LinkedHashMap keeps the totals in the order they are put, which is the order passed to
        // paymentLines.
        Map<String, Float> totals = new LinkedHashMap<>();
        float totalAmount = saleDocument.getAmount();
        float docAmountCash = saleDocument.getAmountCash();
        // Sum of the ICBper taxes (tax code "07") of all detail lines
        float totalIcbper = 0f;
        if (saleDocument.getDetails() != null) {
            for (SalesDocumentEntity.DetailResponse detail : saleDocument.getDetails()) {
                if (detail.getTaxes() == null) {
                    continue;
                }
                for (SalesDocumentRaw.TaxesRaw tax : detail.getTaxes()) {
                    if (tax.getCode().equals("07")) {
                        totalIcbper += tax.getAmount();
                    }
                }
            }
        }
        float totalTaxes = saleDocument.getTaxes();
        float totalSubtotal = saleDocument.getSubtotal();
        float totalChange = saleDocument.getChange();
        // Received is the cash charged plus change, e.g. 50 charged with 10 change gives 60.
        float totalAmountReceived = docAmountCash + totalChange;
        // The surcharge is cash charged minus the sale amount, and percentage relates it to the
        // subtotal: cash 110, amount 100 and subtotal 100 give 10 and 10%. This is float division,
        // so a zero subtotal yields NaN or infinity instead of throwing.
        float saleConsumption = docAmountCash - totalAmount;
        float percentage = ((100 * saleConsumption) / totalSubtotal);
        // Only the boxed title differs per type here. An unmapped documentType appends no title.
        switch (documentType) {
            case 1:
                ticketBuilder.append(ReceiptFormatter.boxedLine(typeDocumentName));
                break;
            case 2:
            case 3:
            case 5:
                electronicBallot = true;
                ticketBuilder.append(ReceiptFormatter.boxedLine(FormatUtils.removeAccents(typeDocumentName + " ELECTRÓNICA")));
                break;
            case 4:
                ticketBuilder.append(ReceiptFormatter.boxedLine(typeDocumentName));
                // Quotes print an ICBper of zero whatever the detail taxes hold.
                totalIcbper = 0f;
                break;
        }
        String header;
        // With labels configured for this type, ReceiptFormatter builds both totals and header
        // from them. The total it receives adds the discount back onto the sale amount.
        if (labelsByType.get(currentTypeCode) != null) {
            totals = ReceiptFormatter.buildTotalsMap(labelsByType.get(currentTypeCode), totalSubtotal, totalTaxes, totalIcbper, totalAmount + discount, discount, docAmountCash, totalAmountReceived, totalChange, percentage);
            header = ReceiptFormatter.buildHeader(buildTicketHeader(), labelsByType.get(currentTypeCode));
        } else {
            totals.put("Sub total", totalSubtotal);
            totals.put("IGV", totalTaxes);
            totals.put("ICBper", totalIcbper);
            // The consumption line appears only when cash exceeds the sale amount. The discount
            // line appears only when the discount is positive.
            if (docAmountCash > totalAmount) {
                totals.put(String.format("R. consumo %s%%", FormatUtils.formatDecimal(percentage)), saleConsumption);
            }
            totals.put("Total", docAmountCash);
            totals.put("Pago", totalAmountReceived);
            totals.put("Vuelto", totalChange);
            if (discount > 0) {
                totals.put("Desc.", discount);
            }
            header = ReceiptFormatter.buildFullHeader(buildTicketHeader());
        }
        String footer;
        String totalsText = ReceiptFormatter.paymentLines(totals);
        String products = ReceiptFormatter.itemList(buildProductLines());
        // Quotes end with the seller name and a due date, or "-" when the sale has none. All other
        // types end with the matching series data and a thank-you message.
        if (documentType == 4) {
            String dueDate = saleDocument.getExpiratedAt() != null ? FormatUtils.reverseDateToSlash(saleDocument.getExpiratedAt()) : "-";
            footer = ReceiptFormatter.dueDateFooter(userSession.getName(), dueDate);
        } else {
            SeriesDocument seriesDocument = null;
            ArrayList<SeriesDocument> seriesDocuments = AppPreferences.getSeriesDocuments(this);
            // Takes the first stored series whose type document id equals the sale's. With no
            // match, null is passed to buildDocumentWithSeries.
            for (SeriesDocument series : seriesDocuments) {
                if (series.getSalTypeDocumentsId() == saleDocument.getSalTypeDocumentId()) {
                    seriesDocument = series;
                    break;
                }
            }
            footer = ReceiptFormatter.buildDocumentWithSeries(userSession.getName(), saleDocument.getCommentary(), getString(R.string.message_thank_sales), seriesDocument);
        }
        String electronicBallotMessage = electronicBallot ? ReceiptFormatter.wrapCenter("\n" + getString(R.string.message_electronic_ballot)) : "";
        return ticketBuilder
                .append(header)
                .append(products)
                .append(totalsText)
                .append(ReceiptFormatter.boxedLine(saleDocument.getAmountInWords()))
                .append(ReceiptFormatter.paymentSummary(payments))
                .append(footer)
                .append(electronicBallotMessage)
                .toString();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Downloads the sale's QR image asynchronously as a bitmap with Glide. On success it caches
     * the bitmap to a file named after the sale id and records its width. On failure it shows a
     * toast. Either way qrReady becomes true, so printTicket stops warning.
     */
    private void loadQrCode() {
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(this)
                .asBitmap();
        bitmapRequest.load(saleDocument.getQrUrl());
        bitmapRequest.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                qrWidth = resource.getWidth();
                qrFile = FormatUtils.saveBitmapToCache(getApplicationContext(), resource, "qr-" + saleDocument.getId());
                qrReady = true;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                showToast("El código QR no está disponible");
                qrReady = true;
            }
        });
    }

    /**
     * Turns each detail line into a ReceiptItem with an accent-free name, code, unit code,
     * quantity, unit price text and line total. Returns an empty list when there is no sale. The
     * line total is price times quantity, e.g. 2.5 × 4 = 10.0.
     */
    private List<ReceiptFormatter.ReceiptItem> buildProductLines() {
        if (saleDocument == null) {
            return new ArrayList<>();
        }
        List<ReceiptFormatter.ReceiptItem> lines = new ArrayList<>();
        for (SalesDocumentEntity.DetailResponse detail : saleDocument.getDetails()) {
            ReceiptFormatter.ReceiptItem item = new ReceiptFormatter.ReceiptItem();
            if (detail.getProduct() != null) {
                if (detail.getProduct().getName() != null) {
                    item.setDescription(FormatUtils.removeAccents(detail.getProduct().getName()));
                }
                item.setCode(detail.getProduct().getCode());
            }
            item.setUnitCode(detail.getUnitCode());
            item.setQuantity(detail.getQuantity());
            item.setUnit(FormatUtils.format2Decimals(detail.getPrice()));
            item.setPrice(detail.getPrice() * detail.getQuantity());
            lines.add(item);
        }
        return lines;
    }

    /**
     * Fills the receipt header from the sale and the session: warehouse, subsidiary name, address
     * and phone, store address, creation date, then customer and document references depending on
     * typeDocumentCode. Text that may hold accents goes through removeAccents. Calling
     * typeDocumentCode.equals requires the code to be non-null, which loadPrinter ensures before
     * building a ticket.
     */
    private ReceiptFormatter.ReceiptHeader buildTicketHeader() {
        ReceiptFormatter.ReceiptHeader info = new ReceiptFormatter.ReceiptHeader();
        if (saleDocument.getWarehouse() != null) {
            if (saleDocument.getWarehouse().getName() != null) {
                info.setWarehouseName(saleDocument.getWarehouse().getName());
            }
        }
        if (userSession.getSubsidiaryRzSocial() != null) {
            info.setCompanyName(FormatUtils.removeAccents(userSession.getSubsidiaryRzSocial()));
        }
        if (userSession.getSubsidiaryAddress() != null) {
            info.setAddress(FormatUtils.removeAccents(userSession.getSubsidiaryAddress()));
        }
        if (userSession.getSubsidiaryPhone() != null) {
            info.setPhone(userSession.getSubsidiaryPhone());
        }
        if (userSession.getWarehouseAddress() != null) {
            // The store address goes into the customer name slot, prefixed with "Tienda: ".
            info.setCustomerName("Tienda: " + FormatUtils.removeAccents(userSession.getWarehouseAddress()));
        }
        info.setDate(FormatUtils.formatIsoToSlashDateTime(saleDocument.getCreatedAt(), ""));
        // Quotes carry only customer data. Every other type also gets series references and the
        // subsidiary RUC.
        if (this.typeDocumentCode.equals("COT")) {
            if (saleDocument.getCustomer() != null) {
                CustomerEntity customerEntity = saleDocument.getCustomer();
                fillCustomer(customerEntity, info);
            }
        } else {
            // BOL, FAC and NTC read serieRef[1] and serieRef[2], so any non-empty result must hold
            // at least three entries. NTV uses only the full document number.
            String[] serieRef = FormatUtils.getSeriesInfo(this.typeDocumentCode, this);
            if (serieRef.length > 0) {
                switch (this.typeDocumentCode) {
                    case "BOL":
                    case "FAC":
                        info.setSunatAuthorization("Ref: " + serieRef[1]);
                        info.setCodePrinter("Maq#: " + serieRef[2]);
                        info.setTikMaq(saleDocument.getDocumentNumberComplete());
                        break;
                    case "NTV":
                        info.setTikMaq(saleDocument.getDocumentNumberComplete());
                        break;
                    case "NTC":
                        info.setSunatAuthorization("Ref: " + serieRef[1]);
                        info.setCodePrinter("Maq#: " + serieRef[2]);
                        info.setTikMaq(saleDocument.getDocumentNumberComplete());
                        if (saleDocument.getDocumentRelated() != null) {
                            info.setReference(saleDocument.getDocumentRelated().getDocumentNumberComplete());
                        }
                        if (saleDocument.getTypeCatalogSunat() != null) {
                            String messageDocument = saleDocument.getTypeCatalogSunat().getDescription();
                            info.setDocumentTitle(messageDocument);
                        }
                        break;
                }
            }
            // This is always true inside the non-quote branch, so every non-quote header gets the
            // RUC.
            if (!this.typeDocumentCode.equals("COT")) {
                info.setRuc("RUC: " + userSession.getSubsidiaryRuc());
            }
            if (saleDocument.getCustomer() != null) {
                CustomerEntity customerEntity = saleDocument.getCustomer();
                fillCustomer(customerEntity, info);
            }
        }
        // The customer address is set for every type whenever a customer exists.
        if (saleDocument.getCustomer() != null) {
            info.setCustomerAddress(saleDocument.getCustomer().getAddress());
        }
        return info;
    }


    /**
     * The discount row shows only for a positive value, but its text is set either way.
     */
    private void updateDiscount(float discountValue) {
        llaDscto.setVisibility(discountValue > 0 ? View.VISIBLE : View.GONE);
        setAmountText(tvidscto, FormatUtils.format1Decimal(discountValue));
    }

    /**
     * The tip row and its plus sign show only for a positive tip, e.g. cash 115 over amount 100
     * shows 15.00.
     */
    private void updateTip(float tipValue) {
        int visibility = tipValue > 0 ? View.VISIBLE : View.GONE;
        tviPlus2.setVisibility(visibility);
        llaTip.setVisibility(visibility);
        setAmountText(tviTip, FormatUtils.format2Decimals(tipValue));
    }

    /**
     * Reads the sale and fills the views. igvFlag and userSession must already be set. A sale
     * without a type document leaves typeDocumentCode null, and loadPrinter then builds no ticket.
     */
    private void loadSale() {
        mSymbol.setText(userSession.getSymbol());
        AppPreferences preferences = new AppPreferences();
        labelsByType = preferences.getTickets(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The sale arrives as a Serializable under the "items" key. If it is missing, the
            // screen toasts and goes back, but this method still finishes, leaving
            // typeDocumentCode null and details empty.
            saleDocument = (SalesDocumentEntity) extras.getSerializable("items");
            if (saleDocument == null) {
                showToast("No fue posible acceder al detalle de la venta. Vuelva a intentarlo");
                onBackPressed();
            } else {
                if (saleDocument.getTypeDocument() != null) {
                    tviTitle.setText(FormatUtils.format2Decimals(saleDocument.getAmountCash()));
                    typeDocumentCode = saleDocument.getTypeDocument().getCode();
                    typeDocumentName = saleDocument.getTypeDocument().getName();
                    textTitleDocument.setText(String.format(getString(R.string.text_number_sale), saleDocument.getDocumentNumber()));
                    float tip = saleDocument.getAmountCash() - saleDocument.getAmount();
                    updateTip(tip);
                    // With igvFlag 1, the stored discount is raised by its IGV from computeIgv.
                    // Otherwise it is used as stored.
                    discount = igvFlag == 1 ? saleDocument.getDiscount() + FormatUtils.computeIgv(saleDocument.getDiscount()) : saleDocument.getDiscount();
                    updateDiscount(discount);
                    setAmountText(tviTotalcobrar, FormatUtils.format2Decimals(saleDocument.getAmountCash()));
                    setAmountText(tviTaxes, FormatUtils.format2Decimals(saleDocument.getTaxes()));
                    setAmountText(tviVuelto, FormatUtils.format2Decimals(saleDocument.getChange()));
                    setAmountText(tviSubtotal, FormatUtils.format2Decimals(saleDocument.getSubtotal()));
                    // Received is cash plus change, the same figure the receipt prints as "Pago".
                    setAmountText(tviMontoRecibido, FormatUtils.format2Decimals(saleDocument.getAmountCash() + saleDocument.getChange()));
                    // Same surcharge percentage as buildTicketText, e.g. (110 − 100) × 100 / 100 =
                    // 10.
                    float consumePct = ((saleDocument.getAmountCash() - saleDocument.getAmount()) * 100) / saleDocument.getSubtotal();
                    tviTipLabel.setText(String.format("R. Cons. %s%%", FormatUtils.formatDecimal(consumePct)));
                }
                // details is taken even when the sale has no type document, so the list still
                // shows the products.
                details = saleDocument.getDetails();
                // getTransactions must be non-null here. Each transaction becomes a PaymentType
                // for the receipt's payment summary.
                if (!saleDocument.getTransactions().isEmpty()) {
                    for (TransactionSale transactionSale : saleDocument.getTransactions()) {
                        PaymentType paymentType = new PaymentType();
                        paymentType.setTotal(transactionSale.getAmount());
                        paymentType.setPaymentType(transactionSale.getTypePayment());
                        payments.add(paymentType);
                    }
                }
                // A QR is fetched only for BOL, or for FAC when the session taxes flag is 1, and
                // only if the sale has a QR URL. Every other case marks the QR ready at once.
                // Cases outside this condition also set the static feedAfterPrint flag.
                if ("BOL".equals(typeDocumentCode) || ("FAC".equals(typeDocumentCode) && userSession.getFlagTaxes() == 1)) {
                    if (saleDocument.getQrUrl() != null) {
                        loadQrCode();
                    } else {
                        qrReady = true;
                    }
                } else {
                    qrReady = true;
                    BluetoothPrinter.feedAfterPrint = true;
                }
                if (saleDocument.getCustomer() != null && saleDocument.getCustomer().getTypePerson() != null) {
                    textCustomer.setText(String.format(getString(R.string.text_customer), saleDocument.getCustomer().getTypePerson().getFullName()));
                } else {
                    textCustomer.setText(String.format(getString(R.string.text_customer), "-"));
                }
                textDate.setText(String.format(getString(R.string.text_date_op), FormatUtils.formatIsoToSlashDateTime(saleDocument.getCreatedAt(), "")));
            }
        }
        rviSalesProduct.setLayoutManager(new LinearLayoutManager(this));
        llaBack.setOnClickListener(this::onBackClicked);
        SalesDetailAdapter adapter = new SalesDetailAdapter(details);
        adapter.setCurrencyCode(userSession.getSymbol());
        rviSalesProduct.setAdapter(adapter);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void enablePrinterButton() {
        imgPrinter.setEnabled(true);
    }

    /**
     * Takes the first printer marked main and applies its currency, font and paper width to the
     * static formatter and printer settings. Only when that printer exists and has its check flag
     * set does the print button show. It then builds ticketText for the five known type codes; a
     * null or other code leaves ticketText null.
     */
    private void loadPrinter() {
        boolean shouldShowPrinter = false;
        List<Printer> printers = AppPreferences.getPrinters(this);
        for (Printer printer : printers) {
            if (printer.isMainPrinter()) {
                this.printer = printer;
                break;
            }
        }
        if (this.printer != null) {
            ReceiptFormatter.currency = userSession.getSymbol();
            BluetoothPrinter.fontMode = (int) printer.getFont();
            // Paper width 1 configures ReceiptFormatter with 1. Any other width uses 2.
            if (printer.getWidthPaper() == 1) {
                ReceiptFormatter.configure(1, BluetoothPrinter.fontMode);
            } else {
                ReceiptFormatter.configure(2, BluetoothPrinter.fontMode);
            }
            printLogo = printer.isPrintLogo();
            shouldShowPrinter = printer.isPrinterCheck();
        }
        imgPrinter.setVisibility(shouldShowPrinter ? View.VISIBLE : View.GONE);
        // The ticket text is always built, using a default printer with the check enabled
        Printer ticketPrinter = new Printer();
        ticketPrinter.setPrinterCheck(true);
        if (ticketPrinter.isPrinterCheck() && typeDocumentCode != null) {
            switch (typeDocumentCode) {
                case "NTV":
                    currentTypeCode = "NTV";
                    ticketText = buildTicketText(1);
                    break;
                case "BOL":
                    currentTypeCode = "BOL";
                    ticketText = buildTicketText(2);
                    break;
                case "FAC":
                    currentTypeCode = "FAC";
                    ticketText = buildTicketText(3);
                    break;
                case "NTC":
                    currentTypeCode = "NTC";
                    ticketText = buildTicketText(5);
                    break;
                case "COT":
                    currentTypeCode = "COT";
                    ticketText = buildTicketText(4);
                    break;
            }
        }
    }

    /**
     * Sends the prebuilt ticket to the Bluetooth printer: the logo first when enabled and
     * configured, then the text, then the QR image if one was cached. A missing ticket hides the
     * button instead. When the service does not report discovering, it offers to switch Bluetooth
     * on rather than printing, and the user must tap print again.
     */
    private void printTicket() {
        if (ticketText == null || ticketText.isEmpty()) {
            Toast.makeText(this, "No se tiene ticket disponible", Toast.LENGTH_LONG).show();
            imgPrinter.setVisibility(View.GONE);
            return;
        }
        if (!qrReady) {
            showToast("Código QR cargando");
        }
        if (printerService.isDiscovering()) {
            // The button stays disabled for 1.5 seconds, so taps in that window do nothing.
            imgPrinter.setEnabled(false);
            new Handler().postDelayed(this::enablePrinterButton, 1500);
            showToast(getString(R.string.printing));
            if (printLogo && printerSettings != null) {
                printerService.prepareImage(printerSettings.getFile(), 1, false, printerSettings.getSize(), ticketPrinted);
            }
            printerService.printText(ticketText);
            if (qrFile != null) {
                // The QR is sent with mode 1 for paper width 1 and 2 otherwise, along with its
                // downloaded width. This line needs a main printer to be set.
                printerService.prepareImage(qrFile, printer.getWidthPaper() == 1 ? 1 : 2, true, qrWidth, ticketPrinted);
            }
            ticketPrinted = true;
        } else {
            new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int dialogId) {
                    // Enables the adapter if it is off. One second later it checks again on the UI
                    // thread and toasts only if Bluetooth is on by then.
                    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                    }
                    TimerTask timerTask = new TimerTask() {
                        private void showActivationMessage(BluetoothAdapter adapter) {
                            if (adapter.isEnabled()) {
                                FormatUtils.showToast(getApplicationContext(), getString(R.string.activated_bluetooh));
                            }
                        }

                        @Override
                        public void run() {
                            runOnUiThread(() -> showActivationMessage(bluetoothAdapter));
                        }
                    };
                    new Timer().schedule(timerTask, 1000L);
                }

                @Override
                public void onNegativeChoice(int dialogId) {
                }
            }).showMessageDialog(getString(R.string.app_name), getString(R.string.active_bluetooh), this, -1, true, true).show();
        }
    }

    /**
     * Writes the customer's display name and identity line into the header. flagTypePerson 2 uses
     * the company name with "RUC: ". Other values use "last, first" with the DNI labelled "N.
     * Extranjeria" for 3, "PASSPORT" for 4 and "DNI" for anything else.
     */
    public static void fillCustomer(CustomerEntity customerEntity, ReceiptFormatter.ReceiptHeader info) {
        if (customerEntity.getFlagTypePerson() == 2) {
            info.setShop(customerEntity.getRzSocial());
            info.setCustomerRuc("RUC: " + customerEntity.getRuc());
        } else {
            info.setShop(customerEntity.getLastName() + ", " + customerEntity.getName());
            switch (customerEntity.getFlagTypePerson()) {
                case 3:
                    info.setCustomerRuc("N. Extranjeria: " + customerEntity.getDni());
                    break;
                case 4:
                    info.setCustomerRuc("PASSPORT: " + customerEntity.getDni());
                    break;
                default:
                    info.setCustomerRuc("DNI: " + customerEntity.getDni());
                    break;
            }
        }
    }

    /**
     * Prefixes an amount with the session currency symbol and a space, e.g. "$" and "12.50" give
     * "$ 12.50".
     */
    @SuppressLint("SetTextI18n")
    private void setAmountText(@NonNull TextView label, @NonNull String amount) {
        label.setText(userSession.getSymbol() + " " + amount);
    }

    /**
     * Bound to the printer view's click through the binding class, which debounces it.
     */
    @OnClick(R.id.imgPrinter)
    public void handlePrinterTicket() {
        printTicket();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AppPreferences.getUserSession(this);
        printerSettings = AppPreferences.getLogoImage(this);
        CompanyEntity company =  AppPreferences.getCompany(this);
        // igvFlag falls back to 0 when no company is stored, so the discount is then used without
        // IGV.
        this.igvFlag = company != null ? company.getFlagIgv() : 0;
        setContentView(R.layout.activity_detail_sales);
        // Views must be bound before loadSale and loadPrinter write into them.
        ButterKnife.bind(this);
        printerService = new BluetoothPrinter(this);
        loadSale();
        loadPrinter();
    }

    /**
     * Closes the printer service each time the screen leaves the foreground. The same instance is
     * used by later prints.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (printerService != null) {
            printerService.close();
        }
    }

    /**
     * Registers this activity as the application's connection listener each time it resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication application = (MainApplication) getApplication();
        application.setListener(this);
    }

    /**
     * Passes the new state to the base class snackbar, anchored to snackBarView.
     */
    @Override
    public void onConnectionChanged(boolean isActivated) {
        showConnectionSnackbar(isActivated, this, snackBarView);
    }
}
