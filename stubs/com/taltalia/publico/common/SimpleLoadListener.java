// Stand-in for the maker's SDK code-only callback (SimpleLoadListener); 0 is success.
package com.taltalia.publico.common;

public interface SimpleLoadListener {
    void onResult(int result);
}
