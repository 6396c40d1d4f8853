/*
 * Names a list of AmortizationEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.AmortizationEntity;

import java.util.ArrayList;

public class AmortizationResponse extends ArrayList<AmortizationEntity> {
}
