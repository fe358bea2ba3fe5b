package com.b24.burnvideo2;

import android.app.Application;

import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.entity.User;

public class BurnVideoApp extends Application {

    public static BurnVideoApp mApp;
    private static AppConfig mConfig;

    public User user;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mConfig = new AppConfig(this);
    }

    public static AppConfig config() {
        if (mConfig == null)
            mConfig = new AppConfig(mApp);
        return mConfig;
    }
}
