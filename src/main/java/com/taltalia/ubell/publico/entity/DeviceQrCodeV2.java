package com.taltalia.ubell.publico.entity;

/**
 * The JSON of a device's v2 QR code: U the uid (also the AP password), A the AP name, C the
 * auth code, M the type, d the config digits.
 */
public class DeviceQrCodeV2 {
    private String U;
    private String A;
    private String C;
    private String M;
    private String d;

    public String getU() {
        return U;
    }

    public String getA() {
        return A;
    }

    public String getC() {
        return C;
    }

    public String getM() {
        return M;
    }

    public String getD() {
        return d;
    }

    @Override
    public String toString() {
        return "DeviceQrCodeV2{" +
                "U=" + U + ", " +
                "A=" + A + ", " +
                "C=" + C + ", " +
                "M=" + M + ", " +
                "d=" + d +
                "}";
    }
}
