// Stand-in for Firebase Remote Config (FirebaseRemoteConfigValue); see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

/**
 * Only the text and source here; Firebase's value also converts to numbers, booleans and bytes.
 */
public class FirebaseRemoteConfigValue {
    final String value;
    final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
