/*
 * Stores a list of SocialMedia records as one JSON string in the app's SharedPreferences. save
 * turns the list into JSON with GsonUtils under the key SocialMedia, and get reads that key back
 * and parses it. setString and getString wrap the preferences that SocialStorage returns for the
 * application instance.
 */
package com.b24.burnvideo2.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.utils.GsonUtils;
import com.b24.burnvideo2.utils.SocialStorage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SocialMedia {

    @SerializedName("status")
    public String status = "idle";

    @SerializedName("accessToken")
    public String accessToken = "";


    @SerializedName("captiontext")
    public String captiontext;
    @SerializedName("uploadUrl")
    public String uploadUrl;
    @SerializedName("fileType")
    public String fileType;
    @SerializedName("category")
    public String category;
    @SerializedName("findex")
    public int findex;
    @SerializedName("ftotalbytes")
    public long ftotalbytes;
    @SerializedName("fname")
    public String fname;
    @SerializedName("customvalue")
    public String customvalue;
    @SerializedName("fplaytime")
    public int fplaytime;
    @SerializedName("ftype")
    public String ftype;
    @SerializedName("furl")
    public String furl;
    @SerializedName("fweight")
    public int fweight;

    public SocialMedia() {

    }

    public static boolean setString(String key, String value) {

        final SharedPreferences.Editor ed = SocialStorage.getSharedPreferences(BurnVideoApp.mApp).edit();
        ed.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, and setString
        // returns that result.
        return ed.commit();
    }

    public static String getString(final String key) {
        SharedPreferences sp = SocialStorage.getSharedPreferences(BurnVideoApp.mApp);
        // Returns null when the key has never been written.
        return sp.getString(key, null);
    }

    public static void save(List<SocialMedia> socialMedias) {
        // The key is the class's simple name, "SocialMedia", so save and get address the same
        // entry.
        setString(SocialMedia.class.getSimpleName(), GsonUtils.toJson(socialMedias));
    }

    public static List<SocialMedia> get() {
        String strList = getString(SocialMedia.class.getSimpleName());
        List<SocialMedia> socialMediaList = new ArrayList<>();
        // With nothing stored, or an empty string stored, get returns a new empty list instead of
        // null.
        if (TextUtils.isEmpty(strList)) {
            return socialMediaList;
        }
        List<SocialMedia> list = GsonUtils.fromJson(strList, new TypeToken<ArrayList<SocialMedia>>() {
        }.getType());
        // If parsing yields null, the caller still receives an empty list.
        if (list == null) {
            return socialMediaList;
        }
        return list;
    }
}
