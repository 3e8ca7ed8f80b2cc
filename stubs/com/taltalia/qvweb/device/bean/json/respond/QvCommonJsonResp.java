// Stand-in for the maker's device CGI JSON reply envelope without content (QvCommonJsonResp): {"body": {"error"}}.
package com.taltalia.qvweb.device.bean.json.respond;

public class QvCommonJsonResp {
    private Body body;

    public Body getBody() { return body; }

    public static class Body {
        private int error;

        public int getError() { return error; }
    }
}
