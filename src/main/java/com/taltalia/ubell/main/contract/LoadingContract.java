/*
 * MVP roles for a loading screen: the presenter starts work and reacts to login state, and the
 * view is handed a Class when loading completes.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface LoadingContract {

    interface Model extends IModel {
    }

    interface View extends IView {
        void showLoadingComplete(Class<?> cls);
    }

    interface Presenter extends IPresenter {
        void start();

        void onLoginStateChange(boolean isAutoLogin);
    }

}
