/*
 * Holds an employee's profile together with the company, subsidiary, warehouse, cash, terminal and
 * price list the employee is bound to. Several links appear twice, once as a numeric id and once
 * as a nested object, such as cashId and cash, or warWarehousesId and warehouse. The class does
 * not keep each pair in step, so code that changes one side must change the other itself. Gson's
 * SerializedName maps two JSON keys whose names differ from their fields. isSelected is the only
 * field with an initial value. The three inner classes are non-static, so each instance belongs to
 * an enclosing EmployeeResponse.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeResponse implements Serializable {
    /**
     * A text code held as received; nothing here restricts its values.
     */
    private String aclUserCode;
    private CashEntity cash;
    /**
     * Set independently of cash; the class keeps no link between the two.
     */
    private int cashId;
    private int comSubsidiariesId;
    private CompanyEntity company;
    private String email;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are held as given.
     */
    private int flagAdmin;
    /**
     * Gson reads and writes this field under the all-lowercase key "fullname", so renaming the
     * Java field does not change the JSON key.
     */
    @SerializedName("fullname")
    private String fullName;
    private int id;
    /**
     * Kept apart from name and fullName. The class never builds fullName from them, so the three
     * can disagree.
     */
    private String lastname;
    private String name;
    /**
     * A plain string role code; no enum or check narrows its values here.
     */
    private String roleCode;
    /**
     * The only price-list link; this class has no separate price-list id field.
     */
    private PriceList salPriceList;
    private Subsidiary subsidiary;
    private Terminal terminal;
    /**
     * Gson maps the JSON key "salTerminalsId" onto terminalsId. Without the annotation it would
     * look for a key named "terminalsId" instead.
     */
    @SerializedName("salTerminalsId")
    private int terminalsId;
    /**
     * Kept as a string; no URL check is done here.
     */
    private String urlImage;
    private int warWarehousesId;
    private WarehouseEntity warehouse;
    /**
     * A boxed Boolean that starts at false. setSelected accepts null, after which getSelected
     * returns null, and unboxing that value in a condition throws NullPointerException.
     */
    private Boolean isSelected = false;

    public String getAclUserCode() {
        return aclUserCode;
    }

    public CashEntity getCash() {
        return cash;
    }

    public int getCashId() {
        return cashId;
    }

    public int getComSubsidiariesId() {
        return comSubsidiariesId;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public int getFlagAdmin() {
        return flagAdmin;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public PriceList getSalPriceList() {
        return salPriceList;
    }

    /**
     * Named getSelected rather than isSelected, and returns the Boolean object itself, not a
     * primitive.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public Subsidiary getSubsidiary() {
        return subsidiary;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public int getTerminalsId() {
        return terminalsId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public int getWarWarehousesId() {
        return warWarehousesId;
    }

    public WarehouseEntity getWarehouse() {
        return warehouse;
    }

    public void setAclUserCode(String aclUserCode) {
        this.aclUserCode = aclUserCode;
    }

    public void setCash(CashEntity cash) {
        this.cash = cash;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }

    public void setComSubsidiariesId(int comSubsidiariesId) {
        this.comSubsidiariesId = comSubsidiariesId;
    }

    public void setCompany(CompanyEntity company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagAdmin(int flagAdmin) {
        this.flagAdmin = flagAdmin;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setSalPriceList(PriceList salPriceList) {
        this.salPriceList = salPriceList;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setSubsidiary(Subsidiary subsidiary) {
        this.subsidiary = subsidiary;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public void setTerminalsId(int terminalsId) {
        this.terminalsId = terminalsId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setWarWarehousesId(int warWarehousesId) {
        this.warWarehousesId = warWarehousesId;
    }

    public void setWarehouse(WarehouseEntity warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * An inner (non-static) class, so creating one with new needs an enclosing EmployeeResponse,
     * as in employee.new Subsidiary().
     */
    public class Subsidiary implements Serializable {
        private String address;
        /**
         * An int flag; being primitive, it reads 0 when unset rather than null.
         */
        private int flagTaxes;
        private int id;
        private String phone;
        private String ruc;
        /**
         * Kept as given; no format check on ruc or rzSocial happens here.
         */
        private String rzSocial;
        private String sucursalCode;
        private String sucursalName;
        private String urlLogo;

        public String getAddress() {
            return address;
        }

        public int getFlagTaxes() {
            return flagTaxes;
        }

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getRuc() {
            return ruc;
        }

        public String getRzSocial() {
            return rzSocial;
        }

        public String getSucursalCode() {
            return sucursalCode;
        }

        public String getSucursalName() {
            return sucursalName;
        }

        public String getUrlLogo() {
            return urlLogo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setFlagTaxes(int flagTaxes) {
            this.flagTaxes = flagTaxes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRuc(String ruc) {
            this.ruc = ruc;
        }

        public void setRzSocial(String rzSocial) {
            this.rzSocial = rzSocial;
        }

        public void setSucursalCode(String sucursalCode) {
            this.sucursalCode = sucursalCode;
        }

        public void setSucursalName(String sucursalName) {
            this.sucursalName = sucursalName;
        }

        public void setUrlLogo(String urlLogo) {
            this.urlLogo = urlLogo;
        }
    }

    /**
     * An inner class like Subsidiary. Its cashId and warWarehousesId are boxed Integers, so unlike
     * the outer int ids they can be null.
     */
    public class Terminal implements Serializable {
        private Integer cashId;
        private String name;
        private String printCode;
        private Integer warWarehousesId;

        public Integer getCashId() {
            return cashId;
        }

        public String getName() {
            return name;
        }

        public String getPrintCode() {
            return printCode;
        }

        public Integer getWarWarehousesId() {
            return warWarehousesId;
        }

        public void setCashId(Integer cashId) {
            this.cashId = cashId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrintCode(String printCode) {
            this.printCode = printCode;
        }

        public void setWarWarehousesId(Integer warWarehousesId) {
            this.warWarehousesId = warWarehousesId;
        }
    }

    /**
     * An inner class whose warWarehousesId is a primitive int, so it reads 0 when unset, unlike
     * the Integer in Terminal.
     */
    public class PriceList implements Serializable {
        private String description;
        private int id;
        private String name;
        private int warWarehousesId;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getWarWarehousesId() {
            return warWarehousesId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWarWarehousesId(int warWarehousesId) {
            this.warWarehousesId = warWarehousesId;
        }
    }
}
