// Stand-in for the maker's device model of a lock and its unlock time (QvDeviceLockInfo).
package com.taltalia.qvweb.device.entity;

public class QvDeviceLockInfo {
    private int id;
    private String name;
    private Time time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Time getTime() { return time; }
    public void setTime(Time time) { this.time = time; }

    public static class Time {
        private double min;
        private double max;
        private double current;

        public double getMin() { return min; }
        public void setMin(double min) { this.min = min; }
        public double getMax() { return max; }
        public void setMax(double max) { this.max = max; }
        public double getCurrent() { return current; }
        public void setCurrent(double current) { this.current = current; }
    }
}
