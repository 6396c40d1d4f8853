/*
 * Holds a customer: identity fields (dni, ruc, rzSocial, name, lastname), contact details, a
 * person-type flag, a prospect flag, and a nested AdditionalInformation holding further free-text
 * details. Both classes implement Serializable, so an instance with its nested information can
 * pass through Java serialization as one unit. All members are plain accessors with no validation
 * or defaults.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it and stops older serialized instances from being read
 * back.
 */
public class CustomerRaw implements Serializable {
    /**
     * Must stay Serializable itself, or serializing the customer fails with
     * NotSerializableException when this field is not null.
     */
    private AdditionalInformation additionalInformation;
    private String address;
    /**
     * Both dni and ruc are kept as strings, so any leading zeros are preserved and no format is
     * checked.
     */
    private String dni;
    private String email;
    /**
     * A primitive int, so an unset value reads as 0.
     */
    private int flagTypePerson;
    private String lastname;
    private String name;
    private String phone;
    private String ruc;
    private String rzSocial;
    /**
     * Boxed Boolean, so null stands apart from false.
     */
    private Boolean prospect;

    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public String getAddress() {
        return address;
    }

    public String getDni() {
        return dni;
    }

    public String getEmail() {
        return email;
    }

    public int getFlagTypePerson() {
        return flagTypePerson;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Boolean getProspect() {
        return prospect;
    }

    public String getRuc() {
        return ruc;
    }

    public String getRzSocial() {
        return rzSocial;
    }

    public void setAdditionalInformation(AdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagTypePerson(int flagTypePerson) {
        this.flagTypePerson = flagTypePerson;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProspect(Boolean prospect) {
        this.prospect = prospect;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public void setRzSocial(String rzSocial) {
        this.rzSocial = rzSocial;
    }

    /**
     * Nested as a static class so it can be created and serialized without an outer CustomerRaw
     * instance.
     */
    public static class AdditionalInformation  implements Serializable {
        /**
         * Latitude and longitude are kept as strings; nothing here parses them or checks their
         * range.
         */
        private String latitude;
        private String longitude;
        private String contacto;
        private String interest;
        private String tienda;
        private String locales;
        private String avance;
        private String distrito;
        private String plan;
        private String observaciones;
        private String inventario;
        private String propuesta;
        /**
         * The only non-String field in this class; as a boxed Boolean it can be null.
         */
        private Boolean flagDemo;
        private String galeria;
        private String horario;
        private String itemsAprox;
        private String area;
        /**
         * The accessors for this field are gettFijo and settFijo, which keep the lowercase t; code
         * that finds properties by name must use that exact spelling.
         */
        private String tFijo;

        public String getArea() {
            return area;
        }

        public String getAvance() {
            return avance;
        }

        public String getContacto() {
            return contacto;
        }

        public String getDistrito() {
            return distrito;
        }

        public Boolean getFlagDemo() {
            return flagDemo;
        }

        public String getGaleria() {
            return galeria;
        }

        public String getHorario() {
            return horario;
        }

        public String getInterest() {
            return interest;
        }

        public String getInventario() {
            return inventario;
        }

        public String getItemsAprox() {
            return itemsAprox;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocales() {
            return locales;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getObservaciones() {
            return observaciones;
        }

        public String getPlan() {
            return plan;
        }

        public String getPropuesta() {
            return propuesta;
        }

        public String getTienda() {
            return tienda;
        }

        /**
         * Returns null until settFijo has been called.
         */
        public String gettFijo() {
            return tFijo;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvance(String avance) {
            this.avance = avance;
        }

        public void setContacto(String contacto) {
            this.contacto = contacto;
        }

        public void setDistrito(String distrito) {
            this.distrito = distrito;
        }

        public void setFlagDemo(Boolean flagDemo) {
            this.flagDemo = flagDemo;
        }

        public void setGaleria(String galeria) {
            this.galeria = galeria;
        }

        public void setHorario(String horario) {
            this.horario = horario;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setInventario(String inventario) {
            this.inventario = inventario;
        }

        public void setItemsAprox(String itemsAprox) {
            this.itemsAprox = itemsAprox;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocales(String locales) {
            this.locales = locales;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setObservaciones(String observaciones) {
            this.observaciones = observaciones;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public void setPropuesta(String propuesta) {
            this.propuesta = propuesta;
        }

        public void setTienda(String tienda) {
            this.tienda = tienda;
        }

        public void settFijo(String tFijo) {
            this.tFijo = tFijo;
        }
    }
}
