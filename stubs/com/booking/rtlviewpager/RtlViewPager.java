// Stand-in for RtlViewPager (com.booking:rtl-viewpager), which is not served. The app uses it as a
// plain androidx ViewPager; the library's page-order mirroring for right-to-left layouts is not
// reproduced.
package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
