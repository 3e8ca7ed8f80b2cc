// Stand-in for the maker's device CGI JSON reply envelope (QvBaseJsonRespond): {"body": {"error", "content"}}.
package com.taltalia.qvweb.device.bean.json.respond;

public class QvBaseJsonRespond<T> {
    private Body<T> body;

    public Body<T> getBody() { return body; }

    public static class Body<T> {
        private int error;
        private T content;

        public int getError() { return error; }
        public T getContent() { return content; }
    }
}
