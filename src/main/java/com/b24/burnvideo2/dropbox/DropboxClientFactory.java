/*
 * Holds one process-wide Dropbox API client built from an access token, and keeps that token and a
 * user id in private shared preferences named "dropbox-sample". init must run before getClient,
 * which throws IllegalStateException otherwise. Once a client exists, later init calls keep it and
 * ignore their token. A caller can read the saved token back with getAccessToken and pass it to
 * init to rebuild the client.
 */
package com.b24.burnvideo2.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        if (sDbxClient == null) {
            String userAgent = "examples-v2-demo";

            // Requests go through OkHttp, via the Dropbox OkHttp3 requestor wrapping its default
            // client.
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder(userAgent)
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
    }

    public static void storeAccessToken(Context context, String accessToken) {
        SharedPreferences dropBox = getSharedPreferences(context);
        SharedPreferences.Editor editor = dropBox.edit();
        editor.putString("access-token", accessToken);
        // apply commits to memory at once, so getAccessToken sees the new value right away, while
        // the disk write finishes asynchronously.
        editor.apply();
    }

    public static String getAccessToken(Context context) {
        // Returns null when no token has been stored yet.
        return getSharedPreferences(context).getString("access-token", null);
    }

    public static void storeUUId(Context context, String uid) {
        SharedPreferences dropBox = getSharedPreferences(context);
        SharedPreferences.Editor editor = dropBox.edit();
        editor.putString("user-id", uid);
        editor.apply();
    }

    public static String getUUid(Context context) {
        return getSharedPreferences(context).getString("user-id", null);
    }
}
