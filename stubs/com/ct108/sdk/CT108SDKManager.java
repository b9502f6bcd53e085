package com.ct108.sdk;

import android.content.Context;

/** Stand-in for the host SDK's manager: holds the top Activity and the app info that the host sets. */
public class CT108SDKManager {
    private static final CT108SDKManager INSTANCE = new CT108SDKManager();
    private final AppInfo appInfo = new AppInfo();
    private Context topContext;

    public static CT108SDKManager getInstance() {
        return INSTANCE;
    }

    public Context getTopContext() {
        return topContext;
    }

    public void setTopContext(Context topContext) {
        this.topContext = topContext;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static class AppInfo {
        public String cooperateWayId;

        public String getCooperateWayId() {
            return cooperateWayId;
        }
    }
}
