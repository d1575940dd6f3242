/*
 * WebView that forwards each scroll change to one optional callback, which Canal uses to hide and
 * show its bottom menu.
 */
package com.welrinia.numeroscerteros;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling, so a screen can hide its bottom menu.
 */
public class NestedWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public NestedWebView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout, as R.id.customWebView is.
     */
    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs first, and with no callback set the view acts as a plain
        // WebView. The callback gets the new offsets l and t and the previous ones, oldl and oldt.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null)
            onScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
    }

    public interface OnScrollChangedCallback {
        void onScrollChange(WebView v, int l, int t, int oldl, int oldt);
    }
}
