/*
 * Builds and sends report requests for ad events and tracking URLs over HTTP. Each sending method
 * first requires a non-empty event or URL whose lowercase form starts with one of two decoded
 * prefixes; anything else is only written to the log. reportEvent and reportEventWithExtras build
 * a JSON body from a BidResponse, an id and the current time in seconds, then pass it to
 * HttpClient.sendWithBody with a result callback. reportAndNotify and sendAll send bodiless
 * requests, and reportAndNotify stores a pending record when the status is outside 2xx.
 * postPayload instead builds a POST HttpRequest carrying device info and hands it to HttpExecutor.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.BidResponse;
import ads.config.RemoteConfig;
import app.cipher.CipherHub;
import app.device.AdUtils;
import app.net.HttpClient;
import app.net.HttpConfig;
import app.net.HttpExecutor;
import app.net.HttpRequest;
import app.report2.DeviceInfoBuilder;
import app.report2.ReportPayload;

/**
 * Has only static methods and keeps no mutable state; every key, prefix and log string is produced
 * by CipherHub.cipher.decode each time its expression runs.
 */
public class ReportHelper {
    /**
     * Decoded once when the class is initialised, then reused as the tag of the iv log calls
     * below.
     */
    public static final String TAG = CipherHub.cipher.decode(new byte[]{}, new byte[]{});

