// Stand-in for the maker's device CGI JSON request content of set.voice.message.clear (DeleteVoiceInfoContent).
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class DeleteVoiceInfoContent {
    private List<FilelistBean> filelist;

    public void setFilelist(List<FilelistBean> filelist) { this.filelist = filelist; }

    public static class FilelistBean {
        private Integer fileid;

        public FilelistBean(Integer fileid) { this.fileid = fileid; }
    }
}
