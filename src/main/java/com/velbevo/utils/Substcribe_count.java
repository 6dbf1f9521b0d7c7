/*
 * Translates the fixed Chinese range labels for price, mileage, vehicle age and engine
 * displacement into lower and upper bound strings, with one method per bound. Each method compares
 * the label against every known option in turn and returns the matching number as text. The
 * unrestricted label "不限" and any unknown label give null, while the open end of a range gives an
 * empty string. Calling the L and U methods with the same label gives the two bounds of one range.
 */
package com.velbevo.utils;

public class Substcribe_count {


    /**
     * For example, "10-15万" gives "10" here and "15" from getPriceU, and "40万以上" gives "40" with
     * an empty upper bound. A null label throws NullPointerException at the first equals call.
     */
    public String getPriceL(String p) {
        String l = null;
        // There are no else branches, so every comparison runs, and because the labels differ at
        // most one of them assigns.
        if (p.equals("不限"))
            l = null;
        if (p.equals("5万以内"))
            l = "0";
        if (p.equals("5-10万"))
            l = "5";
        if (p.equals("10-15万"))
            l = "10";
        if (p.equals("15-20万"))
            l = "15";
        if (p.equals("20-25万"))
            l = "20";
        if (p.equals("25-30万"))
            l = "25";
        if (p.equals("30-40万"))
            l = "30";
        if (p.equals("40万以上"))
            l = "40";
        return l;
    }

    public String getPriceU(String p) {
        String u = null;
        if (p.equals("不限"))
            u = null;
        if (p.equals("5万以内"))
            u = "5";
        if (p.equals("5-10万"))
            u = "10";
        if (p.equals("10-15万"))
            u = "15";
        if (p.equals("15-20万"))
            u = "20";
        if (p.equals("20-25万"))
            u = "25";
        if (p.equals("25-30万"))
            u = "30";
        if (p.equals("30-40万"))
            u = "40";
        // The top price band has no upper limit, which is marked by an empty string; null stays
        // reserved for the unrestricted label.
        if (p.equals("40万以上"))
            u = "";
        return u;
    }

    public String getDistance_L(String p) {
        String l = null;
        if (p.equals("不限"))
            l = null;
        if (p.equals("1万公里以内"))
            l = "0";
        if (p.equals("1-3万公里"))
            l = "1";
        if (p.equals("3-6万公里"))
            l = "3";
        if (p.equals("6-10万公里"))
            l = "6";
        if (p.equals("10万公里以上"))
            l = "10";
        return l;
    }

    public String getDistance_U(String p) {
        String u = null;
        if (p.equals("不限"))
            u = null;
        if (p.equals("1万公里以内"))
            u = "1";
        if (p.equals("1-3万公里"))
            u = "3";
        if (p.equals("3-6万公里"))
            u = "6";
        if (p.equals("6-10万公里"))
            u = "10";
        if (p.equals("10万公里以上"))
            u = "";
        return u;
    }

    public String getYear_L(String p) {
        String l = null;
        if (p.equals("不限"))
            l = null;
        if (p.equals("1年以内"))
            l = "0";
        if (p.equals("1-3年"))
            l = "1";
        if (p.equals("3-6年"))
            l = "3";
        if (p.equals("6年以上"))
            l = "6";
        return l;
    }

    public String getYear_U(String p) {
        String u = null;
        if (p.equals("不限"))
            u = null;
        if (p.equals("1年以内"))
            u = "1";
        if (p.equals("1-3年"))
            u = "3";
        if (p.equals("3-6年"))
            u = "6";
        if (p.equals("6年以上"))
            u = "";
        return u;
    }

    public String getOutput_volume_L(String p) {
        String l = null;
        if (p.equals("不限"))
            l = null;
        // The smallest displacement band is open at the bottom, so its lower bound is the empty
        // string and its upper bound is "1.0".
        if (p.equals("1.0以下"))
            l = "";
        // Lower bounds here are not always the label's low end: "1.0-1.6" gives "1.1" and
        // "1.6-2.0" gives "1.7".
        if (p.equals("1.0-1.6"))
            l = "1.1";
        if (p.equals("1.6-2.0"))
            l = "1.7";
        if (p.equals("2.0-2.6"))
            l = "2.1";
        if (p.equals("2.6-3.0"))
            l = "2.6";
        if (p.equals("3.0以上"))
            l = "3.0";
        return l;
    }

    public String getOutput_volume_U(String p) {
        String u = null;
        if (p.equals("不限"))
            u = null;
        if (p.equals("1.0以下"))
            u = "1.0";
        if (p.equals("1.0-1.6"))
            u = "1.6";
        if (p.equals("1.6-2.0"))
            u = "2.0";
        if (p.equals("2.0-2.6"))
            u = "2.5";
        if (p.equals("2.6-3.0"))
            u = "3.0";
        if (p.equals("3.0以上"))
            u = "";
        return u;
    }


}
