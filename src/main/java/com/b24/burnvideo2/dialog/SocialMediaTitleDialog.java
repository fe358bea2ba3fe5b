/*
 * Builds a full-screen dialog for editing the title of an online media item. The constructor
 * inflates the layout, applies one font to the controls, fills the title field and loads a
 * thumbnail. A text watcher keeps the length counter in step with every edit. The thumbnail source
 * depends on the item's runtime type: Dropbox items go through a dedicated loader, and every other
 * item goes through the URL that getThumbnailUrl picks. Clicks on both buttons reach onClick,
 * which does nothing here.
 */
package com.b24.burnvideo2.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.b24.burnvideo2.R;
import com.b24.burnvideo2.glide.GlideUtils;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.b24.burnvideo2.view.CustomEditText;

/**
 * Title editor for an online item: its thumbnail, its current title and a x/25 counter. The
 * caller handles btn_done and btn_cancel by overriding onClick.
 */
public class SocialMediaTitleDialog extends Dialog implements View.OnClickListener {

	/**
	 * Public so that an overriding onClick can read the edited title from it.
	 */
	public CustomEditText edtxt_title;
	Button btn_done, btn_cancel;
	ImageView img_preview;
	TextView txt_count;

	public SocialMediaTitleDialog(Context context, Social item) {
		super(context);
		// Must run before setContentView, because Android rejects a window feature requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A black backdrop at alpha 50 of 255 lightly dims the screen behind the dialog.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(50, 0, 0, 0)));
		this.setContentView(R.layout.dialog_social_media_title);
		// Called after setContentView so that the window stretches to fill the screen instead of
		// wrapping its content.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
		img_preview = (ImageView) findViewById(R.id.img_preview);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		edtxt_title = (CustomEditText) findViewById(R.id.edt_title);
		txt_count = (TextView) findViewById(R.id.txt_count);
		btn_done.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_done.setTypeface(typeface);
		btn_cancel.setTypeface(typeface);
		edtxt_title.setTypeface(typeface);
		txt_count.setTypeface(typeface);

		edtxt_title.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showCount();
			}
		});
		// A null title or the "UNTITLED" placeholder starts the field empty, so the user types a
		// title instead of editing the placeholder.
		edtxt_title.setText(item.title == null || "UNTITLED".equals(item.title) ? "" : item.title);
		showCount();

		// For a Dropbox item, the string joins the get_thumbnail endpoint with a JSON argument
		// that holds the item's path and the w640h480 size. The path is also passed on its own.
		if (item instanceof DropBox.Data) {
			String path = ((DropBox.Data) item).pathDisplay;
			GlideUtils.setImageDropBox(context, img_preview, "https://content.dropboxapi.com/2/files/get_thumbnail"
					+ "@#,{\"path\":\"" + path + "\",\"size\":{\".tag\":\"w640h480\"}}", path);
		} else {
			GlideUtils.setImage(context, img_preview, getThumbnailUrl(item));
		}
	}

	/**
	 * The counter shows the current length over 25. For example, 30 characters show "30/25" in red
	 * and 25 characters show "25/25" in black. Input past 25 is not blocked; only the colour
	 * changes.
	 */
	private void showCount() {
		int length = edtxt_title.getText().toString().length();
		txt_count.setTextColor(Color.parseColor(length > 25 ? "#ff0000" : "#000000"));
		txt_count.setText(length + "/25");
	}

	/**
	 * The first matching type wins, and an unmatched Social falls back to its uploadUrl. Dropbox
	 * items do not reach this method because the constructor handles them first.
	 */
	private static String getThumbnailUrl(Social item) {
		if (item instanceof Facebook.Data)
			return ((Facebook.Data) item).picture;
		if (item instanceof Instagram.Data)
			return ((Instagram.Data) item).images.thumbnail.url;
		if (item instanceof GooglePhotos.Data)
			return ((GooglePhotos.Data) item).images.thumbnail.url;
		if (item instanceof Twitter.Data)
			return ((Twitter.Data) item).mediaEntity.mediaUrlHttps;
		if (item instanceof GDModel.Data)
			return ((GDModel.Data) item).thumbnailLink;
		return item.uploadUrl;
	}

	/**
	 * Left empty so that the creator can override it. The constructor has already registered this
	 * listener on both buttons.
	 */
	public void onClick(View v) {
	}
}
