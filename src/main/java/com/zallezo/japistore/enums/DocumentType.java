/*
 * Fixed set of two document type constants, DNI and RUC, with no other data.
 */
package com.zallezo.japistore.enums;

public enum DocumentType {
	DNI,
	RUC
}
