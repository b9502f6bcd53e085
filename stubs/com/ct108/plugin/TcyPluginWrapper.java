package com.ct108.plugin;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the host SDK's thread helper. */
public class TcyPluginWrapper {
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
