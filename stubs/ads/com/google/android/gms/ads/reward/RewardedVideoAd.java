// Stand-in for Google Mobile Ads, which is not served here: only the members the app calls.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** A load always succeeds; every callback is posted to the main thread, never run inside the call. */
public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the video once: opened, then closed. */
    public void show() {
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                // Only opened and closed are sent here; the real ad also reports the start,
                // completion and reward of a watched video.
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** Drops the listener and every callback not yet delivered. */
    public void destroy(Context context) {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
