/*
 * Debounced submit for the document number screen. It rejects text that fails Utils.isValidLength
 * with a dialog; otherwise it stores the text as the transaction's approval code and shows the
 * receipt.
 */
package pe.telteza.visanet.events.authorization;

import android.view.View;

import app.receipt.ReceiptFragment;
import app.pos.Utils;
import app.util.DebouncedClickListener;

class DocumentSubmitListener extends DebouncedClickListener {

    final DocumentNumberFragment fragment;

    DocumentSubmitListener(DocumentNumberFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSafeClick(View v) {
        String approvalCode = fragment.documentField.getText().toString();

        if (!Utils.isValidLength(approvalCode)) {
            Utils.showMessageDialog(fragment.getHostActivity(), "Debe ingresar un n\u00famero de documento v\u00E1lido");
            return;
        }

        // The keyboard is hidden while the field is still attached, before the screen is replaced.
        Utils.hideKeyboard(fragment.documentField, fragment.getHostActivity());
        fragment.getAuthorizationActivity().transaction.setApprovalCode(approvalCode);
        // Passes false, the same argument the email submit path uses.
        ReceiptFragment receiptFragment = ReceiptFragment.newInstance(false);
        Utils.replaceFragment(fragment.getHostActivity(), receiptFragment);
    }
}
