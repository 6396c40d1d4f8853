/*
 * Names a list of PaymentType as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.PaymentType;

import java.util.ArrayList;

public class PaymentTypeResponse extends ArrayList<PaymentType> {
}
