/*
 * Plays the host's part for one full session of the channel plugin and prints each result to the
 * console. It first builds a Robolectric Activity and sets it as the host's top context. It then
 * initialises the plugin with the app id from -Dappid, logs in, reads the session and pay
 * parameters, and pays the order from -Dorder. Last, it asks to exit and answers the exit dialog
 * with cancel. Each step that answers on the main Looper is followed by idle(), so its result is
 * in place before the next call.
 */
package com.ct108.sdk.uconline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.CT108SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host SDK's part under Robolectric, as the host does it in its Activity, and runs the
 * plugin's jobs. Run it with {@code mvn -q test -Dtest=HostExample -Dappid=... -Dorder=...} (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends the Log output of the plugin and of the SDKs to the console, which is where this
        // run shows its results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CT108SDKManager.getInstance().setTopContext(activity);

        UcSdkOnlinePlugin plugin = new UcSdkOnlinePlugin();
        plugin.InitInActivity(activity, new ConfigInfo(System.getProperty("appid")));
        // The SDK answers init through a Runnable posted to the paused main Looper, so
        // isInitSuccess is only set after this idle.
        idle();
        System.out.println("init success: " + UcSdkOnlinePlugin.isInitSuccess);

        plugin.login();
        // Confirms the login dialog; without this click no session exists, and the next two lines
        // print no login result.
        answer(DialogInterface.BUTTON_POSITIVE);
        System.out.println("session id: " + plugin.getSessionID());
        System.out.println("pay parameters: " + plugin.getPayParms(0));

        // OrderInfo is passed as a JSON string inside PayInfo, not as a nested object, the same
        // shape the tests build.
        JSONObject pay = new JSONObject().put("PayInfo",
                new JSONObject().put("OrderInfo", System.getProperty("order")));
        plugin.startChannelPay(pay, new GamePayCallback() {
            @Override
            public void OnActionResult(int code, String msg, Object data) {
                System.out.println("pay result: " + code + " " + msg);
            }
        });
        idle();

        plugin.waitingForExit(new LogoutCallback() {
            @Override
            public void onConfirm() {
                System.out.println("exit: onConfirm");
            }

            @Override
            public void onCancel() {
                System.out.println("exit: onCancel");
            }
        });
        idle();
        // Cancel on the exit dialog must lead to onCancel, as the test exitCancelCallsOnCancel
        // asserts.
        answer(DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Clicks a button of the most recent dialog and then runs whatever the click posts; this
     * throws if no dialog has been shown.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Runs every task queued on the main Looper, including tasks that those tasks post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
