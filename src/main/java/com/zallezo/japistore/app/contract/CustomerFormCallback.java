/*
 * Declares the callbacks of a customer form: a save with raw customer fields, a document lookup by
 * number, country code and DocumentType, and a person type fetched by position.
 */
package com.zallezo.japistore.app.contract;

import com.zallezo.japistore.data.entity.TypePersonEntity;
import com.zallezo.japistore.enums.DocumentType;

public interface CustomerFormCallback
{
	void setDocumentType(int value);
	void saveCustomer(String dni, String firstName, String lastName, String ruc, String address, String phone, boolean details);
	void lookupDocument(String documentNumber, String countryCode, DocumentType documentType);
	TypePersonEntity getTypePerson(int position);
	void clearForm();
}
