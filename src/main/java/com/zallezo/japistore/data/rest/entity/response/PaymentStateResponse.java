/*
 * Names a list of PaymentState as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.PaymentState;

import java.util.ArrayList;

public class PaymentStateResponse extends ArrayList<PaymentState> {
}
