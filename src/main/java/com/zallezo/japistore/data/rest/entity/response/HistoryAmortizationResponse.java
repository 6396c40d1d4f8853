/*
 * Names a list of HistoryAmortizationEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.HistoryAmortizationEntity;

import java.util.ArrayList;

public class HistoryAmortizationResponse extends ArrayList<HistoryAmortizationEntity> {
}
