package com.velbevo.entities;

import java.util.List;

/**
 * The user's subscriptions. success is kept as text and compared with "true".
 */
public class Bean_substcribe_list {

    private String success;
    private List<DataEntity> data;

    public String getSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * sid must be numeric text, since deleting parses it as an int. is_new marks a subscription
     * with new cars since it was last opened.
     */
    public static class DataEntity {
        private String sid;
        private String name;
        private String requesturl;
        private boolean is_new;

        public void setIs_new(boolean is_new) {
            this.is_new = is_new;
        }

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getRequesturl() {
            return requesturl;
        }

        public boolean isIs_new() {
            return is_new;
        }
    }
}
