/*
 * Names a list of PaymentMethod as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.PaymentMethod;

import java.util.ArrayList;

public class PaymentMethodResponse extends ArrayList<PaymentMethod> {
}
