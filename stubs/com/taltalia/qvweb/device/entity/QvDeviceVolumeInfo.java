// Stand-in for the maker's device model of talk and prompt volumes (QvDeviceVolumeInfo).
package com.taltalia.qvweb.device.entity;

public class QvDeviceVolumeInfo {
    private Info talk;
    private Info prompt;

    public Info getTalk() { return talk; }
    public void setTalk(Info talk) { this.talk = talk; }
    public Info getPrompt() { return prompt; }
    public void setPrompt(Info prompt) { this.prompt = prompt; }

    public static class Info {
        private int max;
        private int min;
        private int level;

        public Info(int max, int min, int level) {
            this.max = max;
            this.min = min;
            this.level = level;
        }

        public int getMax() { return max; }
        public int getMin() { return min; }
        public int getLevel() { return level; }
    }
}
