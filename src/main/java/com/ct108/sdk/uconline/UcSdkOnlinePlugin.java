/*
 * Connects a plugin framework to the UC game SDK for init, login, logout, exit and payment,
 * keeping all state in static fields that the SDK event receiver and the instance methods share.
 * InitInActivity reads the app id, screen orientation and launch intent data, registers the
 * receiver and starts init. Init may first stop at a network dialog. A login() call that arrives
 * before init succeeds is remembered and carried out in onInitSucc. Payment runs from
 * startChannelPay to OnPayOrder to the SDK's pay, and order events report to the stored game
 * callback or to TcyPlugin.
 */
package com.ct108.sdk.uconline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.GamePayCallback;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.channelutils.APNUtil;
import com.ct108.sdk.channelutils.CommonUtils;
import com.ct108.sdk.channelutils.GameAggregationUtils;
import com.ct108.sdk.channelutils.JsonUtil;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so state set through one instance is seen by the static receiver and any
 * other instance.
 */
public class UcSdkOnlinePlugin extends PluginProtocol {
    private static final String TAG = "UcSdkOnlinePlugin";
    private static final String SDK_VERSION = "9.0.0.1";
    /**
     * Numeric game id parsed from the config app id and passed to ParamInfo.setGameId during init.
     */
    private static int appid;
    /**
     * Set to true only inside onInitSucc's main-thread runnable; login() and accountSwitch() call
     * uclogin directly only once this is true.
     */
    public static boolean isInitSuccess = false;
    private static boolean isIniting = false;
    private static UCOrientation mOrientation;// 屏幕方向
    private static LogoutCallback mCallback;
    private static String sid;
    /**
     * Data string of the launching intent, forwarded to initSdk as "pullup_info"; it is null when
     * the intent carries no data.
     */
    private static String pullupInfo;

    /**
     * Records that login() was requested, so a later init success starts the UC login; once set it
     * stays true, so every later successful init also logs in.
     */
    private static boolean isTryLogined = false;

    /**
     * Game callback for the current payment, set in startChannelPay; each result path clears it
     * after one use, and when it is null results go to TcyPlugin.onChannelPayed instead.
     */
    private static GamePayCallback mGamePayCallback;
    /**
     * Cleared before each pay call and set by onCreateOrderSucc, so onPayUserExit can tell an exit
     * before the order existed from one after it.
     */
    private static boolean isCreateOrderSuccessed = false;

    @Override
    public void InitInApplication(Context context) {

    }

