/*
 * Names a list of PaymentEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.PaymentEntity;

import java.util.ArrayList;

public class PaymentResponse extends ArrayList<PaymentEntity> {
}
