/*
 * Holds one attribute resource id in a public static array.
 */
package com.zallezo.japistore;

public final class AttributeIds {
    public static final int[] attributeIds = {2130968732};
}
