// Stand-in for the maker's device CGI JSON reply content of get.floodlight.switch (GetSmartLightInfoContent); status "on"/"off"/"auto".
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetSmartLightInfoContent {
    private List<LightBean> light;

    public List<LightBean> getLight() { return light; }

    public static class LightBean {
        private Integer code;
        private String status;
        private Integer brightness;
        private Integer duration;

        public Integer getCode() { return code; }
        public String getStatus() { return status; }
        public Integer getBrightness() { return brightness; }
        public Integer getDuration() { return duration; }
    }
}
