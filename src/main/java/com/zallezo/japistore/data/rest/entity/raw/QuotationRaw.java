/*
 * Holds the fields of one quotation. These are customer and employee ids, a requirement code and
 * type id, title and observation text, the scheduled visit as text, and the estimated cost and
 * total hours as floats. It is a plain mutable property holder. It has only the default
 * constructor, no validation and no Serializable marker, so every value comes from a setter and
 * unset primitives read as 0.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class QuotationRaw {
    private int customerId;
    private int employeeId;
    /**
     * A float keeps about seven significant digits. A cost such as 12345.67 is therefore stored as
     * the nearest float value, and that same value is returned by getEstimatedCost.
     */
    private float estimatedCost;
    private String observation;
    private String requirementCode;
    /**
     * Kept as raw text; this class does no date parsing or format check.
     */
    private String scheduledVisit;
    private String title;
    private float totalHours;
    private int typeRequirementId;

    public int getCustomerId() {
        return customerId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public float getEstimatedCost() {
        return estimatedCost;
    }

    public String getObservation() {
        return observation;
    }

    public String getRequirementCode() {
        return requirementCode;
    }

    public String getScheduledVisit() {
        return scheduledVisit;
    }

    public String getTitle() {
        return title;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public int getTypeRequirementId() {
        return typeRequirementId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEstimatedCost(float estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setRequirementCode(String requirementCode) {
        this.requirementCode = requirementCode;
    }

    public void setScheduledVisit(String scheduledVisit) {
        this.scheduledVisit = scheduledVisit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalHours(float totalHours) {
        this.totalHours = totalHours;
    }

    public void setTypeRequirementId(int typeRequirementId) {
        this.typeRequirementId = typeRequirementId;
    }
}
