/*
 * Declares transfer callbacks without extending BaseView; they show an untyped list, a transfer, a
 * detail entity, a saved transfer and a count, and setTransferEnabled takes a boxed Boolean, which
 * can be null.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.TransfersEntity;

public interface TransferView {

    void showTransferList(Object o);

    void showTransferDetail(TransfersEntity.TransferDetailsEntity transferDetailsEntity);

    void showTransfer(TransfersEntity transfer);

    void showTransferSaved(TransfersEntity response);

    void setTransferEnabled(Boolean enabled);

    void showTransferCount(int size);

}
