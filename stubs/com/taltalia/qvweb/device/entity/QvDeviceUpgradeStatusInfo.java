// Stand-in for the maker's device model of the firmware upgrade state (QvDeviceUpgradeStatusInfo).
package com.taltalia.qvweb.device.entity;

public class QvDeviceUpgradeStatusInfo {
    private int status;
    private String version;
    private String time;

    public int getStatus() { return status; }
    public String getVersion() { return version; }
    public String getTime() { return time; }
}
