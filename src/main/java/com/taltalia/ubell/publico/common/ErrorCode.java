/*
 * Maps service error codes to message string ids: two codes give the incorrect-password text, -999
 * the connection-failure text, and any other code gives 0.
 */
package com.taltalia.ubell.publico.common;

import com.taltalia.ubell.R;

public class ErrorCode {
    public static int getStrId(int errorCode) {
        switch (errorCode) {
            case 100101112:
            case 100152003:
                return R.string.key_password_incorrect;
            case -999:
                return R.string.key_connect_fail;
            default:
                return 0;

        }
    }
}
