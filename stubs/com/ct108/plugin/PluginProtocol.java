/*
 * Declares only abstract calls with no bodies, so every behaviour comes from the plugin that
 * extends it.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;

import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.plugin.callback.LogoutCallback;

import java.util.Hashtable;

import org.json.JSONObject;

/** Stand-in for the host SDK's plugin type: the calls that the host makes on a channel plugin. */
public abstract class PluginProtocol {
    public abstract void InitInApplication(Context context);

    public abstract void InitInActivity(Context context, ConfigInfo cfgInfo);

    public abstract void InitInStartActivity(Activity activity, ConfigInfo cfgInfo);

    public abstract String getUserId();

    public abstract String getUserName();

    public abstract boolean isLogined();

    public abstract boolean isMusicEnabled();

    public abstract void login();

    public abstract void logout();

    public abstract void waitingForExit(LogoutCallback cb);

    public abstract void moreGame();

    public abstract void accountSwitch();

    public abstract void modifyName();

    public abstract void enterPlatform();

    public abstract void destroy();

    public abstract String getSessionID();

    public abstract void OnPayOrder(Hashtable<String, String> accountParams);

    public abstract JSONObject getPayParms(int cpid);

    public abstract void startChannelPay(JSONObject jsonData, GamePayCallback cb);
}
