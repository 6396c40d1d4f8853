/*
 * Extends BaseView with callbacks that show a list of CashEntity records, an ArrayList of cash
 * boxes, a cash box name and a cash box message string.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.CashEntity;

import java.util.ArrayList;
import java.util.List;

public interface CashView extends BaseView{

    void showCashEntries(List<CashEntity> cashEntities);

    void showCashBoxes(ArrayList<CashBoxListEntity> entities);

    void showCashBoxName(String name);

    void showCashBoxMessage(String s);
}
