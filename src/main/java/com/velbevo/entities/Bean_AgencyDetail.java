/*
 * Holds a single-record response: a success flag, a message and one DataEntity. The record carries
 * the agency number, name, addresses and phone, plus a province id that the list records lack.
 * Unlike Bean_Agency, neither class implements Serializable, so an instance cannot be put into a
 * Bundle as a serializable extra.
 */
package com.velbevo.entities;

public class Bean_AgencyDetail {

    private boolean success;
    private String msg;

    /**
     * This is null when the response has no data object, so callers should check isSuccess and
     * null before reading fields.
     */
    private DataEntity data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity {
        private String id;
        private String agency_no;
        private String full_name;
        private String reg_address;
        private String operate_address;
        private String fixed_phone;
        /**
         * The province id is kept as a string, like the other ids, so it can be compared directly
         * to other string ids.
         */
        private String province_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setAgency_no(String agency_no) {
            this.agency_no = agency_no;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setReg_address(String reg_address) {
            this.reg_address = reg_address;
        }

        public void setOperate_address(String operate_address) {
            this.operate_address = operate_address;
        }

        public void setFixed_phone(String fixed_phone) {
            this.fixed_phone = fixed_phone;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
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

        public String getReg_address() {
            return reg_address;
        }

        public String getOperate_address() {
            return operate_address;
        }

        public String getFixed_phone() {
            return fixed_phone;
        }

        public String getProvince_id() {
            return province_id;
        }
    }
}
