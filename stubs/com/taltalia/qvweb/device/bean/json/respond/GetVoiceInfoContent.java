// Stand-in for the maker's device CGI JSON reply content of get.voice.message (GetVoiceInfoContent); ids may come as number or text.
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetVoiceInfoContent {
    private Object currenrVoiceFileid;
    private String mode;
    private List<FilelistBean> filelist;

    public Object getCurrenrVoiceFileid() { return currenrVoiceFileid; }
    public String getMode() { return mode; }
    public List<FilelistBean> getFilelist() { return filelist; }

    public static class FilelistBean {
        private Object fileid;
        private String name;

        public Object getFileid() { return fileid; }
        public String getName() { return name; }
    }
}
