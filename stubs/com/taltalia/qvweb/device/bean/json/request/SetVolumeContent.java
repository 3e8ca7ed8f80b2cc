// Stand-in for the maker's device CGI JSON request content of set.audio.outvolume (SetVolumeContent).
package com.taltalia.qvweb.device.bean.json.request;

public class SetVolumeContent {
    private TalkBean talk;
    private PromptBean prompt;

    public void setTalk(TalkBean talk) { this.talk = talk; }
    public void setPrompt(PromptBean prompt) { this.prompt = prompt; }

    public static class TalkBean {
        private int level;

        public void setLevel(int level) { this.level = level; }
    }

    public static class PromptBean {
        private int level;

        public void setLevel(int level) { this.level = level; }
    }
}
