// Stand-in for the maker's device CGI JSON reply content of get/set.audio.session (GetAudioSessionContent); fileid "-1" means none.
package com.taltalia.qvweb.device.bean.json.respond;

public class GetAudioSessionContent {
    private String session;
    private String fileid;

    public String getSession() { return session; }
    public String getFileid() { return fileid; }
}
