// Stand-in for ShareSDK's OnekeyShare (not served by any registry here): shares straight to the platform set, no chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private String mPlatform;
    private PlatformActionListener mCallback;

    public void setText(String text) {
        mParams.setText(text);
    }

    public void setTitle(String title) {
        mParams.setTitle(title);
    }

    public void setImageUrl(String imageUrl) {
        mParams.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        mParams.setUrl(url);
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * Without a setPlatform call, this stub looks up a platform named null; ShareSDK's OnekeyShare
     * shows its platform chooser instead.
     */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(mPlatform);
        platform.setPlatformActionListener(mCallback);
        platform.share(mParams);
    }
}
