// Stand-in for the maker's device model of frame rates per channel and stream (QvDeviceFpsInfo).
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceFpsInfo {
    private List<Channel> channelList;

    public List<Channel> getChannelList() { return channelList; }
    public void setChannelList(List<Channel> channelList) { this.channelList = channelList; }

    public static class Channel {
        /** -1 for all channels. */
        private int channel;
        private int stream;
        private int fps;

        public Channel(int channel, int stream, int fps) {
            this.channel = channel;
            this.stream = stream;
            this.fps = fps;
        }

        public int getChannel() { return channel; }
        public int getStream() { return stream; }
        public int getFps() { return fps; }
    }
}
