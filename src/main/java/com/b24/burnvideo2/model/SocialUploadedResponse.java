/*
 * Gson model for an upload reply: a success flag and the resulting uploaded URL.
 */
package com.b24.burnvideo2.model;

import com.google.gson.annotations.SerializedName;

public class SocialUploadedResponse {

    @SerializedName("success")
    public boolean success;
    @SerializedName("uploadedUrl")
    public String uploadedUrl;

}
