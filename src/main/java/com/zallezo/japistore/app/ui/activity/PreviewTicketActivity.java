/*
 * Renders a sample receipt for the document type passed in the extras, so the user can see its
 * layout at a chosen paper width. onCreate binds the views, then setupSpinner loads the session,
 * sets ReceiptFormatter's static currency, loads the stored label sets for each ticket type and
 * fills the width spinner. Choosing a width configures ReceiptFormatter and rebuilds the preview
 * text from the session data and fixed sample items and payments. ReceiptFormatter's currency and
 * width settings are static, so they remain in effect after this screen closes.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.PaymentEntity;
import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.ReceiptFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewTicketActivity extends BaseActivity {

    @BindView(R.id.textPreviewTicket)  TextView    textPreviewTicket;
    @BindView(R.id.spiWidthPaper)      Spinner     spiWidthPaper;
    /**
     * Set from the extras; while it is null, no preview is drawn.
     */
    private String ticketType;
    private UserSession session;
    private Map<String, List<LabelEntity>> labelsByType = new HashMap<>();

    @OnClick(R.id.viewBack)
    public void backActivity()
    {
        onBackPressed();
    }

    private String buildTicketText(){
        StringBuilder builder = new StringBuilder();
        // Adds a boxed title line for the four known type codes; any other code gets no title
        // line.
        switch (ticketType) {
            case "BOL":
                builder.append(ReceiptFormatter.boxedLine(FormatUtils.removeAccents(getString(R.string.boleta))));
                break;
            case "FAC":
                builder.append(ReceiptFormatter.boxedLine(FormatUtils.removeAccents(getString(R.string.factura))));
                break;
            case "COT":
                builder.append(ReceiptFormatter.boxedLine(FormatUtils.removeAccents(getString(R.string.text_sale_quotation))));
                break;
            case "NTV":
                builder.append(ReceiptFormatter.boxedLine(FormatUtils.removeAccents(getString(R.string.nota_venta))));
                break;
            default:
                break;

        }
        String header;
        // Uses the labels stored for this type when there are any; otherwise the header is built
        // from the session fields alone.
        if(labelsByType.get(ticketType)!=null){
            header = ReceiptFormatter.buildHeader(buildTicketHeader(),labelsByType.get(ticketType));
        }else{
            header = ReceiptFormatter.buildFullHeader(buildTicketHeader());
        }
        String items = ReceiptFormatter.itemList(buildSampleItems());
        // The totals are fixed sample figures and do not depend on the sample items.
        String totals = ReceiptFormatter.paymentTotals(180.f,0.f,170.f,30.f,200.f,10.f);
        String payments = buildPaymentsText();
        // The footer carries the cashier name from the session and the thank-you message.
        String foot = ReceiptFormatter.buildDocument(session.getName(),":)",getString(R.string.message_thank));

        builder.append(header).append(items).append(totals).append(payments).append(foot);
        return builder.toString();
    }

    /**
     * Builds two fixed sample payments of 100 each, one card and one cash.
     */
    private String buildPaymentsText(){
        List<PaymentType> paymentTypeList = new ArrayList<>();
        PaymentType paymentType = new PaymentType();
        PaymentEntity payment = new PaymentEntity(getString(R.string.text_pay_visa));
        paymentType.setTotal(100);
        paymentType.setPaymentType(payment);
        paymentTypeList.add(paymentType);

        PaymentType paymentCash = new PaymentType();
        PaymentEntity paymentTypeCash = new PaymentEntity(getString(R.string.text_pay_cash));
        paymentCash.setTotal(100);
        paymentCash.setPaymentType(paymentTypeCash);
        paymentTypeList.add(paymentCash);

        return ReceiptFormatter.paymentSummary(paymentTypeList);
    }

    private ReceiptFormatter.ReceiptHeader buildTicketHeader(){
        ReceiptFormatter.ReceiptHeader header = new ReceiptFormatter.ReceiptHeader();
        // Each company field is set only when the session has it, so a missing value leaves the
        // header's default in place.
        if(session.getSubsidiaryRzSocial()!=null) {
            header.setCompanyName(session.getSubsidiaryRzSocial());
        }

        if(session.getSubsidiaryAddress()!=null) {
            header.setAddress(FormatUtils.removeAccents(session.getSubsidiaryAddress()));

        }

        if(session.getSubsidiaryPhone()!=null) {
            header.setPhone(session.getSubsidiaryPhone());
        }

        header.setCustomerName("Tienda: "+session.getComSubsidiariesName());
        header.setDate(FormatUtils.nowDateTimeAmPm());

        // The series block runs only when getSeriesInfo returns entries; FAC and BOL read indexes
        // 1 and 2, so for those types the array needs at least three entries.
        String[] seriesInfo = FormatUtils.getSeriesInfo(ticketType,this);
        if(seriesInfo.length>0) {
            switch(ticketType){
                case "FAC":
                    header.setSunatAuthorization("Ref: " + seriesInfo[1]);
                    header.setCodePrinter("Maq#: " + seriesInfo[2]);
                    header.setTikMaq("FF02-00000264");
                    header.setCustomerRuc("RUC: " + "11111111111");
                    break;
                case "BOL":
                    header.setSunatAuthorization("Ref: " + seriesInfo[1]);
                    header.setCodePrinter("Maq#: " + seriesInfo[2]);
                    header.setTikMaq("BB01-00000538");
                    header.setCustomerRuc("DNI: " + "11111111");
                    break;
                // Any other type gets a fixed sample ticket number and customer ID with no
                // reference or machine lines.
                default:
                    header.setTikMaq(String.format("%s-%s", "01", "00000538"));
                    header.setCustomerRuc("DNI: " + "11111111");
            }

        }
        header.setRuc("RUC: "+ session.getSubsidiaryRuc());
        header.setShop("Cliente Génerico");
        header.setCustomerAddress("Dirección de prueba");

        return header;
    }

    private List<ReceiptFormatter.ReceiptItem> buildSampleItems(){
        List<ReceiptFormatter.ReceiptItem> items = new ArrayList<>();
        // Builds three items for i = 1 to 3, with quantities 3, 6 and 9, a unit value of 10 and
        // prices 30, 60 and 90.
        for(int i = 1; i<=3; i++){
            ReceiptFormatter.ReceiptItem item = new ReceiptFormatter.ReceiptItem();
            item.setCode("código0"+i);
            item.setDescription("producto0"+i);
            item.setQuantity(3*i);
            item.setUnit(FormatUtils.format2Decimals(10.f));
            item.setPrice(3*10.f*i);
            items.add(item);
        }
        return items;
    }

    private void setupSpinner(){
        session = AppPreferences.getUserSession(this);
        // Sets a static field, so every later receipt formatted in the process uses this currency
        // symbol.
        ReceiptFormatter.currency = session.getSymbol();
        labelsByType = new AppPreferences().getTickets(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, ticketType stays null and selecting a width never draws a preview.
        if(bundle!=null){
            ticketType = bundle.getString("type_document_ticket");
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
            R.array.width_paper,R.layout.spinner_printer);
        spiWidthPaper.setAdapter(adapter);

        spiWidthPaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is ignored; position 1 calls configure(1, 2), and every later
                // position calls configure(2, 2) before redrawing.
                if(position>0){
                    if(position==1) {
                        ReceiptFormatter.configure(1, 2);
                    } else {
                        ReceiptFormatter.configure(2, 2);
                    }

                    // The null check keeps buildTicketText from switching on a null type, which
                    // would throw.
                    if(ticketType!=null) {
                        textPreviewTicket.setText(buildTicketText());

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_ticket);
        ButterKnife.bind(this);
        setupSpinner();

    }
}
