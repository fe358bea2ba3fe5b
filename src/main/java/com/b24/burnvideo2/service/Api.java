/*
 * Declares two Retrofit service interfaces and builds one shared client for each as a static
 * constant. Every call is asynchronous: the method returns nothing and delivers its result or
 * error to the given Callback.
 */
package com.b24.burnvideo2.service;

import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.SocialUploadedResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;

/**
 * Retrofit services: the Dropbox API v2 and the upload service that fetches online media by URL.
 */
public class Api {

    /**
     * Callers pass the full Authorization header value on each call. The given body object is sent
     * as the JSON request body.
     */
    public interface DropBoxService {
        @POST("/2/files/list_folder")
        void getDropBoxFile(@Header("Authorization") String authorization, @Body DropBox.Body body, Callback<DropBox> callback);

        @POST("/2/files/get_temporary_link")
        void get_temporary_link(@Header("Authorization") String authorization, @Body DropBox.TemporaryLinkBody body, Callback<DropBox> callback);
    }

    /**
     * Sends the four values as fields of a form-encoded POST body.
     */
    public interface SocialService {
        @FormUrlEncoded
        @POST("/webupload/Socials/uploadfile")
        void uploadFile(@Field("uploadUrl") String uploadUrl, @Field("fileType") String fileType,
                        @Field("category") String category, @Field("accessToken") String accessToken,
                        Callback<SocialUploadedResponse> callback);
    }

    /**
     * Created once when Api is loaded, so all callers share these clients.
     */
    public static final DropBoxService SERVICE = new RestAdapter.Builder()
            .setEndpoint("https://api.dropboxapi.com")
            .build().create(DropBoxService.class);

    public static final SocialService SERVICE_SOCIAL = new RestAdapter.Builder()
            .setEndpoint("https://www.uploads.example")
            .build().create(SocialService.class);
}
