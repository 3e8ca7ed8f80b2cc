// Stand-in for the maker's device model of the unlock QR codes of a device (QvDeviceUnlockQrCodeInfo).
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvDeviceUnlockQrCodeInfo {
    private String url;
    private final List<QrCode> qrCodeList = new ArrayList<>();

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public List<QrCode> getQrCodeList() { return qrCodeList; }

    public static class QrCode implements Serializable {
        private String qrCodeName;
        private final List<Channel> channelList = new ArrayList<>();
        /** UTC "yyyy-MM-dd HH:mm:ss". */
        private String startTime;
        /** Minutes valid, -1 for ever. */
        private int times;
        /** Minutes left. */
        private long validTime;
        private String qrCodeInfo;

        public String getQrCodeName() { return qrCodeName; }
        public void setQrCodeName(String qrCodeName) { this.qrCodeName = qrCodeName; }
        public List<Channel> getChannelList() { return channelList; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public int getTimes() { return times; }
        public void setTimes(int times) { this.times = times; }
        public long getValidTime() { return validTime; }
        public void setValidTime(long validTime) { this.validTime = validTime; }
        public String getQrCodeInfo() { return qrCodeInfo; }
        public void setQrCodeInfo(String qrCodeInfo) { this.qrCodeInfo = qrCodeInfo; }
    }

    public static class Channel implements Serializable {
        private int channelNum;
        private String channelName;
        private final List<Lock> lockList = new ArrayList<>();

        public int getChannelNum() { return channelNum; }
        public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
        public String getChannelName() { return channelName; }
        public void setChannelName(String channelName) { this.channelName = channelName; }
        public List<Lock> getLockList() { return lockList; }
    }

    public static class Lock implements Serializable {
        private int lockNum;
        private String lockDescribe;
        /** Uses allowed. */
        private int numbers;

        public int getLockNum() { return lockNum; }
        public void setLockNum(int lockNum) { this.lockNum = lockNum; }
        public String getLockDescribe() { return lockDescribe; }
        public void setLockDescribe(String lockDescribe) { this.lockDescribe = lockDescribe; }
        public int getNumbers() { return numbers; }
        public void setNumbers(int numbers) { this.numbers = numbers; }
    }
}
