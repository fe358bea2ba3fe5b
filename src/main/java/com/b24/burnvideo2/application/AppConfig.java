/*
 * Holds app-wide settings in two forms: static constants and static mutable fields shared by every
 * caller in the process, and an instance wrapper over one private SharedPreferences file. The
 * static count of media spaces drives the DVD and USB price tiers, so it must be set through
 * setCountSpaces before the price getters are read. Each instance setter writes one key through an
 * editor and applies it, while each getter returns the given default when the key is absent.
 */
package com.b24.burnvideo2.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * This class exposes properties for app
 */

public class AppConfig {

    private SharedPreferences mPreferences;
    /**
     * Name of the SharedPreferences file that every instance opens, so all instances read and
     * write the same stored keys.
     */
    private static final String CONFIG_NAME = "BurnVideo";
    public static final String BASE_URL = "https://api.videoservice.example/api/";

    public static final String APP_ID = "YOUR_APP_ID";

	public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
	public static final String BUCKET_NAME = "example-upload-bucket";

	public static final String FILE_UPLOAD_URL = "https://s3.amazonaws.com/burunvideo/";
	public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";

	/**
	 * Preference keys meant for the typed getters and setters on an AppConfig instance.
	 */
	public static final String SETTING_KEY_TOKEN = "app_token";
	public static final String SETTING_KEY_UID = "app_uid";
	public static final String SETTING_KEY_LOGIN = "logined";
	public static final String SETTING_KEY_LOGINEMAIL = "login_email";
	public static final String SETTING_KEY_LOGINPASSWORD = "login_password";
	public static final String SETTING_KEY_LOGINREMEMBER = "login_remember";

	public static final String SETTING_KEY_MUSTSENDGCM = "gcm_mustsend";
	public static final String SETTING_KEY_GCM_TOKEN = "gcm_token";

	public static final String SETTING_KEY_STORE_SHIPPINGINFO = "storeshippinginfo";
	public static final String SETTING_KEY_STORE_BILLINGINFO = "storebillinginfo";

	/**
	 * Read by getMediaspacesHdDvd; the default false keeps the count there at 50.
	 */
	private static boolean  requireExtraSpaces = false;

	public static boolean getRequireExtraSpaces()
	{
		return requireExtraSpaces;
	}

	public static void setRequireExtraSpaces(boolean required_value)
	{
		requireExtraSpaces = required_value;
	}

	/**
	 * Starts true; only its getter and setter touch it here.
	 */
	private static boolean  extraAlerted = true;

	public static boolean getExtraAlerted()
	{
		return extraAlerted;
	}

	public static void setExtraAlerted(boolean alerted)
	{
		extraAlerted = alerted;
	}

	public static String packageType;

	public static String getPackageType()
	{
		return packageType;
	}

	public static void setPackageType(String strPackageType)
	{
		packageType = strPackageType;
	}

	/**
	 * Price tiers are chosen from this value, and its default of zero yields the lowest DVD and
	 * USB prices.
	 */
	public static int countSpaces = 0;

	public static int getCountSpaces()
	{
		return countSpaces;
	}

	public static void setCountSpaces(int countSpaces1)
	{
		countSpaces = countSpaces1;
	}

	public static int itemCount = 0;

	/**
	 * Returns countSpaces, the same value as getCountSpaces.
	 */
	public static int getMediaspaces()
	{
		return countSpaces;
	}

	/**
	 * Returns 70 only when the title is empty and extra spaces are required, otherwise 50; e.g. ""
	 * with requireExtraSpaces true gives 70, while "Trip" gives 50. A null title throws
	 * NullPointerException.
	 */
	public static int getMediaspacesHdDvd(String strDvdTitle2)
	{
		int mediaspaces = 50;
		if(strDvdTitle2.equalsIgnoreCase("") && requireExtraSpaces)
		{
			mediaspaces = 70;
		}
		return mediaspaces;
	}

	/**
	 * Three tiers by countSpaces: above 70 gives 9.89, 51 to 70 gives 7.99, and 50 or less,
	 * including zero or negative, gives 5.99; e.g. 70 still falls in the middle tier.
	 */
	public static float getOneDvdPrice()
	{
		if (countSpaces > 70)
		{
			return 9.89f;
		}
		else if (countSpaces > 50 && countSpaces <= 70)
		{
			return 7.99f;
		}
		else
		{
			return 5.99f;
		}
	}

	/**
	 * Two tiers: above 70 gives 11.98 and anything else 9.98, so exactly 70 still costs 9.98.
	 */
	public static float getOneUsbPrice()
	{
		if (countSpaces > 70)
		{
			return 11.98f;
		}
		else
		{
			return 9.98f;
		}
	}

    /**
     * Creates an instance of the AppConfig.
     * @param context An android context.
     */

    public AppConfig(Context context) {
        // MODE_PRIVATE keeps the file to this app, and later instances built with any context see
        // the same stored values.
        mPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

	public boolean getBoolean(String name, boolean defVal)
	{
		return mPreferences.getBoolean(name, defVal);
	}

	public void setBoolean(String name, boolean val)
	{
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(name, val);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// following get sees the new value but a failed disk write is not reported.
		editor.apply();
	}

	public String getString(String name, String defVal)
	{
		return mPreferences.getString(name, defVal);
	}

	public void setString(String name, String val)
	{
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(name, val);
		editor.apply();
	}

	public int getInt(String name, int defVal)
	{
		return mPreferences.getInt(name, defVal);
	}

	public void setInt(String name, int val)
	{
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(name, val);
		editor.apply();
	}

	public float getFloat(String name, float defVal)
	{
		return mPreferences.getFloat(name, defVal);
	}

	public void setFloat(String name, float val)
	{
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat(name, val);
		editor.apply();
	}

	/**
	 * Builds a view intent for a market: link to this app's own package; starting it throws
	 * ActivityNotFoundException when no app handles that scheme.
	 */
	public static Intent getRateUsIntent(Context context){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id="+context.getPackageName()));
		return i;
	}
}
