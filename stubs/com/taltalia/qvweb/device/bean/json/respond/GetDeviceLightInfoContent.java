// Stand-in for the maker's device CGI JSON reply content of the room light query (GetDeviceLightInfoContent).
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetDeviceLightInfoContent {
    private List<RoomBean> room;

    public List<RoomBean> getRoom() { return room; }

    public static class RoomBean {
        private int number;
        private String name;
        private List<LightsBean> lights;

        public int getNumber() { return number; }
        public String getName() { return name; }
        public List<LightsBean> getLights() { return lights; }

        public static class LightsBean {
            private int number;
            private String name;
            private int status;
            private int brightness;

            public int getNumber() { return number; }
            public String getName() { return name; }
            public int getStatus() { return status; }
            public int getBrightness() { return brightness; }
        }
    }
}
