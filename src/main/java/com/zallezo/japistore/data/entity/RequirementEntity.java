/*
 * Models one requirement with both the plain ids the backend sends (customerId, employeeId,
 * typeRequirementId) and nested Customer, Employee and TypeRequirement objects that carry the
 * names to show. Every field has only a getter, so the class offers no way to change a value once
 * it is built. Gson maps each field by its own name, except Employee.lastName, which an annotation
 * ties to a different JSON key.
 */
package com.zallezo.japistore.data.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A customer requirement (a visit or job to quote). Dates are ISO strings as the backend sends
 * them.
 */
public class RequirementEntity implements Serializable {
    private int id;
    private String title;
    private String description;
    private String address;
    /**
     * Is null when the JSON holds no customer object, even if customerId is set, so check it
     * before reading names.
     */
    private Customer customer;
    private int customerId;
    private Employee employee;
    private int employeeId;
    private String observation;
    /**
     * Kept as the backend's date text; parse it before comparing or formatting it.
     */
    private String scheduledVisit;
    /**
     * requirementCode is text and autoCode a separate int; nothing here derives one from the
     * other.
     */
    private String requirementCode;
    private int autoCode;
    private String statusName;
    /**
     * A float, so fractional hours such as 1.5 are kept.
     */
    private float totalHours;
    private TypeRequirement typeRequirement;
    private int typeRequirementId;
    private String quotationDocument;
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public Customer getCustomer() {
        return customer;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Employee getEmployee() {
        return employee;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getObservation() {
        return observation;
    }

    public String getScheduledVisit() {
        return scheduledVisit;
    }

    public String getRequirementCode() {
        return requirementCode;
    }

    public int getAutoCode() {
        return autoCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public TypeRequirement getTypeRequirement() {
        return typeRequirement;
    }

    public int getTypeRequirementId() {
        return typeRequirementId;
    }

    public String getQuotationDocument() {
        return quotationDocument;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The requirement's customer; flagTypePerson 1 is a person (dni), anything else a company (ruc).
     */
    public static class Customer implements Serializable {
        private String name;
        private String lastname;
        /**
         * An int rather than a boolean, so compare it with 1 and do not test it as a flag.
         */
        private int flagTypePerson;
        private String dni;
        private String ruc;
        private String rzSocial;
        private String phone;

        public String getName() {
            return name;
        }

        public String getLastname() {
            return lastname;
        }

        public int getFlagTypePerson() {
            return flagTypePerson;
        }

        public String getDni() {
            return dni;
        }

        public String getRuc() {
            return ruc;
        }

        public String getRzSocial() {
            return rzSocial;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * The employee in charge of the requirement.
     */
    public static class Employee implements Serializable {
        private String name;
        /**
         * The JSON key is "lastname", all lower case.
         */
        @SerializedName("lastname")
        private String lastName;

        public String getName() {
            return name;
        }

        /**
         * Without the annotation Gson would look for a "lastName" key and leave this null.
         */
        public String getLastName() {
            return lastName;
        }
    }

    /**
     * The requirement's type, reduced to its name; its id lives in the outer class's
     * typeRequirementId.
     */
    public static class TypeRequirement implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
