// Stand-in for the maker's device model of the settings page summary (QvDeviceCore.getDeviceAllInfo).
package com.taltalia.qvweb.device.entity;

public class QvDeviceAllInfo {
    private String name;
    private int fpsMode;
    private int fps;
    private String upgradeStatus;
    private String version;
    private String releaseDate;
    private String latestVersion;
    private String latestReleaseDate;

    public String getName() { return name; }
    public int getFpsMode() { return fpsMode; }
    public int getFps() { return fps; }
    public String getUpgradeStatus() { return upgradeStatus; }
    public String getVersion() { return version; }
    public String getReleaseDate() { return releaseDate; }
    public String getLatestVersion() { return latestVersion; }
    public String getLatestReleaseDate() { return latestReleaseDate; }
}
