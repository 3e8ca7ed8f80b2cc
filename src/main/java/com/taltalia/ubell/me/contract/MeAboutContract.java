/*
 * MVP roles for the about screen: the presenter's single query supplies the view with a version
 * string and then a time string, and the model declares nothing.
 */
package com.taltalia.ubell.me.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface MeAboutContract {
    interface View extends IView{
        void showVersion(String version);

        void showTime(String time);
    }

    interface Presenter extends IPresenter{
        void queryInfo();
    }

    interface Model extends IModel{

    }
}
