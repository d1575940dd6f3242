/*
 * Base activity for the screens with a drawer and a bottom menu. It loads a rewarded video when
 * created, and subclasses load an interstitial with CargaInterticial; each menu choice goes
 * through one of these two ads. A choice enters at elegir, which stores opc in the field so that a
 * close callback (onAdClosed or onRewardedVideoAdClosed) can later hand it to abrir. abrir starts
 * the screen with go, which also finishes this one. Drawer items skip the ads and go straight to
 * the PANTALLAS entry for their order, so a subclass must set drawer before button 5 or any drawer
 * item is used.
 */
package com.welrinia.numeroscerteros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

/**
 * Shared frame of the screens with the drawer and the bottom menu. The bottom menu's choices, by
 * opc: 0 exits, 1 Pub, 2 Res, 3 Suscripcion, 4 LigarLoto, each after the ad closes when one is
 * loaded and at once when not; 5 opens the drawer and 6 the WhatsApp link.
 */
public class AllFunciones extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {
    // The drawer's screens, by each item's orderInCategory in menu/activity_main_drawer.
    private static final Class<?>[] PANTALLAS = {Pub.class, Res.class, Loto.class, LigarLoto.class,
            RecomendacionLoto.class, Radio.class, Canal.class, TablaInversos.class, Equivalencias.class,
            Suscripcion.class, Don.class, EquipoDoble.class};
    DrawerLayout drawer;
    /**
     * The last choice made. The ad callbacks read this field rather than an argument, so it must
     * be set before an ad is shown.
     */
    int opc;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The rewarded video is requested once per activity, and nothing here requests it again
        // after it is shown. After that, choices with conVideo go straight to abrir.
        mRewardedVideoAd.loadAd(getString(R.string.video_ad_unit_id), new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded video for this activity; the field is set in onCreate, which has
        // run by now.
        mRewardedVideoAd.destroy(this);
    }

    // alternates between page A and page B on each call, A first
    boolean isPageA() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Stores the negation of the last value. With nothing stored (false), the first call
        // returns true, then false, then true and so on. commit writes before returning, so the
        // next call sees the new value.
        boolean a = !prefs.getBoolean("pa", false);
        prefs.edit().putBoolean("pa", a).commit();
        return a;
    }

    void CargaInterticial() {
        // Creates a new InterstitialAd on each call. Its listener sends the saved opc to abrir
        // only when the user closes the ad, so the screen change waits for the ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                abrir(opc);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Returns false when no interstitial is loaded, so the caller acts at once.
     */
    boolean showInterstitial() {
        // The field is null until CargaInterticial runs. Once shown, the ad is no longer loaded
        // and nothing here reloads it, so later calls return false.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    public boolean startOpenWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            // When no activity can take the http form, the call tries once more with https. An
            // https url that fails returns false, which ends the retry.
            if (url.startsWith("http://"))
                return startOpenWebPage(url.replace("http://", "https://"));
            return false;
        }
    }

    private void elegir(int opc, boolean conVideo) {
        // Saved before anything else, because the ad listeners read the field, not the argument.
        this.opc = opc;
        // Choices 5 and 6 never involve an ad. For the rest, with conVideo a loaded video is shown
        // and onRewardedVideoAdClosed opens the screen, while an unloaded video means abrir runs
        // now. Without conVideo, a loaded interstitial is shown and abrir is left to onAdClosed;
        // otherwise abrir runs now. Example: opc 2 with no ad loaded goes straight to Res.
        if (opc == 5)
            drawer.openDrawer(GravityCompat.START);
        else if (opc == 6)
            startOpenWebPage("https://api.whatsapp.com/send?phone=15550100000");
        else if (conVideo && mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.show();
        else if (conVideo || !showInterstitial())
            abrir(opc);
    }

    private void abrir(int opc) {
        // Only 0 to 4 do anything, and 0 finishes without starting a screen. Choices 5, 6 or any
        // other number leave the screen as it is.
        if (opc == 0)
            finish();
        else if (opc == 1)
            go(Pub.class);
        else if (opc == 2)
            go(Res.class);
        else if (opc == 3)
            go(Suscripcion.class);
        else if (opc == 4)
            go(LigarLoto.class);
    }

    private void go(Class<?> c) {
        // Finishing right after starting keeps only one of these screens in the back stack, so
        // Back from the new screen does not come here.
        startActivity(new Intent(this, c));
        finish();
    }

    /**
     * The bottom menu through the interstitial.
     */
    public class OnReadyListenerInst implements ButtonsListener.ReadyListener {
        @Override
        public void ready(int opc) {
            elegir(opc, false);
        }
    }

    /**
     * The bottom menu through the rewarded video.
     */
    public class OnReadyListenerRew implements ButtonsListener.ReadyListener {
        @Override
        public void ready(int opc) {
            elegir(opc, true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        // Example: the item with order 6 opens Canal and order 11 opens EquipoDoble. An order
        // outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        go(PANTALLAS[item.getOrder()]);
        return true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Runs whether or not onRewarded was called, so a video closed early still opens the
        // chosen screen.
        abrir(opc);
    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
