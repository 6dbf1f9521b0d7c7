package com.velbevo.entities;

/**
 * Answer to saving a subscription: a success flag and the message to show either way.
 */
public class Bean_Substcribe {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
