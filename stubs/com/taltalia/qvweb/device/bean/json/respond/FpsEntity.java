// Stand-in for the maker's device CGI JSON frame-rate mode, request and reply (FpsEntity).
package com.taltalia.qvweb.device.bean.json.respond;

public class FpsEntity {
    private int mode;

    public FpsEntity(int mode) { this.mode = mode; }

    public int getMode() { return mode; }
}
