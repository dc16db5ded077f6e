/*
 * Routes commands from the native bridge to the Android side through one shared instance. Static
 * ad calls look up the adapter registered as "nf_ad_lib" and forward to it. Two-argument commands
 * are matched by name here, while the three-argument overloads pass everything to NFNotification.
 */
package com.fenlelia.service;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import config.FeatureFlags;
import config.PreferenceStore;

import com.fenlelia.activity.BaseActivity;
import com.nf.jni.JniBridge;
import com.nf.notification.NFNotification;

import market.MarketHelper;
import services.Services;

public class JniService extends JniBridge {
    /**
     * Created when the class loads; init later passes it to setDelegate as its own delegate.
     */
    static private JniService mInstance = new JniService();

    /**
     * Returns false when no ad adapter is registered; otherwise it returns the adapter's answer.
     */
    static public boolean checkAD(int type, String adUnitId) {
        var base = Services.getAdapter().getAd("nf_ad_lib");
        if (base != null) {
            return base.checkAD(type, adUnitId);
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no ad adapter is registered.
     */
    static public void closeAd(int type) {
        var base = Services.getAdapter().getAd("nf_ad_lib");
        if (base != null) {
            base.closeAd(type);
        }
    }

    static public void showAd(int type, String adUnitId) {
        var base = Services.getAdapter().getAd("nf_ad_lib");
        if (base != null) {
            base.showAd(type, adUnitId);
        }
    }

    @Override
    public void customMethod(String cmd, String param) {
        // Unmatched commands fall through and do nothing.
        switch (cmd) {
            case "ChangeOrientation" -> {
                // Acts on the current configuration, so an orientation that is neither portrait
                // nor landscape leaves the screen unchanged.
                int orientation = mActivity.getResources().getConfiguration().orientation;
                // 现在是竖屏
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Landscape is paired with code 2 and portrait with code 1; the cast requires
                    // mActivity to be a BaseActivity.
                    mActivity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((BaseActivity) mActivity).setOrientation(2);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 现在是横屏
                    mActivity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((BaseActivity) mActivity).setOrientation(1);
                }
            }
            case "launchMarket" -> {
                MarketHelper.getInstance().launchMarket(mActivity);
            }
            case "ShowPlayable" -> {
                var lzdId = FeatureFlags.getLzdId();
                String url;
                // With lzdId "abc" the URL gets "&lzdid=abc" appended; an empty id drops that
                // parameter.
                if (!lzdId.isEmpty()) {
                    url = "https://support.example/scene?sk=YOUR_SCENE_KEY&lzdid=" + lzdId;
                } else {
                    url = "https://support.example/scene?sk=YOUR_SCENE_KEY";
                }
                Services.getCore().openUrl(url);
            }
        }
    }

    @Override
    public void customMethod(String cmd, String jsonStr, String data) {
        NFNotification.PushData(cmd, jsonStr, data);
    }

    @Override
    public String customMethodByString(String cmd, String param) {
        switch (cmd) {
            case "getLanguage" -> {
                return PreferenceStore.getLanguage();
            }
            case "getChannel" -> {
                return FeatureFlags.getChannel();
            }
        }
        // Unknown commands yield an empty string, not null.
        return "";
    }

    @Override
    public String customMethodByString(String cmd, String jsonStr, String data) {
        return NFNotification.PushGetString(cmd, jsonStr, data);
    }

    public static void init(BaseActivity act) {
        // Passes the shared instance and the activity to setDelegate.
        mInstance.setDelegate(mInstance, act);
    }
}
