/*
 * Shows the outcome of a finished sale or quotation and lets the user print, email, share or
 * cancel it. onCreate binds the views, then loadSale reads the saved session and the intent extras
 * (payment, sale, series, customer) into fields. loadSale also fills the amounts, builds the QR
 * payload for document types 2 and 3, and hands the products to SaleFinishedAdapter. setupPrinter
 * then picks the main printer and builds the receipt text with buildTicket, which draws on
 * buildTicketData and buildTicketItems. The presenter answers through the EmployeeView callbacks,
 * chiefly with the sale id that email and cancel need, and the flow's product archive in the
 * session is emptied on load, back and destroy.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.EmployeeView;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.NetworkUtils;
import com.zallezo.japistore.app.util.NumberToWords;
import com.zallezo.japistore.app.util.ReceiptFormatter;
import com.zallezo.japistore.data.domain.Conversion;
import com.zallezo.japistore.data.domain.Payment;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.domain.Product;
import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.EmployeeRealm;
import com.zallezo.japistore.data.model.UnitRealm;
import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;
import com.zallezo.japistore.presenter.SaleActionsPresenter;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SuccessTransactionActivity extends BaseActivity implements EmployeeView, MainApplication.ConnectionListener {

    /**
     * Extra key for the SeriesDocument; loadSale reads it, and the title and buildTicketData both
     * rely on it being present.
     */
    public static String SERIES_KEY = "series";
    private AppPreferences.LogoImage logoConfig;
    private String commentary;

    @BindView(R.id.imgBack) View imgBack;
    @BindView(R.id.titleDocument) TextView titleDocument;

    @BindView(R.id.llaTip) View llaTip;

    @BindView(R.id.tviTipLabel) TextView tviTipLabel;
    @BindView(R.id.tviSubtotal) TextView tviSubtotal;
    @BindView(R.id.tviTaxes) TextView tviTaxes;
    @BindView(R.id.tviTotalcobrar) TextView tviTotalcobrar;
    @BindView(R.id.tviMontoRecibido) TextView tviMontoRecibido;
    @BindView(R.id.tviTip) TextView tviTip;
    @BindView(R.id.tviVuelto) TextView tviVuelto;
    @BindView(R.id.llaChange) View llaChange;

    @BindView(R.id.viewEditEmail) View viewEditEmail;

    @BindView(R.id.rviProduct) RecyclerView rviProduct;
    @BindView(R.id.rlayLoading) View rlayLoading;
    @BindView(R.id.eteEmailSend) EditText eteEmailSend;
    @BindView(R.id.butSend) View butSend;
    @BindView(R.id.butPrint) View butPrint;
    @BindView(R.id.butShare) View butShare;
    @BindView(R.id.butCancel) View butCancel;

    @BindView(R.id.llaAmountReceived) View llaAmountReceived;
    @BindView(R.id.tviPlus2) View tviPlus2;

    @BindView(R.id.llaDscto)
    LinearLayout llaDscto;
    @BindView(R.id.tvidscto)
    TextView  tvidscto;
    @BindView(R.id.tvitotaldscto)
    TextView  tvitotaldscto;

    @BindView(R.id.snackBarView) View snackBarView;

    private SaleActionsPresenter salesPresenter;
    private List<Product> products;
    private UserSession session;
    private float total = 0;
    private float amountReceived = 0;
    private Payment payment;
    /**
     * Document kind taken from the payment: 1 maps to NTV, 2 to BOL, 3 to FAC and 4 to COT, as set
     * in loadSale.
     */
    private int typeDocument = 0;
    private Printer printer;
    private BluetoothPrinter printerService;
    private String flowType;
    private SalesDocumentRaw sale;
    private String addressText = null;
    private @Nullable
    CustomerEntity customer;
    private int initFragment = 0;
    /**
     * Pipe-separated payload built in loadSale for types 2 and 3; generateQrCode renders it into
     * qrFile, and printTicket prints a QR only when qrFile is set.
     */
    private String qrData = "";
    private File qrFile = null;
    /**
     * Receipt label sets keyed by documentType; when a type has none, buildTicket falls back to
     * fixed headers and totals.
     */
    private Map<String, List<LabelEntity>> labelsByType = new HashMap<>();
    /**
     * Payment types by id from the multiple_payments extra; buildTicket matches each sale
     * transaction against them.
     */
    private Map<Integer, PaymentType> paymentTypes = new HashMap<>();
    private SeriesDocument series;
    private String documentName = "";
    private String documentType;
    private boolean printLogo = false;
    /**
     * Built once in setupPrinter, and only when a checked printer exists; printTicket refuses to
     * print while it is null or empty.
     */
    private String ticketText;
    private int qrWidth = 0;
    /**
     * False until the first print; every print after that passes true to prepareImage.
     */
    private boolean printed = false;
    private String employeeName = "";
    private boolean genericCustomer = false;
    private boolean electronicBallot = false;
    private String genericCustomerName;
    private String genericCustomerDoc;
    private float change = 0;
    private String tipPercentage = "0";
    /**
     * Arrives through showEmployeeCount; email and cancel do nothing while it is null.
     */
    private @Nullable
    Integer saleId = null;

    /**
     * Builds the receipt as text: a boxed title, the header, item lines, totals, the amount in
     * words, then either the payment list with the employee and series footer or, for type 4, a
     * due-date footer. The argument picks only the title and footer; the header reads the
     * typeDocument field and the labels read documentType, so buildTicket(4) from
     * exportQuotationPdf still takes those from the fields.
     */
    private String buildTicket(int typeDocument) {
        StringBuilder builder = new StringBuilder();

        String documentHeader = "";

        // Types 2 and 3 append ELECTRÓNICA and strip accents; a value outside 1 to 4 gets no title
        // line.
        switch (typeDocument) {
            case 1:
                documentHeader = documentName;
                builder.append(ReceiptFormatter.boxedLine(documentHeader));
                break;
            case 2:
                documentHeader = documentName + " ELECTRÓNICA";
                documentHeader = FormatUtils.removeAccents(documentHeader);
                builder.append(ReceiptFormatter.boxedLine(documentHeader));
                break;
            case 3:
                documentHeader = documentName + " ELECTRÓNICA";
                documentHeader = FormatUtils.removeAccents(documentHeader);
                builder.append(ReceiptFormatter.boxedLine(documentHeader));
                break;
            case 4:
                documentHeader = documentName;
                builder.append(ReceiptFormatter.boxedLine(documentHeader));
                break;
        }

        String customerHeader = labelsByType.get(documentType) != null
                ? ReceiptFormatter.buildHeader(buildTicketData(), labelsByType.get(documentType))
                : ReceiptFormatter.buildFullHeader(buildTicketData());

        String itemsSection = ReceiptFormatter.itemList(buildTicketItems(products, sale.getDetails()));

        Map<String, Float> totalLines = new LinkedHashMap<>();
        // totalSale is amountReceived from loadSale and totalReceived is the sum of all payments,
        // so amountReceived 110 against payments of 120 gives change of 10.
        float totalReceived = totalPaid();
        float totalSale = amountReceived;
        float changeAmount = totalReceived - totalSale;
        float subtotalSales = payment.getSubtotal();
        float discountAmount = payment.getDiscount();
        float original = total + discountAmount;
        // amountReston is how far amountReceived exceeds the payment total, and amountResto is
        // that excess as a percent of the subtotal: subtotal 100, total 118 and amountReceived
        // 129.80 give 11.80 and 11.8. A zero subtotal makes this float division yield Infinity or
        // NaN rather than throw.
        float amountReston = totalSale - payment.getTotal();
        float amountResto = (amountReston * 100f) / subtotalSales;
        float totalIGV = 0f;
        float totalICBPER = 0f;
        float totalExonerado = 0f;


        // Sum tax amounts by SUNAT code, skipping free products
        for (Product product : products) {
            for (CatalogSunatEntity catalogSunat : product.getSunatCatalog()) {
                if (!product.isFlagFree()) {
                    // Any code other than 07 or 02 is added to IGV.
                    if (catalogSunat.getCode().equals("07")) {
                        totalICBPER += catalogSunat.getAmount();
                    } else if (catalogSunat.getCode().equals("02")) {
                        totalExonerado += catalogSunat.getAmount();
                    } else {
                        totalIGV += catalogSunat.getAmount();
                    }
                }
            }
        }


        // With labels for this documentType the formatter decides the lines and captions;
        // otherwise the fixed captions below are used.
        if (labelsByType.get(documentType) != null) {
            totalLines = ReceiptFormatter.buildTotalsMap(
                    labelsByType.get(documentType),
                    subtotalSales,
                    totalIGV,
                    totalICBPER,
                    original,
                    discountAmount,
                    totalSale,
                    totalReceived,
                    changeAmount,
                    amountResto

            );
        } else {

            // LinkedHashMap keeps insertion order, which is the print order. The consumption line
            // appears only for a positive excess, and the discount line only for a positive
            // discount, placed after Vuelto.
            totalLines.put("Sub total", subtotalSales);
            totalLines.put("IGV", totalIGV);
            totalLines.put("Exonerado", totalExonerado);
            totalLines.put("ICBper", totalICBPER);

            if (amountReston > 0) {
                totalLines.put(String.format("R. consumo %s%%", FormatUtils.formatDecimal(amountResto)), amountReston);
            }

            totalLines.put("Total", totalSale);
            totalLines.put("Pago", totalReceived);
            totalLines.put("Vuelto", changeAmount);

            if (discountAmount > 0) {
                totalLines.put("Desc.", discountAmount);
            }
        }

        String totalsSection = ReceiptFormatter.paymentLines(totalLines);

        List<PaymentType> paidItems = new ArrayList<>();

        if (paymentTypes != null && !paymentTypes.isEmpty()) {
            // Each matched PaymentType has its total overwritten with the transaction amount, and
            // ids not in the map are skipped. Two transactions with the same type id add the same
            // object twice, both showing the later amount.
            for (SalesDocumentRaw.TransactionsRaw transactionsRaw : sale.getTransactions()) {
                PaymentType paymentType = paymentTypes.get(transactionsRaw.getTypePaymentId());

                if (paymentType != null) {
                    paymentType.setTotal(transactionsRaw.getAmount());
                    paidItems.add(paymentType);
                }
            }
        }

        String paymentSummary = "";
        String dueDateSection = "";
        // Type 4 gets only a due-date footer with the session user's name and the sale's expiry
        // date; other types list the payments and add the employee, commentary, thanks and series
        // footer.
        if (typeDocument == 4) {
            dueDateSection = ReceiptFormatter.dueDateFooter(
                    session.getName(),
                    FormatUtils.reverseDateToSlash(sale.getExpiratedAt())
            );
        } else {
            paymentSummary = ReceiptFormatter.paymentSummary(paidItems);
            dueDateSection = ReceiptFormatter.buildDocumentWithSeries(
                    employeeName, commentary, getString(R.string.message_thank), series
            );
        }

        String electronicBallotText = "";

        // electronicBallot is set in loadSale for types 2 and 3 only.
        if (electronicBallot) {
            String electronicBallotFooter = "\n" + getString(R.string.message_electronic_ballot);
            electronicBallotText = ReceiptFormatter.wrapCenter(electronicBallotFooter);
        }

        // Any currency code other than PEN is written as US dollars.
        String currency = sale.getCurrency().equals("PEN") ? "SOLES" : "DOLARES AMERICANOS";

        String amountString = String.valueOf(sale.getAmount());
        // The sale's own amount, not the computed totals, is the figure written out in words.
        String numberToWords = NumberToWords.convert(amountString, true, currency);
        String amountToWords = ReceiptFormatter.boxedLine(numberToWords);

        // Sections follow the title line in this fixed order.
        builder.append(customerHeader)
                .append(itemsSection)
                .append(totalsSection)
                .append(amountToWords)
                .append(paymentSummary)
                .append(dueDateSection)
                .append(electronicBallotText);

        return builder.toString();
    }

    /**
     * Sum of the three payment amounts; both the on-screen change and the receipt totals use it.
     */
    private float totalPaid(){
        return payment.getEfectivo()+ payment.getVisa()+payment.getOthersAmount();
    }

    /**
     * Empties this flow's product archive, turns off the inverted flag and saves the session; with
     * no session it does nothing. put swaps in a new empty list, so the list already held in
     * products, which the adapter and receipt use, is not itself emptied.
     */
    private void clearProductsArchive() {
        if (session != null) {
            session.setProductsInverted(false);
            session.getProductsArchive().put(flowType, new ArrayList<>());
            AppPreferences.saveUserSession(this, session);
        }
    }

    /**
     * Writes the type 4 receipt to a PDF under japisale/japispdf in external storage and opens a
     * share chooser for it. Nothing happens if that directory is missing and cannot be created.
     */
    private void exportQuotationPdf() {
        File direct = new File(Environment.getExternalStorageDirectory(), "japisale/japispdf");
        boolean externalScopeStorage = direct.isDirectory();
        if (!externalScopeStorage) {
            externalScopeStorage = direct.mkdirs();
        }

        if (externalScopeStorage) {
            // The file is named from seconds since the epoch, so two exports in the same second
            // share a name.
            long timeStamp = System.currentTimeMillis()/1000;
            String fileName = "cot"+timeStamp+".pdf";
            String file = Environment.getExternalStorageDirectory() + File.separator + "japisale/japispdf"+File.separator+fileName;
            File filePdf = new File(file);
            Document document = new Document(PageSize.A4);
            FileOutputStream outputStream = null;

            try {
                // Write PDF
                outputStream = new FileOutputStream(filePdf);
                PdfWriter.getInstance(document, outputStream);

                // Write data
                document.open();

                // wideLayout is a static flag on ReceiptFormatter; after a successful export it
                // stays set, and only the catch blocks here and onBackPressed reset it.
                ReceiptFormatter.wideLayout = true;
                String ticketText = buildTicket(4);

                Paragraph p = new Paragraph(ticketText);
                Font courierFont = new Font(Font.FontFamily.COURIER, 10, 0);
                // Alignment 1 centers the paragraph, and Courier keeps the receipt's fixed-width
                // columns lined up.
                p.setAlignment(1);
                p.setFont(courierFont);
                document.add(p);

                // Close
                document.close();
            } catch (DocumentException exception) {
               ReceiptFormatter.wideLayout = false;
                exception.printStackTrace();
                closeStream(outputStream);
            } catch (FileNotFoundException e) {
                ReceiptFormatter.wideLayout = false;
                e.printStackTrace();
            }

            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri pdfUri = FileProvider.getUriForFile(this,"com.zallezo.japistore.provider", filePdf);
            Intent moveIntent = new Intent();
            moveIntent.setAction(Intent.ACTION_SEND);
            moveIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            moveIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.cotizacion_share_by)+ session.getCompanyName());
            moveIntent.setType("*/*");

            startActivity(Intent.createChooser(moveIntent, getString(R.string.cotizacion_share)));
        }
    }


    /**
     * Closes the stream when present, printing rather than rethrowing any IOException.
     */
    private static void closeStream(@Nullable FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the serie, a dash and the number left-padded with zeros to the company's correlative
     * digit count. The count is 8 when settings are missing or the setting is 0, and a number
     * already that long is kept whole.
     */
    private static String formatDocumentNumber(CompanyEntity company, SeriesDocument serie) {
        final int DEFAULT_MIN_DIGITS = 8;
        int digitsCount = DEFAULT_MIN_DIGITS;

        if (company.getSettings() != null && company.getSettings().getDigitCorrelativeSale() != 0) {
            digitsCount = company.getSettings().getDigitCorrelativeSale();
        }

        StringBuilder formattedNumber = new StringBuilder(serie.getNumber());
        while (formattedNumber.length() < digitsCount) {
            formattedNumber.insert(0, "0");
        }

        return serie.getSerie() + "-" + formattedNumber.toString();
    }

    /**
     * Encodes qrData as a 200 by 200 QR bitmap, keeps its width for printing and saves it to the
     * cache under qr_ plus serial and number. On a WriterException qrFile stays null, so no QR is
     * printed.
     */
    private void generateQrCode() {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(qrData, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            if (bitmap != null) {
                qrWidth = bitmap.getWidth();
                qrFile = FormatUtils.saveBitmapToCache(getApplicationContext(), bitmap,  "qr_"+sale.getSerial()+"-"+sale.getNumber());
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the receipt header from the sale and session, stripping accents from text fields. Type
     * 4 adds only customer details. Other types need the saved company, and without it the
     * document number, RUC and customer lines are all left out.
     */
    private ReceiptFormatter.ReceiptHeader buildTicketData() {
        ReceiptFormatter.ReceiptHeader header = new ReceiptFormatter.ReceiptHeader();
        if (sale.getWarehouseName() != null) {
            header.setWarehouseName(FormatUtils.removeAccents(sale.getWarehouseName()));
        }

        if (session.getSubsidiaryRzSocial() != null) {
            header.setCompanyName(FormatUtils.removeAccents(session.getSubsidiaryRzSocial()));
        }

        if (session.getSubsidiaryAddress() != null) {
            header.setAddress(FormatUtils.removeAccents(session.getSubsidiaryAddress()));
        }

        if (session.getSubsidiaryPhone() != null) {
            header.setPhone(session.getSubsidiaryPhone());
        }

        if (session.getWarehouseAddress() != null) {
            // The warehouse address goes into the customer-name slot with a Tienda prefix.
            header.setCustomerName("Tienda: " + FormatUtils.removeAccents(session.getWarehouseAddress()));
        }

        header.setDate(FormatUtils.nowDateTimeAmPm());

        if (typeDocument == 4) {
            if (customer != null) {
                DetailSalesActivity.fillCustomer(customer, header);
            }

        } else {
            getContext();
            CompanyEntity company = AppPreferences.getCompany(this);
            if (company != null) {
                // Types 2 and 3 take the Ref and Maq lines from the series info and prefix the
                // number with BB or FF; with the default 8 digits, serie 001 and number 45 on type
                // 2 give BB001-00000045.
                String docType = formatDocumentNumber(company, series);

                if (typeDocument == 2 || typeDocument == 3) {
                    String[] info = typeDocument == 2 ?
                            FormatUtils.getSeriesInfo("BOL", this) : FormatUtils.getSeriesInfo("FAC", this);

                    header.setSunatAuthorization("Ref: " + info[1]);
                    header.setCodePrinter("Maq#: " + info[2]);

                    docType = (typeDocument == 2 ? "BB" : "FF") + docType;
                }

                header.setTikMaq(docType);
                header.setRuc("RUC: " + session.getSubsidiaryRuc());

                // Without a customer, the generic name and document fill in, with a dash for each
                // one missing; if the generic flag is also off, no customer lines are set.
                if (customer == null) {
                    if (genericCustomer) {
                        header.setShop(genericCustomerName != null ? genericCustomerName : "-");
                        header.setCustomerRuc(genericCustomerDoc != null ? genericCustomerDoc : "-");
                    }
                } else {
                    DetailSalesActivity.fillCustomer(customer, header);
                }
            }
        }

        // addressText comes from the customer in loadSale, so it is set only when a customer was
        // passed.
        if (addressText != null) {
            header.setCustomerAddress(addressText);
        }

        return header;
    }

    /**
     * Turns each product into a receipt line. The unit price is sale price plus bag tax and the
     * line price is that times quantity, so 10.00 plus 0.50 at quantity 2 gives 10.50 and 21.00.
     * Free products show 0 for both.
     */
    private static List<ReceiptFormatter.ReceiptItem> buildTicketItems(List<Product> products,
                                                                       List<SalesDocumentRaw.ItemProductRaw> details) {
        List<ReceiptFormatter.ReceiptItem> items = new ArrayList<>();

        for (Product product : products) {
            ReceiptFormatter.ReceiptItem item = new ReceiptFormatter.ReceiptItem();
            item.setCode(product.getCode());
            item.setDescription(FormatUtils.removeAccents(product.getName()));
            item.setQuantity(product.getQuantity());

            float price = 0f;
            if  (!product.isFlagFree()) {
                item.setUnit(FormatUtils.format2Decimals(product.getPriceSale() + product.getBagAmountTax()));
                price = (product.getPriceSale() + product.getBagAmountTax() )* product.getQuantity();
            }else {
                item.setUnit(FormatUtils.format2Decimals( 0f));
            }
            item.setPrice(price);

            // The unit code comes from the first detail with the same product code. The product's
            // own code is used only when that detail's code is null; with no matching detail the
            // code stays empty.
            String codeSunat = "";
            for (SalesDocumentRaw.ItemProductRaw rawItem : details) {
                if (rawItem.getProductCode().equals(product.getCode())) {
                    codeSunat = rawItem.getUnitCode();
                    break;
                }
            }

            if (codeSunat == null) {
                codeSunat = product.getUnitCode();
            }

            item.setUnitCode(codeSunat);

            items.add(item);
        }

        return items;
    }

    /**
     * The row shows only for a positive amount, but its text is always written.
     */
    private void showDiscount(float amount) {
        llaDscto.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
        setAmountText(tvidscto, FormatUtils.format2Decimals(amount));
    }

    /**
     * loadSale passes its change value here; the tip row and its plus sign appear only when it is
     * positive.
     */
    private void showTip(float amount) {
        int visibility = amount > 0 ? View.VISIBLE : View.GONE;
        tviPlus2.setVisibility(visibility);
        llaTip.setVisibility(visibility);
        setAmountText(tviTip, FormatUtils.format2Decimals(amount));
    }

    /**
     * Reads the session, intent extras and stored settings into fields, fills the summary,
     * prepares the QR and the adapter, wires the buttons, clears the product archive and starts
     * the presenter. It must run after ButterKnife.bind and before setupPrinter, which builds the
     * receipt from these fields.
     */
    private void loadSale() {
        session = AppPreferences.getUserSession(this);
        logoConfig = AppPreferences.getLogoImage(this);
        employeeName = session.getName();

        AppPreferences.getCompany(this);
        labelsByType =  new AppPreferences().getTickets(this);

        long hashSales = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are unchecked casts of Serializable values from the caller; flow_type
            // defaults to VENTA.
            paymentTypes = (Map<Integer, PaymentType>) bundle.getSerializable("multiple_payments");
            customer = (CustomerEntity) bundle.getSerializable("customer");
            payment = (Payment) bundle.getSerializable("payment");
            sale = (SalesDocumentRaw) bundle.getSerializable("sale");
            initFragment = bundle.getInt("init_fragment");
            genericCustomer = bundle.getBoolean("CUSTOMER_GENERIC", false);
            genericCustomerName = bundle.getString("CUSTOMER_GENERIC_NAME");
            genericCustomerDoc = bundle.getString("CUSTOMER_GENERIC_DOC");
            tipPercentage = bundle.getString("PERCENTAGE_TIP", "0");
            hashSales = bundle.getLong("HASH",0);
            series = (SeriesDocument) bundle.getSerializable(SERIES_KEY);
            flowType = bundle.getString("flow_type", "VENTA");

            // Read from the saved session before clearProductsArchive empties that entry further
            // down.
            products = session.getProductsArchive().get(flowType);

            // For COT the share button shows only while connected, and onConnectionChanged updates
            // it later. Other flows hide it and keep the sale's commentary for the receipt footer.
            if (flowType.equals("COT")) {
                butShare.setVisibility(View.VISIBLE);

                if (!NetworkUtils.isConnected(this)) {
                    butShare.setVisibility(View.GONE);
                }
            } else {
                butShare.setVisibility(View.GONE);
                commentary = sale.getCommentary();
            }

            typeDocument = payment.getTypeDocument();

            total = payment.getTotal();
            // amountReceived is the cash amount when positive, else the total. Its excess over the
            // total is shown as the tip, so a total of 50 with cash of 55 shows 5.
            amountReceived = payment.getAmountCash() > 0 ? payment.getAmountCash() : total;
            change = amountReceived - total;

            showTip(change);
            showDiscount(payment.getDiscount());


            setAmountText(tvitotaldscto, FormatUtils.format2Decimals(amountReceived));
            setAmountText(tviTotalcobrar, FormatUtils.format2Decimals(amountReceived));
            setAmountText(tviMontoRecibido, FormatUtils.format2Decimals(payment.getEfectivo()));

            // This local shadows the change field and compares all payments with amountReceived:
            // payments of 60 against 50 show 10, while a negative result hides the change row.
            float change = totalPaid() - amountReceived;

            if (change >= 0) {
                setAmountText(tviVuelto, FormatUtils.format2Decimals(change));
            } else {
                llaChange.setVisibility(View.GONE);
            }
        }

        float subtotal = payment.getSubtotal();
        // Taxes are the gap between total and subtotal, for example 118 minus 100 gives 18.
        float taxes = total - subtotal;

        setAmountText(tviTaxes, FormatUtils.format2Decimals(taxes));
        setAmountText(tviSubtotal, FormatUtils.format2Decimals(subtotal));

        // An empty percentage, or a lone dot, shows as 0. A non-numeric one throws NumberFormatException.
        float percentage = !tipPercentage.equals("") && !tipPercentage.equals(".") ? Float.parseFloat(tipPercentage) : 0.0f;
        tviTipLabel.setText(String.format("R. Cons. %s%%", FormatUtils.formatDecimal(percentage)));

        String numDocument = "";
        String typePerson = "";
        float finalAmount = total - payment.getDiscount();

        if (sale != null) {
            // The QR payload is built only for types 2 and 3, and only when the session's tax flag
            // is 1.
            if (typeDocument == 2 || typeDocument == 3) {
                if (session.getFlagTaxes() == 1) {

                    // Person type is 0 for a generic customer, 1 with the DNI for a customer
                    // flagged 1, and 6 with the RUC otherwise. With no customer and no generic
                    // flag, both stay empty strings and the payload is still built.
                    if (genericCustomer) {
                        typePerson = "0";
                        numDocument = "0";
                    } else if (customer != null) {
                        if (customer.getFlagTypePerson() == 1) {
                            typePerson = "1";
                            numDocument = customer.getDni();
                        } else {
                            typePerson = "6";
                            numDocument = customer.getRuc();
                        }
                    }

                    // A customer without the chosen DNI or RUC leaves numDocument null, and no QR
                    // is made.
                    if (numDocument != null) {
                        String invoiceDocCode = typeDocument == 3 ? "01" : "03";
                        String invoiceSeries = typeDocument == 3 ? "FF" : "BB";

                        // Fields in order: company RUC, code 01 for type 3 or 03 for type 2, the
                        // prefixed series, the number padded to eight digits, taxes, total less
                        // discount, today's date, person type and document number.
                        qrData = session.getSubsidiaryRuc()
                                + "|" + invoiceDocCode
                                + "|" + invoiceSeries + sale.getSerial()
                                + "|" + FormatUtils.padToEightDigits(sale.getNumber())
                                + "|" + FormatUtils.format2Decimals(taxes)
                                + "|" + FormatUtils.format2Decimals(finalAmount)
                                + "|" + FormatUtils.todaySlash()
                                + "|" + typePerson
                                + "|" + numDocument;

                        if (!qrData.isEmpty()) {
                            generateQrCode();
                        }
                    }
                }
            } else {
                // Types other than 2 and 3 set the static feedAfterPrint flag on BluetoothPrinter.
                BluetoothPrinter.feedAfterPrint = true;
            }
        }

        String email = null;

        if (customer != null) {
            addressText = customer.getAddress();
            email = customer.getEmail();
        }


        salesPresenter = new SaleActionsPresenter(hashSales);
        salesPresenter.setView(this);
        rviProduct.setLayoutManager(new LinearLayoutManager(this));

        List<UnitRealm> units = new ArrayList<>();
        // copyFromRealm returns detached copies, so the adapter can keep using the units after
        // try-with-resources closes the Realm.
        try (Realm realm = Realm.getDefaultInstance()) {
            units.addAll(realm.copyFromRealm(realm.where(UnitRealm.class).findAll()));
        }

        SaleFinishedAdapter adapter = new SaleFinishedAdapter(session.getPriceList().getId(), session.getSymbol(), units);
        rviProduct.setAdapter(adapter);

        // The adapter gets the list before the archive is cleared; the field is then read again
        // from the same entry, also before clearing.
        adapter.setProducts(products);
        products = session.getProductsArchive().get(flowType);
        // series must be present in the extras; its name becomes both the screen title and the
        // receipt's document name.
        documentName = series.getName() != null ? series.getName() : "";
        titleDocument.setText(documentName);

        // documentType picks the label set in buildTicket. Types 2 and 3 add the electronic
        // footer, and type 4 hides the change and amount-received rows.
        switch (typeDocument) {
            case 1:
                documentType = "NTV";
                break;
            case 2:
                documentType = "BOL";
                electronicBallot = true;
                break;
            case 3:
                documentType = "FAC";
                electronicBallot = true;
                break;
            case 4:
                documentType = "COT";
                llaChange.setVisibility(View.GONE);
                llaAmountReceived.setVisibility(View.GONE);
                break;
        }

        if (email != null) {
            eteEmailSend.setText(email);
        }

        butSend.setOnClickListener(this::sendEmail);
        butPrint.setOnClickListener(this::onPrintClick);
        butShare.setOnClickListener(this::onShareClick);
        imgBack.setOnClickListener(this::onBackClick);

        // The archive is emptied as soon as the products are on screen, not only when leaving.
        clearProductsArchive();

        salesPresenter.observeProcessSaleDocuments();

        // The presenter's employee result replaces employeeName through showEmployee.
        if (sale.getEmployeeId() != null) {
            salesPresenter.loadEmployee(sale.getEmployeeId());
        }
    }

    /**
     * Sends the receipt email through the presenter. When offline or with null text it shows a
     * message, with an empty address it does nothing, and with a malformed address it sets an
     * error on the field.
     */
    private void sendEmail(View view) {
        if (!NetworkUtils.isConnected(this)) {
            showMessage(getString(R.string.message_no_conexion));
            return;
        }

        if (eteEmailSend.getText() == null) {
            showMessage(getString(R.string.message_input_email));
            return;
        }

        String email = eteEmailSend.getText().toString();
        if (!email.isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                eteEmailSend.setError(getString(R.string.ingrese_email_valido));
                return;
            }

            // Nothing is sent until the sale id has arrived.
            if (saleId != null) salesPresenter.sendSaleEmail(session.getToken(), email, String.valueOf(saleId));
        }
    }

    @OnClick(R.id.butCancel)
    public void handleCancelSales() {
        // Does nothing until showEmployeeCount has supplied the sale id.
        if (salesPresenter != null && saleId != null) {
            salesPresenter.cancelSale(session.getToken(), saleId, session.getName());
        }
    }

    private void onPrintClick(View view) {
        printTicket();
    }

    private void onShareClick(View view) {
        // Share first goes through the storage permission flow, which can lead to shareQuotation.
        SuccessTransactionPermissions.requestStoragePermission(this);
    }

    public void shareQuotation() {
        exportQuotationPdf();
    }

    private void onBackClick(View view) {
        clearProductsArchive();
        onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void setLoadingState(boolean loading) {}

    @Override
    public void setEmployeeEnabled(boolean enabled) {
        viewEditEmail.setVisibility(enabled ? View.VISIBLE : View.GONE);
        butSend.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmployee(EmployeeRealm employee) {
        // Replaces the session name that buildTicket prints as the employee in the footer.
        employeeName = employee.getFullName();
    }

    @Override
    public void clearEmployees() {
        // Shown as the confirmation that the sale was cancelled.
        showMessage(getString(R.string.message_sales_cancel));
    }

    @Override
    public void showEmployeeCount(int count) {
        // The presenter delivers the sale id through this count callback, which unlocks sendEmail
        // and handleCancelSales.
        saleId = count;
    }

    @Override
    public void hideEmployees() {
        // Reports that the email was sent.
        FormatUtils.showToast(getApplicationContext(), getString(R.string.email_send));
    }

    @Override
    public void showEmptyEmployees() {
        // Reports that the email was not sent.
        FormatUtils.showToast(getApplicationContext(), getString(R.string.email_no_send));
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
    public void onEmployeeSaved() {
        // Leaves through onBackPressed, which also clears the archive and opens the dashboard.
        onBackPressed();
    }

    private void enablePrintButton() {
        butPrint.setEnabled(true);
    }

    /**
     * Chooses the first printer marked main, sets the static receipt currency and layout, and
     * builds ticketText only when that printer is checked for printing. Auto-print printers print
     * at once. Paper width 1 keeps layout 1, and any other width uses 2.
     */
    @SuppressLint("SetTextI18n")
    private void setupPrinter() {
        List<Printer> printers = AppPreferences.getPrinters(this);

        for (Printer p : printers) {
            if (p.isMainPrinter()) {
                printer = p;
                break;
            }
        }

        ReceiptFormatter.currency = session.getSymbol();
        if (printer != null) {
            BluetoothPrinter.fontMode = (int) printer.getFont();
            ReceiptFormatter.configure(printer.getWidthPaper() == 1 ? 1 : 2, (int) printer.getFont());
        }

        butPrint.setVisibility(printer != null && printer.isPrinterCheck() ? View.VISIBLE : View.GONE);

        if (printer != null && printer.isPrinterCheck()) {
            printLogo = printer.isPrintLogo();
            ticketText = buildTicket(typeDocument);

            if (printer.isAutoPrinter()) {
                printTicket();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAmountText(TextView targetView, String amount) {
        targetView.setText(session.getSymbol() + " " + amount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before loadSale touches the views, and loadSale must fill the sale
        // fields before setupPrinter builds the receipt.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_success_sale_fast);
        ButterKnife.bind(this);

        printerService = new BluetoothPrinter(this);

        loadSale();
        setupPrinter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the archive again and detaches this activity from the presenter.
        clearProductsArchive();
        if (salesPresenter != null) salesPresenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (printerService != null) {
            // The printer connection is closed each time the screen pauses.
            printerService.close();
        }
    }

    public void showShareStorageError() {
        Toast.makeText(
                this,
                "No se puede generar el archivo a compartir sin dar este permiso",
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to SuccessTransactionPermissions.
        SuccessTransactionPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showShareStoragePermissionRequired() {
        Toast.makeText(
                this,
                "No se puede generar el archivo a compartir sin dar este permiso",
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Asks before requesting write access. Deny calls cancel() on the request, and allow calls
     * proceed().
     */
    public void requestWritePermission(final permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setTitle("Advertencia")
                .setMessage("Se requiere tener acceso de escritura para generar el archivo a compartir.")
                .setNegativeButton("Denegar", (dialog, which) -> request.cancel())
                .setPositiveButton("Permitir", (dialog, which) -> request.proceed())
                .show();
    }

    /**
     * Prints the prebuilt receipt when printerService.isDiscovering() is true, in the order logo
     * (if enabled and configured), text, then QR. Otherwise it offers to turn Bluetooth on, and
     * nothing is printed in that branch.
     */
    public void printTicket() {
        if (ticketText != null && !ticketText.isEmpty()) {
            if (printerService.isDiscovering()) {
                // The button is disabled for 1500 ms, then enablePrintButton turns it back on.
                butPrint.setEnabled(false);
                new Handler().postDelayed(this::enablePrintButton, 1500);

                showMessage(getString(R.string.printing));

                if (printLogo && logoConfig != null) {

                    printerService.prepareImage(
                            logoConfig.getFile(),
                            1,
                            false,
                            logoConfig.getSize(),
                            printed
                    );
                }

                printerService.printText(ticketText);

                if (qrFile != null) {
                    // printer is non-null here because ticketText exists only when setupPrinter
                    // found a printer; the width maps 1 to 1 and anything else to 2, as in
                    // setupPrinter.
                    int paperWidth = printer.getWidthPaper() == 1 ? 1 : 2;
                    printerService.prepareImage(qrFile, paperWidth, true, qrWidth, printed);
                }

                // From here on, prepareImage receives true.
                printed = true;
            } else {
                DialogHelper.ChoiceListener choiceListener = new DialogHelper.ChoiceListener() {
                    @Override
                    public void onPositiveChoice(int requestCode) {
                        // Turns Bluetooth on if needed, then checks once after one second and
                        // shows a toast if it is on. The Timer runs on its own thread, so the
                        // toast goes through runOnUiThread.
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (!bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.enable();
                        }

                        TimerTask bluetoothCheckTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> showEnabledMessage(bluetoothAdapter));
                            }

                            private void showEnabledMessage(BluetoothAdapter bluetoothAdapter) {
                                if (bluetoothAdapter.isEnabled()) {
                                    FormatUtils.showToast(getApplicationContext(), "Bluetooth activado");
                                }
                            }
                        };

                        Timer timer = new Timer();
                        timer.schedule(bluetoothCheckTask, 1000);
                    }

                    @Override
                    public void onNegativeChoice(int code) {}
                };

                Dialog dialog = new DialogHelper(choiceListener)
                        .showMessageDialog(getString(R.string.app_name),
                                getString(R.string.active_bluetooh),
                                this, -1, true, true);

                dialog.show();
            }
        } else {
            Toast.makeText(this, "No se tiene ticket disponible", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling it clears the archive, resets the wide layout flag a PDF
        // export leaves set, and opens the dashboard as a new task with the starting fragment and
        // flow type.
        super.onBackPressed();
        clearProductsArchive();

        ReceiptFormatter.wideLayout = false;

        Bundle bundle = new Bundle();
        bundle.putInt("num_fragment", initFragment);
        bundle.putString("flow_type", flowType);
        navigateToNewTask(DashboardActivity.class, bundle, false);
    }

    @Override
    protected void onResume() {
        // Registers this activity for connection changes on every resume.
        super.onResume();
        ((MainApplication) getApplication()).setListener(this);

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Going offline always hides the share button; coming back online shows it only for the
        // COT flow.
        showConnectionSnackbar(isConnected, this, snackBarView);
        if (!isConnected) {
            butShare.setVisibility(View.GONE);
            return;
        }

        if (flowType.equals("COT")) {
            butShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists finished products with code, price, quantity, unit and line total. When a product's
     * selected unit is one of its conversions, it swaps in that unit's name and price. The units
     * are detached Realm copies passed in by loadSale.
     */
    public static class SaleFinishedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Product> products = new ArrayList<>();
        private String priceListId;
        private String symbol;
        private List<UnitRealm> units;

        SaleFinishedAdapter(String priceListId, String symbol, List<UnitRealm> units) {
            this.priceListId = priceListId;
            this.symbol = symbol;
            this.units = units;
        }

        public void setProducts(List<Product> products) {
            // Keeps the given list reference without copying it and redraws every row.
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return !products.isEmpty() ? products.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Product product = products.get(position);
            SalesFinishedHolder salesFinishedHolder = (SalesFinishedHolder) holder;

            if (product != null) {
                salesFinishedHolder.tviProductRow.setText(product.getCode());
                salesFinishedHolder.tviPriceRow.setText(FormatUtils.formatWithLabel(
                        symbol,
                        product.getPriceSale() + product.getBagAmountTax()
                ));

                // Whole quantities show without decimals, so 3.0 shows as 3, while 2.5 shows as
                // is.
                if (FormatUtils.isWholeNumber(product.getQuantity())) {
                    salesFinishedHolder.tviQuantityRow.setText(
                            String.valueOf(Math.round(product.getQuantity()))
                    );
                } else {
                    salesFinishedHolder.tviQuantityRow.setText(String.valueOf(product.getQuantity()));
                }

                // unitPosition modulo the conversion count plus one picks the unit: 0 is the base
                // unit and k is the k-th conversion in the map's value order. With 2 conversions,
                // position 4 gives 4 % 3 = 1, the first conversion. With no units loaded, the base
                // branch is always taken.
                int subUnits = product.getConversion() != null ? product.getConversion().size() : 0;
                int modUnits = (subUnits + 1);
                String unitName;
                float price;

                if (product.getUnitPosition() % modUnits != 0 && units.size() != 0) {
                    List<Conversion> conversions = new ArrayList<>(product.getConversion().values());
                    Conversion conversion = conversions.get(product.getUnitPosition() % modUnits - 1);
                    unitName = "";

                    // The name is the unit's code, or else the first three letters of its name in
                    // upper case; names of three letters or fewer stay unchanged. If no unit
                    // matches, the name is empty.
                    for (UnitRealm unit : units) {
                        if (conversion.getId().equals(String.valueOf(unit.getId()))) {
                            unitName = unit.getCode() != null && !unit.getCode().equals("")
                                    ? unit.getCode()
                                    : unit.getName().length() > 3
                                            ? unit.getName().toUpperCase().substring(0, 3)
                                            : unit.getName();
                            break;
                        }
                    }

                    price = FormatUtils.resolveProductPrice(product, priceListId, conversion.getId());
                } else {
                    unitName = product.getUnitCode() != null && !product.getUnitCode().equals("")
                            ? product.getUnitCode()
                            : product.getUnitName().length() > 3
                                    ? product.getUnitName().toUpperCase().substring(0, 3)
                                    : product.getUnitName();
                    // The base unit uses the product's own price when positive, otherwise the list
                    // price looked up with conversion id -1.
                    price = product.getPrice() > 0
                            ? product.getPrice()
                            : FormatUtils.resolveProductPrice(product, priceListId, "-1");
                }

                // The line total is price plus bag tax less discount, times quantity: 10 + 0.50 -
                // 1 at quantity 2 gives 19. Free products show 0 for both total and price.
                if (!product.isFlagFree()){
                    salesFinishedHolder.tviTotalRow.setText(FormatUtils.formatWithLabel(
                            symbol,
                            (price+product.getBagAmountTax() - product.getAmountSalesDiscount()) * product.getQuantity()
                    ));
                }else {
                    salesFinishedHolder.tviTotalRow.setText(FormatUtils.formatWithLabel(
                            symbol,
                            0
                    ));
                    salesFinishedHolder.tviPriceRow.setText(FormatUtils.formatWithLabel(
                            symbol,
                            0
                    ));
                }

                salesFinishedHolder.tviUnitName.setText(unitName);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.row_recycler_detail_sale, parent, false);

            return new SalesFinishedHolder(view);
        }

        /**
         * Row holder whose five text views are filled by the generated
         * SalesFinishedHolder_ViewBinding that ButterKnife.bind looks up.
         */
        static class SalesFinishedHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviProductRow) TextView tviProductRow;
            @BindView(R.id.tviPriceRow) TextView tviPriceRow;
            @BindView(R.id.tviQuantityRow) TextView tviQuantityRow;
            @BindView(R.id.tviTotalRow) TextView tviTotalRow;
            @BindView(R.id.tviUnitName) TextView tviUnitName;

            SalesFinishedHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
