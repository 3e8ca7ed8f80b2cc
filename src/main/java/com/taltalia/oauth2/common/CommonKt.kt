package com.taltalia.oauth2.common

import com.taltalia.publico.entity.QvResult
import com.taltalia.publico.utils.LogUtil
import kotlin.coroutines.Continuation

/**
 * Runs block only on success; on failure the same code is passed on as a QvResult<K> without
 * calling block.
 */
suspend fun <T,K> QvResult<T>.result(block: suspend (T)->QvResult<K>): QvResult<K> {
    return if (retSuccess()) {
        block(result)
    } else {
        QvResult<K>(code)
    }
}

// Resumes the continuation, logging instead of throwing if it cannot be resumed (e.g. already resumed)
fun <T> Continuation<T>.resumeWithEx(v: T) {
    try {
        resumeWith(Result.success(v))
    } catch (e: Exception) {
        LogUtil.printStackTrace(e)
    }
}

/**
 * Like result, but yields a plain Int code instead of a wrapped value.
 */
suspend fun<T> QvResult<T>.simpleResult(block: suspend (T)->Int): Int {
    return if (retSuccess()) {
        block(result)
    } else {
        code
    }
}
