// Stand-in for the maker's device CGI JSON reply content of get.audio.outvolume (GetVolumeContent).
package com.taltalia.qvweb.device.bean.json.respond;

public class GetVolumeContent {
    private VolumeBean talk;
    private VolumeBean prompt;

    public VolumeBean getTalk() { return talk; }
    public VolumeBean getPrompt() { return prompt; }

    public static class VolumeBean {
        private Integer max_level;
        private Integer min_level;
        private Integer level;

        public Integer getMax_level() { return max_level; }
        public Integer getMin_level() { return min_level; }
        public Integer getLevel() { return level; }
    }
}
