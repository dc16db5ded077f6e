// Stand-in for Firebase Installations (InstallationTokenResult); see FirebaseInstallations.
package com.google.firebase.installations;

public class InstallationTokenResult {
    final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
