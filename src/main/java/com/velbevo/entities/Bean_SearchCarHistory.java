package com.velbevo.entities;

/**
 * One searched text of the car search history.
 */
public class Bean_SearchCarHistory {

    private String history;

    public String getHistory() {
        return history;
    }
}
