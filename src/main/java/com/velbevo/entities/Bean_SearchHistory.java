package com.velbevo.entities;

/**
 * One searched text, saved as JSON in the search history.
 */
public class Bean_SearchHistory {

    private String history;

    public Bean_SearchHistory(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }
}
