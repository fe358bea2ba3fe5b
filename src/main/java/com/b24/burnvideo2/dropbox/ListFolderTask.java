/*
 * Loads the user's Dropbox file entries off the main thread through the app's Api service and
 * keeps only names with an image or video extension. A progress dialog is shown before the work
 * and hidden after it. doInBackground blocks on a latch until the Retrofit callback reports
 * success or failure, then returns what it collected. Each match is passed to onUpdate as it is
 * found. At the end, a non-empty result goes to onDataLoaded, while an empty one, including after
 * a failed call, produces onUpdate(null).
 */
package com.b24.burnvideo2.dropbox;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.b24.burnvideo2.frm.ProgressDialogFragment;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.service.Api;
import com.dropbox.core.v2.DbxClientV2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListFolderTask extends AsyncTask<String, DropBox.Data, List<DropBox.Data>> {


    /**
     * onDataLoaded receives the final non-empty list; onUpdate receives each match as found, and
     * null when nothing matched.
     */
    public interface Callback {
        void onDataLoaded(List<Social> list);

        void onUpdate(DropBox.Data data);
    }

    private AppCompatActivity mActivity;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public ListFolderTask(AppCompatActivity activity, DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialogFragment.show(mActivity, false);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<DropBox.Data> result) {
        super.onPostExecute(result);
        ProgressDialogFragment.hide(mActivity);
        // A failed request and a listing with no media files both leave the list empty, so both
        // end here.
        if (result == null || result.size() <= 0) {
            mCallback.onUpdate(null);
        } else {
            // Copying into a List<Social> compiles only because DropBox.Data is assignable to
            // Social.
            List<Social> list = new ArrayList<>();
            list.addAll(result);
            mCallback.onDataLoaded(list);
        }
    }

    @Override
    protected void onProgressUpdate(DropBox.Data... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded; the one caller passes exactly one entry.
        mCallback.onUpdate(values[0]);

    }

    @Override
    protected List<DropBox.Data> doInBackground(String... params) {

        final List<DropBox.Data> result = new ArrayList<>();
        // When no token is stored, string concatenation yields the header "Bearer null".
        String token = "Bearer " + DropboxClientFactory.getAccessToken(mActivity);
        // The list fills inside success, so the return below waits until the call has completed.
        final CountDownLatch completed = new CountDownLatch(1);
        Api.SERVICE.getDropBoxFile(token, new DropBox.Body(""), new retrofit.Callback<DropBox>() {
            @Override
            public void success(DropBox dropBox, Response response) {
                if (dropBox != null) {
                    if (dropBox.entries != null) {
                        List<DropBox.Data> list = dropBox.entries;
                        for (int i = 0; i < list.size(); i++) {
                            if (hasMediaExtension(list.get(i).name)) {
                                result.add(list.get(i));
                                // onProgressUpdate is called directly rather than through
                                // publishProgress, so it runs on whichever thread delivers this
                                // Retrofit callback.
                                onProgressUpdate(list.get(i));
                            }
                        }
                        Log.d("", "");
                    }
                }
                // Counting down on both success and failure lets await return. The latch also
                // makes the list additions made here visible to the waiting background thread.
                completed.countDown();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "");
                completed.countDown();
            }
        });
        try {
            completed.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set and returns whatever had been collected so far.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    // Accepts a file name when it ends with one of the listed image or video extensions.
    private static boolean hasMediaExtension(String name) {
        // The first entry has no dot, so any name ending in "jpeg" matches; the name is matched
        // lower-cased, so ".JPG" matches too.
        String extensions = "jpeg\n" +
                ".jpg\n" +
                ".png\n" +
                ".avi\n" +
                ".mov\n" +
                ".qt\n" +
                ".wmv\n" +
                ".mp4\n" +
                ".m4v\n" +
                ".flv\n" +
                ".mpg";
        // For "holiday.MP4" the lower-cased "holiday.mp4" ends with ".mp4" and returns true.
        // "notes.txt" is checked against all eleven entries and returns false. A null name throws
        // NullPointerException.
        for (String extension : extensions.split("\n")) {
            if (name.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

}
