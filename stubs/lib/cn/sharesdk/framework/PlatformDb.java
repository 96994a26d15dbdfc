// Stand-in for ShareSDK's PlatformDb (not served by any registry here): the signed-in user's data.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String mUserId, mUserName, mUserIcon, mUserGender;

    PlatformDb(String userId, String userName, String userIcon, String userGender) {
        mUserId = userId;
        mUserName = userName;
        mUserIcon = userIcon;
        mUserGender = userGender;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public String getUserGender() {
        return mUserGender;
    }
}
