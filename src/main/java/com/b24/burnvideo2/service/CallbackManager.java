package com.b24.burnvideo2.service;

import com.b24.burnvideo2.listener.iLoginListener;

/**
 * Lets a login screen tell the registered listener (the side menu) that the user signed in.
 */
public class CallbackManager {

    /**
     * Created on first use and kept for the process; there is one listener slot, not a list.
     */
    private static CallbackManager mInstance;
    private iLoginListener mLoginListener;

    public static CallbackManager getInstance() {
        if (mInstance == null)
            mInstance = new CallbackManager();
        return mInstance;
    }

    /**
     * Each call replaces the previous listener, and passing null stops notifications.
     */
    public void setLoginListener(iLoginListener listener) {
        mLoginListener = listener;
    }

    public void notifyLoginListeners() {
        // Does nothing while no listener is set.
        if (mLoginListener != null)
            mLoginListener.loginSuccess();
    }
}
