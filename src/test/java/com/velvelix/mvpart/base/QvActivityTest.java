package com.velvelix.mvpart.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.taltalia.ubell.R;
import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QvActivityTest {

    public static class SampleActivity extends QvActivity<BasePresenter<BaseModel, IView>> {
        final List<String> steps = new ArrayList<>();
        String event;

        @Override
        public int getLayoutId() {
            steps.add("layout");
            return R.layout.activity_loading;
        }

        @Override
        public BasePresenter<BaseModel, IView> createPresenter() {
            steps.add("presenter");
            return new BasePresenter<>(new BaseModel(), this);
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            steps.add("initView:" + (findViewById(R.id.ll_background) instanceof LinearLayout));
        }

        @Override
        public void processLogic() {
            steps.add("processLogic");
        }

        @Override
        public void setListener() {
            steps.add("setListener");
        }

        @Override
        public boolean useEventBus() {
            return true;
        }

        @Subscribe
        public void onEvent(String event) {
            this.event = event;
        }
    }

    @Test
    public void startsInOrderAndTearsDown() {
        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class).setup();
        SampleActivity activity = controller.get();
        assertEquals("[layout, presenter, initView:true, setListener, processLogic]", activity.steps.toString());
        BasePresenter<BaseModel, IView> presenter = activity.getP();
        assertSame(activity, presenter.getV());
        assertTrue(activity.isViewAttached());

        EventBus.getDefault().post("ring");
        assertEquals("ring", activity.event);

        controller.pause().stop().destroy();
        assertFalse(presenter.isViewAttached());
        assertNull(presenter.getM());
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void callbacksFillTheIntentBeforeTheStart() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        activity.startActivity(SampleActivity.class, intent -> intent.putExtra("intent_device_uid", "UID1"));
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("UID1", started.getStringExtra("intent_device_uid"));
    }
}
