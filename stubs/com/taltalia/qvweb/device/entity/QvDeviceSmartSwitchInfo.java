// Stand-in for the maker's device model of smart switches per room (QvDeviceSmartSwitchInfo).
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceSmartSwitchInfo {
    private int addStatus;
    private final List<Room> roomList = new ArrayList<>();

    public int getAddStatus() { return addStatus; }
    public void setAddStatus(int addStatus) { this.addStatus = addStatus; }
    public List<Room> getRoomList() { return roomList; }

    public static class Room {
        private int number;
        private String name;
        private final List<Switch> switchList = new ArrayList<>();

        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<Switch> getSwitchList() { return switchList; }
    }

    public static class Switch {
        private int number;
        private String name;
        private boolean online;
        private int switchChannelTotal;
        private final List<SwitchChannel> switchChannelList = new ArrayList<>();

        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public boolean isOnline() { return online; }
        public void setOnline(boolean online) { this.online = online; }
        public int getSwitchChannelTotal() { return switchChannelTotal; }
        public void setSwitchChannelTotal(int switchChannelTotal) { this.switchChannelTotal = switchChannelTotal; }
        public List<SwitchChannel> getSwitchChannelList() { return switchChannelList; }
    }

    public static class SwitchChannel {
        private String name;
        private int number;
        private boolean state;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public boolean isState() { return state; }
        public void setState(boolean state) { this.state = state; }
    }
}
