// Stand-in for the maker's "accept a share" reply (NoLoginShareAcceptResp).
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

public class NoLoginShareAcceptResp {
    private QvRespHeader header;
    private Content content;

    public QvRespHeader getHeader() { return header; }
    public Content getContent() { return content; }

    public static class Content {
        private String account;
        private String dynamicPassword;
        private String passwordExpired;
        private String dataEncodeKey;
        private String transparentBaseData;

        public String getAccount() { return account; }
        public String getDynamicPassword() { return dynamicPassword; }
        public String getPasswordExpired() { return passwordExpired; }
        public String getDataEncodeKey() { return dataEncodeKey; }
        public String getTransparentBaseData() { return transparentBaseData; }
    }
}
