/*
 * Static helpers shared across screens: toasts, file-type checks by extension, video duration read
 * through FFmpegMediaMetadataRetriever and formatted for display, string lists stored as JSON, and
 * sending the FCM token to the server. It also holds public static fields that screens read and
 * write to pass picks, permissions and order state between them; they last for the process, and
 * nothing in this file resets them.
 */
package com.b24.burnvideo2.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.application.FileModel;
import com.b24.burnvideo2.model.Social;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Utils {

    public static boolean bPermissionRead;
    public static boolean bPermissionWrite;
    public static String selectedFolder;

    public static boolean upload_setting_flag;
    public static boolean upload_setting_flag_Social;
    public static boolean isStartScreen;
    public static boolean isOrdered;
    public static boolean order_sucess;

    public static boolean Reburn_Flag;
    public static ArrayList<FileModel> reburn_file_list;
    public static int preOrderId;
    public static ArrayList<Social> selectedUploadFiles;

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "m4v", "m4p",
            "wmv", "flv", "vob", "qt", "mpg");

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the text after the last dot, lowercased, so "Surf.MP4" gives "mp4"; a name with no
     * dot gives the whole lowercased name.
     */
    private static String getExtension(File file) {
        String name = file.getName().toLowerCase();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static boolean isVideoFile(File file) {
        return VIDEO_EXTENSIONS.contains(getExtension(file));
    }

    /**
     * Only jpg, jpeg and png count as pictures, and every video extension counts as media too.
     */
    public static boolean isMediaFile(File file) {
        return isVideoFile(file) || IMAGE_EXTENSIONS.contains(getExtension(file));
    }

    public static boolean isAviFormat(File file) {
        return file.getName().toLowerCase().endsWith(".avi");
    }

    public static long getVideoDurationWithSecond(Context context, File file) {
        long duration = 0;
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            // Empty files are skipped and report 0 without the retriever being given a data
            // source.
            if (file.length() > 0L) {
                retriever.setDataSource(context, Uri.fromFile(file));
                String time = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata is in milliseconds and is truncated, so 75900 ms gives 75 s; a
                // missing value leaves 0.
                if (time != null)
                    duration = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(time));
            }
        } catch (Exception ex) {
            // Any read or parse failure also yields 0, so callers cannot tell a failed read from a
            // zero-length video.
            ex.printStackTrace();
        } finally {
            // Released in finally so the retriever's resources are freed on every path, including
            // the skipped and failed ones.
            retriever.release();
        }
        return duration;
    }

    /**
     * "MM : SS", or "HH : MM : SS" past an hour, as the gallery shows it.
     */
    public static String getVideoDuration(Context context, File file) {
        long seconds = getVideoDurationWithSecond(context, file);
        String duration = "";
        // 3725 s gives hours 1 and leaves 125 s, then minutes 2 leaves 5 s, so the result is "01 :
        // 02 : 05"; 75 s gives "01 : 15"; exactly 3600 s gives "01 : 00 : 00", because the minutes
        // branch falls through to "00 : ".
        if (seconds >= 3600) {
            long hours = seconds / 3600;
            duration = (hours > 9 ? "" : "0") + hours + " : ";
            seconds -= hours * 3600;
        }
        if (seconds >= 60) {
            long minutes = seconds / 60;
            duration += (minutes > 9 ? "" : "0") + minutes + " : ";
            seconds -= minutes * 60;
        } else {
            duration += "00 : ";
        }
        return duration + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Lists are stored as a JSON array, so any path or title round-trips; "" or null gives an
     * empty list.
     */
    public static ArrayList<String> convertStringToList(String string) {
        if (TextUtils.isEmpty(string))
            return new ArrayList<>();
        return GsonUtils.fromJson(string, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static ArrayList<String> convertTitleToList(String string) {
        return convertStringToList(string);
    }

    /**
     * A null list gives null rather than "[]", because GsonUtils passes null through.
     */
    public static String convertListToString(ArrayList<String> list) {
        return GsonUtils.toJson(list);
    }

    public static boolean isContainString(ArrayList<String> list, String string) {
        // A null list gives false without Social being consulted.
        return list != null && Social.isUploadedToServer(list, string);
    }

    public static boolean isSocialAlreadyUploaded(ArrayList<String> list, String url) {
        // Exact string match against the stored URLs.
        return list != null && list.contains(url);
    }

    /**
     * Sends the stored FCM token with the signed-in user's credentials; nothing is sent before a
     * token has been stored.
     */
    public static void sendFCMToServer(Context context) {
        final AppConfig config = BurnVideoApp.config();
        String fcmToken = config.getString(AppConfig.SETTING_KEY_GCM_TOKEN, "");
        if (TextUtils.isEmpty(fcmToken))
            return;

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Empty strings are sent when no session token or uid is stored.
        params.put("token", config.getString(AppConfig.SETTING_KEY_TOKEN, ""));
        params.put("uid", config.getString(AppConfig.SETTING_KEY_UID, ""));
        params.put("fcm_token", fcmToken);

        client.post(AppConfig.BASE_URL + "SetFCMToken", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The must-send flag is cleared only when retCode is 0; a missing retCode reads as
                // -1, and both failure handlers leave the flag set, so a later call can send
                // again.
                if (response.optInt("retCode", -1) == 0)
                    config.setBoolean(AppConfig.SETTING_KEY_MUSTSENDGCM, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            }
        });
    }
}
