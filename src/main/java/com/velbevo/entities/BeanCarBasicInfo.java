/*
 * Holds the basic-info response of one car: getData returns the DataBean, whose sixteen text
 * fields have getters only. With no setters and no constructor arguments, the values can only be
 * put into the private fields by name through reflection, so each field name has to match its
 * response key. Renaming a field leaves it null.
 */
package com.velbevo.entities;

/**
 * Basic facts of one car. The dates are text such as "2015-06-12", and a deadline may be the
 * literal "已过期" instead of a date.
 */
public class BeanCarBasicInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String car_name;
        private String auth_number;
        private String guide_price;
        /**
         * price and guide_price are text, so any arithmetic or ordering needs parsing first. A
         * plain string comparison would put "9" after "10".
         */
        private String price;
        private String distance;
        private String register_time;
        private String make_name;
        private String model_name;
        private String form;
        private String output_volume;
        private String usage_type;
        private String color;
        private String transmission;
        /**
         * Each of the three deadlines may hold either a date or the expired marker, so code that
         * parses them as dates must accept a value that is not one.
         */
        private String traffic_insurance_deadline;
        private String commercial_insurance_deadline;
        private String annual_inspection_deadline;

        public String getCar_name() {
            return car_name;
        }

        public String getAuth_number() {
            return auth_number;
        }

        public String getGuide_price() {
            return guide_price;
        }

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }

        public String getRegister_time() {
            return register_time;
        }

        public String getMake_name() {
            return make_name;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getForm() {
            return form;
        }

        public String getOutput_volume() {
            return output_volume;
        }

        public String getUsage_type() {
            return usage_type;
        }

        public String getColor() {
            return color;
        }

        public String getTransmission() {
            return transmission;
        }

        public String getTraffic_insurance_deadline() {
            return traffic_insurance_deadline;
        }

        public String getCommercial_insurance_deadline() {
            return commercial_insurance_deadline;
        }

        public String getAnnual_inspection_deadline() {
            return annual_inspection_deadline;
        }
    }
}
