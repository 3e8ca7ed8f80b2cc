// Stand-in for the maker's device reset-code holder (QvResetInfo).
package com.taltalia.publico;

public class QvResetInfo {
    private final String code;

    public QvResetInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
