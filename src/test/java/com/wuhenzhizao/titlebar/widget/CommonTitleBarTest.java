/*
 * Checks under Robolectric that CommonTitleBar builds only the side and center views its type
 * attributes ask for, and that each click reaches the one listener with that view's action code. A
 * bar built with no attribute set is expected to hold none of those views.
 */
package com.wuhenzhizao.titlebar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;

import com.taltalia.ubell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonTitleBarTest {

    @Test
    public void typesPickTheButtonsAndClicksReportTheirAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftType, "imageButton")
                .addAttribute(R.attr.centerType, "textView")
                .addAttribute(R.attr.centerText, "Album")
                .addAttribute(R.attr.rightType, "imageButton")
                .build();
        CommonTitleBar bar = new CommonTitleBar(activity, attrs);
        assertEquals("Album", bar.getCenterTextView().getText().toString());
        // The right type is imageButton, so no right text view is expected beside the right image
        // button.
        assertNull(bar.getRightTextView());

        List<Integer> actions = new ArrayList<>();
        bar.setListener((v, action, extra) -> actions.add(action));
        bar.getLeftImageButton().performClick();
        bar.getRightImageButton().performClick();
        bar.getCenterTextView().performClick();
        // The list keeps the order of the calls, so this also checks that each click reports
        // exactly once and in turn.
        assertEquals(List.of(CommonTitleBar.ACTION_LEFT_BUTTON, CommonTitleBar.ACTION_RIGHT_BUTTON,
                CommonTitleBar.ACTION_CENTER_TEXT), actions);

        // Built with no attribute set, this bar is expected to create none of the three views used
        // above.
        CommonTitleBar plain = new CommonTitleBar(activity);
        assertNull(plain.getLeftImageButton());
        assertNull(plain.getRightImageButton());
        assertNull(plain.getCenterTextView());
    }
}
