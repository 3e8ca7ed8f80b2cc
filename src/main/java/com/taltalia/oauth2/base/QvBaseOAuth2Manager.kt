/*
 * Runs authenticated open-API requests for a given service type and reports results through RxJava
 * or by suspending a coroutine. Each request path zips the current service domain with an access
 * token, creates or reuses a Retrofit service for that domain in apiMap, sets the token on the
 * shared HTTP helper, then runs the caller's request on the io scheduler and delivers the result
 * on the main thread. A response code of 5 becomes an ORDER_RETRY error, and checkRequestFail then
 * decides whether to retry once. getCode turns open-API codes into the app's negative error codes.
 */
package com.taltalia.oauth2.base

import com.taltalia.oauth2.common.resumeWithEx
import com.taltalia.oauth2.common.response.QvCommonOpenApiResp
import com.taltalia.oauth2.common.response.QvCommonOpenApiSimpleResp
import com.taltalia.openapi.QvOpenComHelper
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.entity.QvResult
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvweb.oauth.QvOAuthManager
import com.taltalia.qvweb.publico.utils.OkHttpUtil
import com.taltalia.qvweb.publico.utils.RetrofitUtil
import com.taltalia.qvweb.userauth.QvLocationManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.suspendCoroutine

open class QvBaseOAuth2Manager {

    companion object {
        /**
         * Marker carried as an exception message. checkRequestFail compares the message text
         * exactly, so the text thrown and the text checked must stay identical.
         */
        const val ORDER_RETRY = "order_retry"
    }

    /**
     * Retry predicate: only ORDER_RETRY returns true, after clearing the current token so that the
     * resubscribed chain asks for the token again. A "-10022" message returns false with no other
     * effect. Any other error re-runs the service lookup for this type and returns false.
     */
    protected fun checkRequestFail(serviceType: Int): Predicate<Throwable> {
        return Predicate {
            return@Predicate when {
                ORDER_RETRY == it.message -> {
                    QvOAuthManager.getInstance().clearCurrentToken()
                    LogUtil.i("access token inlaid, retry")
                    true
                }

                "-10022" == it.message -> false
                else -> {
                    QvLocationManager.getInstance().researchCurrentService(serviceType)
                    false
                }
            }
        }
    }

    /**
     * Cache keyed by service type, holding the domain a service was built for and that service. An
     * entry is rebuilt whenever the resolved domain differs from the cached one.
     */
    val apiMap = HashMap<Int, Pair<String, Any>>()

    /**
     * Emits the service for this type once both the domain and the token have emitted. The caller
     * subscribes and issues the request itself.
     */
    protected inline fun <reified T : Any> getApi(serviceType: Int): Observable<T> {
        val locationObservable = QvLocationManager.getInstance().getCurrentService(serviceType)
        return Observable.zip(locationObservable, QvOAuthManager.getInstance().getAccessToken(),
            BiFunction<String, String, T> { domain, token ->
                apiMap[serviceType]?.let {
                    // The cached instance is reused only for the same domain. If the domain
                    // changes from A to B, a new Retrofit service for B replaces the entry.
                    if (domain != it.first) {
                        apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                            .create(T::class.java)
                    }
                } ?: run {
                    apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                        .create(T::class.java)
                }
                // The token is stored before the service is handed on, so it is already set when
                // the caller sends a request.
                OkHttpUtil.setToken(token)
                @Suppress("UNCHECKED_CAST")
                apiMap[serviceType]?.second as T
            })
    }

    // Maps open-API response codes to the app's error codes
    fun getCode(code: Int?): Int {
        // Example: 3 becomes -10020 and 6 becomes -10022. Null also becomes -1. Codes not listed
        // pass through unchanged, so 0 stays 0 and 7 stays 7.
        return when (code) {
            null, -1 -> -1
            2 -> -10004
            3 -> -10020
            4 -> -10021
            5 -> -10005
            6 -> -10022
            else -> code
        }
    }

    /**
     * Wraps a caller's listener. A transport success with inner code 0 passes the inner data on. A
     * nonzero inner code passes the mapped inner code. A transport failure passes the mapped outer
     * code.
     */
    protected fun <T, K : QvCommonOpenApiResp<T>> getListener(listener: LoadListener<T>): LoadListener<K> {
        return LoadListener { result ->
            if (result.retSuccess()) {
                if (result.result.code != 0) {
                    listener.onResult(QvResult(getCode(result.result.code)))
                } else {
                    val data = result.result.data
                    listener.onResult(QvResult(data))
                }
            } else {
                listener.onResult(QvResult(getCode(result.code)))
            }
        }
    }

