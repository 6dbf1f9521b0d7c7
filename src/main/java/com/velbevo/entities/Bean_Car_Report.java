/*
 * Holds one car report entry: ids, a name, a result, a link, and two integer fields, filled from
 * JSON by name.
 */
package com.velbevo.entities;

import com.google.gson.annotations.SerializedName;

public class Bean_Car_Report {

    private String id;
    private String name;
    private String category_id;
    /**
     * The JSON key new is a Java reserved word, so Gson maps it onto newX through this annotation.
     */
    @SerializedName("new")
    private String newX;
    private String result;
    /**
     * Declared as int, so Gson throws on a non-numeric value here, and an absent key leaves it at
     * 0.
     */
    private int remark;
    private int tr;
    private String href;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getNewX() {
        return newX;
    }

    public void setNewX(String newX) {
        this.newX = newX;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getRemark() {
        return remark;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
