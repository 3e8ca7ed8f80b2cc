/*
 * Turns a permission string into four yes-or-no answers for preview, playback, alarm push and
 * unlock. The constructor fills a map once, and each allow method reads it. Each answer is false
 * when the string was null or empty and the map stayed empty.
 */
package com.taltalia.ubell.publico.entity;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission codes are matched whole in the comma-separated list, so "1,3" allows preview and
 * playback, and "1001" allows unlock alone. The exact string "All" grants all four.
 */
public class DevicePermissionInfo {
    private static final String VIDEO_PREVIEW = "1";
    private static final String VIDEO_PLAYBACK = "3";
    private static final String ALARM_PUSH = "4";
    private static final String UNLOCK = "1001";
    public static final String ALL = "All";

    /**
     * Keyed by permission code; empty when the input string was null or empty.
     */
    private Map<String, Boolean> state;
    private String data;

    public DevicePermissionInfo(String s) {
        this.data = s;
        state = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The match is case-sensitive: "all" falls through to the code list and matches nothing.
        if (s.equals(ALL)) {
            state.put(VIDEO_PREVIEW, true);
            state.put(VIDEO_PLAYBACK, true);
            state.put(ALARM_PUSH, true);
            state.put(UNLOCK, true);
        } else {
            // Spaces around commas are dropped, so " 1 , 3 " trims to "1 , 3" and splits into "1"
            // and "3".
            List<String> codes = Arrays.asList(s.trim().split("\\s*,\\s*"));
            state.put(VIDEO_PREVIEW, codes.contains(VIDEO_PREVIEW));
            state.put(VIDEO_PLAYBACK, codes.contains(VIDEO_PLAYBACK));
            state.put(ALARM_PUSH, codes.contains(ALARM_PUSH));
            state.put(UNLOCK, codes.contains(UNLOCK));
        }
    }

    public String getData() {
        return data;
    }

    public boolean allowPreview() {
        return state.get(VIDEO_PREVIEW) != null && state.get(VIDEO_PREVIEW);
    }

    public boolean allowUnlock() {
        return state.get(UNLOCK) != null && state.get(UNLOCK);
    }

    public boolean allowPlayback() {
        return state.get(VIDEO_PLAYBACK) != null && state.get(VIDEO_PLAYBACK);
    }

    public boolean allowAlarm() {
        return state.get(ALARM_PUSH) != null && state.get(ALARM_PUSH);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePermissionInfo)) {
            return false;
        }
        DevicePermissionInfo info = (DevicePermissionInfo) obj;
        // A null or empty string on the other side is never equal, not even to another empty one.
        if (TextUtils.isEmpty(info.getData())) {
            return false;
        }
        return info.getData().equals(data);
    }

    @Override
    public int hashCode() {
        // Built from the same string that equals compares, so equal objects share a hash.
        return data == null ? 0 : data.hashCode();
    }
}
