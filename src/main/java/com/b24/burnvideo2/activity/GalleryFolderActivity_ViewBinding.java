/*
 * Looks up each view field of GalleryFolderActivity by resource id, assigns it, and also copies
 * one string resource onto the activity. unbind() then sets every view field back to null. The
 * one-argument constructor searches the activity's whole window and hands off to the two-argument
 * constructor, which does all the work. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, which throws if the id is absent or the view has another class; the
 * quoted field name goes into that error message. unbind() may run once per binding; a second call
 * throws IllegalStateException.
 */
package com.b24.burnvideo2.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.b24.burnvideo2.R;

public class GalleryFolderActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() sets this to null, and that null is how a repeated
     * unbind() is detected.
     */
    private GalleryFolderActivity target;

    @UiThread
    public GalleryFolderActivity_ViewBinding(GalleryFolderActivity target) {
        // The decor view is the root of the whole window, so the activity's content view must
        // already be set or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryFolderActivity_ViewBinding(GalleryFolderActivity target, View source) {
        this.target = target;

        target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", TextView.class);
        target.txt_done = Utils.findRequiredViewAsType(source, R.id.txt_done, "field 'txt_done'", TextView.class);
        target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
        target.lin_done = Utils.findRequiredViewAsType(source, R.id.lin_done, "field 'lin_done'", LinearLayout.class);
        target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", FrameLayout.class);
        target.cameraText = Utils.findRequiredViewAsType(source, R.id.cameraText, "field 'cameraText'", TextView.class);
        target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", FrameLayout.class);
        target.facebookText = Utils.findRequiredViewAsType(source, R.id.facebookText, "field 'facebookText'", TextView.class);
        // The googlePhotos field is found under R.id.clickGPhotos, not an id matching its name, so
        // renaming either side means changing this line.
        target.googlePhotos = Utils.findRequiredViewAsType(source, R.id.clickGPhotos, "field 'googlePhotos'", FrameLayout.class);
        target.googlePhotosText = Utils.findRequiredViewAsType(source, R.id.googlePhotosText, "field 'googlePhotosText'", TextView.class);
        target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'twitter'", FrameLayout.class);
        target.twitterText = Utils.findRequiredViewAsType(source, R.id.twitterText, "field 'twitterText'", TextView.class);
        target.instagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'instagram'", FrameLayout.class);
        target.instagramText = Utils.findRequiredViewAsType(source, R.id.instagramText, "field 'instagramText'", TextView.class);
        target.drive = Utils.findRequiredViewAsType(source, R.id.drive, "field 'drive'", FrameLayout.class);
        target.driveText = Utils.findRequiredViewAsType(source, R.id.driveText, "field 'driveText'", TextView.class);
        target.dropbox = Utils.findRequiredViewAsType(source, R.id.dropbox, "field 'dropbox'", FrameLayout.class);
        target.dropboxText = Utils.findRequiredViewAsType(source, R.id.dropboxText, "field 'dropboxText'", TextView.class);

        target.txt_media_count = Utils.findRequiredViewAsType(source, R.id.txt_media_count, "field 'txt_media_count'", TextView.class);
        target.lst_collection = Utils.findRequiredViewAsType(source, R.id.lst_collection, "field 'lst_collection'", RecyclerView.class);

        // Resources come from the source view's context, which for the one-argument constructor is
        // the activity's own window.
        Context context = source.getContext();
        // This is a string, not a view, so unbind() leaves it in place while every view field is
        // cleared.
        target.mDropboxAppKey = context.getResources().getString(R.string.dropbox_app_key);

    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryFolderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first and the local copy is used for the nulling below, so the
        // guard above catches any later call.
        this.target = null;
        target.txt_back = null;
        target.txt_done = null;
        target.lin_back = null;
        target.lin_done = null;
        target.camera = null;
        target.cameraText = null;
        target.facebook = null;
        target.facebookText = null;
        target.googlePhotos = null;
        target.googlePhotosText = null;
        target.twitter = null;
        target.twitterText = null;
        target.instagram = null;
        target.instagramText = null;
        target.drive = null;
        target.driveText = null;
        target.dropbox = null;
        target.dropboxText = null;

        // Nulling these drops the activity's references to the bound views; code that touches them
        // after unbind() gets a NullPointerException.
        target.txt_media_count = null;
        target.lst_collection = null;
    }
}
