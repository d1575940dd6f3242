/*
 * Draws one lottery combination per calendar day, keeps it in shared preferences, and shows it on
 * a row of numbered buttons as six numbers (btnL1) or six plus an extra number (btnL2). The result
 * can be copied to the clipboard or shared as plain text. It also loads banner, interstitial and
 * rewarded video ads through Google Mobile Ads. Navigation choices are stored in opc first, and
 * the chosen screen opens either right away or only after an interstitial or rewarded ad closes.
 * The ad-close handlers read opc to pick the destination.
 */
package com.welrinia.numeroscerteros;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Handles its own clicks, rewarded video callbacks and navigation drawer selections, so each of
 * those listeners is set to this instance in onCreate.
 */
public class Loto extends AllFunciones implements View.OnClickListener, RewardedVideoAdListener, NavigationView.OnNavigationItemSelectedListener {
    private static final int START_LEVEL = 1;
    /**
     * Value of the incoming "i" extra, or empty if there were no extras; go passes it on unchanged
     * to the next activity.
     */
    String ret = "";
    TextView tvRes, tvmas, tvmen;
    Button btnL1, btnL2, btnLigarLoto2;
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn7;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Pending navigation choice, set before an ad may be shown; the ad-close handlers map it to a
     * destination, and -1 matches none of their branches.
     */
    int opc;
    private int mLevel;
    SharedPreferences prefs;
    Button btnCompartir, btnCopiar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loto);
        // The same preferences hold "fec" (date of the last draw), "l1" (six numbers) and "l2"
        // (six numbers plus the extra one).
        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ret = extras.getString("i");
        }

        // Ads are set up before the views are bound, so the interstitial can begin loading as
        // early as possible.
        MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        tvmas = findViewById(R.id.tvmas);
        // tvmas must already be found on the line above, because setInv changes its visibility.
        setInv(1);
        btnL1 = findViewById(R.id.btnL1);
        btnL1.setOnClickListener(this);
        btnL2 = findViewById(R.id.btnL2);
        btnL2.setOnClickListener(this);
        tvRes = findViewById(R.id.tvRes);
        tvmen = findViewById(R.id.tvmen);
        tvmas.setVisibility(View.INVISIBLE);
        tvmen.setVisibility(View.INVISIBLE);
        // Runs only after the btnL1 listener, tvmen and prefs are all set, because onClick reaches
        // getL, which draws or reads today's numbers and writes them to the buttons.
        btnL1.performClick();
        btnLigarLoto2 = findViewById(R.id.btnLigarLoto2);
        btnLigarLoto2.setOnClickListener(this);
        btnLigarLoto2.setText("Loto Manual");
        // Choices made through this listener come back through OnReadyListener.ready, which stores
        // the option in opc before it acts on it.
        ButtonsListener buttonsListener = new ButtonsListener(this, new OnReadyListener());
        buttonsListener.setSelected(6);
        btnCompartir = findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);
        btnCopiar = findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loto, menu);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded video instance this activity created in onCreate.
        mRewardedVideoAd.destroy(this);
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.video_ad_unit_id), new AdRequest.Builder().build());
    }

    //region VideoAd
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
    public void onRewardedVideoAdClosed() {
        // opc 0 finishes; 1, 2, 3, 4, 6, 7, 8, 9 and 10 each open their activity through go; 5 and
        // -1 do nothing.
        if (opc == 0)
            finish();
        else if (opc == 1)
            go(Pub.class);
        else if (opc == 2)
            go(Res.class);
        else if (opc == 3)
            go(Canal.class);
        else if (opc == 4)
            go(LigarLoto.class);
        else if (opc == 6)
            go(Loto.class);
        else if (opc == 7)
            go(TablaInversos.class);
        else if (opc == 8)
            go(Don.class);
        else if (opc == 9)
            go(Radio.class);
        else if (opc == 10)
            go(Equivalencias.class);
    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void loadInterstitial() {
        AdRequest adRequestInt = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequestInt);
    }
    //endregion

    private void setVis(int t) {
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.VISIBLE);
        btn5.setVisibility(View.VISIBLE);
        btn6.setVisibility(View.VISIBLE);
        if (t == 1) {
            btn7.setVisibility(View.VISIBLE);
            tvmas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all seven buttons and tvmas whatever value t has.
     */
    private void setInv(int t) {
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn4.setVisibility(View.INVISIBLE);
        btn5.setVisibility(View.INVISIBLE);
        btn6.setVisibility(View.INVISIBLE);
        tvmas.setVisibility(View.INVISIBLE);
        btn7.setVisibility(View.INVISIBLE);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                // Same mapping as the rewarded video handler, except that opc 3 opens Suscripcion
                // here.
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
                else if (opc == 6)
                    go(Loto.class);
                else if (opc == 7)
                    go(TablaInversos.class);
                else if (opc == 8)
                    go(Don.class);
                else if (opc == 9)
                    go(Radio.class);
                else if (opc == 10)
                    go(Equivalencias.class);
            }
        });
        return interstitialAd;
    }

    private void showmsg(String msg) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb only the older text ClipboardManager exists; later versions use a
        // labelled ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copiado", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnCopiar) {
            // An empty "l1" means no combination has been stored yet, so there is nothing to copy
            // or share.
            if (prefs.getString("l1", "").equals("")) {
                showmsg("No hay combinaciones para copiar");
            } else {
                showToast("Se han copiado las combinaciones");
                setClipboard(this, prefs.getString("l1", ""));
            }
        }
        if (v == btnCompartir) {
            if (prefs.getString("l1", "").equals("")) {
                showmsg("No hay datos a compartir");
            } else {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Comparte");
                share.putExtra(android.content.Intent.EXTRA_TEXT, prefs.getString("l1", ""));
                startActivity(Intent.createChooser(share, "Compartir"));
            }
        }
        if (v == btnLigarLoto2) {
            opc = 9;
            // opc is set to 9 before leaving, but go opens RecomendacionLoto directly without
            // showing an ad.
            go(RecomendacionLoto.class);
        }
        if (v == btnL1) {
            btnL2.setBackgroundResource(R.drawable.draby);
            btnL1.setBackgroundResource(R.drawable.drabd);
            // Resets opc so that a later ad close does not act on an earlier navigation choice.
            this.opc = -1;
            getL(true);
        } else if (v == btnL2) {
            btnL2.setBackgroundResource(R.drawable.drabd);
            btnL1.setBackgroundResource(R.drawable.draby);
            this.opc = -1;
            getL(false);
        }
    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that exception is the false case.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean startOpenWebPage(String url) {
        boolean result = false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Parse the url into a Uri object.
        Uri parsedUrl = Uri.parse(url);
        // Open a web browser at that Uri.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, parsedUrl);
        try {
            startActivity(myIntent);
            result = true;
        } catch (Exception ex) {
            // When the first attempt fails, the https retry decides the result.
            if (url.startsWith("http://")) {
                result = startOpenWebPage(url.replace("http://", "https://"));
            }
        }
        return result;
    }

    /**
     * b true shows the six numbers from "l1"; b false shows the seven values from "l2". A new draw
     * happens first whenever the stored date differs from today.
     */
    private void getL(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        Random r = new Random();
        String f = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> list = new ArrayList<>();
        // Draw a new combination once per day
        if (prefs.getString("fec", "").equals("") || !prefs.getString("fec", "").equals(f)) {
            int count = 0, a = 0;
            // Makes up to 50 tries at distinct numbers from 1 to 38; setting i to 50 ends the loop
            // once six are collected.
            for (int i = 0; i < 50; i++) {
                a = r.nextInt(38) + 1;
                if (!list.contains(a)) {
                    list.add(a);
                    count++;
                    if (count == 6)
                        i = 50;
                }
            }
            // The extra number, from 1 to 10, is drawn on its own and may repeat one of the six.
            a = r.nextInt(10) + 1;
            editor.putString("fec", f);
            Collections.sort(list);
            String t = "";
            for (Integer n : list)
                t += formatTwoDigits(n.toString()) + " ";
            editor.putString("l1", t);
            // Adds the padded extra without a trailing space, for example "03 11 17 24 30 38 05",
            // which splits into seven parts.
            editor.putString("l2", t + formatTwoDigits(a + ""));
            // commit writes synchronously, so the reads below see the new values.
            editor.commit();
        }
        try {
            if (b) {
                setVis(0);
                // split drops the trailing empty string, so "l1" yields six elements, m[0] to
                // m[5].
                String[] m = prefs.getString("l1", "").split(" ");
                btn1.setText(m[0]);
                btn2.setText(m[1]);
                btn3.setText(m[2]);
                btn4.setText(m[3]);
                btn5.setText(m[4]);
                btn6.setText(m[5]);
                btn7.setVisibility(View.INVISIBLE);
                tvmen.setVisibility(View.VISIBLE);
                tvmas.setVisibility(View.INVISIBLE);
            } else {
                setVis(1);
                String[] m = prefs.getString("l2", "").split(" ");
                btn1.setText(m[0]);
                btn2.setText(m[1]);
                btn3.setText(m[2]);
                btn4.setText(m[3]);
                btn5.setText(m[4]);
                btn6.setText(m[5]);
                btn7.setText(m[6]);
                tvmen.setVisibility(View.VISIBLE);
                tvmas.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    private String formatTwoDigits(String num) {
        // Pads single digits, so "7" becomes "07" and "12" stays "12".
        int n = Integer.parseInt(num);
        if (n < 10)
            return "0" + n;
        else
            return n + "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes straight away, with no interstitial, unlike the exit option handled in
            // eventSalir.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void eventSalir() {
        // With opc at 0, the interstitial close handler finishes the activity; if showInterstitial
        // returns false, it finishes here instead.
        opc = 0;
        if (!showInterstitial())
            finish();
    }

    private void go(Class cls) {
        Intent i = new Intent(this, cls);
        Bundle b = new Bundle();
        b.putString("i", this.ret);
        i.putExtras(b);
        startActivity(i);
        // Finishing after the start means this screen does not stay behind the new activity.
        finish();
    }

    /**
     * Stores the option in opc first, because the ad listeners read it when the ad closes.
     */
    private class OnReadyListener implements ButtonsListener.ReadyListener {
        @Override
        public void ready(int opc) {
            Loto.this.opc = opc;
            if (opc == 1) {
                // Options 1 to 4 show the interstitial if one is loaded and let onAdClosed
                // navigate; otherwise they navigate at once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else
                    go(Pub.class);
            }
            if (opc == 2) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else
                    go(Res.class);
            }
            if (opc == 3) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else
                    go(Suscripcion.class);
            }
            if (opc == 4) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else
                    go(LigarLoto.class);
            }
            // Options 5 and 6 never involve an ad: 5 opens the drawer, and 6 opens a fixed
            // messaging URL through startOpenWebPage.
            if (opc == 5)
                drawer.openDrawer(GravityCompat.START);
            if (opc == 6)
                Loto.this.startOpenWebPage("https://api.whatsapp.com/send?phone=15550100000");
            if (opc == 0)
                eventSalir();
        }
    }
}
