package com.ct108.sdk.core;

/** Stand-in for the host SDK's channel configuration: holds the channel app id that the host sets. */
public class ChannelConfigHelper {
    private static final ChannelConfigHelper INSTANCE = new ChannelConfigHelper();
    public String appId;

    public static ChannelConfigHelper getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }
}
