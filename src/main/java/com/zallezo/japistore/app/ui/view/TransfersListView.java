/*
 * Declares transfer-list callbacks without extending BaseView: show, clear or empty the list, show
 * or delete one TransfersEntity, show a total, and set enabled state through a boxed Boolean.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.TransfersEntity;

import java.util.List;

public interface TransfersListView{

    void showTransfers(List<TransfersEntity> transfers);

    void clearTransfers();

    void showEmptyTransfers();

    void showTransferEntity(TransfersEntity entity);

    void onTransferDeleted(TransfersEntity entity);

    void showTransferTotal(int totalTransfers);

    void setTransfersEnabled(Boolean b);
}
