// Stand-in for the maker's device CGI JSON reply content of the unlock QR code query (GetDeviceUnlockQrCodeInfoContent).
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetDeviceUnlockQrCodeInfoContent {
    private String url;
    private List<QrcodesBean> qrcodes;

    public String getUrl() { return url; }
    public List<QrcodesBean> getQrcodes() { return qrcodes; }

    public static class QrcodesBean {
        private String name;
        private String starttime;
        private int times;
        /** Minutes left, when the device reports them. */
        private Double remainperiod;
        private String qrcodeinfo;
        private List<ChannelsBean> channels;

        public String getName() { return name; }
        public String getStarttime() { return starttime; }
        public int getTimes() { return times; }
        public Double getRemainperiod() { return remainperiod; }
        public String getQrcodeinfo() { return qrcodeinfo; }
        public List<ChannelsBean> getChannels() { return channels; }

        public static class ChannelsBean {
            private int number;
            private String name;
            private List<LocksBean> locks;

            public int getNumber() { return number; }
            public String getName() { return name; }
            public List<LocksBean> getLocks() { return locks; }

            public static class LocksBean {
                private int number;
                private String name;
                private int usenum;

                public int getNumber() { return number; }
                public String getName() { return name; }
                public int getUsenum() { return usenum; }
            }
        }
    }
}
