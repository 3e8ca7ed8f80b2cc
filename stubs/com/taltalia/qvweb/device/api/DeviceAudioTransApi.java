// Stands in for the device SDK's Retrofit service that uploads a voice file to the device.
package com.taltalia.qvweb.device.api;


import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface DeviceAudioTransApi {

    @Multipart
    @POST("cgi-bin/upload")
    Observable<UploadRespond> uploadAudioFile(@Part("session") RequestBody sessionId, @Part MultipartBody.Part file);

    /** The device's answer to an upload: only its error code. */
    class UploadRespond {
        private int error;

        public int getError() {
            return error;
        }
    }
}
