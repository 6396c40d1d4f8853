/*
 * A named ArrayList of TypeFileEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.TypeFileEntity;

import java.util.ArrayList;

public class TypeFilesResponse extends ArrayList<TypeFileEntity>
{
}
