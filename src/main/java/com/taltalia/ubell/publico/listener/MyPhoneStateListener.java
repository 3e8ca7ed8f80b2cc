/*
 * Adapts the platform phone-state callback to a three-method listener: each idle, off-hook or
 * ringing state is logged and forwarded to an optional delegate, then the base class's own
 * handling runs.
 */
package com.taltalia.ubell.publico.listener;

import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.taltalia.qvlib.util.LogUtil;

public class MyPhoneStateListener extends android.telephony.PhoneStateListener {
    private PhoneStateListener listener;

    /**
     * The delegate may be null; then nothing is logged or forwarded, and changes only reach the
     * superclass.
     */
    public MyPhoneStateListener(@Nullable PhoneStateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (listener != null) {
            // Any state other than these three matches no case and triggers no delegate call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.i( " 手机空闲起来了 ");
                    listener.onCallStateIdle();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    listener.onCallStateOffHook();
                    LogUtil.i( " 手机电话被挂起了 ");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.i( " 手机铃声响了 ");
                    listener.onCallStateRing();
                    break;
            }
        }
        // Runs on every call, with or without a delegate, and after the delegate has been
        // notified.
        super.onCallStateChanged(state, incomingNumber);
    }

    public interface PhoneStateListener {
        void onCallStateIdle();

        void onCallStateOffHook();

        void onCallStateRing();
    }

}
