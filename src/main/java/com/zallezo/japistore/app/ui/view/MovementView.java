/*
 * Extends BaseView with callbacks that show lists of movement types and payment types, clear
 * movements and show an empty-payments state.
 */
package com.zallezo.japistore.app.ui.view;

import com.zallezo.japistore.data.entity.PaymentType;
import com.zallezo.japistore.data.entity.TypeMovementEntity;

import java.util.List;

public interface MovementView extends BaseView{

    void showMovementTypes(List<TypeMovementEntity> typeMovementEntities);

    void showPaymentTypes(List<PaymentType> paymentTypeList);

    void clearMovements();

    void showEmptyPayments();

}
