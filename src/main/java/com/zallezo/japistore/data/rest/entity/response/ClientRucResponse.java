package com.zallezo.japistore.data.rest.entity.response;

import java.io.Serializable;

/**
 * A company found by RUC in the lookup service; the service names its fields in Spanish.
 */
public class ClientRucResponse implements Serializable {
    private String ruc;
    private String nombre;
    private String domicilio;
    private String telefono;

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public String getTelefono() {
        return telefono;
    }
}
