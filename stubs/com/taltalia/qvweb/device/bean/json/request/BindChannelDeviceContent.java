// Stand-in for the maker's device CGI JSON request content of set.channel.device (BindChannelDeviceContent).
package com.taltalia.qvweb.device.bean.json.request;

public class BindChannelDeviceContent {
    private String code;
    private String destCode;

    public BindChannelDeviceContent(String code, String destCode) {
        this.code = code;
        this.destCode = destCode;
    }
}
