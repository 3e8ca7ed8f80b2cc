// Stand-in for the maker's alarm message page (QvAlarmMsg); maxId "0" means no messages.
package com.taltalia.publico.entity;

import java.util.List;

public class QvAlarmMsg {
    private String maxId;
    private List<QvAlarmMsgItem> list;

    public QvAlarmMsg(String maxId, List<QvAlarmMsgItem> list) {
        this.maxId = maxId;
        this.list = list;
    }

    public String getMaxId() {
        return maxId;
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }
}
