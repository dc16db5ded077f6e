/*
 * Builds an NFBundle from an event's name, what, scene and error code, logs it through the service
 * from getFirebaseAnalytics when present, then recycles it.
 */
package app.analytics;

import app.util.KeyHasher;

import com.nf.util.NFBundle;

import services.Services;

public class EventLogger {
    public static void logEvent(String eventName, String eventWhat, String eventSce, int errorCode) {
        NFBundle params = NFBundle.create("nf_name", eventWhat);
        params.tag = eventName;
        // nf_value is added only for a non-blank scene, as what_scene; an errorCode of -1 omits
        // nf_error.
        if (!KeyHasher.isBlank(eventSce)) {
            params.putTyped("nf_value", eventWhat + "_" + eventSce);
        }
        if (errorCode != -1) {
            params.putTyped("nf_error", Integer.toString(errorCode));
        }
        if (Services.getFirebaseAnalytics() != null) {
            Services.getFirebaseAnalytics().logEvent(eventName, params);
        }
        params.recycle();
    }
}
