// Stand-in for the maker's push settings of a device (QvAlarmStatus): one switch per push type.
package com.taltalia.publico.entity;

import java.util.Map;
import java.util.TreeMap;

public class QvAlarmStatus {
    private boolean ifShare;
    private boolean enable;
    private final Map<Integer, Boolean> status = new TreeMap<>();

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    public boolean isIfShare() {
        return ifShare;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public QvAlarmStatus setStatus(int pushType, boolean on) {
        status.put(pushType, on);
        return this;
    }

    public boolean getStatus(int pushType) {
        return Boolean.TRUE.equals(status.get(pushType));
    }

    public Map<Integer, Boolean> getStatusMap() {
        return status;
    }
}
