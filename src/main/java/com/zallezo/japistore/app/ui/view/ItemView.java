/*
 * Extends BaseView with item callbacks; seven of its thirteen methods take an untyped Object that
 * implementers must cast, and showItemCount takes no count argument.
 */
package com.zallezo.japistore.app.ui.view;

public interface ItemView extends BaseView{

    void showItems(Object o);

    void showItemList(Object o);

    void clearItems();

    void showItemDetails(Object o);

    void hideItems();

    void showItemsEmpty();

    void showItemCount();

    void onItemSaved();

    void showDetailItem(Object o);

    void showItemSummary(Object item);

    void showItemError();

    void showItemStatus(Object details);

    void showItemPreview(Object o);
}
