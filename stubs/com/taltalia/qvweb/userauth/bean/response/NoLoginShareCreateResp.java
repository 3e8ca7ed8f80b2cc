// Stand-in for the maker's "create a share" reply (NoLoginShareCreateResp).
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

public class NoLoginShareCreateResp {
    private QvRespHeader header;
    private Content content;

    public QvRespHeader getHeader() { return header; }
    public Content getContent() { return content; }

    public static class Content {
        private String uid;
        private String groupId;
        private String code;
        private String invitePage;
        private String expireMinutes;

        public String getUid() { return uid; }
        public String getGroupId() { return groupId; }
        public String getCode() { return code; }
        public String getInvitePage() { return invitePage; }
        public String getExpireMinutes() { return expireMinutes; }
    }
}
