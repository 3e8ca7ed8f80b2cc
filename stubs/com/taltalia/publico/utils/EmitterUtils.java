// Stand-in for the maker's SDK emitter helper (publico EmitterUtils): an int code reaches the
// subscriber as a Throwable whose message is the code; nothing is emitted once disposed.
package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {
    /** A server or binding error with the server's extended code and text. */
    public static class ExtError extends Exception {
        private final String extCode;
        private final String extMsg;
        private final int result;

        public ExtError(String extCode, String extMsg, int result) {
            super(String.valueOf(result));
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }
    }

    public static void onError(ObservableEmitter<?> emitter, int code) {
        onError(emitter, new Throwable(String.valueOf(code)));
    }

    public static void onError(ObservableEmitter<?> emitter, String msg) {
        onError(emitter, new Throwable(msg));
    }

    public static void onError(ObservableEmitter<?> emitter, Throwable t) {
        if (!emitter.isDisposed()) {
            emitter.onError(t);
        }
    }
}
