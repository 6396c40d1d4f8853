/*
 * Shows the terminal's transaction history in a vertical list and opens an action dialog for a
 * chosen transaction. onCreateView wires the list and at once starts a status task through
 * ServiceGateway with the session's terminal info, and the result goes to a BatchCallback that
 * holds this fragment. Long presses go to TransactionClickListener. The dialog's buttons pass the
 * same Transaction to the cancel, refund and dismiss listeners. loadFiltered starts a receipt task
 * for a single transaction id.
 */
package pe.telteza.visanet.events.history;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.ServiceGateway;
import pe.telteza.visanet.view.BaseFragment;

public class HistoryFragment extends BaseFragment {

    TextView emptyText;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TransactionAdapter adapter;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // bindViews runs on the inflated view before the list is set up, and the layout manager is
        // attached before the adapter so rows can be laid out.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        bindViews(view);

        emptyText = (TextView) view.findViewById(R.id.text_empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_history);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransactionAdapter(getBaseActivity());
        recyclerView.setAdapter(adapter);
        // The listener keeps a reference to this fragment, so a long press can reach it.
        adapter.setLongClickListener(new TransactionClickListener(HistoryFragment.this));

        // History is requested on every view creation, so it is fetched again each time the view
        // is rebuilt.
        loadHistory();
        return view;
    }

    /**
     * Builds a new dialog on each call, and its buttons depend on the status value read from
     * getTransactionId. Items whose value is DENIED, compared without case, get no dialog at all.
     */
    final void showResultDialog(final Transaction item) {

        if (item.getTransactionId().equalsIgnoreCase("DENIED")) {
            return;
        }

        final Dialog dialog = new Dialog(getBaseActivity());
        dialog.setContentView(R.layout.dialog_history);
        dialog.setTitle("Example POS");

        // Looks up the platform's alertTitle view id at runtime to center the title. If no such
        // view is found, titleView is null and centering is skipped.
        int titleDividerId = getBaseActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleView = dialog.findViewById(titleDividerId);
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }

        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        Button refundButton = (Button) dialog.findViewById(R.id.btn_refund);
        Button dismissButton = (Button) dialog.findViewById(R.id.btn_dismiss);

        // When the session is not ready, the refund button is relabeled to fetch a voucher, but
        // its listener stays the same.
        if (!AppSession.isReady()) {
            refundButton.setText("Obtener Voucher");
        }

        // Cancel appears only for AUTHORIZED in any case. Any other value sets it to GONE, so it
        // takes no space in the dialog.
        cancelButton.setVisibility(item.getTransactionId().equalsIgnoreCase("AUTHORIZED") ? View.VISIBLE : View.GONE);

        cancelButton.setOnClickListener(new CancelDialogListener(HistoryFragment.this, dialog, item));
        refundButton.setOnClickListener(new RefundDialogListener(HistoryFragment.this, dialog, item));
        dismissButton.setOnClickListener(new DismissDialogListener(HistoryFragment.this, dialog));

        dialog.show();
    }

    public void loadHistory() {

        showLoading(getBaseActivity().getString(R.string.message_loading));
        ServiceGateway.startStatusTask(AppSession.getInstance().getTerminalInfo(), new BatchCallback(HistoryFragment.this));
    }

    /**
     * Requests the receipt for one transaction by uniqueId. isCancel and isVoucherFlow are not
     * used here but are passed to RefundCallback, so the response handler knows which action
     * started the request.
     */
    public void loadFiltered(String uniqueId, boolean isCancel, boolean isVoucherFlow) {

        showLoading(getBaseActivity().getString(R.string.message_loading));
        ServiceGateway.startReceiptTask(uniqueId,  AppSession.getInstance().getTerminalInfo(), new RefundCallback(HistoryFragment.this, isCancel, isVoucherFlow));
    }
}
