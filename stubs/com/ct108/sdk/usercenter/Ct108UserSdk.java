package com.ct108.sdk.usercenter;

import android.util.Log;

/** Stand-in for the host SDK's user centre: logs each call in place of its login and dialogs. */
public class Ct108UserSdk {
    private static final String TAG = "Ct108UserSdk";

    public static void AutoLogin() {
        Log.i(TAG, "AutoLogin");
    }

    public static void ShowModifyNameDialog() {
        Log.i(TAG, "ShowModifyNameDialog");
    }

    public static void ShowUserCenter() {
        Log.i(TAG, "ShowUserCenter");
    }
}
