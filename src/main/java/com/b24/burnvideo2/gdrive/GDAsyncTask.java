/*
 * Loads the user's Drive media list on a background thread and hands it to the gallery adapter.
 * onPreExecute shows a progress dialog. doInBackground asks the shared GDController for the
 * listing and appends any results to the controller's image feed. onPostExecute hides the dialog
 * and gives the adapter that whole feed. The controller needs its activity, sign-in account and a
 * non-null feed list set before the task runs.
 */
package com.b24.burnvideo2.gdrive;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.b24.burnvideo2.adapter.FaceBookGalleryAdapter;
import com.b24.burnvideo2.frm.ProgressDialogFragment;
import com.b24.burnvideo2.model.GDModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task for Google Drive loading,
 * keeps the file listing off the UI thread.
 */

public class GDAsyncTask extends AsyncTask<Void, Void, Void> {

    private AppCompatActivity mActivity;
    private GDController gdController;
    private FaceBookGalleryAdapter mAdapter;

    List<GDModel.Data> photoResults = new ArrayList<>();

    public GDAsyncTask(AppCompatActivity activity, GDController instance, FaceBookGalleryAdapter adapter) {
        this.gdController = instance;
        this.mActivity = activity;
        this.mAdapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogFragment.show(mActivity, false);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        photoResults = gdController.getPhotos(1);
        if(photoResults.size() > 0) {
            // Results are appended, not substituted, so each run adds its entries to the shared
            // feed.
            gdController.getImageFeed().addAll(photoResults);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ProgressDialogFragment.hide(mActivity);
        mAdapter.setmData(gdController.getImageFeed());
    }
}