    /**
     * Suspends until the chain reports and returns the raw wrapped response, so the caller checks
     * both the outer code and the inner code itself.
     */
    protected suspend inline fun <K : QvCommonOpenApiResp<*>, reified S : Any> sendRequest(
        serviceType: Int, crossinline block: (S) -> ObservableSource<K>
    ): QvResult<K> {
        return suspendCoroutine { con ->
            val locationObservable = QvLocationManager.getInstance().getCurrentService(serviceType)
            // The whole chain, including this zip, is resubscribed on retry. That means the
            // domain, token and service are resolved again before the request is repeated once.
            Observable.zip(locationObservable, QvOAuthManager.getInstance().getAccessToken(),
                BiFunction<String, String, S> { domain, token ->
                    apiMap[serviceType]?.let {
                        if (domain != it.first) {
                            apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                                .create(S::class.java)
                        }
                    } ?: run {
                        apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                            .create(S::class.java)
                    }
                    OkHttpUtil.setToken(token)
                    @Suppress("UNCHECKED_CAST")
                    apiMap[serviceType]?.second as S
                }).flatMap { service ->
                block(service)
            }.flatMap {
                // Code 5 forces a token refresh and one retry
                if (it.code != 5) Observable.just(it)
                else Observable.error(Throwable(ORDER_RETRY))
            }.retry(1, checkRequestFail(serviceType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.dealWithResult { result ->
                    con.resumeWithEx(result)
                })
        }
    }

    /**
     * Same chain as sendRequest, but returns only a mapped code. For example, a successful call
     * with inner code 0 gives 0, inner code 3 gives -10020, and a transport failure maps the outer
     * code.
     */
    protected suspend inline fun <reified S : Any> sendSimpleRequest(
        serviceType: Int, crossinline block: (S) -> ObservableSource<QvCommonOpenApiSimpleResp>
    ): Int {
        return suspendCoroutine { con ->
            val locationObservable = QvLocationManager.getInstance().getCurrentService(serviceType)
            Observable.zip(locationObservable, QvOAuthManager.getInstance().getAccessToken(),
                BiFunction<String, String, S> { domain, token ->
                    apiMap[serviceType]?.let {
                        if (domain != it.first) {
                            apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                                .create(S::class.java)
                        }
                    } ?: run {
                        apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                            .create(S::class.java)
                    }
                    OkHttpUtil.setToken(token)
                    @Suppress("UNCHECKED_CAST")
                    apiMap[serviceType]?.second as S
                }).flatMap { service ->
                block(service)
            }.flatMap {
                // Code 5 forces a token refresh and one retry
                if (it.code != 5) Observable.just(it)
                else Observable.error(Throwable(ORDER_RETRY))
            }.retry(1, checkRequestFail(serviceType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.dealWithResult { result ->
                    con.resumeWithEx(
                        if (result.retSuccess()) getCode(result.result.code)
                        else getCode(result.code)
                    )
                })
        }
    }

    /**
     * Like sendRequest, but unwraps the inner data and passes it through transform, so callers get
     * the final typed result.
     */
    protected suspend inline fun <T, K : QvCommonOpenApiResp<T>, reified S : Any, Y> sendRequest(
        serviceType: Int, crossinline block: (S) -> ObservableSource<K>,
        crossinline transform: (T) -> QvResult<Y>,
    ): QvResult<Y> {
        val result = suspendCoroutine { con ->
            val locationObservable = QvLocationManager.getInstance().getCurrentService(serviceType)
            Observable.zip(locationObservable, QvOAuthManager.getInstance().getAccessToken(),
                BiFunction<String, String, S> { domain, token ->
                    apiMap[serviceType]?.let {
                        if (domain != it.first) {
                            apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                                .create(S::class.java)
                        }
                    } ?: run {
                        apiMap[serviceType] = domain to RetrofitUtil.getTokenRetrofit(domain)
                            .create(S::class.java)
                    }
                    OkHttpUtil.setToken(token)
                    @Suppress("UNCHECKED_CAST")
                    apiMap[serviceType]?.second as S
                }).flatMap { service ->
                block(service)
            }.flatMap {
                // Code 5 forces a token refresh and one retry
                if (it.code != 5) Observable.just(it)
                else Observable.error(Throwable(ORDER_RETRY))
            }.retry(1, checkRequestFail(serviceType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.dealWithResult { result ->
                    con.resumeWithEx(result)
                })
        }
        // Checks run in order: transport success first, then the inner code, then whether data is
        // present.
        return if (result.retSuccess()) {
            if (result.result.code != 0) {
                QvResult(getCode(result.result.code))
            } else {
                val data = result.result.data
                // Inner code 0 with null data still gives the -1 error, and transform is not
                // called.
                data?.let(transform) ?: QvResult(-1)
            }
        } else {
            QvResult(getCode(result.code))
        }
    }
}
