/*
 * Builds a vertical layout in two parts: a white bar of equal-width tab labels and, beneath it, a
 * dimmed frame that holds every panel but shows at most one. currentTab is the shared state: -1
 * while closed, otherwise the index of both the open tab and its panel, which sit at the same
 * position in their two containers. switchMenu, closeMenu and setTabText all work through that
 * index, and setDropDownMenu closes the menu before rebuilding both containers.
 */
package com.taltalia.ubell.publico.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of filter tabs, each opening its own panel below the row over a dimmed backdrop. Tapping
 * the open tab or the backdrop closes it; setTabText renames the tab whose panel is open.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout popupContainer;
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popupContainer = new FrameLayout(context);
        // Semi-transparent grey backdrop; tapping it closes the open panel.
        popupContainer.setBackgroundColor(0x88888888);
        popupContainer.setVisibility(GONE);
        popupContainer.setOnClickListener(v -> closeMenu());
        addView(popupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Closing first keeps currentTab from pointing at a panel that is about to be removed.
        closeMenu();
        tabBar.removeAllViews();
        popupContainer.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // popupViews needs at least as many entries as tabTexts; index i ties tab i to panel i.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(v -> switchMenu(index));
            // Zero width with weight 1 splits the bar equally, e.g. each of three tabs gets a
            // third.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(int index) {
        // Tapping the tab that is already open works as a toggle.
        if (index == currentTab) {
            closeMenu();
            return;
        }
        // Hides whichever panel was open and shows only the chosen one, so switching tabs needs no
        // close first.
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupContainer.setVisibility(VISIBLE);
        currentTab = index;
    }

    public void setTabText(String text) {
        // With no panel open there is no tab to rename, and the text is dropped.
        if (currentTab != -1) {
            ((TextView) tabBar.getChildAt(currentTab)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTab == -1) return;
        popupContainer.getChildAt(currentTab).setVisibility(GONE);
        popupContainer.setVisibility(GONE);
        currentTab = -1;
    }
}
