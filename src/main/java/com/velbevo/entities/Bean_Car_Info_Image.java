package com.velbevo.entities;

import java.util.List;

/**
 * The images of one car; each path is relative and the screens put the image host before it.
 */
public class Bean_Car_Info_Image {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
