/*
 * Handles the response to a reward request. On a 2xx reply it parses the body and calls onReward
 * when its is_valid flag is true. It calls onRewardFailed when the flag is false or missing, or
 * when the body is empty or not JSON, and it then schedules a retry of the stored failures. On any
 * other code it reports onRewardFailed, adds the request message and a second decoded field to
 * jsonBody, and saves the JSON with PendingRequestStore so that it is sent again later.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import app.cipher.CipherHub;
import app.net.HttpClient;
import app.report.ReportHelper.Callback;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.reward.RewardAdapter;

public class RewardResultCallback implements HttpClient.ResponseListener {
    public final String tag;
    /**
     * When not null, this must be a RewardAdapter, because onResult casts it to reach the ad's
     * reward listener. Any other Callback makes the cast throw ClassCastException.
     */
    public final Callback listener;
    public final Context context;
    /**
     * The request text that is stored on failure. The onResult parameter with the same name hides
     * this field, which is why the code reads this.message.
     */
    public final String message;
    public final JSONObject jsonBody;

    public RewardResultCallback(
            String tag,
            Callback listener,
            Context context,
            String message,
            JSONObject jsonBody) {
        this.tag = tag;
        this.listener = listener;
        this.context = context;
        this.message = message;
        this.jsonBody = jsonBody;
    }

    @Override
    public void onResult(int code, String message, String response) {
        if (code >= 200 && code < 300) {
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    tag + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message);
            if (listener != null) {
                RewardAdapter adapter = (RewardAdapter) listener;
                // 解析返回体判断是否有效
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optBoolean returns false when is_valid is absent or cannot be read as a
                        // boolean, so such a body counts as invalid.
                        boolean valid = object.optBoolean("is_valid");
                        if (valid) {
                            adapter.ad.rewardListener.onReward();
                        } else {
                            adapter.ad.rewardListener.onRewardFailed();
                        }
                    } catch (JSONException e) {
                        adapter.ad.rewardListener.onRewardFailed();
                        e.printStackTrace();
                    }
                } else {
                    adapter.ad.rewardListener.onRewardFailed();
                }
            }
            // Runs whether or not a listener was given, and after the reward outcome has already
            // been reported.
            PendingRequestStore.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    tag + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + this.message);
            // The failed reward is reported before the record is saved.
            if (listener != null) {
                ((RewardAdapter) listener).ad.rewardListener.onRewardFailed();
            }
            try {
                // Adds to the caller's jsonBody in place; a put failure is only printed and the
                // JSON is still saved.
                jsonBody.put(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), this.message);
                jsonBody.put(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no context, the store is taken using a static context from the ads API class.
            // That context is used only if the store does not exist yet.
            if (context != null) {
                PendingRequestStore.getInstance(context).saveRecord(jsonBody.toString());
            } else {
                PendingRequestStore.getInstance(TorneRelAds.getContext()).saveRecord(jsonBody.toString());
            }
        }
    }
}
