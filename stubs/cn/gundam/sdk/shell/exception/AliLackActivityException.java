package cn.gundam.sdk.shell.exception;

/** Stand-in for the channel SDK's exception: a call was given no Activity. */
public class AliLackActivityException extends Exception {
}