    @Override
    public void InitInActivity(Context context, ConfigInfo cfgInfo) {
        // Integer.valueOf throws NumberFormatException if the configured app id is not a decimal
        // integer, and the result is unboxed into the int field.
        appid = Integer.valueOf(cfgInfo.getAppId());
        // Must run before init, because initUcGameSdk reads mOrientation when it builds ParamInfo.
        getOrientation(context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        pullupInfo = ((Activity)context).getIntent().getDataString();

        // The receiver is registered before initSdk is called so that the init success and failure
        // events have a subscriber.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        Log.i(TAG, "IS InitInActivity");
        ucNetworkAndInitUCGameSDK();
    }

    @Override
    public void InitInStartActivity(Activity activity, ConfigInfo cfgInfo) {

    }

    public static void ucNetworkAndInitUCGameSDK() {
        // Returns while an init is outstanding, which also stops onInitFailed's retry from
        // starting a second init.
        if(isIniting){
            return;
        }
        boolean networkAvailable = APNUtil
                .isNetworkAvailable(CT108SDKManager.getInstance().getTopContext());
        if (networkAvailable) {
            initUcGameSdk();
        } else {
            isIniting = false;
            // Without network, a modal dialog offers only system settings or quitting;
            // setCancelable(false) below blocks dismissing it with back.
            AlertDialog.Builder builder = new AlertDialog.Builder(CT108SDKManager.getInstance().getTopContext());
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             Intent intent = new Intent("android.settings.SETTINGS");
                                             // The top context is cast to Activity for
                                             // startActivityForResult; a failed cast or launch is
                                             // caught and only printed, and the dialog still
                                             // closes.
                                             try {
                                                 ((Activity)(CT108SDKManager.getInstance().getTopContext())).startActivityForResult(intent, 0);
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             dialog.dismiss();
                                         }
                                     }
            );
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             System.exit(0);
                                         }
                                     }
            );
            Log.i(TAG, "IS before dialog show");
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * 初始化uc游戏sdk
     */
    public static void initUcGameSdk() {
        // Built from appid and mOrientation, both filled in by InitInActivity beforehand.
        ParamInfo cpInfo = new ParamInfo();
        // 游戏id
        cpInfo.setGameId(appid);
        // 开启充值记录功能
        cpInfo.setEnablePayHistory(true);
        // 开启切换帐号功能
        cpInfo.setEnableUserChange(true);
        // 游戏横竖屏设置
        cpInfo.setOrientation(mOrientation);

        // 初始化参数
        SDKParams params = new SDKParams();
        params.put("gameParams", cpInfo);
        params.put("pullup_info", pullupInfo);

        // 初始化操作
        try {
            // The flag is raised just before initSdk and cleared in onInitSucc and onInitFailed, so
            // further calls to ucNetworkAndInitUCGameSDK return at once while an init is outstanding.
            isIniting = true;
            UCGameSdk.defaultSdk().initSdk(
                    (Activity)(CT108SDKManager.getInstance().getTopContext()), params);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    //UC sdk接入监听
    static SDKEventReceiver receiver = new SDKEventReceiver() {

        // Event 1: init succeeded. The flag updates and any deferred login run on the main thread,
        // where uclogin drives the SDK's login UI.
        @Subscribe(event = 1)
        private void onInitSucc() {
            TcyPluginWrapper.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    isInitSuccess = true;
                    isIniting = false;
                    if(isTryLogined){
                        uclogin();
                    }
                }
            });
        }

        // Event 2: init failed. Clearing isIniting lets the retry pass the guard, so each failure
        // triggers a new network check and init attempt.
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.i(TAG, msg);
            isIniting = false;
            ucNetworkAndInitUCGameSDK();
        }// end of onInitFailed().

        // Event 4: stores the session id, which getSessionID returns and getPayParms sends as
        // OpenId. It then submits constant role data and reports code 0 to TcyPlugin whether or
        // not the submit threw.
        @Subscribe(event = 4)
        private void onLoginSucc(String sessionId) {
            sid = sessionId;
            try {

                SDKParams sdkparams = new SDKParams();
                sdkparams.put("roleId", "xx_sxx");
                sdkparams.put("roleName", "法师");
                sdkparams.put("roleLevel", 12L);
                sdkparams.put("roleCTime", 1456397360L);
                sdkparams.put("zoneId", "xxxx");
                sdkparams.put("zoneName", "区服1");
                UCGameSdk.defaultSdk().submitRoleData(
                        (Activity)CT108SDKManager.getInstance().getTopContext(), sdkparams);
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
            TcyPlugin
                    .getInstance().onChannelLogined(0,
                    "登录成功", null);

        }// end of onLoginSucc().


        // Event 5: login failed, reported to TcyPlugin with code 1.
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            TcyPlugin.getInstance().onChannelLogined(
                    1, "登录未成功，请重新登录", null);
        }// end of onLoginFailed().


        @Subscribe(event = 13)
        private void onLogoutSucc() {



        }// end of onLogoutSucc().


        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.i(TAG, "is in login failed");
        }// end of onLogoutFailed().


        // Event 15: the user confirmed exit. mCallback comes from waitingForExit, which must have
        // run first or this call throws NullPointerException. Outside game aggregation the app is
        // sent to the home screen and the process is ended.
        @Subscribe(event = 15)
        private void onExit(String msg) {
            mCallback.onConfirm();
            if(!GameAggregationUtils.isOpenGameAggregation()){
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CT108SDKManager.getInstance().getTopContext().startActivity(intent);
                // killProcess stops the process; System.exit after it is a second way to end it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }// end of onExit().


        // Event 16: exit cancelled, forwarded to the callback stored by waitingForExit.
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            mCallback.onCancel();
        }// end of onExitCanceled().

        // Event 7: the order was created. It is reported with code 1 to the game callback, which
        // is then cleared, or to TcyPlugin when no callback is set.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo payorder) {
            if(mGamePayCallback == null){
                TcyPlugin.getInstance().onChannelPayed(1, "创建订单成功", null);
            }else{
                mGamePayCallback.OnActionResult(1, "创建订单成功", null);
                mGamePayCallback = null;
            }
            isCreateOrderSuccessed = true;
        }

        // Event 8: the user left the pay screen. Code 2 is reported only if no order was created;
        // after onCreateOrderSucc nothing more is reported for that payment.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo payorder) {
            if(!isCreateOrderSuccessed){
                if (mGamePayCallback == null) {
                    TcyPlugin.getInstance().onChannelPayed(2, "订单创建失败", null);
                } else {
                    mGamePayCallback.OnActionResult(2, "订单创建失败", null);
                    mGamePayCallback = null;
                }
            }

        }
    };// end of SDKEventReceiver()

    /**
     * UC游戏SDK用户登录
     */
    private static void uclogin() {
        try {
            UCGameSdk.defaultSdk().login(
                    (Activity)(CT108SDKManager.getInstance().getTopContext())
                    , null);
        } catch (AliNotInitException mIgnore) {
            Log.i(TAG, "login AliNotInitException");

        } catch (AliLackActivityException mIgnore) {
            Log.i(TAG, "login AliLackActivityException");
        }// end of try-catch
    }// end of uclogin()

    /**
     * Maps the game's portrait setting to UC orientation, and anything else to LANDSCAPE.
     */
    private void getOrientation(Context context) {
        if (CommonUtils.isGamePortrait(context)) {
            mOrientation = UCOrientation.PORTRAIT;
        } else {
            mOrientation = UCOrientation.LANDSCAPE;
        }
    }

    @Override
    public String getUserId() {
        // Concatenating with "" turns the profile user id into a String whatever its type.
        return ProfileManager.getInstance().getUserProfile().getUserId()+"";
    }

    @Override
    public String getUserName() {
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    @Override
    public boolean isLogined() {
        return IdentityManager.getInstance().getUserIdentity().isLogined();
    }

    @Override
    public boolean isMusicEnabled() {
        return true;
    }

    /**
     * H5 games, and aggregation games whose last login succeeded and whose background login did
     * not fail, use Ct108UserSdk auto-login instead of the UC login.
     */
    @Override
    public void login() {
        if(GameAggregationUtils.isInH5Game()){
            Ct108UserSdk.AutoLogin();
            return;
        }else if(GameAggregationUtils.isInAggregationGame()&&!IdentityManager.getInstance().getUserIdentity().isBackgroundLoginFailed()&&IdentityManager.getInstance().getUserIdentity().isLastLoginSucceed()){
            Ct108UserSdk.AutoLogin();
            return;
        }
        Log.i(TAG, "is in login");
        // Set before the init check, so a login requested during init runs later from onInitSucc
        // instead of being dropped.
        isTryLogined = true;
        if(isInitSuccess){
            uclogin();
        }
    }

    @Override
    public void logout() {
        try {
            Log.i(TAG, "is in plugin logout");
            UCGameSdk.defaultSdk().logout(
                    (Activity)(CT108SDKManager.getInstance().getTopContext())
                    , null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the callback first, because onExit and onExitCanceled report through it. Inside game
     * aggregation, code 7 goes to the listener wrapper and the UC exit dialog is not shown.
     */
    @Override
    public void waitingForExit(LogoutCallback cb) {
        mCallback = cb;
        if(GameAggregationUtils.isInAggregationGame()){
            TcyListenerWrapper.getInstance().onCallback(7, null, null);
            return;
        }
        TcyPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(
                            (Activity)(CT108SDKManager.getInstance().getTopContext())
                            , null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void moreGame() {

    }

    /**
     * Logs out, then starts a UC login right away only if init has succeeded; otherwise no login
     * follows here.
     */
    @Override
    public void accountSwitch() {
        logout();
        if(isInitSuccess){
            uclogin();
        }
    }

    @Override
    public void modifyName() {
        Ct108UserSdk.ShowModifyNameDialog();
    }

    @Override
    public void enterPlatform() {
        Ct108UserSdk.ShowUserCenter();
    }

    /**
     * Outside game aggregation, the receiver is unregistered and nulled, so later SDK events no
     * longer reach this plugin.
     */
    @Override
    public void destroy() {
        if(!GameAggregationUtils.isOpenGameAggregation()){
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public String getSessionID() {
        return sid;
    }

    /**
     * Copies the server's order fields into UC pay params. Any exception, including from pay
     * itself, is reported as code 2 through the stored callback or TcyPlugin.
     */
    @Override
    public void OnPayOrder(Hashtable<String, String> accountParams) {
        try {
            String amount = accountParams.get("res_client_amount");
            String cpOrderNo = accountParams.get("res_client_transaction_num_cp");
            String callbackInfo = accountParams.get("res_client_custom_info");
            String notifyUrl = accountParams.get("res_client_notify_url");

            String accountId = accountParams.get("res_client_account_id");
            String signType = accountParams.get("res_client_sign_typ");
            String sign = accountParams.get("res_client_sign");

            Log.i(TAG , accountParams.toString());
            SDKParams params = new SDKParams();
            params.put("callbackInfo", callbackInfo);
            params.put("amount", amount);
            params.put("notifyUrl", notifyUrl);
            params.put("cpOrderId", cpOrderNo);
            params.put("accountId", accountId);
            params.put("signType", signType);
            params.put("sign", sign);

            // Reset per payment so an order created earlier cannot hide an exit-before-order
            // failure in onPayUserExit.
            isCreateOrderSuccessed = false;
            UCGameSdk.defaultSdk().pay(
                    (Activity)(CT108SDKManager.getInstance().getTopContext())
                    , params);
        } catch (Exception e) {
            Log.e(TAG , "exception" , e);
            if (mGamePayCallback == null) {
                TcyPlugin.getInstance().onChannelPayed(2, "订单生成失败", null);
            } else {
                mGamePayCallback.OnActionResult(2, "订单生成失败", null);
                mGamePayCallback = null;
            }
        }
    }

    @Override
    public JSONObject getPayParms(int cpid) {
        // Before login sid is null, and org.json's put with a null value removes the key, so
        // OpenId is then absent from the result.
        JSONObject param = new JSONObject();
        try{
            param.put("OpenId", sid);
            param.put("PartnerAppId", ChannelConfigHelper.getInstance().getAppId());
            param.put("UserType", "26");
            param.put("CooperateWayId", CT108SDKManager.getInstance().getAppInfo().getCooperateWayId());
            param.put("ClientChannelId", CtChannelInfoSDK.getInstance().getTcyPayChannel());
            param.put("PublishChannel", CtChannelInfoSDK.getInstance().getTcyChannel());
        }catch(JSONException e){
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public void startChannelPay(final JSONObject jsonData, final GamePayCallback cb) {
        Hashtable<String,String> amountTable = null;

        String orderInfo = null;
        try{
            orderInfo = jsonData.optJSONObject("PayInfo").optString("OrderInfo");
            amountTable = JsonUtil.converToHashTable(new JSONObject(orderInfo));
        }catch(Exception e){
            if(cb!=null){
                cb.OnActionResult(2, "订单参数解析失败", null);
            }else{
                TcyPlugin.getInstance().onChannelPayed(2, "订单参数解析失败", null);
            }

            return;
        }
        // Parsed JSON with no fields is rejected with code 2 before anything is sent to the SDK.
        if(amountTable.isEmpty()) {
            if(cb!=null){
                cb.OnActionResult(2, "订单参数缺少", null);
            }else{
                TcyPlugin.getInstance().onChannelPayed(2, "订单参数缺少", null);
            }
            return;
        }

        try {
            // Stored before OnPayOrder so that its own error path and the later order events
            // report to this game callback.
            mGamePayCallback = cb;
            OnPayOrder(amountTable);

        } catch (Exception e) {
            e.printStackTrace();
            if(cb!=null){
                cb.OnActionResult(2, "调用渠道支付失败", null);
                mGamePayCallback = null;
            }else{
                TcyPlugin.getInstance().onChannelPayed(2, "调用渠道支付失败", null);
            }

        }
    }
}
