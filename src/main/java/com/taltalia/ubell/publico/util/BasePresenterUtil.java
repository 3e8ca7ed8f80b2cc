/*
 * Turns server error data into user-facing text and routes response headers into RxJava emitters.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.common.ErrorCode;

import io.reactivex.ObservableEmitter;

public class BasePresenterUtil {

    /**
     * Builds the message from the error's result code and its optional extra code and message. The
     * extras are appended only when both are non-null.
     */
    public static String getShowMsg(Context context, EmitterUtils.ExtError e) {
        LogUtil.printStackTrace(e);
        String extCode = e.getExtCode();
        String extMsg = e.getExtMsg();
        int result = e.getResult();
        int errorId = ErrorCode.getStrId(result);
        String showMsg = extMsg;
        // This result code bypasses the string table and shows the raw extra message, or the code
        // itself when that message is null.
        if (result == 100108000) {
            if (extMsg == null) {
                extMsg = String.valueOf(result);
            }
            showMsg = extMsg;
            LogUtil.i("showMsg:" + showMsg);
        } else if (errorId != 0) {
            if (extCode != null && extMsg != null) {
                // For a known code with extMsg "timeout" and extCode "E1", the text is the mapped
                // string plus "(timeout,E1)".
                showMsg = context.getString(errorId) + "(" + extMsg + "," + extCode + ")";
            } else {
                showMsg = context.getString(errorId);
            }
        } else if (extCode != null && extMsg != null) {
            // For an unmapped result 500 with both extras, the text is the generic connect-fail
            // string plus "(500,timeout,E1)". With no extras it is just "(500)".
            showMsg = context.getString(R.string.key_connect_fail) + "(" + result + "," + extMsg + "," + extCode + ")";
        } else {
            showMsg = context.getString(R.string.key_connect_fail) + "(" + result + ")";
        }
        return showMsg;
    }

    /**
     * A result of 0 emits 0 and completes. Any other result fails the emitter with an ExtError
     * carrying the header's extra code, extra message and result.
     */
    public static void respSuccess(QvRespHeader rep, ObservableEmitter<Integer> emitter) {
        int result = rep.getResult();
        if (result == 0) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            String extcode = rep.getExtcode();
            String extmsg = rep.getExtmsg();
            EmitterUtils.ExtError error = new EmitterUtils.ExtError(extcode,extmsg,result);
            EmitterUtils.onError(emitter,error);
        }
    }
}
