// Stand-in for Firebase's app (FirebaseApp), not to be had as a jar: it keeps the app's context for
// the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    static FirebaseApp instance;
    final Context context;

    FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
