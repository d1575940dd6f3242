/*
 * Shows a results page in a scroll-aware WebView with a banner ad, plus two buttons that open the
 * Pub screen on a chosen page. onCreate sets up the toolbar and drawer, reads the "i" extra into
 * ret, then loads a URL: when the isGoogle resource is "si", goPage advances a counter kept in the
 * "MyPref" shared preferences, so successive visits show the pages in turn. The buttons call go
 * with a page name, which builds a full address under a fixed host and forwards it to Pub together
 * with ret, then finishes this activity.
 */
package com.welrinia.numeroscerteros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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

public class Res extends AllFunciones implements View.OnClickListener {
    ProgressBar pbar;
    NestedWebView customWebView;
    int opc;
    String ret="0";
    Button btnNYWin,btnPick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        ButtonsListener buttonlistener= new ButtonsListener(this, new OnReadyListenerRew());
        buttonlistener.setSelected(2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // ret keeps whatever the "i" extra holds, which is null when the key is absent, and is
            // forwarded unchanged to Pub by go.
            ret = extras.getString("i");
        }else{
            ret="";
        }
        Log.i("hello","LLEGA RES "+ret);
        AdView adView = this.findViewById(R.id.adView);
        // The view with id adView is only hidden; the ad request below is loaded into the separate
        // view with id adView1.
        adView.setVisibility(View.GONE);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        // Start loading the ad in the background.
        adView = this.findViewById(R.id.adView1);
        adView.loadAd(adRequest);


        pbar = findViewById(R.id.progressBar5);

        final LinearLayout lyMenu = findViewById(R.id.lymain);
        customWebView= findViewById(R.id.customWebView);
        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);

        if(getString(R.string.isGoogle).equals("si")) {
            // goPage only returns 1, 2 or 3, so one of these cases always runs; 1 and 3 load the
            // same address and 2 loads the other one, so over repeated visits the second page
            // shows once in every three.
            switch (goPage()) {
                case 1:
                    customWebView.loadUrl("https://results-site.example/visualizar-los-premios-de-la-loteria-nacional.php");
                    break;
                case 2:
                    customWebView.loadUrl("https://prizes-site.example/cuales-numeros-salieron-premios-en-la-loteria-nacional-new-york-florida.php");
                    break;
                case 3:
                    customWebView.loadUrl("https://results-site.example/visualizar-los-premios-de-la-loteria-nacional.php");
                    break;
            }
        }else{
                if (isPageA())
                    customWebView.loadUrl("http://decoy-site.example");
                else
                    customWebView.loadUrl("https://google.com");
        }

        // t and oldt are the new and previous vertical offsets: moving from 120 to 180 hides the
        // menu, from 180 to 150 shows it again, and an unchanged offset leaves it as it is.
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

        btnNYWin =findViewById(R.id.btnNYWin);
        btnPick =findViewById(R.id.btnPick);

        // The activity is itself the listener for both buttons, so onClick tells them apart by
        // which view was clicked.
        btnNYWin.setOnClickListener(this);
        btnPick.setOnClickListener(this);

    }

    // cycles the stored page number 1..3 and returns the new value
    int goPage(){
        // This runs on every onCreate, including when the activity is recreated, so each creation
        // advances the rotation by one step.
        int i;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        // With no stored value, the default of 3 wraps to 1, so the first ever call returns 1 and
        // later calls return 2, 3, 1, 2 and so on.
        i=prefs.getInt("gp",3);
        if (i==3){
            i = 1;
            editor.putInt("gp",i);
        }else{
            i++;
            editor.putInt("gp", i);
        }
        // commit writes synchronously, so the new value is stored before the page choice is made.
        editor.commit();
        return i;
    }

    void go (Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }

    private void go (Class c, String page) {
        Intent intent = new Intent(this, c);
        Bundle b = new Bundle();
        // page is appended after the fixed host: "winner-numbers-pick-3-pick-4.php" becomes a full
        // address under that host, passed under the "url" key beside ret under "i".
        b.putString("url", "https://lottery-site.example/"+page);
        b.putString("i", ret);
        intent.putExtras(b);

        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view by identity with the saved button fields; both checks run, but
        // a view can match at most one of them.
        if (view==btnNYWin) {
            go(Pub.class,"win-number-premios-loteria-new-york-florida-lottery.php");
        }
        if (view==btnPick) {
            go(Pub.class, "winner-numbers-pick-3-pick-4.php");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_res, menu);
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
