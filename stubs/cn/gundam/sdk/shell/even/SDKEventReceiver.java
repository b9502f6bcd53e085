package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the channel SDK's event receiver: a receiver's {@link Subscribe} methods are called by
 * {@link cn.uc.gamesdk.UCGameSdk} with the events it delivers.
 */
public abstract class SDKEventReceiver {
}
