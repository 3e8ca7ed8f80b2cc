// Stand-in for the maker's qvlib EmitterUtils: fails an emitter with the code as the message,
// unless it is already disposed.
package com.taltalia.qvlib.util;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {
    public static void onError(ObservableEmitter<?> emitter, int code) {
        onError(emitter, String.valueOf(code));
    }

    public static void onError(ObservableEmitter<?> emitter, String msg) {
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(msg));
        }
    }
}
