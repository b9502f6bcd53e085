/*
 * Drives UcSdkOnlinePlugin against the stubbed channel and host SDKs under Robolectric. Each test
 * reads its outcome from one of three places: Log lines grouped by tag, the results list filled by
 * the two callbacks, or the latest AlertDialog. The plugin, the SDK singletons and the flags of
 * the host stubs are all static, so setUp puts back the values each test depends on. Init answers
 * on the main Looper, so a test calls init() or idles before it logs in, pays or exits.
 */
package com.ct108.sdk.uconline;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.channelutils.GameAggregationUtils;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UcSdkOnlinePluginTest {
    private final UcSdkOnlinePlugin plugin = new UcSdkOnlinePlugin();
    /**
     * Holds callback outcomes in the order they arrive, as "code msg" or a callback name; the
     * tests compare the whole list, so an extra or repeated callback fails them.
     */
    private final List<String> results = new ArrayList<>();
    private final GamePayCallback payCallback = new GamePayCallback() {
        @Override
        public void OnActionResult(int code, String msg, Object data) {
            results.add(code + " " + msg);
        }
    };
    private final LogoutCallback exitCallback = new LogoutCallback() {
        @Override
        public void onConfirm() {
            results.add("onConfirm");
        }

        @Override
        public void onCancel() {
            results.add("onCancel");
        }
    };
    private Activity activity;

    /** The plugin keeps its state in static fields, which live on from one test to the next. */
    @Before
    public void setUp() throws Exception {
        // Private statics are reset by reflection; if one of them is renamed, getDeclaredField
        // throws and every test fails in setUp.
        for (String name : new String[] {"isIniting", "isTryLogined", "sid"}) {
            Field field = UcSdkOnlinePlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sid") ? null : false);
        }
        UcSdkOnlinePlugin.isInitSuccess = false;
        GameAggregationUtils.openGameAggregation = false;
        GameAggregationUtils.inH5Game = false;
        GameAggregationUtils.inAggregationGame = false;
        // Each test gets a new Activity, which also becomes the top context in place of the
        // previous test's one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CT108SDKManager.getInstance().setTopContext(activity);
    }

    @Test
    public void initSucceedsWithNetwork() {
        init();
        assertTrue(UcSdkOnlinePlugin.isInitSuccess);
    }

    @Test
    public void failedInitIsRetriedAndOffersTheSettingsScreenWithoutNetwork() {
        // Init is started while the network is still up, but the stub only checks the network when
        // its posted task runs. Dropping the network before idle() therefore makes init fail, and
        // the plugin's retry then meets no network either.
        plugin.InitInActivity(activity, new ConfigInfo("123456"));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        idle();
        assertFalse(UcSdkOnlinePlugin.isInitSuccess);
        assertTrue(log("UcSdkOnlinePlugin").contains("init failed"));
        // After the failure the plugin shows the same no-network dialog that the next test opens.
        assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void initWithoutNetworkOffersTheSettingsScreen() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
        click(BUTTON_POSITIVE);
        // The positive button starts the system settings screen, android.settings.SETTINGS, and
        // init is not marked as succeeded.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(UcSdkOnlinePlugin.isInitSuccess);
    }

    @Test
    public void loginAskedBeforeInitSucceedsStartsOnceItDoes() {
        plugin.InitInActivity(activity, new ConfigInfo("123456"));
        plugin.login();
        // No dialog exists yet because the init answer is still queued.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // click() idles first. The init success arrives, the plugin then starts the pending login,
        // and its dialog is the one clicked.
        click(BUTTON_POSITIVE);
        assertTrue(log("TcyPlugin").contains("onChannelLogined 0 登录成功"));
    }

    @Test
    public void loginReportsSuccessAndTheSessionBecomesOpenId() throws Exception {
        init();
        plugin.login();
        click(BUTTON_POSITIVE);
        assertTrue(log("TcyPlugin").contains("onChannelLogined 0 登录成功"));
        // The session id the plugin reports must equal the OpenId it puts into the pay parameters.
        assertEquals(plugin.getSessionID(), plugin.getPayParms(0).getString("OpenId"));
    }

    @Test
    public void canceledLoginReportsCode1() {
        init();
        plugin.login();
        click(BUTTON_NEGATIVE);
        // Cancel delivers event 5. Only the code 1 prefix is checked, not the message.
        assertTrue(log("TcyPlugin").contains("onChannelLogined 1 "));
    }

    @Test
    public void h5AndAggregationGamesLogInThroughTheHost() {
        init();
        // Each flag is set for exactly one login() call, so each call tests one branch. In both
        // branches the host's AutoLogin runs and no channel dialog appears, which is why two log
        // lines are expected.
        GameAggregationUtils.inH5Game = true;
        plugin.login();
        GameAggregationUtils.inH5Game = false;
        GameAggregationUtils.inAggregationGame = true;
        IdentityManager.getInstance().getUserIdentity().lastLoginSucceed = true;
        plugin.login();
        assertEquals("AutoLogin\nAutoLogin", log("Ct108UserSdk"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClosesTheChannelSession() {
        init();
        plugin.login();
        click(BUTTON_POSITIVE);
        // After a login the stub holds a session, so this logout delivers event 13.
        plugin.logout();
        assertFalse(log("UcSdkOnlinePlugin").contains("is in login failed"));
        // The session is now null, so the stub delivers event 14, which the plugin logs as "is in
        // login failed".
        plugin.logout();
        assertTrue(log("UcSdkOnlinePlugin").contains("is in login failed"));
    }

    @Test
    public void accountSwitchLogsOutAndInAgain() {
        init();
        plugin.login();
        click(BUTTON_POSITIVE);
        String first = plugin.getSessionID();
        plugin.accountSwitch();
        // The account switch logs out and then shows a new login dialog; confirming it makes a new
        // random session, so the two session ids differ.
        click(BUTTON_POSITIVE);
        assertTrue(log("UcSdkOnlinePlugin").contains("is in plugin logout"));
        assertNotEquals(first, plugin.getSessionID());
    }

    @Test
    public void exitCancelCallsOnCancel() {
        init();
        plugin.waitingForExit(exitCallback);
        idle();
        click(BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("onCancel"), results);
    }

    @Test
    public void exitConfirmCallsOnConfirm() {
        GameAggregationUtils.openGameAggregation = true;
        init();
        plugin.waitingForExit(exitCallback);
        idle();
        click(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("onConfirm"), results);
    }

    @Test
    public void aggregationGameExitGoesToTheHost() {
        GameAggregationUtils.inAggregationGame = true;
        init();
        plugin.waitingForExit(exitCallback);
        idle();
        // With an aggregation game the exit goes to the host as callback code 7, and no dialog is
        // shown.
        assertTrue(log("TcyListenerWrapper").contains("onCallback 7"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unpaidOrderReportsCode2() throws Exception {
        init();
        // The pay stub always answers with event 8, the user leaving the cashier, which the plugin
        // reports as code 2.
        plugin.startChannelPay(pay("{\"res_client_amount\":\"6.00\"}"), payCallback);
        idle();
        assertEquals(Arrays.asList("2 订单创建失败"), results);
    }

    @Test
    public void createdOrderReportsCode1Once() throws Exception {
        init();
        plugin.startChannelPay(pay("{\"res_client_amount\":\"6.00\"}"), payCallback);
        // Event 7 is delivered directly, ahead of the event 8 that is still queued. The list
        // holding one entry shows the later event adds nothing, and the empty TcyPlugin log shows
        // the result went only to the callback.
        UCGameSdk.defaultSdk().deliver(7, new OrderInfo("A100", "6.00"));
        idle();
        assertEquals(Arrays.asList("1 创建订单成功"), results);
        assertEquals("", log("TcyPlugin"));
    }

    @Test
    public void payWithoutCallbackReportsToTheHost() throws Exception {
        init();
        // With no callback, the pay result goes to TcyPlugin.onChannelPayed instead, with null
        // data.
        plugin.startChannelPay(pay("{\"res_client_amount\":\"6.00\"}"), null);
        idle();
        assertEquals("onChannelPayed 2 订单创建失败 null", log("TcyPlugin"));
    }

    @Test
    public void unreadableAndEmptyOrdersReachNoChannelPay() throws Exception {
        init();
        // A string that is not JSON and an object with no fields each give their own code 2
        // message. Since no third result arrives after idle(), neither reached the SDK's pay.
        plugin.startChannelPay(pay("not json"), payCallback);
        plugin.startChannelPay(pay("{}"), payCallback);
        idle();
        assertEquals(Arrays.asList("2 订单参数解析失败", "2 订单参数缺少"), results);
    }

    @Test
    public void payParmsComeFromTheHost() {
        ChannelConfigHelper.getInstance().appId = "9";
        CT108SDKManager.getInstance().getAppInfo().cooperateWayId = "3";
        CtChannelInfoSDK.getInstance().tcyPayChannel = "p";
        CtChannelInfoSDK.getInstance().tcyChannel = "c";
        // PartnerAppId, CooperateWayId and the two channel ids come from the host singletons set
        // above, and UserType is the fixed "26". The expected string depends on the keys coming
        // out in insertion order.
        assertEquals("{\"PartnerAppId\":\"9\",\"UserType\":\"26\",\"CooperateWayId\":\"3\","
                + "\"ClientChannelId\":\"p\",\"PublishChannel\":\"c\"}", plugin.getPayParms(0).toString());
    }

    @Test
    public void userInfoComesFromTheHost() {
        ProfileManager.getInstance().getUserProfile().userId = 42;
        ProfileManager.getInstance().getUserProfile().username = "player";
        IdentityManager.getInstance().getUserIdentity().logined = true;
        // The int user id 42 comes back as the string "42". isMusicEnabled is true although
        // nothing sets it.
        assertEquals("42", plugin.getUserId());
        assertEquals("player", plugin.getUserName());
        assertTrue(plugin.isLogined());
        assertTrue(plugin.isMusicEnabled());
    }

    @Test
    public void userCentreOpensTheHostDialogs() {
        plugin.modifyName();
        plugin.enterPlatform();
        assertEquals("ShowModifyNameDialog\nShowUserCenter", log("Ct108UserSdk"));
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        // The static receiver is put back in finally, so the tests that run after this one still
        // have it even if the assertion fails.
        SDKEventReceiver receiver = UcSdkOnlinePlugin.receiver;
        init();
        try {
            plugin.destroy();
            // Event 5 is delivered directly after destroy; the empty log shows no receiver was
            // left to take it.
            UCGameSdk.defaultSdk().deliver(5, "canceled");
            assertEquals("", log("TcyPlugin"));
        } finally {
            UcSdkOnlinePlugin.receiver = receiver;
        }
    }

    @Test
    public void destroyWithAggregationOpenKeepsTheReceiver() {
        GameAggregationUtils.openGameAggregation = true;
        init();
        plugin.destroy();
        // With aggregation open, the receiver is still registered after destroy, so the same event
        // reaches the host as login code 1.
        UCGameSdk.defaultSdk().deliver(5, "canceled");
        assertTrue(log("TcyPlugin").contains("onChannelLogined 1 "));
    }

    /**
     * Starts init with the test app id "123456", then idles so the stub's posted answer sets the
     * result before the test goes on.
     */
    private void init() {
        plugin.InitInActivity(activity, new ConfigInfo("123456"));
        idle();
    }

    /**
     * Builds {"PayInfo":{"OrderInfo": order}}, with the order kept as a raw string so that text
     * which is not JSON can also be passed.
     */
    private static JSONObject pay(String order) throws Exception {
        return new JSONObject().put("PayInfo", new JSONObject().put("OrderInfo", order));
    }

    /**
     * Idles first so that a dialog from a queued task is shown before it is looked up. It fails if
     * the latest dialog is missing or closed, then idles again to run what the click delivers.
     */
    private static void click(int button) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the messages logged under the tag with newlines, oldest first. It gives "" when
     * nothing was logged, which the tests use to assert that no call was made.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(text.length() == 0 ? "" : "\n").append(item.msg);
        }
        return text.toString();
    }
}
