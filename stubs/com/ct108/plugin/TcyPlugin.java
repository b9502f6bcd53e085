package com.ct108.plugin;

import android.util.Log;

/** Stand-in for the host SDK's receiver of a plugin's results: logs them. */
public class TcyPlugin {
    private static final String TAG = "TcyPlugin";
    private static final TcyPlugin INSTANCE = new TcyPlugin();

    public static TcyPlugin getInstance() {
        return INSTANCE;
    }

    public void onChannelLogined(int code, String msg, Object data) {
        Log.i(TAG, "onChannelLogined " + code + " " + msg + " " + data);
    }

    public void onChannelPayed(int code, String msg, Object data) {
        Log.i(TAG, "onChannelPayed " + code + " " + msg + " " + data);
    }
}
