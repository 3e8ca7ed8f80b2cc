// Stand-in for the selection callback of LoopView (com.weigan:loopview), which is not served.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
