package com.ct108.sdk.identity;

/** Stand-in for the host SDK's identity: holds what the host sets; by default nobody is logged in. */
public class IdentityManager {
    private static final IdentityManager INSTANCE = new IdentityManager();
    private final UserIdentity userIdentity = new UserIdentity();

    public static IdentityManager getInstance() {
        return INSTANCE;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public static class UserIdentity {
        public boolean logined;
        public boolean backgroundLoginFailed;
        public boolean lastLoginSucceed;

        public boolean isLogined() {
            return logined;
        }

        public boolean isBackgroundLoginFailed() {
            return backgroundLoginFailed;
        }

        public boolean isLastLoginSucceed() {
            return lastLoginSucceed;
        }
    }
}
