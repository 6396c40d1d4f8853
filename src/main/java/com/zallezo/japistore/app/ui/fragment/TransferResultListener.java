/*
 * Callback contract that delivers an updated TransfersEntity to its implementer.
 */
package com.zallezo.japistore.app.ui.fragment;

import com.zallezo.japistore.data.entity.TransfersEntity;

interface TransferResultListener {

    void onTransferResult(TransfersEntity updatedTransfer);

}
