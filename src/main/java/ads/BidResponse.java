/*
 * Turns one flat JSON ad response into a BidResponse tree. parse copies the top-level id, status
 * and platform strings, then wraps a single Bid in a single SeatBid; the Bid is built from "adm",
 * "trackers" and "track_url_prefix". It then builds SdkConfig from the optional "sdk_config"
 * object, taking most fields from JSON when their key is present and otherwise from RemoteConfig.
 * As a side effect it writes the global PlatformFlags.jumpEnabled, so the most recent parse
 * decides that flag. The outer type and every nested type implement Serializable.
 */
package ads;

import ads.config.RemoteConfig;

import app.support.SystemUtils;

import com.tornerel.tax.log.LogUtil;

import platform.PlatformFlags;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BidResponse implements Serializable {
    /**
     * id, status and platform come from the keys "a", "b" and "p"; each stays null when its key is
     * absent.
     */
    public String id;
    public ArrayList<SeatBid> seatBids;
    public SdkConfig sdkConfig;
    public String status;

    public String platform;

    /**
     * jsonObject must not be null, since has() is called on it before any null check. The call
     * throws a RuntimeException wrapping a JSONException when bill_rule has a visible_area_ratio
     * that getDouble cannot read as a number.
     */
    public static BidResponse parse(JSONObject jsonObject) {
        BidResponse bidResponse = new BidResponse();
        if (jsonObject.has("a")) {
            bidResponse.id = jsonObject.optString("a");
        }
        if (jsonObject.has("b")) {
            bidResponse.status = jsonObject.optString("b");
        }
        if (jsonObject.has("p")) {
            bidResponse.platform = jsonObject.optString("p");
        }

        // The result always holds exactly one SeatBid with exactly one entry in its bids list,
        // whatever the input.
        BidResponse.SeatBid seatBid = new BidResponse.SeatBid();
        seatBid.bids = new ArrayList<>();
        // stays null (and is still added) when there is no "adm"
        SeatBid.Bid bid = null;
        // Every Bid field is read only inside this branch; tracker URLs are appended to the lists
        // that Bid already initializes.
        if (jsonObject.has("adm")) {
            bid = new SeatBid.Bid();
            bid.trackUrlPrefix = jsonObject.optString("track_url_prefix");
            // A missing "trackers" object reads as an empty one.
            JSONObject tracker = jsonObject.optJSONObject("trackers");
            if (tracker == null) {
                tracker = new JSONObject();
            }
            // Each tracker list is copied only when toStringList returns a non-null, non-empty
            // list, so a missing "IMP", "BILL" or "CLICK" array leaves that Bid list empty rather
            // than null.
            List<String> impTrackers = SystemUtils.toStringList(tracker.optJSONArray("IMP"));
            if (impTrackers != null && !impTrackers.isEmpty()) {
                bid.impTrackers.addAll(impTrackers);
            }
            List<String> billTrackers = SystemUtils.toStringList(tracker.optJSONArray("BILL"));
            if (billTrackers != null && !billTrackers.isEmpty()) {
                bid.billTrackers.addAll(billTrackers);
            }
            List<String> clickTrackers = SystemUtils.toStringList(tracker.optJSONArray("CLICK"));
            if (clickTrackers != null && !clickTrackers.isEmpty()) {
                bid.clickTrackers.addAll(clickTrackers);
            }
            JSONObject admObject = null;
            try {
                // getJSONObject throws when "adm" holds a string or any other non-object; the
                // catch keeps the Bid, with admObject left null for every lookup below.
                admObject = jsonObject.getJSONObject("adm");
            } catch (Exception e) {
                // admObject stays null when "adm" is not an object
            }
            // type picks which adm key holds the markup, ignoring case: a type of "VAST" reads the
            // "vast" key, and any type other than vast, native or html leaves markup null.
            bid.type = SystemUtils.getStringOrNull(admObject, "type");
            if ("vast".equalsIgnoreCase(bid.type)) {
                bid.markup = SystemUtils.getStringOrNull(admObject, "vast");
            } else if ("native".equalsIgnoreCase(bid.type)) {
                bid.markup = SystemUtils.getStringOrNull(admObject, "native");
            } else if ("html".equalsIgnoreCase(bid.type)) {
                bid.markup = SystemUtils.getStringOrNull(admObject, "html");
            }
            // The endcard, deeplink and fallback fields are read whatever the type is.
            bid.endcardIconUrl = SystemUtils.getStringOrNull(admObject, "endcard2_icon_url");
            bid.endcardTitle = SystemUtils.getStringOrNull(admObject, "endcard2_title");
            bid.endcardCta = SystemUtils.getStringOrNull(admObject, "endcard2_cta");
            bid.deeplink = SystemUtils.getStringOrNull(admObject, "deeplink");
            bid.fallback = SystemUtils.getStringOrNull(admObject, "fallback");
        }
        // Bid does not override toString, so this logs the default object form, or "null" when
        // there was no "adm".
        LogUtil.iv("tornerel", "bid : " + bid);
        seatBid.bids.add(bid);
        bidResponse.seatBids = new ArrayList<>();
        bidResponse.seatBids.add(seatBid);


        BidResponse.SdkConfig sdkConfig = new BidResponse.SdkConfig();

        {
            // enabled is always set to true. Each of the other three fields comes from
            // sdk_config.bill_rule, or from RemoteConfig when that object or just that key is
            // absent.
            BidResponse.SdkConfig.BillRule billRule = new BidResponse.SdkConfig.BillRule();
            try {
                JSONObject sdkConfigJSONObject = null;
                JSONObject billRuleObj = null;
                if (jsonObject != null) {
                    sdkConfigJSONObject = jsonObject.optJSONObject("sdk_config");
                    if (sdkConfigJSONObject != null) {
                        billRuleObj = sdkConfigJSONObject.optJSONObject("bill_rule");
                    }
                }

                if (billRuleObj != null) {
                    if (billRuleObj.has("visible_area_ratio")) {
                        // The ratio is turned into a whole percentage by scaling the BigDecimal of
                        // its decimal string, then truncating. For 0.29 this gives 29, where plain
                        // double math would give 28.999999999999996 and cast to 28. For 0.555 it
                        // gives 55.5, which truncates to 55. The RemoteConfig fallback is scaled
                        // the same way.
                        billRule.visibleAreaRatio = (int) new BigDecimal(String.valueOf(billRuleObj.getDouble("visible_area_ratio"))).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                    } else {
                        billRule.visibleAreaRatio = (int) new BigDecimal(String.valueOf(RemoteConfig.getSamplingRate())).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                    }
                    if (billRuleObj.has("show_duration_ms")) {
                        // Milliseconds become whole seconds by integer division, which truncates
                        // toward zero: 2500 gives 2 and 999 gives 0. The play duration and both
                        // fallbacks are converted the same way.
                        billRule.showDurationSec = (int) (billRuleObj.optLong("show_duration_ms") / 1000);
                    } else {
                        billRule.showDurationSec = (int) (RemoteConfig.getRetryIntervalMillis() / 1000);
                    }
                    if (billRuleObj.has("play_duration_ms")) {
                        billRule.playDurationSec = (int) (billRuleObj.optLong("play_duration_ms") / 1000);
                    } else {
                        billRule.playDurationSec = (int) (RemoteConfig.getRequestTimeoutMillis() / 1000);
                    }
                } else {
                    billRule.visibleAreaRatio = (int) new BigDecimal(String.valueOf(RemoteConfig.getSamplingRate())).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                    billRule.showDurationSec = (int) (RemoteConfig.getRetryIntervalMillis() / 1000);
                    billRule.playDurationSec = (int) (RemoteConfig.getRequestTimeoutMillis() / 1000);
                }
            } catch (JSONException e) {
                // The checked exception is rethrown unchecked, so a bad bill_rule value aborts the
                // whole parse instead of falling back.
                throw new RuntimeException(e);
            }
            billRule.enabled = true;
            sdkConfig.billRule = billRule;
        }

        {
            // sdk_config is looked up again here. Each of the first ten fields falls back to
            // RemoteConfig when its own key or the whole object is absent.
            BidResponse.SdkConfig.RewardConfig rewardConfig = new BidResponse.SdkConfig.RewardConfig();

            JSONObject sdkConfigJSONObject = null;
            if (jsonObject != null) {
                sdkConfigJSONObject = jsonObject.optJSONObject("sdk_config");
            }

            if (sdkConfigJSONObject != null) {
                if (sdkConfigJSONObject.has("reward_video_allow_skip_time_ms")) {
                    rewardConfig.allowSkipTimeMs = sdkConfigJSONObject.optInt("reward_video_allow_skip_time_ms");
                } else {
                    // The long fallbacks for the two int millisecond fields are narrowed with an
                    // int cast, which keeps only the low 32 bits.
                    rewardConfig.allowSkipTimeMs = (int) RemoteConfig.getCacheTimeoutMillis();
                }
                if (sdkConfigJSONObject.has("endcard_close_button_show_time_ms")) {
                    rewardConfig.endcardCloseButtonShowTimeMs = sdkConfigJSONObject.optInt("endcard_close_button_show_time_ms");
                } else {
                    rewardConfig.endcardCloseButtonShowTimeMs = (int) RemoteConfig.getDelayMillis();
                }
                if (sdkConfigJSONObject.has("close_button_size_ratio")) {
                    rewardConfig.closeButtonSizeRatio = (float) sdkConfigJSONObject.optDouble("close_button_size_ratio");
                } else {
                    rewardConfig.closeButtonSizeRatio = RemoteConfig.getMultiplier();
                }
                if (sdkConfigJSONObject.has("reward_name")) {
                    rewardConfig.rewardName = sdkConfigJSONObject.optString("reward_name");
                } else {
                    rewardConfig.rewardName = RemoteConfig.getAppVersion();
                }
                if (sdkConfigJSONObject.has("reward_value")) {
                    rewardConfig.rewardValue = sdkConfigJSONObject.optInt("reward_value");
                } else {
                    rewardConfig.rewardValue = RemoteConfig.getPriority();
                }
                if (sdkConfigJSONObject.has("reward_video_close_button_show_time_ms")) {
                    rewardConfig.rewardVideoCloseButtonShowTimeMs = sdkConfigJSONObject.optLong("reward_video_close_button_show_time_ms");
                } else {
                    rewardConfig.rewardVideoCloseButtonShowTimeMs = RemoteConfig.getMaxLoadTimeMillis();
                }
                if (sdkConfigJSONObject.has("instl_close_button_show_time_ms")) {
                    rewardConfig.instlCloseButtonShowTimeMs = sdkConfigJSONObject.optLong("instl_close_button_show_time_ms");
                } else {
                    rewardConfig.instlCloseButtonShowTimeMs = RemoteConfig.getReadTimeoutMillis();
                }
                if (sdkConfigJSONObject.has("ad_cache_ttl_ms")) {
                    rewardConfig.adCacheTtlMs = sdkConfigJSONObject.optLong("ad_cache_ttl_ms");
                } else {
                    rewardConfig.adCacheTtlMs = RemoteConfig.getRefreshIntervalMillis();
                }
                if (sdkConfigJSONObject.has("jump_method")) {
                    rewardConfig.jumpMethod = sdkConfigJSONObject.optInt("jump_method");
                } else {
                    rewardConfig.jumpMethod = RemoteConfig.getMaxRetryCount();
                }
                if (sdkConfigJSONObject.has("black_area_click_enable")) {
                    rewardConfig.blackAreaClickEnable = sdkConfigJSONObject.optBoolean("black_area_click_enable");
                } else {
                    rewardConfig.blackAreaClickEnable = RemoteConfig.isFeatureEnabled();
                }
                // The endcard2 and blur fields have no RemoteConfig fallback: an absent key, or an
                // absent sdk_config, leaves them at false or 0.
                if (sdkConfigJSONObject.has("endcard2_enable_v2")) {
                    rewardConfig.endcard2EnableV2 = sdkConfigJSONObject.optBoolean("endcard2_enable_v2");
                }
                if (sdkConfigJSONObject.has("endcard2_close_time_ms")) {
                    rewardConfig.endcard2CloseTimeMs = sdkConfigJSONObject.optInt("endcard2_close_time_ms");
                }
                if (sdkConfigJSONObject.has("blur_enable")) {
                    rewardConfig.blurEnable = sdkConfigJSONObject.optBoolean("blur_enable");
                }
            } else {
                rewardConfig.allowSkipTimeMs = (int) RemoteConfig.getCacheTimeoutMillis();
                rewardConfig.endcardCloseButtonShowTimeMs = (int) RemoteConfig.getDelayMillis();
                rewardConfig.closeButtonSizeRatio = RemoteConfig.getMultiplier();
                rewardConfig.rewardName = RemoteConfig.getAppVersion();
                rewardConfig.rewardValue = RemoteConfig.getPriority();
                rewardConfig.rewardVideoCloseButtonShowTimeMs = RemoteConfig.getMaxLoadTimeMillis();
                rewardConfig.instlCloseButtonShowTimeMs = RemoteConfig.getReadTimeoutMillis();
                rewardConfig.adCacheTtlMs = RemoteConfig.getRefreshIntervalMillis();
                rewardConfig.jumpMethod = RemoteConfig.getMaxRetryCount();
                rewardConfig.blackAreaClickEnable = RemoteConfig.isFeatureEnabled();
            }

            // This runs on every parse: jump is enabled only when jumpMethod is exactly 2, whether
            // that value came from JSON or from RemoteConfig.
            PlatformFlags.jumpEnabled = rewardConfig.jumpMethod == 2;

            sdkConfig.rewardConfig = rewardConfig;
        }

        bidResponse.sdkConfig = sdkConfig;

        return bidResponse;
    }

    /**
     * parse always fills both members.
     */
    public static class SdkConfig implements Serializable {
        public BillRule billRule;
        public RewardConfig rewardConfig;

        /**
         * visibleAreaRatio is a whole percentage; both durations are whole seconds truncated from
         * milliseconds.
         */
        public static class BillRule implements Serializable {
            public boolean enabled;
            public int visibleAreaRatio;
            public int showDurationSec;
            public int playDurationSec;
        }

        /**
         * Values from the *_ms keys are copied without unit conversion, so a
         * reward_video_allow_skip_time_ms of 5000 is stored as 5000.
         */
        public static class RewardConfig implements Serializable {
            public int allowSkipTimeMs;
            public int endcardCloseButtonShowTimeMs;
            public float closeButtonSizeRatio;
            public String rewardName;
            public int rewardValue;
            public long rewardVideoCloseButtonShowTimeMs;
            public long instlCloseButtonShowTimeMs;
            public long adCacheTtlMs;
            public int jumpMethod;
            public boolean blackAreaClickEnable;

            public boolean endcard2EnableV2;
            public int endcard2CloseTimeMs;
            public boolean blurEnable;

        }
    }

    public static class SeatBid implements Serializable {
        public ArrayList<Bid> bids;

        public static class Bid implements Serializable {
            public String markup;
            public String type;
            public int width;
            public int height;
            public String trackUrlPrefix;
            public String endcardIconUrl;
            public String endcardTitle;
            public String endcardCta;
            public String deeplink;
            public String fallback;
            /**
             * The tracker lists start empty and are never null, so parse can append to them
             * directly.
             */
            public ArrayList<String> impTrackers = new ArrayList<>();
            public ArrayList<String> clickTrackers = new ArrayList<>();
            public ArrayList<String> billTrackers = new ArrayList<>();

        }
    }
}
