// Stand-in for Firebase Remote Config (ConfigUpdate); see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

import java.util.Set;

public class ConfigUpdate {
    final Set<String> updatedKeys;

    ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
