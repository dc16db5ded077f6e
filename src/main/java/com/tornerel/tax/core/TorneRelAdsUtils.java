/*
 * Maps a numeric error code and an optional message to a TorneRelAdError. Codes 1 to 7 each pick a
 * fixed error kind and use a default message only when the given one is null or empty. Other codes
 * are treated as HTTP-style statuses: 204 becomes no fill, 408 and 504 become a timeout, and every
 * other value becomes an internal error whose text includes the code and the message.
 */
package com.tornerel.tax.core;

import android.text.TextUtils;

import app.cipher.CipherHub;

import com.tornerel.tax.api.TorneRelAdError;

public class TorneRelAdsUtils {
    public static TorneRelAdError getAdError(int code, String message) {
        if (code == 1) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-104, 123});
            }
            return TorneRelAdError.invalidRequest(message);
        } else if (code == 2) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-69, 10});
            }
            return TorneRelAdError.networkError(message);
        } else if (code == 3) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            }
            return TorneRelAdError.noFill(message);
        } else if (code == 4) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            }
            return TorneRelAdError.timeOut(message);
        } else if (code == 5) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            }
            return TorneRelAdError.showFailedError(message);
        } else if (code == 6) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{});
            }
            return TorneRelAdError.noContent(message);
        } else if (code == 7) {
            if (TextUtils.isEmpty(message)) {
                message = CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{6, 76});
            }
            return TorneRelAdError.internalError(message);
        } else if (code != 204) {
            if (code != 408 && code != 504) {
                // Codes of 500 and above and all remaining codes, including zero and negatives,
                // both produce internal errors built from the code and the message.
                if (code >= 500) {
                    return TorneRelAdError.internalError(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message);
                } else {
                    return TorneRelAdError.internalError(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message);
                }
            } else {
                return TorneRelAdError.timeOut(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message);
            }
        } else {
            // 204 ignores the caller's message and uses a fixed text.
            return TorneRelAdError.noFill(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-78, 78}));
        }
    }
}
