/*
 * MVP contract for the image pager screen. The presenter turns grid items into a pager adapter for
 * the view and handles save, delete and share for one item. The model does the work. Its boolean
 * save result feeds showFileSaveResult, and its share method needs an Activity.
 */
package com.taltalia.ubell.fileManage.contract;

import android.app.Activity;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.ubell.fileManage.adapter.FMImagePagerAdapter;
import com.taltalia.ubell.publico.entity.GridItem;

import java.util.List;

public interface FMImagePagerContract {
	interface View extends IView{
		void showView(FMImagePagerAdapter adapter);
		void showFileSaveResult(boolean isSuccess);
		void showDeleteSuccess();
	}

	interface Presenter extends IPresenter{
		void showView(List<GridItem> gridItems);
		void saveFile(GridItem item);
		void deleteFile(GridItem item);
		void shareFile(GridItem item);
	}

	interface Model extends IModel{
		void getData();
		boolean saveFile(GridItem item);
		void deleteFile(GridItem item);
		void shareFile(Activity activity, GridItem item);
	}
}
