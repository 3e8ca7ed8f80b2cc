package com.taltalia.ubell.publico.entity;

import java.io.Serializable;

/**
 * One file of the album. time is its day (yyyy-MM-dd); type 0 is a picture, 1 a video; section
 * groups the files under date headers.
 */
public class GridItem implements Serializable {
    private String path;
    private String name;
    private String time;
    private int type;
    private int section;

    public GridItem(String path, String time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