    /**
     * Returns a JSON string with up to two entries, or null when none is added: expires counts
     * only when positive, content only when non-empty. Example: buildParams(0, "") adds nothing,
     * so the length is 0 and null comes back; buildParams(30, "") returns an object with one
     * numeric entry. Any exception also yields null.
     */
    public static String buildParams(long expires, String content) {
        try {
            JSONObject params = new JSONObject();
            if (expires > 0) {
                params.put(CipherHub.cipher.decode(new byte[]{-14}, new byte[]{-122, -27}), expires);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put(CipherHub.cipher.decode(new byte[]{-82}, new byte[]{-36, -11}), content);
            }
            // The length check makes callers receive null rather than an empty object string.
            return params.length() > 0 ? params.toString() : null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies the seven touch and size fields into a new object; if a put or a null requestParams
     * throws, the stack trace is printed and the partly filled object is still returned, never
     * null.
     */
    public static JSONObject toJson(RequestParams requestParams) {
        JSONObject params = new JSONObject();
        try {
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{3, 69}), requestParams.downX);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.downY);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.upX);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.upY);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.timestamp);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.height);
            params.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), requestParams.width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns quietly for an empty event or a null bid. The tag built from id prefixes every log
     * line and is "" when id is empty. The event string itself is the request target, so it is
     * sent only when it matches one of the two prefixes.
     */
    public static void reportEvent(Context context, String event, String id, long et, BidResponse bid) {
        if (TextUtils.isEmpty(event) || bid == null || TextUtils.isEmpty(event)) {
            return;
        }
        String tag = !TextUtils.isEmpty(id)
                ? CipherHub.cipher.decode(new byte[]{-34}, new byte[]{}) + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                : "";
        if (event.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{})) ||
                event.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{}))) {
            LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                    + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + event);
            JSONObject requestData = new JSONObject();
            try {
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.id);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.status);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.platform);
                // buildParams gets empty content here, so this entry holds the expiry object when
                // et > 0 and null otherwise; putting a null value into an org.json object leaves
                // the key out of the body.
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), buildParams(et, ""));
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), id);
                // Whole seconds by integer division, e.g. 12_345 ms gives 12.
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // ReportResultCallback receives the tag, context, event and the built body together
            // with the response.
            HttpClient.sendWithBody(event, 2, null, requestData.toString(), new ReportResultCallback(tag, context, event, requestData));
        } else {
            LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + event);
        }
    }

    /**
     * Same checks and body as reportEvent, plus every entry of extras, but it writes no log line
     * before sending and reports through RewardResultCallback, which also gets the caller's
     * Callback.
     */
    public static void reportEventWithExtras(Context context, String event, String id, long et, BidResponse bid, JSONObject extras, Callback callback) {
        if (TextUtils.isEmpty(event) || bid == null || TextUtils.isEmpty(event)) {
            return;
        }
        String tag = !TextUtils.isEmpty(id)
                ? CipherHub.cipher.decode(new byte[]{-39}, new byte[]{}) + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                : "";
        if (event.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{})) ||
                event.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{}))) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.id);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.status);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), bid.platform);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), buildParams(et, ""));
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), id);
                requestData.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
                // Extras are copied after the fixed fields, so an extras key equal to one of them
                // overwrites that value; callers must pass a non-null extras.
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    requestData.put(key, extras.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.sendWithBody(event, 2, null, requestData.toString(), new RewardResultCallback(tag, callback, context, event, requestData));
        } else {
            LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + event);
        }
    }

    /**
     * Sends a bodiless request to url. On a 2xx status it logs, calls scheduleRetry on the
     * PendingRequestStore and notifyResult(""); otherwise it logs the URL too, saves a JSON record
     * holding the URL and a decoded constant, and calls notifyResult(0, ""). message is used in
     * both branches, so it must be non-null.
     */
    public static void reportAndNotify(Context context, String url, String id, LevelMessage message) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String tag = !TextUtils.isEmpty(id)
                ? CipherHub.cipher.decode(new byte[]{-123}, new byte[]{}) + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                : "";
        if (url.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{})) ||
                url.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{}))) {
            LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + url);
            HttpClient.send(url, 2, null, new HttpClient.ResponseListener() {
                @Override
                public void onResult(int code, String resp, String error) {
                    // Only 200 to 299 counts as success: 204 takes this branch, while 304 or 500
                    // take the record-saving branch.
                    if (code >= 200 && code < 300) {
                        LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                                tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + code
                                + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + resp);
                        PendingRequestStore.getInstance(context).scheduleRetry();
                        message.notifyResult("");
                    } else {
                        LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                                tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + code
                                + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + resp
                                + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + url);
                        JSONObject record = new JSONObject();
                        try {
                            record.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), url);
                            record.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                                    CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The store comes from the caller's context when one is given and from the
                        // globally held context otherwise, so a null context still gets the record
                        // saved.
                        if (context != null) {
                            PendingRequestStore.getInstance(context).saveRecord(record.toString());
                        } else {
                            PendingRequestStore.getInstance(TorneRelAds.getContext()).saveRecord(record.toString());
                        }
                        message.notifyResult(0, "");
                    }
                }
            });
        } else {
            LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + url);
        }
    }

    /**
     * Does no input checks. It builds a POST request tagged with the RemoteConfig identifier and
     * the ad id, adds device info for the given package and version, and wraps event, qid, adType
     * and payload as a single-element array inside an extras object. The response is only logged.
     */
    public static void postPayload(Context context, String event, String qid, String adType, String payload, String packageName, String versionName) {
        HttpRequest requestEntity = new HttpRequest(HttpConfig.Request.Method.POST);
        requestEntity.identifier = RemoteConfig.getIdentifier();
        requestEntity.adId = AdUtils.getAdId();
        ReportPayload.Builder reportPayload = DeviceInfoBuilder.buildDeviceInfo(context, packageName, versionName);
        try {
            JSONObject extrasObject = new JSONObject();
            extrasObject.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{126, 58}), event);
            extrasObject.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), qid);
            extrasObject.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), adType);
            extrasObject.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), payload);
            JSONObject extras = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(extrasObject);
            extras.put(CipherHub.cipher.decode(new byte[]{}, new byte[]{}), array);
            // Assigned only after all puts succeed; if any throws, the exception is swallowed and
            // the payload is sent without extras.
            reportPayload.extras = extras;
        } catch (Exception e) {
        }
        requestEntity.payload = reportPayload;
        requestEntity.name = CipherHub.cipher.decode(new byte[]{}, new byte[]{});
        // The listener only logs the status code and response text; nothing is retried or stored
        // here.
        HttpExecutor.execute(requestEntity, 2, new HttpExecutor.Listener() {
            @Override
            public void onResult(int code, String resp, String error) {
                LogUtil.iv(CipherHub.cipher.decode(new byte[]{}, new byte[]{}),
                        CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + code
                        + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + resp);
            }
        });
    }

    /**
     * Declares no methods; reportEventWithExtras just passes it on to RewardResultCallback.
     */
    public interface Callback {
    }

    /**
     * Returns on a null list and skips empty entries. Each remaining URL is checked and sent on
     * its own with its own SaveRequestCallback, so a URL without a matching prefix is logged and
     * the loop continues with the next.
     */
    public static void sendAll(Context context, List<String> urls, String id) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // Rebuilt on each pass, but id does not change, so every URL in one call gets the
                // same tag.
                String tag = !TextUtils.isEmpty(id)
                        ? CipherHub.cipher.decode(new byte[]{75}, new byte[]{}) + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                        : "";
                if (url.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{})) ||
                        url.toLowerCase().startsWith(CipherHub.cipher.decode(new byte[]{}, new byte[]{}))) {
                    LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{})
                            + id + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + url);
                    // SaveRequestCallback gets this URL's tag, context and URL, so each response
                    // is handled per URL.
                    HttpClient.send(url, 2, null, new SaveRequestCallback(tag, context, url));
                } else {
                    LogUtil.iv(TAG, tag + CipherHub.cipher.decode(new byte[]{}, new byte[]{}) + url);
                }
            }
        }
    }
}
