/*
 * Sales document list contract with a loading flag, a list to show and a clear call; unlike the
 * screen contracts around it, it does not extend BaseView.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.SalesDocumentEntity;

import java.util.List;

public interface SalesDocumentView2 {

    void setLoading(boolean isLoading);
    void showSalesDocuments(List<SalesDocumentEntity> salesDocumentList);
    void clearSalesDocuments();
}
