/*
 * Names a list of RegisterSpinnerEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.RegisterSpinnerEntity;

import java.util.ArrayList;

public class RegisterSpinnerResponse extends ArrayList<RegisterSpinnerEntity> {
}
