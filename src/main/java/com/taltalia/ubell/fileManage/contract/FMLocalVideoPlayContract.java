/*
 * MVP contract for local video playback. The presenter attaches a file to a MyGLSurfaceView, then
 * controls play, pause, resume, stop and audio. The view receives time strings, seek-bar progress,
 * audio state and one of four status displays. The model declares no methods.
 */
package com.taltalia.ubell.fileManage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public interface FMLocalVideoPlayContract {
	interface View extends IView {
		void setEndTime(String str);

		void setCurrentTime(String str);

		void setSeekBarProgress(int progress);

		void showPlayTime(int time);

		void setVoiceView(boolean enableAudio);

		void showStatusPause();

		void showStatusRefresh();

		void showStatusPlay();

		void showStatusStop();
	}

	interface Presenter extends IPresenter {
		void setCurrentTime();

		void setEndTime();

		void setSeekBarProgress(int currentPosition);

		/**
		 * Binds the file at filePath to the given surface. The other playback calls act on that
		 * video.
		 */
		void createVideoView(String filePath, MyGLSurfaceView videoView);

		void pausePlay();

		void resumePlay();

		void stopPlay();

		void pause();

		void play(QvSearchMedia qvSearchMedia);

		void audioSwitch();
	}

	interface Model extends IModel {

	}
}
