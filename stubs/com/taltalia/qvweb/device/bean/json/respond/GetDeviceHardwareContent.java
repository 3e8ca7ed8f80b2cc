// Stand-in for the maker's device CGI JSON reply content of the hardware query (GetDeviceHardwareContent); voltameterTemp in tenths.
package com.taltalia.qvweb.device.bean.json.respond;

public class GetDeviceHardwareContent {
    private int batQuantity;
    private int voltameterTemp;
    private int chargeStatus;
    private int chargeSource;

    public int getBatQuantity() { return batQuantity; }
    public int getVoltameterTemp() { return voltameterTemp; }
    public int getChargeStatus() { return chargeStatus; }
    public int getChargeSource() { return chargeSource; }
}
