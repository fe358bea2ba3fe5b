/*
 * Persists the user's selected items from six sources, a list of uploaded item identifiers, saved
 * positions and a running space counter in one private SharedPreferences file. Each source's
 * selection is stored as a JSON list under the simple class name of its model type. save splits a
 * mixed Social list by instanceof and rewrites all six keys, and get reads them back and joins
 * them in a fixed order. Readers return an empty list when GsonUtils yields null. Every access
 * goes through BurnVideoApp.mApp, which must be set before any call.
 */
package com.b24.burnvideo2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.model.DropBox;
import com.b24.burnvideo2.model.Facebook;
import com.b24.burnvideo2.model.GDModel;
import com.b24.burnvideo2.model.GooglePhotos;
import com.b24.burnvideo2.model.Instagram;
import com.b24.burnvideo2.model.PositionModel;
import com.b24.burnvideo2.model.Social;
import com.b24.burnvideo2.model.Twitter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SocialStorage {

	public static final String SOCIAL_LIST = "Sociallist";
	private static final String PREF_NAME = "com.b24.burnvideo2_pref";

	/**
	 * Items come back grouped by source in this order: Facebook, Twitter, Instagram, GDModel,
	 * DropBox, GooglePhotos. The caller's original ordering is not kept, so saving [a DropBox
	 * item, a Facebook item] reads back as [the Facebook item, the DropBox item].
	 */
	public static List<Social> get() {
		List<Social> data = new ArrayList<>();
		List<Facebook.Data> faceBookDatas = getFaceBookSelected();
		List<Twitter.Data> twitterDatas = getTwitterSelected();
		List<Instagram.Data> instagramDatas = getInstagramSelected();
		List<GDModel.Data> gdataDatas = getGDriveSelected();
		List<DropBox.Data> dropboxDatas = getDropBoxSelected();
		List<GooglePhotos.Data> googlePhotosDatas = getGooglePhotosSelected();
		if (faceBookDatas.size() > 0) {
			data.addAll(faceBookDatas);
		}
		if (twitterDatas.size() > 0) {
			data.addAll(twitterDatas);
		}
		if (instagramDatas.size() > 0) {
			data.addAll(instagramDatas);
		}
		if (gdataDatas.size() > 0) {
			data.addAll(gdataDatas);
		}
		if (dropboxDatas.size() > 0) {
			data.addAll(dropboxDatas);
		}
		if (googlePhotosDatas.size() > 0) {
			data.addAll(googlePhotosDatas);
		}
		return data;

	}

	public static List<Facebook.Data> getFaceBookSelected() {
		// The key is the outer class's simple name, such as Facebook for Facebook.Data. Renaming a
		// model class therefore leaves its stored selection unreachable.
		List<Facebook.Data> data = GsonUtils.fromJson(getString(Facebook.class.getSimpleName()), new TypeToken<ArrayList<Facebook.Data>>() {
		}.getType());
		// Turning null into an empty mutable list lets callers iterate over the result and add to
		// it without checks.
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	public static List<Twitter.Data> getTwitterSelected() {
		List<Twitter.Data> data = GsonUtils.fromJson(getString(Twitter.class.getSimpleName()), new TypeToken<ArrayList<Twitter.Data>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	public static List<Instagram.Data> getInstagramSelected() {
		List<Instagram.Data> data = GsonUtils.fromJson(getString(Instagram.class.getSimpleName()), new TypeToken<ArrayList<Instagram.Data>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	public static List<GooglePhotos.Data> getGooglePhotosSelected() {
		List<GooglePhotos.Data> data = GsonUtils.fromJson(getString(GooglePhotos.class.getSimpleName()), new TypeToken<ArrayList<GooglePhotos.Data>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	public static List<DropBox.Data> getDropBoxSelected() {
		List<DropBox.Data> data = GsonUtils.fromJson(getString(DropBox.class.getSimpleName()), new TypeToken<ArrayList<DropBox.Data>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	public static List<GDModel.Data> getGDriveSelected() {
		List<GDModel.Data> datas = GsonUtils.fromJson(getString(GDModel.class.getSimpleName()), new TypeToken<ArrayList<GDModel.Data>>() {
		}.getType());
		if (datas == null)
			return new ArrayList<>();
		return datas;
	}

	public static void saveFaceBookSelected(List<Facebook.Data> datas) {
		// This replaces the whole stored selection for the source. It does not merge with what was
		// saved before.
		setString(Facebook.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static void saveGooglePhotosSelected(List<GooglePhotos.Data> datas) {
		setString(GooglePhotos.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static void saveTwitterSelected(List<Twitter.Data> datas) {
		setString(Twitter.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static void saveGDriveSelected(List<GDModel.Data> datas) {
		setString(GDModel.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static void saveInstagramSelected(List<Instagram.Data> datas) {
		setString(Instagram.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static void saveDropBoxSelected(List<DropBox.Data> datas) {
		setString(DropBox.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	/**
	 * All six keys are rewritten even when their lists are empty. A source with no items in datas
	 * therefore has its stored selection cleared, and an item matching none of the six types is
	 * not stored at all.
	 */
	public static void save(List<Social> datas) {
		List<Facebook.Data> faceBookDatas = new ArrayList<Facebook.Data>();
		List<Twitter.Data> twitterDatas = new ArrayList<Twitter.Data>();
		List<DropBox.Data> dropboxDatas = new ArrayList<DropBox.Data>();
		List<Instagram.Data> instagramDatas = new ArrayList<Instagram.Data>();
		List<GDModel.Data> gdataDatas = new ArrayList<GDModel.Data>();
		List<GooglePhotos.Data> googlePhotosDatas = new ArrayList<GooglePhotos.Data>();
		for (Social datum : datas) {

			if (datum instanceof Facebook.Data) {
				faceBookDatas.add((Facebook.Data) datum);
			}
			if (datum instanceof Twitter.Data) {
				twitterDatas.add((Twitter.Data) datum);
			}
			if (datum instanceof Instagram.Data) {
				instagramDatas.add((Instagram.Data) datum);
			}
			if (datum instanceof GDModel.Data) {
				gdataDatas.add((GDModel.Data) datum);
			}
			if (datum instanceof GooglePhotos.Data) {
				googlePhotosDatas.add((GooglePhotos.Data) datum);
			}
			if (datum instanceof DropBox.Data) {
				dropboxDatas.add((DropBox.Data) datum);
			}

		}

		saveDropBoxSelected(dropboxDatas);
		saveFaceBookSelected(faceBookDatas);
		saveInstagramSelected(instagramDatas);
		saveTwitterSelected(twitterDatas);
		saveGDriveSelected(gdataDatas);
		saveGooglePhotosSelected(googlePhotosDatas);

	}

	/**
	 * The new identifiers are appended after those already stored, with no duplicate check, so
	 * sharing the same item twice records it twice. Each item's alreadyOrder field is also
	 * overwritten in place, which changes the caller's objects.
	 */
	public static void saveUploaded(List<Social> getmDatasToShare) {
		ArrayList<String> listTitle = new ArrayList<>();
		ArrayList<String> listImage = getSaveUploaded();
		if (listImage != null && listImage.size() > 0) {
			// Copying the earlier entries first keeps them ahead of this batch in the stored list.
			listTitle.addAll(listImage);
		}
		for (int i = 0; i < getmDatasToShare.size(); i++) {
			if (getmDatasToShare.get(i) instanceof Facebook.Data) {
				Facebook.Data data = (Facebook.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.picture;
			}
			if (getmDatasToShare.get(i) instanceof Instagram.Data) {
				Instagram.Data data = (Instagram.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.images.thumbnail.url;
			}
			if (getmDatasToShare.get(i) instanceof Twitter.Data) {
				Twitter.Data data = (Twitter.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.mediaEntity.mediaUrlHttps;
			}
			if (getmDatasToShare.get(i) instanceof DropBox.Data) {
				DropBox.Data data = (DropBox.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.pathDisplay;
			}
			if (getmDatasToShare.get(i) instanceof GDModel.Data) {
				GDModel.Data data = (GDModel.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.webContentLink;
			}
			if (getmDatasToShare.get(i) instanceof GooglePhotos.Data) {
				GooglePhotos.Data data = (GooglePhotos.Data) getmDatasToShare.get(i);
				getmDatasToShare.get(i).alreadyOrder = data.images.thumbnail.url;
			}
			// For an item of none of the six types, alreadyOrder keeps whatever value it already
			// had, and that value is appended, even if it is null.
			listTitle.add(getmDatasToShare.get(i).alreadyOrder);
		}

		setString("SocialUploaded", GsonUtils.toJson(listTitle));
	}

	public static void savePosition(List<PositionModel> datas) {
		setString(PositionModel.class.getSimpleName(), GsonUtils.toJson(datas));
	}

	public static List<PositionModel> getPositions() {
		List<PositionModel> data = GsonUtils.fromJson(getString(PositionModel.class.getSimpleName()), new TypeToken<ArrayList<PositionModel>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> getSaveUploaded() {
		ArrayList<String> data = GsonUtils.fromJson(getString("SocialUploaded"), new TypeToken<ArrayList<String>>() {
		}.getType());
		if (data == null)
			return new ArrayList<>();
		return data;
	}

	/**
	 * Adds (int) duration / 50 + 1 units to the counter, with the cast applied before the
	 * division. A duration of 120 gives 2 + 1 = 3 units, 49 gives 1 unit, and 0 or any negative
	 * duration gives 1 unit.
	 */
	public static void increaseSelectedCount(Social data) {
		int numSpaceToBurn = 0;
		if (data.duration > 0) {
			numSpaceToBurn += ((int) data.duration / 50 + 1);
		} else {
			numSpaceToBurn += 1;
		}
		setInt("saveSelectedTemp", getSelectedTemp() + numSpaceToBurn);
	}

	/**
	 * Uses the same unit calculation as increaseSelectedCount, so calling the pair with the same
	 * item restores the previous count when it was large enough.
	 */
	public static void decreaseSelectedCount(Social data) {
		int numSpaceToBurn = 0;
		if (data.duration > 0) {
			numSpaceToBurn += ((int) data.duration / 50 + 1);
		} else {
			numSpaceToBurn += 1;
		}
		if (numSpaceToBurn == 0) {
			numSpaceToBurn = 1;
		}
		// Only positivity is checked. A counter of 1 minus an item worth 3 units is stored as -2,
		// and later decreases are skipped until increases bring it above zero again.
		if (getSelectedTemp() > 0) {
			setInt("saveSelectedTemp", getSelectedTemp() - numSpaceToBurn);
		}
	}

	public static int getSelectedTemp() {
		// Returns 0 when nothing has been stored, so the counter starts from zero.
		return getInt("saveSelectedTemp");
	}

	/**
	 * Every write through this method also copies two AppConfig flags into the second preferences
	 * file named ALLVIDEOS. That copy is written with apply, in the background, while the main
	 * value is committed synchronously, and only the main commit's result is returned.
	 */
	public static boolean setString(String key, String val) {
		SharedPreferences.Editor editor = getSharedPreferences(BurnVideoApp.mApp).edit();
		editor.putString(key, val);

		SharedPreferences.Editor editor2 = BurnVideoApp.mApp.getSharedPreferences("ALLVIDEOS", Context.MODE_PRIVATE).edit();
		editor2.putBoolean("extraAlerted", AppConfig.getExtraAlerted());
		editor2.putBoolean("requireExtraSpaces", AppConfig.getRequireExtraSpaces());
		editor2.apply();

		return editor.commit();
	}

	public static boolean setInt(String key, int val) {
		SharedPreferences.Editor editor = getSharedPreferences(BurnVideoApp.mApp).edit();
		editor.putInt(key, val);
		// commit blocks until the value is written and returns whether it succeeded.
		return editor.commit();
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// A missing key yields null, which the readers above turn into an empty list.
		return getSharedPreferences(BurnVideoApp.mApp).getString(key, null);
	}

	public static int getInt(String key) {
		return getSharedPreferences(BurnVideoApp.mApp).getInt(key, 0);
	}
}
