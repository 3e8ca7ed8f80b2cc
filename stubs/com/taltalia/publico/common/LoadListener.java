// Stand-in for the maker's SDK result callback (LoadListener).
package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
