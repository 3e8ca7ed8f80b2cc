// Stand-in for the maker's device model of the channels and locks a device has (QvDeviceAttachmentInfo).
package com.taltalia.qvweb.device.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QvDeviceAttachmentInfo {
    @SerializedName("channels")
    private List<Channel> channelList;

    public List<Channel> getChannelList() { return channelList; }
    public void setChannelList(List<Channel> channelList) { this.channelList = channelList; }

    /** The lock lockNum of channel channelId, or null. */
    public Lock getLock(int channelId, int lockNum) {
        if (channelList == null) return null;
        for (Channel c : channelList) {
            if (c.id != channelId || c.locks == null) continue;
            for (Lock l : c.locks) {
                if (l.id == lockNum) return l;
            }
        }
        return null;
    }

    public boolean isLockEnable(int channelId, int lockNum) {
        return getLock(channelId, lockNum) != null;
    }

    @Override
    public String toString() {
        return "QvDeviceAttachmentInfo{channels=" + (channelList == null ? 0 : channelList.size()) + "}";
    }

    public static class Channel {
        private int id;
        private String name;
        private boolean enable;
        private List<Lock> locks;

        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isEnable() { return enable; }
        public List<Lock> getLocks() { return locks; }
    }

    public static class Lock {
        private int id;
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
