/*
 * A named ArrayList of TypePersonEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TypePersonEntity;

import java.util.ArrayList;

public class TypePersonResponse extends ArrayList<TypePersonEntity>
{
}
