/*
 * Plain holder for one message entry: a section number, a device name, and type, date and time
 * strings, with no logic of its own.
 */
package com.taltalia.ubell.publico.entity;

public class Messages {
    private int section;
    private String device_name;
    private String type;
    private String data;
    private String time;

    /**
     * getDate and setDate read and write the field named data; there is no separate date field.
     */
    public String getDate() {
        return data;
    }

    public String getDeviceName() {
        return device_name;
    }

    public int getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setDate(String data) {
        this.data = data;
    }

    public void setDeviceName(String device_name) {
        this.device_name = device_name;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
