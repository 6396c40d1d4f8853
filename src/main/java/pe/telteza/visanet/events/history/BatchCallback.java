/*
 * Fills the history list from a batch query. A response replaces the adapter items and shows its
 * message as a batch label, null clears the list, and an error only shows a dialog.
 */
package pe.telteza.visanet.events.history;

import java.util.ArrayList;

import app.pos.TaskCallback;
import app.pos.Utils;

class BatchCallback implements TaskCallback {

    final HistoryFragment fragment;

    BatchCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoading();
        Utils.showMessageDialog(fragment.getBaseActivity(), errorMessage);
    }

    @Override
    public void onSuccess(Object response) {
        handleBatchResult((HistoryResponse) response);
    }

    public void handleBatchResult(HistoryResponse response) {
        fragment.hideLoading();

        if (response != null) {
            fragment.adapter.setItems(response.getItems());
            // getMessage() must parse as an integer. It is zero-padded to three digits, so 7
            // becomes 007 and 1234 stays 1234.
            String batch = String.format("%03d", Integer.parseInt(response.getMessage()));
            fragment.emptyText.setText("Lote " + batch);
        } else {
            fragment.adapter.setItems(new ArrayList());
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
