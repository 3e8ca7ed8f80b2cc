// Stand-in for the maker's device model of the newest firmware (QvDeviceCore.getDeviceLatestVersion).
package com.taltalia.qvweb.device.entity;

public class QvDeviceLatestVersionInfo {
    private String version;
    private String releaseTime;

    public String getVersion() { return version; }
    public String getReleaseTime() { return releaseTime; }
}
