package com.ct108.sdk.profile;

/** Stand-in for the host SDK's profile: holds the user that the host sets. */
public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private final UserProfile userProfile = new UserProfile();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public static class UserProfile {
        public int userId;
        public String username;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
