/*
 * Names a list of RequirementEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.RequirementEntity;

import java.util.ArrayList;

public class RequirementResponse extends ArrayList<RequirementEntity> {
}
