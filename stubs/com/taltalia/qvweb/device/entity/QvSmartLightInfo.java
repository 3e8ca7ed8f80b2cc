// Stand-in for the maker's device model of a floodlight (QvSmartLightInfo); status 0 on, 1 off, 2 auto.
package com.taltalia.qvweb.device.entity;

public class QvSmartLightInfo {
    private Integer code;
    private Integer status;
    private Integer brightness;
    private Integer duration;

    public QvSmartLightInfo(Integer code, Integer status, Integer brightness, Integer duration) {
        this.code = code;
        this.status = status;
        this.brightness = brightness;
        this.duration = duration;
    }

    public Integer getCode() { return code; }
    public Integer getStatus() { return status; }
    public Integer getBrightness() { return brightness; }
    public Integer getDuration() { return duration; }
}
