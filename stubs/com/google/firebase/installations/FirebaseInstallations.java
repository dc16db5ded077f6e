// Stand-in for Firebase Installations, not to be had as a jar: every token asked for is a new random one.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstallations {
    static final FirebaseInstallations instance = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Task.call(() -> new InstallationTokenResult(UUID.randomUUID().toString()));
    }
}
