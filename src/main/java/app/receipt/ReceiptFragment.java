/*
 * Shows the receipt for the host activity's current card transaction, filled from the
 * transaction's getters, and then either starts printing or waits for the user to send it by
 * email. newInstance sets the canceled and emailMode flags before the fragment is shown.
 * onCreateView inflates the layout, looks up every view into a field, calls bindData and then
 * wires the action button. bindData writes to all those view fields, so it must run after the
 * lookups. Printing shows a loading message and passes the transaction to ServiceGateway's
 * save-form task with a SaveFormCallback bound to this fragment.
 */
package app.receipt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.R;
import app.pos.AppConstants;
import app.pos.CardTransaction;
import app.pos.ServiceGateway;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class ReceiptFragment extends BaseFragment {
    /**
     * Set only by newInstance. When true, the receipt uses the annulment layout: the approval,
     * holder, EMV, document and card sections are hidden and the title changes.
     */
    boolean canceled;
    /**
     * When true, no print starts on view creation and the action button sends email instead of
     * printing.
     */
    boolean emailMode;

    TextView actionButton;

    LinearLayout docLayout;
    TextView typeText;
    TextView idText;
    TextView locationText;
    TextView countryText;
    TextView nameText;
    TextView terminalText;
    TextView batchText;
    TextView referenceText;
    TextView authText;
    TextView dateText;
    TextView timeText;
    TextView amountText;
    TextView docText;
    TextView holderText;
    TextView appLabelText;
    TextView aidText;
    TextView ctText;
    TextView commentText;
    TextView mposText;
    TextView approvalText;
    LinearLayout emvLayout;
    TextView title;
    LinearLayout cardLayout;

    ImageView qrImage;

    View installmentsView;
    TextView installmentsText;
    TextView estimateText;

    /**
     * Both listeners are created with the fragment and hold a reference to it. onCreateView
     * attaches exactly one of them to actionButton, depending on emailMode.
     */
    DebouncedClickListener sendEmailListener = new SendEmailClickListener(this);
    DebouncedClickListener printListener = new PrintClickListener(this);

    /**
     * The loading message is shown before the task starts, so it is visible while the task runs.
     * The outcome is handled by SaveFormCallback, which receives this fragment.
     */
    void printReceipt() {
        showLoading(getHostActivity().getString(R.string.PrintingReceipt));

        ServiceGateway.startSaveFormTask(getHostActivity().transaction, new SaveFormCallback(this));
    }

    /**
     * Reads the transaction from the host activity on each call and sets text and visibility for
     * every section. Block order matters because later blocks override earlier visibility: a
     * canceled credit sale first shows docLayout, and the canceled block then hides it again.
     */
    private void bindData() {
        CardTransaction trx = getHostActivity().transaction;

        // The installments row appears only when both values are present and the signature parses
        // to a positive int. A non-numeric signature makes Integer.parseInt throw
        // NumberFormatException. Example: signature "3" is padded by Utils.padLeft to width 2
        // after "CUOTAS: ".
        if ((trx.getCardLabel() != null) && (trx.getSignature() != null) && (Integer.parseInt(trx.getSignature()) > 0)) {
            installmentsView.setVisibility(View.VISIBLE);

            installmentsText.setText("CUOTAS: " + Utils.padLeft(trx.getSignature(), 2));
            estimateText.setText("CTA APROX: " + trx.getCardLabel());
        } else {
            installmentsView.setVisibility(View.GONE);
        }

        // The debit path hides the document text and both the document and card layouts, but it
        // still fills the holder text. Only the non-debit path can set the QR image.
        if (trx.isDebit()) {
            docText.setVisibility(View.GONE);
            docLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);

            holderText.setText(trx.getCurrency());
        } else {
            docText.setVisibility(View.VISIBLE);

            final String approvalCode = trx.getApprovalCode();
            if ((approvalCode != null) && (approvalCode.length() > 0)) {
                docText.setText("DOC: " + approvalCode);
            } else {
                docText.setText("DOC: ");
            }

            docLayout.setVisibility(View.VISIBLE);

            holderText.setText(trx.getCurrency());

            // The receipt string is decoded to a bitmap only when it is non-empty. Otherwise
            // qrImage keeps the image it already has.
            if ((trx.getReceipt() != null) && (trx.getReceipt().length() > 0)) {
                final Bitmap imageEncoded = Utils.decodeBitmap(trx.getReceipt());
                qrImage.setImageBitmap(imageEncoded);
            }
        }

        if (trx.isContactless()) {
            emvLayout.setVisibility(View.VISIBLE);

            appLabelText.setText(trx.getCardOwner());
            aidText.setText("AID: " + trx.getResponseCode());

            final String accountType = trx.getAccountType();
            // The literal text "null" is treated like a missing account type, so ctText is hidden
            // for null, empty or "null".
            if ((accountType == null) || (accountType.length() == 0) || accountType.equals("null")) {
                ctText.setVisibility(View.GONE);
            } else {
                ctText.setText("CT: " + trx.getAccountType());
            }
        } else {
            emvLayout.setVisibility(View.GONE);
        }

        if (canceled) {
            title.setText("Anulación");
        }

        // This block must stay after the debit/credit and EMV blocks, because for canceled
        // receipts it hides sections those blocks may have just made visible.
        if (canceled) {
            typeText.setText("ANULACION - " + trx.getTerminalId());

            approvalText.setVisibility(View.GONE);
            holderText.setVisibility(View.GONE);
            emvLayout.setVisibility(View.GONE);
            docLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            docText.setVisibility(View.GONE);
        } else {
            typeText.setText("VENTA - " + trx.getTerminalId());

            approvalText.setText(trx.getReference());
        }

        idText.setText("ID: " + trx.getResponseText());

        locationText.setText(trx.getOperationType() + " - " + trx.getBrand());
        countryText.setText(trx.getStatus() + " - PERU");

        nameText.setText(trx.getMessage());

        terminalText.setText("TER: " + trx.getAid());
        batchText.setText("LOTE: " + trx.getMerchantId());
        referenceText.setText("REF: " + trx.getDate());
        authText.setText("AP: " + trx.getAuthorizationCode());
        dateText.setText("FECHA: " + trx.getDescription());
        timeText.setText("HORA: " + trx.getCardBin());
        // The amount joins the getAmount value with the getCardNumber value, parsed as a float and
        // formatted by AppConstants.amountFormat. If that value is null or non-numeric,
        // Float.parseFloat throws.
        amountText.setText(trx.getAmount() + " " + AppConstants.amountFormat.format(Float.parseFloat(trx.getCardNumber())));

        // The comment row shows only on a sale with a non-empty card-holder value. Canceled
        // receipts always hide it.
        if ((trx.getCardHolder() != null) && (trx.getCardHolder().length() > 0) && !canceled) {
            commentText.setText(trx.getCardHolder());
        } else {
            commentText.setVisibility(View.GONE);
        }

        mposText.setText("** MPOS " + trx.getTerminalName() + " **");
    }

    /**
     * Non-email variant: the created view starts printing immediately.
     */
    public static ReceiptFragment newInstance(boolean canceled) {
        ReceiptFragment receiptFragment = new ReceiptFragment();

        receiptFragment.canceled = canceled;
        receiptFragment.emailMode = false;

        return receiptFragment;
    }

    public static ReceiptFragment newInstance(boolean canceled, boolean emailMode) {
        ReceiptFragment receiptFragment = new ReceiptFragment();

        receiptFragment.canceled = canceled;
        receiptFragment.emailMode = emailMode;

        return receiptFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is attached by the caller.
        View root = inflater.inflate(R.layout.fragment_receipt, container, false);

        bindViews(root);

        actionButton = (TextView) root.findViewById(R.id.action_button);
        docLayout = (LinearLayout) root.findViewById(R.id.doc_layout);
        typeText = (TextView) root.findViewById(R.id.type_text);
        idText = (TextView) root.findViewById(R.id.id_text);
        locationText = (TextView) root.findViewById(R.id.location_text);
        countryText = (TextView) root.findViewById(R.id.country_text);
        nameText = (TextView) root.findViewById(R.id.name_text);
        terminalText = (TextView) root.findViewById(R.id.terminal_text);
        batchText = (TextView) root.findViewById(R.id.batch_text);
        referenceText = (TextView) root.findViewById(R.id.reference_text);
        authText = (TextView) root.findViewById(R.id.auth_text);
        dateText = (TextView) root.findViewById(R.id.date_text);
        timeText = (TextView) root.findViewById(R.id.time_text);
        amountText = (TextView) root.findViewById(R.id.amount_text);
        docText = (TextView) root.findViewById(R.id.doc_text);
        holderText = (TextView) root.findViewById(R.id.holder_text);
        appLabelText = (TextView) root.findViewById(R.id.app_label_text);
        aidText = (TextView) root.findViewById(R.id.aid_text);
        ctText = (TextView) root.findViewById(R.id.ct_text);
        commentText = (TextView) root.findViewById(R.id.comment_text);
        mposText = (TextView) root.findViewById(R.id.mpos_text);
        approvalText = (TextView) root.findViewById(R.id.approval_text);
        emvLayout = (LinearLayout) root.findViewById(R.id.emv_layout);
        title = (TextView) root.findViewById(R.id.title);
        cardLayout = (LinearLayout) root.findViewById(R.id.card_layout);
        LinearLayout cuotasLayout = (LinearLayout) root.findViewById(R.id.cuotas_layout);

        ScrollView receiptScrollView = (ScrollView) root.findViewById(R.id.receipt_scroll_view);

        qrImage = (ImageView) root.findViewById(R.id.qr_image);

        installmentsView = root.findViewById(R.id.installments_view);
        installmentsText = (TextView) root.findViewById(R.id.installments_text);
        estimateText = (TextView) root.findViewById(R.id.estimate_text);

        // Must follow the lookups above, since bindData writes to each of these fields.
        bindData();

        // In print mode the print starts right away and the button is wired to printListener for a
        // repeat. In email mode nothing is sent until the button is tapped.
        if (!emailMode) {
            printReceipt();

            actionButton.setOnClickListener(printListener);
        } else {
            actionButton.setText("Enviar Correo");
            actionButton.setOnClickListener(sendEmailListener);
        }

        return root;
    }
}
