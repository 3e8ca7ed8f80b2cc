// Stand-in for the maker's device CGI JSON request content of set.subdevice.name (SetSubDeviceContent).
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class SetSubDeviceContent {
    private List<SubDevListBean> subDevList;

    public void setSubDevList(List<SubDevListBean> subDevList) { this.subDevList = subDevList; }

    public static class SubDevListBean {
        private String code;
        private String name;

        public void setCode(String code) { this.code = code; }
        public void setName(String name) { this.name = name; }
    }
}
