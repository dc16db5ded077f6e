/*
 * WebView that passes each scroll change to one optional listener, set through
 * setOnScrollChangedCallback, after the base class has handled it. The listener receives only the
 * new horizontal and vertical offsets.
 */
package com.nf.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyWebView extends WebView {

    public ScrollChangedListener scrollCallback;


    public interface ScrollChangedListener {

        void onScrolled(int x, int y);
    }


    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }


    public void setOnScrollChangedCallback(ScrollChangedListener listener) {
        scrollCallback = listener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t);
        }
    }
}
