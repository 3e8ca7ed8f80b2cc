/*
 * Gives presenters callback access to the model, run only when getM() is non-null, and to the
 * view, run only while isViewAttached() is true.
 */
package com.velvelix.mvpart.ktx

import com.velvelix.mvpart.mvp.BasePresenter
import com.velvelix.mvpart.mvp.IModel
import com.velvelix.mvpart.mvp.IView

abstract class QvkBasePresenter<M : IModel, V : IView>(
    iModel: M, iView: V
) : BasePresenter<M, V>(iModel, iView) {

    fun getModel(block: (M) -> Unit) {
        getM()?.let { block.invoke(it) }
    }

    fun getView(block: (V) -> Unit) {
        if (isViewAttached())
            block.invoke(getV())
    }
}
