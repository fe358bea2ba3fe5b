/*
 * Base activity that runs a Facebook SDK login and passes its outcome to subclasses. onCreate
 * initializes the SDK, creates a callback manager and registers this activity as the login
 * callback. onActivityResult feeds results into that manager, which calls onSuccess, onCancel or
 * onError, and each of these forwards to the matching abstract hook. Profile and access-token
 * trackers are built in onCreate and stopped in onDestroy, so teardown relies on onCreate having
 * run.
 */
package com.b24.burnvideo2.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public abstract class FaceBookLoginActivity
extends AppCompatActivity
implements FacebookCallback<LoginResult>{
    /**
     * Permissions subclasses can request at login; Arrays.asList gives a fixed-size list, so add
     * or remove throws while set is allowed.
     */
    public static List<String> LOGIN_PERMISSIONS = Arrays.asList(
            "public_profile", "email", "user_birthday", "user_photos", "user_videos");
    protected LoginManager loginManager;
    private CallbackManager mCallbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    public abstract void onFaceBookLoginCancel();
    public abstract void onFaceBookLoginError(FacebookException error);
    public abstract void onFaceBookLoginSuccess(LoginResult loginResult);


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both trackers are assigned in onCreate; stopping them here ends their change
        // notifications when the activity goes away.
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        onFaceBookLoginSuccess(loginResult);
    }

    @Override
    public void onCancel() {
        onFaceBookLoginCancel();
    }

    @Override
    public void onError(FacebookException error) {
        onFaceBookLoginError(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding the login result never reaches the registered callback, so none
        // of the three hooks would fire.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs first so the SDK is ready before the callback manager and login manager are used
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, this);
        printFacebookKeyHash();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
            }
        };

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };
    }

    /**
     * True only when a current token exists and carries at least one granted permission; a null
     * token or an empty permission set counts as logged out.
     */
    protected boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    /**
     * Logs the base64 SHA-1 digest of each signing certificate under a debug tag; any failure is
     * printed and swallowed, so onCreate carries on.
     */
    private void printFacebookKeyHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Facebook KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
