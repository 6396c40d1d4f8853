/*
 * Models one treasury movement as a read-only set of fields: amounts, payment date, codes and
 * references, plus nested objects for the bank, bank account, payment type, module, origin module,
 * paid sale document and outside party. additionalInformation reuses the type declared in
 * IncomeRaw, so changes to that type change how this class parses. Any nested object is null when
 * the JSON leaves it out, so check each step before chaining calls such as
 * getSaleDocument().getTypeDocument().getCode().
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.rest.entity.raw.IncomeRaw;
import java.io.Serializable;

/**
 * A treasury transaction (income or expense) as the sales backend lists it.
 */
public class TransactionSale implements Serializable {
    /**
     * The two amounts are stored independently; this class never computes one from the other.
     */
    private float amount;
    private float paymentAmount;
    /**
     * Kept as date text, not a parsed date.
     */
    private String paymentDate;
    private String code;
    private String concept;
    private String reference;
    private String documentNumber;
    private String currencySymbol;
    private Bank bank;
    private BankAccount bankAccount;
    private PaymentEntity typePayment;
    /**
     * A bare int with no nested type object beside it, unlike typePayment.
     */
    private int typeTransactionBankId;
    private String accountingSeatCode;
    private IncomeRaw.AdditionalInformation additionalInformation;
    /**
     * module is where the transaction belongs and moduleOrigin where it comes from; moduleOriginId
     * is a separate int that stays 0 when the JSON omits it.
     */
    private Module module;
    private Module moduleOrigin;
    private int moduleOriginId;
    private SaleDocument saleDocument;
    private EntityExternalData entityExternalData;

    public float getAmount() {
        return amount;
    }

    public float getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getCode() {
        return code;
    }

    public String getConcept() {
        return concept;
    }

    public String getReference() {
        return reference;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Bank getBank() {
        return bank;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public PaymentEntity getTypePayment() {
        return typePayment;
    }

    public int getTypeTransactionBankId() {
        return typeTransactionBankId;
    }

    public String getAccountingSeatCode() {
        return accountingSeatCode;
    }

    public IncomeRaw.AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public Module getModule() {
        return module;
    }

    public Module getModuleOrigin() {
        return moduleOrigin;
    }

    public int getModuleOriginId() {
        return moduleOriginId;
    }

    public SaleDocument getSaleDocument() {
        return saleDocument;
    }

    public EntityExternalData getEntityExternalData() {
        return entityExternalData;
    }

    /**
     * The module (sales, purchases, treasury...) a transaction belongs to or comes from.
     */
    public static class Module implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The customer or supplier of the transaction.
     */
    public static class EntityExternalData implements Serializable {
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }

    /**
     * The transaction's bank, reduced to its name.
     */
    public static class Bank implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The sale document a transaction paid.
     */
    public static class SaleDocument implements Serializable {
        private String documentNumber;
        /**
         * Its code tells which kind of sale document was paid.
         */
        private TypeDocument typeDocument;

        public String getDocumentNumber() {
            return documentNumber;
        }

        public TypeDocument getTypeDocument() {
            return typeDocument;
        }
    }
}
