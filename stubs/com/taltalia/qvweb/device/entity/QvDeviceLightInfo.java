// Stand-in for the maker's device model of room lights (QvDeviceLightInfo).
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceLightInfo {
    private final List<Room> roomList = new ArrayList<>();

    public List<Room> getRoomList() { return roomList; }

    public static class Room {
        private int number;
        private String name;
        private final List<Light> lightList = new ArrayList<>();

        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<Light> getLightList() { return lightList; }
    }

    public static class Light {
        private int number;
        private String name;
        private int status;
        private int brightness;

        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getBrightness() { return brightness; }
        public void setBrightness(int brightness) { this.brightness = brightness; }
    }
}
