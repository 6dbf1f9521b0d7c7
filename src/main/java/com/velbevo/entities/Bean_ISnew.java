/*
 * Holds one is_new value, stored as a string rather than a boolean.
 */
package com.velbevo.entities;

public class Bean_ISnew {

    private String is_new;

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }
}
