/*
 * Sends device shadow requests over HTTP: it reads the Device_state field for one or many devices,
 * and it subscribes or unsubscribes devices for shadow fields. Each call first zips an access
 * token with a service URL into a pair of Retrofit API and token. It then flatMaps that pair into
 * the request, runs the chain on the IO scheduler and gives the outcome to a LoadListener on the
 * main thread. Subscribing caches the pair once it is obtained, and later unsubscribes reuse it
 * instead of fetching again.
 */
package com.taltalia.shadow.http

import com.taltalia.openapi.QvOpenComHelper
import com.taltalia.publico.common.LoadListener
import com.taltalia.qvweb.oauth.QvOAuthManager
import com.taltalia.qvweb.publico.utils.RetrofitUtil
import com.taltalia.qvweb.userauth.QvLocationManager
import com.taltalia.shadow.http.entity.QvDeviceFieldInfo
import com.taltalia.shadow.http.entity.QvDeviceShadowStatusResponse
import com.taltalia.shadow.http.entity.QvDeviceShadowSubscribeRequest
import com.taltalia.shadow.http.entity.QvDeviceShadowSubscribeResponse
import com.taltalia.shadow.http.entity.QvDeviceShadowUnsubscribeRequest
import com.taltalia.shadow.http.entity.QvDeviceUnsubscribeFieldInfo
import com.taltalia.shadow.http.entity.QvDevicesShadowStatusResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

object QvShadowHttpManager {
    /**
     * Shared container passed to the subscribe and unsubscribe result handlers; the two read calls
     * do not use it.
     */
    val disposables by lazy { CompositeDisposable() }
    /**
     * Set each time subscribeDevicesShadow obtains an API and token, and read by
     * unSubscribeDevicesShadow only after an isInitialized check, since reading a lateinit
     * property before assignment throws.
     */
    lateinit var shadowApi: Pair<QvShadowApi, String>

    private fun getShadowApiAndToken(): Observable<Pair<QvShadowApi, String>> {
        // zip pairs the first emission of each source, so each call builds a new Retrofit API from
        // the current service URL together with the token.
        return Observable.zip(
            QvOAuthManager.getInstance().accessToken,
            QvLocationManager.getInstance().getCurrentService(8),
            { token, serverUrl ->
                Pair(RetrofitUtil.getShadowApi(serverUrl), token)
            }
        )
    }

    fun getDeviceShadowInfo(uid: String, loadListener: LoadListener<QvDeviceShadowStatusResponse>) {
        getShadowApiAndToken()
            .flatMap {
                it.first.getDeviceShadowInfo(
                    it.second,
                    QvDeviceFieldInfo(uid, listOf("Device_state"))
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QvOpenComHelper.dealWithResult(loadListener))
    }

    fun getDevicesShadowInfo(uids: List<String>, loadListener: LoadListener<QvDevicesShadowStatusResponse>) {
        getShadowApiAndToken()
            .flatMap {
                // Every uid asks for the same single field, so three uids give three entries, each
                // asking for Device_state, in one batch request.
                val dataList = uids.map { uid ->
                    QvDeviceFieldInfo(uid, listOf("Device_state"))
                }
                it.first.getDevicesShadowInfo(
                    it.second,
                    dataList
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QvOpenComHelper.dealWithResult(loadListener))

    }

    fun subscribeDeviceShadow(
        uid: String,
        fields: List<String>,
        loadListener: LoadListener<QvDeviceShadowSubscribeResponse>
    ) {
        subscribeDevicesShadow(listOf(Pair(uid, fields)), loadListener)
    }

    fun subscribeDevicesShadow(
        shadows: List<Pair<String, List<String>>>,
        loadListener: LoadListener<QvDeviceShadowSubscribeResponse>
    ) {
        // An empty list returns at once, with no request sent and no call to the listener.
        if (shadows.isEmpty()) return
        getShadowApiAndToken()
            .flatMap {
                // Cached here, on the IO thread and before the request is sent, so it is set even
                // when the subscribe request then fails.
                shadowApi = it
                val dataList = shadows.map { (uid, fields) ->
                    QvDeviceFieldInfo(uid, fields)
                }
                // On error, retry(1) below subscribes once more to the whole chain, which runs
                // this step again.
                it.first.subscribeDeviceShadow(
                    it.second,
                    QvDeviceShadowSubscribeRequest(subData = dataList)
                )
            }
            .subscribeOn(Schedulers.io())
            .retry(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QvOpenComHelper.dealWithResultWithCompositeDisposable(disposables, loadListener))
    }

    fun unSubscribeDevicesShadow(
        uids: List<String>,
        unSubType: Int,
        loadListener: LoadListener<QvDeviceShadowSubscribeResponse>
    ) {
        // reuse the api and token cached by the last subscribe, if any
        (if (::shadowApi.isInitialized) Observable.just(shadowApi) else getShadowApiAndToken())
            .flatMap {
                // Each uid gets the same unSubType and an empty field list.
                val dataList = uids.map { uid ->
                    QvDeviceUnsubscribeFieldInfo(uid, unSubType, emptyList())
                }
                it.first.unSubscribeDeviceShadow(
                    it.second,
                    QvDeviceShadowUnsubscribeRequest(subData = dataList)
                )
            }
            .subscribeOn(Schedulers.io())
            .retry(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QvOpenComHelper.dealWithResultWithCompositeDisposable(disposables, loadListener))
    }

    fun unSubscribeDevicesShadow(
        uid: String,
        unSubType: Int,
        loadListener: LoadListener<QvDeviceShadowSubscribeResponse>
    ) {
        unSubscribeDevicesShadow(listOf(uid), unSubType, loadListener)
    }
}
