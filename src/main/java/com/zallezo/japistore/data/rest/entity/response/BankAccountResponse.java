/*
 * Names a list of BankAccount as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.BankAccount;

import java.util.ArrayList;

public class BankAccountResponse extends ArrayList<BankAccount> {
}
