package com.velbevo.entities;

/**
 * One staff member of an agency. picture is a path on the image host; job_position is "1", "2"
 * or "3".
 */
public class Bean_AgencyUser {

    private String picture;
    private String name;
    private String job_position;

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getJob_position() {
        return job_position;
    }
}
