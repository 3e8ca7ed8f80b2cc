/*
 * A horizontal menu strip that puts the given item views in a scrolling row, optionally with
 * divider images, and shows start and end arrows when there are more items than fit. setItems
 * fills the row and posts resetView once the first item is measured; resetView then spaces the
 * items so that showNum fit across the width, or centers all of them when no scrolling is needed.
 * In scrolling mode the panel is its own scroll listener, and onScroll switches the two arrows
 * from the offset, contentWidth and hsWidth, mirrored for right-to-left layouts. setShowNum,
 * setCustomWidth and setNeedCutLine must be called before setItems, since it and resetView read
 * them.
 */
package com.taltalia.ubell.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.util.RtlUtils;
import com.taltalia.ubell.publico.view.MenuScrollPanel;

import java.util.List;

public class MyMenuScrollPanel extends ConstraintLayout implements MenuScrollPanel.OnMenuScrollListener {
    private Context context;
    private MenuScrollPanel hsvList;
    private ImageView ivStartPull,ivEndPull;
    private LinearLayout llList;
    private List<View> items;
    private boolean isRtl;
    private boolean isResetView;
    /**
     * Distance in px (10dp) from either end of the scroll range within which the arrow on that
     * side is hidden.
     */
    private int paddingPull;
    /**
     * Width of the scrolled content, measured in a posted runnable after padding is applied; stays
     * 0 until then.
     */
    private int contentWidth;
    private int hsWidth;

    private int paddingViewHigh;

    /**
     * Items visible at once when scrolling; a list longer than this turns scrolling on.
     */
    private int showNum = 6;
    /**
     * When positive, replaces the measured scroll view width in the spacing maths.
     */
    private int customWidth = 0;

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    private boolean needCutLine = true;

    public MyMenuScrollPanel(Context context) {
        super(context);
        init(context);
        // Only this constructor binds views here; inflated instances do it in onFinishInflate.
        initView();
    }

