// Stand-in for Twitter Kit's MediaEntity model: the fields the app reads, under the Twitter API's JSON names.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaEntity implements Serializable {
    @SerializedName("media_url_https")
    public String mediaUrlHttps;

    @SerializedName("type")
    public String type;

    @SerializedName("id_str")
    public String idStr;

    @SerializedName("video_info")
    public VideoInfo videoInfo;
}
