package com.nf.jni;

import android.app.Activity;

/** The game SDK's side of the game engine's JNI calls: the engine calls the delegate set here. */
public abstract class JniBridge {
    public static JniBridge delegate;
    public Activity mActivity;

    public void setDelegate(JniBridge delegate, Activity activity) {
        JniBridge.delegate = delegate;
        delegate.mActivity = activity;
    }

    public abstract void customMethod(String cmd, String param);

    public abstract void customMethod(String cmd, String jsonStr, String data);

    public abstract String customMethodByString(String cmd, String param);

    public abstract String customMethodByString(String cmd, String jsonStr, String data);
}
