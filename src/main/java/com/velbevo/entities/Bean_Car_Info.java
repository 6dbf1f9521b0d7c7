package com.velbevo.entities;

import java.util.List;

/**
 * One page of the car list: a success flag, the total as text and the cars of the page.
 */
public class Bean_Car_Info {

    private boolean success;
    private String total;

    /**
     * Null when the response has no data key; the lists read that as "no more cars".
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status is compared with "6" and "7" and distance with "-1", so both stay Strings.
     */
    public static class DataBean {
        private String uuid;
        private String status;
        private String mobile_url;
        private String image;
        private String make_name;
        private String province;
        private String distance;
        private String register_time;

        public String getUuid() {
            return uuid;
        }

        public String getStatus() {
            return status;
        }

        public String getMobile_url() {
            return mobile_url;
        }

        public String getImage() {
            return image;
        }

        public String getMake_name() {
            return make_name;
        }

        public String getProvince() {
            return province;
        }

        public String getDistance() {
            return distance;
        }

        public String getRegister_time() {
            return register_time;
        }
    }
}
