/*
 * Runs the local files tab. getFileList loads the items from the model and hands them to the view
 * together with the current display mode. deleteFiles calls the model and then reloads the list.
 * saveFiles and shareFiles pass the selected entries to the model and report the outcome to the
 * view. The mode is set from outside and only travels to the view with the next list load.
 */
package com.taltalia.ubell.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.main.contract.MainFileContract;
import com.taltalia.ubell.publico.base.MyObserver;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.entity.Mode;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MainFilePresenter extends BasePresenter<MainFileContract.Model, MainFileContract.View> implements MainFileContract.Presenter {

    /**
     * The same list instance is cleared and refilled on each load, so the view always receives
     * this one object.
     */
    private List<GridItem> mGirdList = new ArrayList<>();
    /**
     * Read by getFileList when showing the list; setMode changes it without redrawing.
     */
    public Mode mode = Mode.Normal;

    public MainFilePresenter(MainFileContract.Model model, MainFileContract.View view) {
        super(model, view);
    }

    @Override
    public void deleteFiles(List<String> checkedList) {
        // The reload is issued right after the model's delete call returns.
        getM().deleteFiles(checkedList);
        getFileList();
    }

    @Override
    public void getFileList() {
        // Each load replaces the cached items completely rather than appending.
        getM().getFileList().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<GridItem>>(mDisposable, this) {
            @Override
            public void onMyNext(List<GridItem> fileBeen) {
                LogUtil.i("fileBeen", "fileBeen.size()=====" + fileBeen.size());
                mGirdList.clear();
                mGirdList.addAll(fileBeen);
                getV().showPhotoView(mGirdList, mode);
            }
        });
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void saveFiles(List<String> checkedList) {
        // An empty selection returns without touching the model or the view.
        if (checkedList.size() < 1)
            return;
        ((MainFileContract.Model) getM()).saveFiles(checkedList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(mDisposable, this, false, true) {
                    @Override
                    public void onMyNext(Boolean aBoolean) {
                        super.onMyNext(aBoolean);
                        // The view receives the boolean from the model's save observable.
                        getV().showSaveFileResult(aBoolean);
                    }
                });
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void shareFiles(List<String> checkedList) {
        if (checkedList == null || checkedList.size() < 1) {
            return;
        }
        // Two failure codes reach the view: -1 when more than 500 items are selected (for example
        // 501), and 0 when the model reports it could not share.
        if (checkedList.size() > 500 && isViewAttached()) {
            getV().showShareFail(-1);//图片数量过多
            return;
        }
        // The model needs the view's activity to start sharing; its boolean result decides whether
        // failure code 0 is shown.
        boolean canShare = getM().shareFiles(getV().getActivity(), checkedList);
        if (!canShare && isViewAttached()) {
            getV().showShareFail(0);
        }
    }
}
