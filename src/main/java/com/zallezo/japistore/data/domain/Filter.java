/*
 * Carries filter choices as a gender string plus four independent lists of strings.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {
    /**
     * Left null until setGender is called.
     */
    private String gender;
    /**
     * Each list starts empty, so its getter returns a non-null list unless a setter has been given
     * null; setters keep the passed list by reference.
     */
    private List<String> listColor = new ArrayList<>();
    private List<String> listTalla = new ArrayList<>();
    private List<String> listModelo = new ArrayList<>();
    private List<String> filters = new ArrayList<>();


    public List<String> getFilters() {
        return filters;
    }

    public String getGender() {
        return gender;
    }

    public List<String> getListColor() {
        return listColor;
    }

    public List<String> getListModelo() {
        return listModelo;
    }

    public List<String> getListTalla() {
        return listTalla;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setListColor(List<String> listColor) {
        this.listColor = listColor;
    }

    public void setListModelo(List<String> listModelo) {
        this.listModelo = listModelo;
    }

    public void setListTalla(List<String> listTalla) {
        this.listTalla = listTalla;
    }
}
