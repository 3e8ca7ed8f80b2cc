/*
 * Sets out the MVP roles for the push-call screen. The presenter takes an incoming alarm message
 * and the user's accept or refuse choice, then updates the view. Accepted alarms go to the model
 * to be saved.
 */
package com.taltalia.ubell.push.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

public interface PushCallContract {

    interface Model extends IModel {

        /**
         * Called with the alarm the user accepted, so its details can be recorded.
         */
        void saveAcceptInfo(AlarmMessageInfo alarmMessageInfo);

    }

    interface View extends IView {

        void showDeviceName(String name, int channel);

        void showAccept();

        void showRefuse();

        void showDeviceReceived();
    }

    interface Presenter extends IPresenter {

        void receiveMessage(AlarmMessageInfo alarmMessageInfo);

        void accept();

        void refuse();
    }
}
