package com.velbevo.entities;

/**
 * One car style (model) of a series. fastjson fills it through the setters.
 */
public class Bean_Car_Style {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
