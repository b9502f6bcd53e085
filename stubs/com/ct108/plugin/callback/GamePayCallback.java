package com.ct108.plugin.callback;

/** Stand-in for the host SDK's callback that takes a payment's result. */
public interface GamePayCallback {
    void OnActionResult(int code, String msg, Object data);
}
