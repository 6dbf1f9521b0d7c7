/*
 * Holds a list response: a success flag, a message, a total count, and a list of DataEntity
 * records, each with identifying, address, market and phone fields. Both classes are Serializable,
 * so a whole response can be placed in an Intent or Bundle. If the response is deserialised by
 * field name, as Gson does by default, the field names must match the response keys exactly,
 * including the capitalised Market.
 */
package com.velbevo.entities;

import java.io.Serializable;
import java.util.List;

public class Bean_Agency implements Serializable{

    private boolean success;
    /**
     * The total is kept as text, so callers must parse it themselves if they need a number.
     */
    private String total;
    private String msg;

    /**
     * This stays null if the response carries no data key; the nested type must remain
     * Serializable or serialising a non-empty list fails.
     */
    private List<DataEntity> data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTotal() {
        return total;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Serializable is required here too, because Java serialisation of the outer object writes
     * every element of data.
     */
    public static class DataEntity implements Serializable{
        private String id;
        private String agency_no;
        private String full_name;
        private String location;
        private String carNumber;
        private String reg_address;
        private String operate_address;
        private String Market;
        /**
         * The phone number is stored as a string, which keeps leading zeros and separators intact.
         */
        private String fixed_phone;

        public void setId(String id) {
            this.id = id;
        }

        public void setAgency_no(String agency_no) {
            this.agency_no = agency_no;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setReg_address(String reg_address) {
            this.reg_address = reg_address;
        }

        public void setOperate_address(String operate_address) {
            this.operate_address = operate_address;
        }

        public void setMarket(String Market) {
            this.Market = Market;
        }

        public void setFixed_phone(String fixed_phone) {
            this.fixed_phone = fixed_phone;
        }

        public String getId() {
            return id;
        }

        public String getAgency_no() {
            return agency_no;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getLocation() {
            return location;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getReg_address() {
            return reg_address;
        }

        public String getOperate_address() {
            return operate_address;
        }

        public String getMarket() {
            return Market;
        }

        public String getFixed_phone() {
            return fixed_phone;
        }
    }
}
