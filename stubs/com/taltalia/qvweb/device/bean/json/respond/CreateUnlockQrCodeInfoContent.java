// Stand-in for the maker's device CGI JSON reply content of creating an unlock QR code (CreateUnlockQrCodeInfoContent).
package com.taltalia.qvweb.device.bean.json.respond;

public class CreateUnlockQrCodeInfoContent {
    private String newqrcode;
    private String url;

    public String getNewqrcode() { return newqrcode; }
    public String getUrl() { return url; }
}
