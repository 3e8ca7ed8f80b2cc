// Stand-in for the maker's "share link" reply (NoLoginShareGetLinkResp).
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

public class NoLoginShareGetLinkResp {
    private QvRespHeader header;
    private Content content;

    public QvRespHeader getHeader() { return header; }
    public Content getContent() { return content; }

    public static class Content {
        private String link;

        public String getLink() { return link; }
    }
}
