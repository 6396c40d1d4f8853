/*
 * Describes a document type and the length rules for its number, reached through configuration,
 * then validations, then minLength and maxLength. Each nested level is null when the JSON omits
 * it, so check getConfiguration() and getValidations() before reading the limits.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A customer document type (DNI, RUC...), with the length its number must have.
 */
public class TypePersonEntity implements Serializable {
    private int id;
    private String code;
    private String name;
    private Configuration configuration;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Holds only the validations object.
     */
    public static class Configuration implements Serializable {
        private Validations validations;

        public Validations getValidations() {
            return validations;
        }

        /**
         * Length limits of the document number.
         */
        public static class Validations implements Serializable {
            /**
             * Missing limits read as 0; with minLength 8 and maxLength 11, a 9-character number
             * fits and a 7-character one does not.
             */
            private int maxLength;
            private int minLength;

            public int getMaxLength() {
                return maxLength;
            }

            public int getMinLength() {
                return minLength;
            }
        }
    }
}
