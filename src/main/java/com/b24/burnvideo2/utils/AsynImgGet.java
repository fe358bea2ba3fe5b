/*
 * Loads a preview bitmap for one file path on a background thread and shows it in the ImageView
 * passed to the constructor. Video files get a small thumbnail from ThumbnailUtils, and other
 * files are decoded in full by BitmapFactory.
 */
package com.b24.burnvideo2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

public class AsynImgGet extends AsyncTask<String, Void, Bitmap> {

	private ImageView imgVideo;

	public AsynImgGet(ImageView imgVideo) {
		this.imgVideo = imgVideo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Only params[0] is read, so execute() needs at least one path. Calling it with none throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		Log.d("Deubg", "asynImgGet onPostExecute...");
		Bitmap bitmap = null;
		String strFolder = params[0];
		File modelFile = new File(strFolder);
		/////////////// IF VIDEO ////////////////
		if (Utils.isVideoFile(modelFile)) {
			bitmap = ThumbnailUtils.createVideoThumbnail(modelFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
		} else { // IF IMAGE
			try {
				bitmap = BitmapFactory.decodeFile(modelFile.getPath());
			}

			catch (OutOfMemoryError e) {
				// When a file is too large to decode, bitmap stays null, and onPostExecute then
				// leaves the view's current image in place.
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		Log.d("Deubg", "asynImgGet onPostExecute...");
		// A null bitmap also comes back when decoding or thumbnail creation fails, and it is
		// ignored in the same way.
		if (bitmap != null) {
			imgVideo.setImageBitmap(bitmap);
		}
	}

}
