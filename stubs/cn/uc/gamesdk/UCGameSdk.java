/*
 * A single shared instance holds the registered receivers, an init flag and the login session, and
 * sends each result through deliver, which picks receiver methods by their Subscribe event number
 * via reflection. initSdk must have found a network before login, logout, exit, pay or
 * submitRoleData, which otherwise throw AliNotInitException; a null Activity throws
 * AliLackActivityException first.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import com.ct108.sdk.channelutils.APNUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and payment SDK. Its results reach the registered receivers as
 * events, through their {@link Subscribe} methods. Login and exit ask the user with a plain dialog; pay
 * is a billing stand-in and answers unpaid: the user leaves the cashier without an order (event 8).
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialized;
    private String session;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Answers later, on the main Looper, as a server would: init fails when the network is gone by then. */
    public void initSdk(final Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "initSdk " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = APNUtil.isNetworkAvailable(activity);
                if (initialized) {
                    deliver(1, null);
                } else {
                    deliver(2, "init failed: no network");
                }
            }
        });
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        ask(activity, "登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                session = UUID.randomUUID().toString();
                deliver(4, session);
            }
        }, 5);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (session == null) {
            deliver(14, null);
        } else {
            session = null;
            deliver(13, null);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        ask(activity, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deliver(15, "exit");
            }
        }, 16);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        final OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(8, order);
            }
        });
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    /** Calls every registered receiver's methods that subscribe to the event, with its argument if they take one. */
    public void deliver(int event, Object argument) {
        // Iterating over a copy lets a receiver register or unregister during its own event
        // without a ConcurrentModificationException.
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            // getDeclaredMethods sees only the receiver's own class, so subscribed methods
            // declared in a superclass are not called.
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, argument);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("event " + event, e);
                }
            }
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void ask(Activity activity, String action, DialogInterface.OnClickListener onAction, final int cancelEvent) {
        new AlertDialog.Builder(activity)
                .setMessage(action + "?")
                .setPositiveButton(action, onAction)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(cancelEvent, "canceled");
                    }
                })
                .setCancelable(false)
                .show();
    }
}
