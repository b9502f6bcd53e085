package com.ct108.plugin.callback;

/** Stand-in for the host SDK's callback that takes the user's answer to the exit dialog. */
public interface LogoutCallback {
    void onConfirm();

    void onCancel();
}
