package com.velbevo.entities;

/**
 * A row of a drop-down menu: a trading market from the backend (name, id), or a fixed choice
 * built in code. For a sort choice, code is the sort field and address the direction (asc or
 * desc).
 */
public class Bean_Market {

    private String name;
    private String code;
    private String address;
    private String id;

    /**
     * Only the first four arguments are kept; every caller passes "" for the other five.
     */
    public Bean_Market(String name, String code, String address, String id, String arg5,
                       String arg6, String arg7, String arg8, String arg9) {
        this.name = name;
        this.code = code;
        this.address = address;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }
}
