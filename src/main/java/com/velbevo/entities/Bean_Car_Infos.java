package com.velbevo.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The inspection report of one car: who checked it, where and when, and eight lists of checked
 * items. The lists differ only in how remark arrives (a number or text), so the item and sub-item
 * types carry it as a type parameter, e.g. ItemBean<Integer, String> has a numeric remark and
 * sub-items whose remark is text.
 */
public class Bean_Car_Infos {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String car_name;
        private String company_name;
        private String appraise_name;
        private String review_time;
        private String company_full_address;
        private List<ItemBean<Integer, String>> accident;
        private List<ItemBean<String, String>> bodycheck;
        private List<ItemBean<Integer, String>> motorcheck;
        private List<ItemBean<Integer, String>> incarcheck;
        private List<ItemBean<Integer, String>> startcheck;
        private List<ItemBean<Integer, Integer>> roadtestcheck;
        private List<ItemBean<Integer, Integer>> chassischeck;
        private List<ItemBean<Integer, Integer>> othercheck;

        public String getCar_name() {
            return car_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getAppraise_name() {
            return appraise_name;
        }

        public String getReview_time() {
            return review_time;
        }

        public String getCompany_full_address() {
            return company_full_address;
        }

        public List<ItemBean<Integer, String>> getAccident() {
            return accident;
        }

        public List<ItemBean<String, String>> getBodycheck() {
            return bodycheck;
        }

        public List<ItemBean<Integer, String>> getMotorcheck() {
            return motorcheck;
        }

        public List<ItemBean<Integer, String>> getIncarcheck() {
            return incarcheck;
        }

        public List<ItemBean<Integer, String>> getStartcheck() {
            return startcheck;
        }

        public List<ItemBean<Integer, Integer>> getRoadtestcheck() {
            return roadtestcheck;
        }

        public List<ItemBean<Integer, Integer>> getChassischeck() {
            return chassischeck;
        }

        public List<ItemBean<Integer, Integer>> getOthercheck() {
            return othercheck;
        }
    }

    /**
     * One checked item; R is the type of its remark, S that of its sub-items' remark. data is null
     * when the item has no sub-items.
     */
    public static class ItemBean<R, S> {
        private String id;
        private String name;
        private String category_id;
        @SerializedName("new")
        private String newX;
        private int tr;
        private R remark;
        private String result;
        private List<SubBean<S>> data;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getNewX() {
            return newX;
        }

        public int getTr() {
            return tr;
        }

        public R getRemark() {
            return remark;
        }

        public String getResult() {
            return result;
        }

        public List<SubBean<S>> getData() {
            return data;
        }
    }

    public static class SubBean<S> {
        private String href;
        private S remark;
        private String result;

        public String getHref() {
            return href;
        }

        public S getRemark() {
            return remark;
        }

        public String getResult() {
            return result;
        }
    }
}
