/*
 * Passes the image pager view's actions to the model one GridItem at a time and reports the
 * results back to the view, and builds the pager adapter from a list of items.
 */
package com.taltalia.ubell.fileManage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.ubell.fileManage.adapter.FMImagePagerAdapter;
import com.taltalia.ubell.fileManage.contract.FMImagePagerContract;
import com.taltalia.ubell.publico.entity.GridItem;

import java.util.List;

public class FMImagePagerPresenter extends BasePresenter<FMImagePagerContract.Model, FMImagePagerContract.View> implements FMImagePagerContract.Presenter {

    /**
     * Null until showView runs and replaced by a new adapter on each showView call.
     */
    public FMImagePagerAdapter adapter ;

    public FMImagePagerPresenter(FMImagePagerContract.Model m, FMImagePagerContract.View v) {
        super(m,v);
    }

    @Override
    public void deleteFile(GridItem item) {
        if(item == null) return;
        getM().deleteFile(item);
        // Success is shown as soon as the model call returns, because the model's deleteFile
        // returns no result to check.
        getV().showDeleteSuccess();
    }

    @Override
    public void saveFile(GridItem item) {
        // The model's boolean goes straight to the view, which picks the message to show.
        getV().showFileSaveResult(getM().saveFile(item));
    }

    @Override
    public void shareFile(GridItem item) {
        if(item == null) return;
        getM().shareFile(getV().getActivity(), item);
    }

    @Override
    public void showView(List<GridItem> list) {
        adapter = new FMImagePagerAdapter(mContext,list);
        getV().showView(adapter);
    }
}