    public MyMenuScrollPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuScrollPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        paddingPull = ScreenUtil.dip2px(context,10);
        paddingViewHigh = ScreenUtil.dip2px(context,8);
        LayoutInflater.from(context).inflate(R.layout.publico_menu_scroll_panel, this,true);
    }

    private void initView(){
        hsvList = findViewById(R.id.hsv_list);
        llList = findViewById(R.id.ll_list);
        ivStartPull = findViewById(R.id.iv_start_pull);
        ivEndPull = findViewById(R.id.iv_end_pull);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void resetView(int iv_width,boolean flag) {
        // Stops the layout being repeated for the same list; setItems clears this when new items
        // arrive.
        if(isResetView) return;
        isResetView = true;
        int showNumber;
        if(flag){
            showNumber = showNum;
        }else{
            if(needCutLine){
                // With dividers the row holds n items and n-1 dividers, 2n-1 children, so
                // childCount/2+1 gives n; e.g. 4 items give 7 children and 7/2+1 = 4.
                showNumber = llList.getChildCount()/2 + 1;
            }else{
                showNumber = llList.getChildCount();
            }
        }
        hsWidth = customWidth>0?customWidth:hsvList.getWidth();
        // Splits the width into showNumber equal slots and pads each icon to centre it; e.g. width
        // 600, 6 slots, icon 60 gives (100-60)/2 = 20 per side.
        int padding = ((hsWidth)/showNumber - iv_width)/2;
        LogUtil.i("reset view "+iv_width+" padding = "+padding);
        hsvList.setScrollListener(flag?this:null);
        // when the items don't scroll, touches on the list are consumed
        hsvList.setOnTouchListener((v, event) -> !flag);
        if(flag){
            for(View view:items){
                view.setPadding(padding-2,paddingViewHigh,padding-2,paddingViewHigh);
            }
        }else {
            ivStartPull.setVisibility(View.GONE);
            ivEndPull.setVisibility(View.GONE);
            // Outer padding for the first and last items: the width left after the icons, 3 px per
            // gap and the inner paddings, halved; e.g. width 600, 3 items, icon 60, padding 70
            // gives (600-180-6-280)/2 = 67.
            int padding2 = (hsWidth - iv_width * showNumber - 3 * (showNumber - 1) - 2 * padding * (showNumber - 1)) / 2;
            LogUtil.i("padding2 = "+padding2);
            for(int x = 0;x < items.size(); x++){
                View view = items.get(x);
                // Only items still at the zero padding set by setItems are padded.
                if(view.getPaddingStart() == 0){
                    if(x==0){
                        // In right-to-left layouts the first item sits at the right, so its outer
                        // padding goes on the right side.
                        if(isRtl){
                            view.setPadding(padding,paddingViewHigh,padding2,paddingViewHigh);
                        }else{
                            view.setPadding(padding2,paddingViewHigh,padding,paddingViewHigh);
                        }
                    }else if(x == items.size()-1){
                        if(isRtl){
                            view.setPadding(padding2,paddingViewHigh,padding,paddingViewHigh);
                        }else{
                            view.setPadding(padding,paddingViewHigh,padding2,paddingViewHigh);
                        }
                    }else{
                        view.setPadding(padding,paddingViewHigh,padding,paddingViewHigh);
                    }
                }
            }
        }
        hsvList.post(() -> {
            // Posted so the row width is read after the new paddings have been laid out.
            contentWidth = hsvList.getChildAt(0).getWidth();
            LogUtil.i("content width = "+contentWidth+" hsWidth = "+hsWidth);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
    }

    private void initListener(){

    }

    private void initData(){

    }

    @Override
    public void onScroll(int l) {
        if(!isRtl){
            // Left-to-right, e.g. content 1000, width 600, pull 30: l=20 shows only the end arrow,
            // l=200 shows both, l=380 shows only the start arrow.
            if(l < paddingPull){
                ivStartPull.setVisibility(View.GONE);
                ivEndPull.setVisibility(View.VISIBLE);
            } else if(l <= contentWidth - hsWidth -paddingPull){
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.VISIBLE);
            }else if(l > contentWidth - hsWidth -paddingPull){
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.GONE);
            }
        }else{
            if(l < paddingPull){
                // Offset 0 with both widths still 0 happens before measurement and shows only the
                // end arrow; otherwise the right-to-left cases mirror the left-to-right arrows.
                if(l==0&&contentWidth==0&&hsWidth==0){
                    ivStartPull.setVisibility(View.GONE);
                    ivEndPull.setVisibility(View.VISIBLE);
                }else {
                    ivStartPull.setVisibility(View.VISIBLE);
                    ivEndPull.setVisibility(View.GONE);
                }
            } else if(l <= contentWidth - hsWidth -paddingPull){
                ivStartPull.setVisibility(View.VISIBLE);
                ivEndPull.setVisibility(View.VISIBLE);
            }else if(l > contentWidth - hsWidth -paddingPull){
                ivStartPull.setVisibility(View.GONE);
                ivEndPull.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setItems(List<View> items) {
        LogUtil.i("setItems");
        // Skips the rebuild when the new list holds the same view objects in the same order,
        // compared by identity.
        if(this.items != null && this.items.size()==items.size()){
            int i = 0;
            for (int w = 0;w < this.items.size();w++){
                if(this.items.get(w) == items.get(w)){
                    i++;
                }
            }
            if(i == this.items.size()){
                return;
            }
        }
        LogUtil.i("start set item");
        this.items = items;
        isResetView = false;
        isRtl = RtlUtils.isRTL();
        // Scrolling mode is chosen only for more items than showNum; e.g. 7 items with showNum 6.
        boolean hasScroll = items.size()> showNum;
        llList.removeAllViews();
        for (int i = 0;i < items.size();i++){
            View view = items.get(i);
            if(view!=null){
                // Clears padding from an earlier layout so resetView starts from zero.
                view.setPadding(0,0,0,0);
                int finalI = i;
                if(finalI ==0) {
                    boolean finalHasScroll = hasScroll;
                    // Posted so the first item has been measured; its width stands for the width
                    // of every item.
                    view.post(() -> resetView(view.getWidth(), finalHasScroll));
                }
                llList.addView(view);

                if(needCutLine){
                    // The divider gets the item's own LayoutParams object with gravity set to
                    // centre, so both share one params instance.
                    LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // No divider after the last item, giving n-1 dividers, which the
                    // childCount/2+1 count in resetView depends on.
                    if(i < items.size()-1){
                        ImageView cutline = new ImageView(context);
                        lpImg.gravity = Gravity.CENTER;
                        cutline.setLayoutParams(lpImg);
                        cutline.setImageResource(R.drawable.icon_cut_line);
                        llList.addView(cutline);
                    }
                }
            }
        }
    }

    public void setNeedCutLine(boolean needCutLine) {
        this.needCutLine = needCutLine;
    }
}
