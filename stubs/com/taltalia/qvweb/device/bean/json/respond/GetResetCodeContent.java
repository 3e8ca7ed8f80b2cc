// Stand-in for the maker's device CGI JSON reply content of get.reset.code (GetResetCodeContent).
package com.taltalia.qvweb.device.bean.json.respond;

public class GetResetCodeContent {
    private String code;

    public String getCode() { return code; }
}
