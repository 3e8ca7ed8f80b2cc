// Stand-in for the maker's device CGI JSON request content of set.floodlight.switch (SetSmartLightContent).
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

public class SetSmartLightContent {
    private List<LightBean> light;

    public void setLight(List<LightBean> light) { this.light = light; }

    public static class LightBean {
        private Integer code;
        private String status;
        private Integer brightness;
        private Integer duration;

        public LightBean(Integer code, String status, Integer brightness, Integer duration) {
            this.code = code;
            this.status = status;
            this.brightness = brightness;
            this.duration = duration;
        }
    }
}
