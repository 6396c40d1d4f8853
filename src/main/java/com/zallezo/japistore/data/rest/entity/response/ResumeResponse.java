/*
 * Holds one record with start and end amounts, the ids of the opening and closing employees, and
 * timestamps kept as text. It has getters only, so its values come from code that writes the
 * fields directly, such as a reflective JSON mapper.
 */
package com.zallezo.japistore.data.rest.entity.response;

public class ResumeResponse {
    private String closedAt;
    private int closedEmployeeId;
    private String createdAt;
    private String currency;
    private String dateOpened;
    private int employeeId;
    /**
     * Both amounts are primitive floats, so an absent value reads 0.0 rather than null.
     */
    private float endAmount;
    private int id;
    private float startAmount;
    private String updatedAt;

    public String getClosedAt() {
        return closedAt;
    }

    public int getClosedEmployeeId() {
        return closedEmployeeId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public float getEndAmount() {
        return endAmount;
    }

    public int getId() {
        return id;
    }

    public float getStartAmount() {
        return startAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
