// Stand-in for the maker's "share invitations" reply (NoLoginShareListResp).
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

import java.util.List;

public class NoLoginShareListResp {
    private QvRespHeader header;
    private Content content;

    public QvRespHeader getHeader() { return header; }
    public Content getContent() { return content; }

    public static class Content {
        private int count;
        private String invitePage;
        private List<ShareGroup> shareGroupList;

        public int getCount() { return count; }
        public String getInvitePage() { return invitePage; }
        public List<ShareGroup> getShareGroupList() { return shareGroupList; }
    }

    public static class ShareGroup {
        private String id;
        private String shareCode;
        private String powers;
        private String groupName;
        private String expireTime;
        private int count;
        private int limits;

        public String getId() { return id; }
        public String getShareCode() { return shareCode; }
        public String getPowers() { return powers; }
        public String getGroupName() { return groupName; }
        public String getExpireTime() { return expireTime; }
        public int getCount() { return count; }
        public int getLimits() { return limits; }
    }
}
