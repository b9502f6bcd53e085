package com.ct108.plugin;

import android.util.Log;

/** Stand-in for the host SDK's listener of a plugin's callbacks: logs them. */
public class TcyListenerWrapper {
    private static final String TAG = "TcyListenerWrapper";
    private static final TcyListenerWrapper INSTANCE = new TcyListenerWrapper();

    public static TcyListenerWrapper getInstance() {
        return INSTANCE;
    }

    public void onCallback(int code, String msg, Object data) {
        Log.i(TAG, "onCallback " + code + " " + msg + " " + data);
    }
}
