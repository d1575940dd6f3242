/*
 * Shows a web page in a scroll-aware WebView with a banner ad, plus two buttons that move on to
 * other screens. onCreate sets up the toolbar and drawer, reads the "i" extra into ret and cleans
 * it with isNullpres, then picks a URL from the isGoogle string resource and isPageA. ret is the
 * one piece of state carried between screens: go forwards it as the "i" extra and finishes this
 * activity, so moving on replaces this screen instead of stacking on it. The inner MyWebViewClient
 * keeps every link inside the WebView and drives the progress bar.
 */
package com.welrinia.numeroscerteros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class RecomendacionLoto extends AllFunciones {
    ProgressBar pbar;
    NestedWebView customWebView;
    /**
     * Always overwritten in onCreate, either with the "i" extra or with an empty string, so the
     * "0" default is never forwarded.
     */
    String ret="0";
    Button btnLigarLoto;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomendacion_loto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener bl = new ButtonsListener(this, new OnReadyListenerInst());
        bl.setSelected(5);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString yields null when extras exist but carry no "i" key; isNullpres below turns
            // that into an empty string.
            ret = extras.getString("i");
        }else{
            ret="";
        }
        // Must run before ret is logged or forwarded, so that go never passes on null or the
        // literal text "null".
        isNullpres();
        Log.i("hello","LLEGA PUB "+ret);


        AdView adView = this.findViewById(R.id.adView2);
        // The view with id adView2 is only hidden; the ad request below is loaded into the
        // separate view with id adView.
        adView.setVisibility(View.GONE);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        // Start loading the ad in the background.
        adView = this.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        pbar = findViewById(R.id.progressBar5);
        btnLigarLoto = findViewById(R.id.btnLigarLoto);
        btnLigarLoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(LigarLoto.class);
            }
        });

        Button btnLotoAuto= findViewById(R.id.btnLotoAuto);
        btnLotoAuto.setOnClickListener(new View.OnClickListener() {
            @Override   public void onClick(View view) {
                go(Loto.class);
            } });

        final LinearLayout lyMenu = findViewById(R.id.lymain);
        customWebView= findViewById(R.id.customWebView);
        // The client is attached before any loadUrl call, so the very first page already drives
        // the progress bar and keeps its links inside the WebView.
        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);

        // Only the exact resource text "si" selects the first URL set; any other value falls
        // through to the second.
        if(getString(R.string.isGoogle).equals("si")) {
            if (isPageA())
                customWebView.loadUrl("https://lottery-site.example/publicacion-numeros-loto-leidsa-loto-de-la-suerte.php");
            else
                customWebView.loadUrl("https://lottery-site.example/publicacion-numeros-loto-leidsa-loto-de-la-suerte.php");
        }else{
            if (isPageA())
                customWebView.loadUrl("http://decoy-site.example");
            else
                customWebView.loadUrl("https://google.com");
        }

        // t and oldt are the new and previous vertical offsets: scrolling from 120 to 180 hides
        // the menu, from 180 to 150 shows it again, and an unchanged offset leaves it as it is.
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback()  {
            public void onScrollChange(WebView v, int l, int t, int oldl, int oldt) {
                // hide the menu when scrolling down, show it when scrolling up
                if (t > oldt && t > 0){
                    lyMenu.setVisibility(View.GONE);
                }
                if (t < oldt)
                {
                    lyMenu.setVisibility(View.VISIBLE);
                }
            }
        });


        CargaInterticial();
    }

    /**
     * Hands ret on as the "i" extra, so the next screen gets the same value, then finishes this
     * activity so that back does not return here.
     */
    private void go(Class c){
        Intent intent=new Intent(this, c);
        Bundle b = new Bundle();
        b.putString("i", ret);
        intent.putExtras(b);

        startActivity(intent);
        this.finish();
    }

    private void isNullpres(){
        // A missing value becomes an empty string; otherwise every occurrence of the text "null"
        // is removed, so "null12" becomes "12" and "12null34" becomes "1234".
        if (ret==null){
            ret="";
        }else {
            int i=ret.indexOf("null");
            if (i>-1){
                ret=ret.replace("null","");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens Loto instead of returning to the previous screen; returning true
        // consumes the key, so the default handling that would just close this activity never
        // runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            go(Loto.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pub, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without doing anything else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address in this same view and returning true keeps every clicked link
            // inside the WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Hidden once loading ends; onPageStarted shows it again for each new page, including
            // pages reached through links.
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }



}
