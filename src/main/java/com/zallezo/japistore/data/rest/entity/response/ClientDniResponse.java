/*
 * Holder for a DNI lookup result: the DNI, the given name, the two surnames as separate fields, an
 * address and a phone, all as strings. It has getters only, so its values can only arrive by
 * deserializing the lookup reply.
 */
package com.zallezo.japistore.data.rest.entity.response;

import java.io.Serializable;

/**
 * A person found by DNI in the lookup service.
 */
public class ClientDniResponse implements Serializable {
    private String dni;
    private String name;
    private String paternalLastName;
    private String maternalLastName;
    private String address;
    private String phone;

    public String getDni() {
        return dni;
    }

    public String getName() {
        return name;
    }

    public String getPaternalLastName() {
        return paternalLastName;
    }

    public String getMaternalLastName() {
        return maternalLastName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
