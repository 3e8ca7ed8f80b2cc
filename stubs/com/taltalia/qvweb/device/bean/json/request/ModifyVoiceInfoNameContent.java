// Stand-in for the maker's device CGI JSON request content of set.voice.message.name (ModifyVoiceInfoNameContent).
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class ModifyVoiceInfoNameContent {
    private List<FilelistBean> filelist;

    public void setFilelist(List<FilelistBean> filelist) { this.filelist = filelist; }

    public static class FilelistBean {
        private Integer fileid;
        private String name;

        public FilelistBean(Integer fileid, String name) {
            this.fileid = fileid;
            this.name = name;
        }
    }
}
