/*
 * Handles the response to a request that is given as a plain string. A 2xx reply is logged and
 * starts scheduleRetry. Any other code wraps the request text and a second decoded field in a new
 * JSONObject and saves it as a pending record for RetryTask. It builds a fresh object instead of
 * adding to one supplied by the caller.
 */
package app.report;

import android.content.Context;

import app.cipher.CipherHub;
import app.net.HttpClient;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRequestCallback implements HttpClient.ResponseListener {

    public final String tag;
    public final Context context;
    public final String request;

    public SaveRequestCallback(String tag, Context context, String request) {
        this.tag = tag;
        this.context = context;
        this.request = request;
    }

    @Override
    public void onResult(int code, String message, String response) {
        if (code >= 200 && code < 300) {
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    tag + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message);
            PendingRequestStore.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}),
                    tag + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message +
                            CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + request);
            // If a put throws, the partly filled object is still saved below.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), request);
                jsonObject.put(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no context, a static context from the ads API class is used, and only if the
            // store does not exist yet.
            if (context != null) {
                PendingRequestStore.getInstance(context).saveRecord(jsonObject.toString());
            } else {
                PendingRequestStore.getInstance(TorneRelAds.getContext()).saveRecord(jsonObject.toString());
            }
        }
    }
}
