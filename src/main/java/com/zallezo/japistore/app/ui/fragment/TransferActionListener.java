/*
 * Callback contract that hands a TransfersEntity to its implementer for a transfer action.
 */
package com.zallezo.japistore.app.ui.fragment;

import com.zallezo.japistore.data.entity.TransfersEntity;

interface TransferActionListener {

    void onTransferAction(TransfersEntity transfer);

}
