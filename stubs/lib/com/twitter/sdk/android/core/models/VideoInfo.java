// Stand-in for Twitter Kit's VideoInfo model: the fields the app reads, under the Twitter API's JSON names.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {
    @SerializedName("duration_millis")
    public long durationMillis;

    @SerializedName("variants")
    public List<Variant> variants;

    /**
     * Unlike Twitter Kit's Variant, this has no bitrate field.
     */
    public static class Variant implements Serializable {
        @SerializedName("content_type")
        public String contentType;

        @SerializedName("url")
        public String url;
    }
}
