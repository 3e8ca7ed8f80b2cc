// Stand-in for the maker's device model of a new unlock QR code (QvDeviceCreateUnlockQrCodeInfo).
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceCreateUnlockQrCodeInfo {
    private String qrCodeName;
    private List<Channel> channelList;
    /** Minutes valid, -1 for ever. */
    private int times;
    /** UTC "yyyy-MM-dd HH:mm:ss". */
    private String startTime;
    private int useNum;

    public String getQrCodeName() { return qrCodeName; }
    public void setQrCodeName(String qrCodeName) { this.qrCodeName = qrCodeName; }
    public List<Channel> getChannelList() { return channelList; }
    public void setChannelList(List<Channel> channelList) { this.channelList = channelList; }
    public int getTimes() { return times; }
    public void setTimes(int times) { this.times = times; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public int getUseNum() { return useNum; }
    public void setUseNum(int useNum) { this.useNum = useNum; }

    /** The code as the device will list it (without its info text, which the device makes). */
    public QvDeviceUnlockQrCodeInfo.QrCode toQvDeviceUnlockQrCodeInfoQrCode() {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        qrCode.setQrCodeName(qrCodeName);
        qrCode.setStartTime(startTime);
        qrCode.setTimes(times);
        qrCode.setValidTime(times);
        if (channelList != null) {
            for (Channel c : channelList) {
                QvDeviceUnlockQrCodeInfo.Channel channel = new QvDeviceUnlockQrCodeInfo.Channel();
                channel.setChannelNum(c.channelNum);
                channel.setChannelName(c.channelName);
                if (c.lockList != null) {
                    for (Lock l : c.lockList) {
                        QvDeviceUnlockQrCodeInfo.Lock lock = new QvDeviceUnlockQrCodeInfo.Lock();
                        lock.setLockNum(l.lockNum);
                        lock.setLockDescribe(l.name);
                        lock.setNumbers(useNum);
                        channel.getLockList().add(lock);
                    }
                }
                qrCode.getChannelList().add(channel);
            }
        }
        return qrCode;
    }

    public static class Channel {
        private int channelNum;
        private String channelName;
        private List<Lock> lockList;

        public int getChannelNum() { return channelNum; }
        public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
        public String getChannelName() { return channelName; }
        public void setChannelName(String channelName) { this.channelName = channelName; }
        public List<Lock> getLockList() { return lockList; }
        public void setLockList(List<Lock> lockList) { this.lockList = lockList; }
    }

    public static class Lock {
        private int lockNum;
        private String name;

        public int getLockNum() { return lockNum; }
        public void setLockNum(int lockNum) { this.lockNum = lockNum; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
