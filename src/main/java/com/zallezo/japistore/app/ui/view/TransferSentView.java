/*
 * Extends BaseView with callbacks for sent transfers: transfers, transfer-sent and pack-off
 * response bodies, clear and hide calls, and a notice once a pack-off is saved.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.rest.entity.response.PackOffResponse;
import com.zallezo.japistore.data.rest.entity.response.TransferSentResponse;
import com.zallezo.japistore.data.rest.entity.response.TransfersResponse;

public interface TransferSentView extends BaseView{

    void showTransfersResponse(TransfersResponse body);

    void showTransferSent(TransferSentResponse body);

    void clearTransfersSent();

    void hideTransfersSent();

    void showPackOff(PackOffResponse body);

    void onPackOffSaved();
}
