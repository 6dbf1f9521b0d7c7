package com.velbevo.entities;

/**
 * One car series of a brand.
 */
public class Bean_Car_Systems {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
