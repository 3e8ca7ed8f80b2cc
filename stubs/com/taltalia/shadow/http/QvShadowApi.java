// Stands in for the maker's SDK's device-shadow service (Retrofit); the cloud stand-in answers it.
package com.taltalia.shadow.http;

import com.taltalia.shadow.http.entity.QvDeviceFieldInfo;
import com.taltalia.shadow.http.entity.QvDeviceShadowStatusResponse;
import com.taltalia.shadow.http.entity.QvDeviceShadowSubscribeRequest;
import com.taltalia.shadow.http.entity.QvDeviceShadowSubscribeResponse;
import com.taltalia.shadow.http.entity.QvDeviceShadowUnsubscribeRequest;
import com.taltalia.shadow.http.entity.QvDevicesShadowStatusResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The first argument of each call is the OAuth access token. */
public interface QvShadowApi {
    @POST("shadow/get")
    Observable<QvDeviceShadowStatusResponse> getDeviceShadowInfo(@Header("Authorization") String token, @Body QvDeviceFieldInfo body);

    @POST("shadow/get-batch")
    Observable<QvDevicesShadowStatusResponse> getDevicesShadowInfo(@Header("Authorization") String token, @Body List<QvDeviceFieldInfo> body);

    @POST("shadow/subscribe")
    Observable<QvDeviceShadowSubscribeResponse> subscribeDeviceShadow(@Header("Authorization") String token, @Body QvDeviceShadowSubscribeRequest body);

    @POST("shadow/unsubscribe")
    Observable<QvDeviceShadowSubscribeResponse> unSubscribeDeviceShadow(@Header("Authorization") String token, @Body QvDeviceShadowUnsubscribeRequest body);
}
