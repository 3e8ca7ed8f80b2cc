// Stand-in for the maker's device model of battery and charging (QvDeviceHardwareInfo).
package com.taltalia.qvweb.device.entity;

public class QvDeviceHardwareInfo {
    private int batQuality;
    private double voltmeterTemp;
    private int chargeStatus;
    private int chargeSource;

    public int getBatQuality() { return batQuality; }
    public void setBatQuality(int batQuality) { this.batQuality = batQuality; }
    public double getVoltmeterTemp() { return voltmeterTemp; }
    public void setVoltmeterTemp(double voltmeterTemp) { this.voltmeterTemp = voltmeterTemp; }
    public int getChargeStatus() { return chargeStatus; }
    public void setChargeStatus(int chargeStatus) { this.chargeStatus = chargeStatus; }
    public int getChargeSource() { return chargeSource; }
    public void setChargeSource(int chargeSource) { this.chargeSource = chargeSource; }
}
