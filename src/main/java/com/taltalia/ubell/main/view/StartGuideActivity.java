/*
 * Shows a three-page start guide in which each page is a full-size image. A description line, a
 * page indicator and the start button's background follow the selected page. The image and text
 * resource arrays are parallel and read by the same index. The start button opens the main tab
 * screen and finishes this one, while back only sends the task to the background.
 */
package com.taltalia.ubell.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.widget.ViewPagerIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class StartGuideActivity extends BaseActivity {

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.vp_indicator)
    ViewPagerIndicatorView vpIndicator;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    /**
     * Parallel to mIntDes, so index i gives the image for the page whose text is mIntDes[i].
     */
    private static int[] mIntDrawables = {R.drawable.guide_display1, R.drawable.guide_display2, R.drawable.guide_display3};
    private static int[] mIntDes = {R.string.key_guide_more_locks, R.string.key_guide_more_cameras, R.string.key_guide_play_back};
    private String[] mStrDes;
    private Drawable[] mDrawables;
    private List<View> viewDatas;
    private MyPagerAdapter<View> adapter;
    private ImageView[] views;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_guide;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Resources are resolved once into arrays; the loop bound comes from the text array, so an
        // image array shorter than it would throw.
        mStrDes = new String[mIntDes.length];
        mDrawables = new Drawable[mIntDrawables.length];
        for (int i = 0; i < mStrDes.length; i++) {
            mStrDes[i] = getResources().getString(mIntDes[i]);
            mDrawables[i] = getResources().getDrawable(mIntDrawables[i]);
        }
        // The indicator count and the first text are set up front because ViewPager makes no
        // onPageSelected call for the initial page 0.
        vpIndicator.setNumber(mIntDes.length);
        tvDescribe.setTextColor(getResources().getColor(R.color.guide_blue_tv));
        tvDescribe.setText(mStrDes[0]);
        views = new ImageView[mDrawables.length];
        viewDatas = new ArrayList<>();
        // One layout-params object is shared by every page image, and each image fills the pager.
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(this);
            views[i].setLayoutParams(lps);
            views[i].setImageDrawable(mDrawables[i]);
            viewDatas.add(views[i]);
        }
        adapter = new MyPagerAdapter<>(this, viewDatas);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indicator, the text and the button background all follow the selected index;
                // any page past index 2 keeps the last background set.
                vpIndicator.refreshView(i);
                tvDescribe.setText(mStrDes[i]);
                switch (i) {
                    case 0:
                        btStart.setBackgroundResource(R.drawable.guide_btn_bg_1);
                        break;
                    case 1:
                        btStart.setBackgroundResource(R.drawable.guide_btn_bg_2);
                        break;
                    case 2:
                        btStart.setBackgroundResource(R.drawable.guide_btn_bg_3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 返回键将应用移到后台，而不是关闭此页面
     */
    @Override
    public void onBackPressed() {
        // Passing true moves the task back even when this activity is not the task root.
        moveTaskToBack(true);
    }

    @OnClick(R.id.bt_start)
    public void onViewClicked() {
        startActivity(MainTabActivity.class);
        // finish drops the guide from the back stack, so pressing back on the main screen does not
        // return here.
        finish();
    }

    /**
     * Pager adapter over a fixed list of ready-made views, in which each item object is the view
     * itself.
     */
    public static class MyPagerAdapter<T> extends androidx.viewpager.widget.PagerAdapter {
        private List<T> datas;

        public MyPagerAdapter(Context context, List<T> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity match works because instantiateItem returns the same view it adds.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) datas.get(position), 0);
            // The same view objects are reused each time, so destroyItem must remove them from the
            // pager before they can be added again.
            return datas.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) datas.get(position));
        }
    }
}
