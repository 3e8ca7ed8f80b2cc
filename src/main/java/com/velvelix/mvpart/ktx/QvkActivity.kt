/*
 * Adds a startActivity that builds the intent, lets the caller fill it, and starts it for a result
 * when a request code is given. Exceptions thrown while starting are printed, not rethrown.
 */
package com.velvelix.mvpart.ktx

import android.content.Intent

import com.velvelix.mvpart.base.QvActivity
import com.velvelix.mvpart.mvp.IPresenter

abstract class QvkActivity<P : IPresenter> : QvActivity<P>() {
    fun startActivity(clazz: Class<*>, requestCode: Int? = null, block: (Intent) -> Unit = {}) {
        val intent = createIntent(clazz)
        block.invoke(intent)
        try {
            if (requestCode != null) {
                startActivityForResult(intent, requestCode)
            } else {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
