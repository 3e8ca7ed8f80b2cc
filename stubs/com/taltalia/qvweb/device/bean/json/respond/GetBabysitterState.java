// Stand-in for the maker's device CGI JSON babysitter mode, request and reply (GetBabysitterState).
package com.taltalia.qvweb.device.bean.json.respond;

public class GetBabysitterState {
    private int mode;

    public GetBabysitterState(int mode) { this.mode = mode; }

    public int getMode() { return mode; }
}
