/*
 * Declares the debug screen's contract. The view shows push mode, token, server, test output and a
 * log mail intent, and the presenter queries stored info, reads and writes debug settings, and
 * runs the service test. The model declares nothing of its own.
 */
package com.taltalia.ubell.test.contract;

import android.content.Intent;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface TestInfoContract {
    interface View extends IView {
        void sendLog(Intent mailIntent);
        void showPushMode(int type);
        void showServiceInfo(String ip, String port);
        void showToken(String token);
        /**
         * The activity's implementation drops earlier test output before appending info when this
         * flag is true.
         */
        void showServiceTestInfo(String info,boolean isFirst);
    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {
        void queryInfo();
        void sendLog();

        boolean getDebugMode();
        void setDebugMode(boolean enable);

        boolean getForceForwarding();
        void setForceForwarding(boolean enable);

        boolean getShowConnectType();
        void setShowConnectType(boolean enable);

        int getP2pTimeout();
        void setP2pTimeout(int timeOut);

        void serviceTest(boolean clear);
    }
}
