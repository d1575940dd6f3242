/*
 * Screen that shows one server page in a web view inside the shared drawer and bottom-menu frame.
 * onCreate sets up the toolbar and the drawer, and attaches the bottom menu through the
 * interstitial with button 5 marked. It then hides one banner and loads the other, loads
 * R.string.uri plus pagina(), and finally starts loading the interstitial. Subclasses change only
 * pagina(), so they get the same screen with another page. The web view's scrolling hides and
 * shows the bottom menu.
 */
package com.welrinia.numeroscerteros;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

/**
 * The channel's page; TablaInversos, Equivalencias and Suscripcion are the same screen with
 * their own page.
 */
public class Canal extends AllFunciones {
    ProgressBar pbar;
    NestedWebView customWebView;

    /**
     * Page name appended to R.string.uri; subclasses override it.
     */
    String pagina() {
        return "canal.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contenido);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set before the menu listeners exist, because choice 5 and every drawer item use this
        // field.
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar icon to the drawer, and syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        ButtonsListener buttonlistener = new ButtonsListener(this, new OnReadyListenerInst());
        buttonlistener.setSelected(5);

        // Of the two banners, only adView1 is shown and requested.
        findViewById(R.id.adView).setVisibility(View.GONE);
        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build());

        pbar = findViewById(R.id.progressBar5);
        final LinearLayout lyMenu = findViewById(R.id.lymain);
        customWebView = findViewById(R.id.customWebView);
        // Links open inside this view, because the client loads them itself and returns true. The
        // progress bar shows from onPageStarted until onPageFinished.
        customWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        // Turned on before loadUrl, so the first page already runs its scripts.
        customWebView.getSettings().setJavaScriptEnabled(true);
        customWebView.loadUrl(getString(R.string.uri) + pagina());

        // Example: moving from 0 to 300 hides the menu, moving from 300 to 100 shows it, and an
        // unchanged t leaves it as it is.
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            public void onScrollChange(WebView v, int l, int t, int oldl, int oldt) {
                // hide the menu when scrolling down, show it when scrolling up
                if (t > oldt && t > 0) {
                    lyMenu.setVisibility(View.GONE);
                }
                if (t < oldt) {
                    lyMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Called last, so the interstitial is already loading when the user picks from the bottom
        // menu. Until it loads, choices go straight to their screen.
        CargaInterticial();
    }
}
