package com.velbevo.entities;

/**
 * Summary of a car's report: when it was published, the overall evaluation, and the counts of
 * checked, good and bad items for the accident, tech and component parts.
 */
public class Bean_CarReport {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String publish_time;
        private String comprehensive_evaluation;
        private CountBean accident;
        private CountBean tech;
        private CountBean component;

        public String getPublish_time() {
            return publish_time;
        }

        public String getComprehensive_evaluation() {
            return comprehensive_evaluation;
        }

        public CountBean getAccident() {
            return accident;
        }

        public CountBean getTech() {
            return tech;
        }

        public CountBean getComponent() {
            return component;
        }
    }

    public static class CountBean {
        private int count;
        private int good;
        private int bad;

        public int getCount() {
            return count;
        }

        public int getGood() {
            return good;
        }

        public int getBad() {
            return bad;
        }
    }
}
