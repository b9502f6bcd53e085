package com.ct108.sdk.channelutils;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the host SDK's helper: reads the orientation of the Context's configuration. */
public class CommonUtils {
    public static boolean isGamePortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
