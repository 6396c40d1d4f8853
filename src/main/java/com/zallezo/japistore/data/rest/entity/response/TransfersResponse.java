/*
 * A named ArrayList of TransfersEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TransfersEntity;

import java.util.ArrayList;

public class TransfersResponse extends ArrayList<TransfersEntity>
{
}
