package com.ct108.plugin;

/** Stand-in for the host SDK's plugin configuration: the channel app id that the host sets. */
public class ConfigInfo {
    private final String appId;

    public ConfigInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
