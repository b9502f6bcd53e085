package com.uc108.mobile.channelsdk;

/** Stand-in for the host SDK's channel info: holds the channel ids that the host sets. */
public class CtChannelInfoSDK {
    private static final CtChannelInfoSDK INSTANCE = new CtChannelInfoSDK();
    public String tcyPayChannel;
    public String tcyChannel;

    public static CtChannelInfoSDK getInstance() {
        return INSTANCE;
    }

    public String getTcyPayChannel() {
        return tcyPayChannel;
    }

    public String getTcyChannel() {
        return tcyChannel;
    }
}
