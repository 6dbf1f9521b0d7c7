package com.velbevo.entities;

/**
 * One car brand with the upper-case letter it is listed under. fastjson fills it through the
 * setters.
 */
public class Bean_Brands {

    private String id;
    private String name;
    private String first;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirst() {
        return first;
    }
}
