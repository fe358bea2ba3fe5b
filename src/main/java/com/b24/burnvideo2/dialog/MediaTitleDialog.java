/*
 * Full-screen dialog for entering a title for one media file while previewing it: a video file
 * plays in a com.vlcplayer video view with its controller, and any other file is decoded as an
 * image and shown as a square thumbnail. A text watcher keeps a character counter against a limit
 * of 25 and turns it red once the text is longer. The thumbnail size is derived from
 * MainActivity.width, so that value must be set before the dialog is built.
 */
package com.b24.burnvideo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.utils.Utils;
import com.b24.burnvideo2.view.CustomEditText;
import com.vlcplayer.VlcControllerView;
import com.vlcplayer.VlcMediaController;
import com.vlcplayer.VlcVideoView;

import java.io.File;

public class MediaTitleDialog extends Dialog implements
        View.OnClickListener {

	public CustomEditText edtxt_title;
	Button btn_done, btn_cancel;
	ImageView img_preview;
	TextView txt_count;
	VlcVideoView videoView;
	VlcMediaController controller;

	Context mContext;

	public MediaTitleDialog(Context context, File file) {
		super(context);
		this.mContext = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(50, 0, 0, 0)));
		this.setContentView(R.layout.dialog_media_title);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
		Typeface typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHICB.TTF");
		img_preview = (ImageView) findViewById(R.id.img_preview);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_done.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		edtxt_title = (CustomEditText) findViewById(R.id.edt_title);
		txt_count = (TextView) findViewById(R.id.txt_count);

		VlcControllerView controllerView = (VlcControllerView) findViewById(R.id.controllerView);
		videoView = (VlcVideoView) findViewById(R.id.videoView);
		// The controller is bound to both the controller view and the video view, then registered
		// on the video view as its media listener.
		controller = new VlcMediaController(controllerView,videoView);
		videoView.setMediaListenerEvent(controller);

		btn_done.setTypeface(typeface);
		btn_cancel.setTypeface(typeface);
		edtxt_title.setTypeface(typeface);
		txt_count.setTypeface(typeface);

		edtxt_title.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after every edit and shows current length over 25; the text is never cut, only
			// coloured, e.g. 26 characters show "26/25" in red and 25 show "25/25" in black.
			public void afterTextChanged(Editable s) {
				if(edtxt_title.getText().toString().length()>25)
				{
					txt_count.setTextColor(Color.parseColor("#ff0000"));
					txt_count.setText(edtxt_title.getText().toString().length()+"/25");

				}
				else
				{
					txt_count.setTextColor(Color.parseColor("#000000"));
					txt_count.setText(edtxt_title.getText().toString().length()+"/25");
				}
			}
		});

		// Scales 300 px per 720 of MainActivity.width with integer division; e.g. width 1080 gives
		// 450, width 720 gives 300, width 0 gives 0.
		int thumbnailSize = (MainActivity.width*300)/720;
		Bitmap default_icon;

		default_icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dir_default);
		default_icon = Bitmap.createScaledBitmap(default_icon, thumbnailSize, thumbnailSize, true);
			// Utils.isVideoFile picks the preview path; a video starts playing as soon as the
			// dialog is built.
			if(Utils.isVideoFile(file)) {
				videoView.startPlay(file.getAbsolutePath());
			}
			else {
				try {
					videoView.setVisibility(View.GONE);
					// decodeFile returns null when the file can't be decoded, which leaves the
					// preview empty; a decoded image is forced into a thumbnailSize square.
					Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
					if (myBitmap != null) {
						myBitmap = Bitmap.createScaledBitmap(myBitmap, thumbnailSize, thumbnailSize, true);
						img_preview.setImageBitmap(myBitmap);
					}
				}
				catch (OutOfMemoryError pOutOfMemoryError)
				{
					pOutOfMemoryError.printStackTrace();
					Toast.makeText(mContext, "Out of Memory Error", Toast.LENGTH_SHORT).show();
				}
			}
	}

	/**
	 * Only defers to Dialog.onStart.
	 */
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Done and Cancel are both wired to this empty handler, so they act only when a subclass
	 * overrides it.
	 */
	public void onClick(View v) {
	}
}
