/*
 * Acts as a menu screen that shows banner, interstitial and rewarded video ads, and turns button
 * taps into moves to other screens of the app, into opening web links or into a share sheet. A tap
 * stores its choice in opc and then tries to show the interstitial. If one is loaded, the
 * interstitial's close listener reads opc and does the move. Otherwise onClick does the same move
 * at once. Every move goes through go, which adds ",2" to the trail string ret received in extra
 * "i", passes it on and finishes this screen.
 */
package com.welrinia.numeroscerteros;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Don extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    Button btnExit,btnOtraApp,btnDonacion,btnRadio,btnNum,btnLigar,btnLoto,btnRes,
            btnVerVideos,btnad1,btnad2,btnDomino;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd2;
    /**
     * Pending action code read by both ad close listeners: 1 exits, 3 to 8 pick a destination
     * screen, 2 reopens this screen, and -1 marks a rewarded video shown from btnad1.
     */
    int opc;
    /**
     * Trail string passed between screens in extra "i". If the extras lack "i", it becomes null,
     * and go then builds the text "null,2".
     */
    String ret = "";
    TextView tvMensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_don);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ret = extras.getString("i");
        }

        // Has to run before any ad is requested, so it comes ahead of the rewarded, interstitial
        // and banner loads below.
        MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The interstitial is created and loaded only once here. Each successful navigation
        // finishes this activity, so a new instance loads a new one.
        mInterstitialAd2 = newInterstitialAd();
        loadInterstitial2();

        // Both banners get their own request with the same request agent.
        AdView adView = this.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        AdView adView1 = this.findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView1.loadAd(adRequest1);

        tvMensaje = findViewById(R.id.tvMensaje);
        // Stays hidden until onRewardedVideoAdLoaded flashes it to show that a rewarded video is
        // ready.
        tvMensaje.setVisibility(View.INVISIBLE);

        btnad2=findViewById(R.id.btnad2);
        btnad2.setOnClickListener(this);

        btnad1=findViewById(R.id.btnad1);
        btnad1.setOnClickListener(this);

        btnExit=findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);

        btnRadio=findViewById(R.id.btnRadio);
        btnRadio.setOnClickListener(this);

        btnOtraApp=findViewById(R.id.btnOtraApp);

        btnDonacion=findViewById(R.id.btnDonacion);
        // The label set in the layout is replaced at runtime. The button opens a chat link through
        // startOpenWebPage.
        btnDonacion.setText("WhatsApp");

        btnNum=findViewById(R.id.btnNum);

        btnLigar=findViewById(R.id.btnLigar);

        btnLoto=findViewById(R.id.btnLoto);

        btnRes=findViewById(R.id.btnRes);

        btnVerVideos=findViewById(R.id.btnVerVideos);

        btnDomino=findViewById(R.id.btnDomino);
        btnDomino.setOnClickListener(this);
        // Hidden with GONE, so its click branch runs only if something makes the button visible
        // again.
        btnDomino.setVisibility(View.GONE);


        btnOtraApp.setOnClickListener(this);
        btnDonacion.setOnClickListener(this);

        btnNum.setOnClickListener(this);

        btnLigar.setOnClickListener(this);

        btnLoto.setOnClickListener(this);

        btnRes.setOnClickListener(this);

        btnVerVideos.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded ad's hold on this activity. The rewarded ad is a shared instance
        // obtained with this context.
        mRewardedVideoAd.destroy(this);
    }

    private void loadRewardedVideoAd() {
        // Load the reward-based video ad.
        mRewardedVideoAd.loadAd(getString(R.string.video_ad_unit_id),
                new AdRequest.Builder().build());
    }

    public void onRewarded(RewardItem reward) {
    }

    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * With opc 1 (exit chosen) the screen closes. In any other case, such as -1 from btnad1, a
     * fresh video is requested so the button can show another one.
     */
    public void onRewardedVideoAdClosed() {
        if (opc==1){
            finish();
        }else {
            loadRewardedVideoAd();
        }

    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    /**
     * Flashes the notice background from white to red and back every 1500 ms, repeating without
     * end, until the delayed task below stops it.
     */
    public void onRewardedVideoAdLoaded() {
        tvMensaje.setVisibility(View.VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofInt(tvMensaje, "backgroundColor", Color.WHITE, Color.RED,Color.WHITE);
        animator.setDuration(1500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.start();
        // 16 * 1000 = 16000 ms. After that the animation is cancelled and the notice is hidden,
        // even if the video has not been watched.
        int secondsDelayed = 16;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animator.cancel();
                tvMensaje.setVisibility(View.INVISIBLE);
            }
        }, secondsDelayed * 1000);

    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }
    /**
     * Builds the interstitial whose close listener finishes the action stored in opc. Failures to
     * load are ignored, and showInterstitial then returns false so callers navigate directly.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Each opc value maps to one destination, and each call passes 1 so ret gains
                // ",2". Values outside 1 to 8, such as -1, leave the user on this screen.
                if (opc==1){
                    finish();
                }else if (opc==2){
                    go(Don.class,1);
                }else if (opc==3){
                    go(Pub.class,1);
                }else if (opc==4){
                    go(LigarLoto.class,1);
                }else if (opc==5){
                    go(Loto.class,1);
                }else if (opc==6){
                    go(Res.class,1);
                }else if (opc==7){
                    go(Canal.class,1);
                }else if (opc==8){
                    go(Radio.class,1);
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }
    /**
     * Returns false when there is no interstitial or it has not finished loading. That tells
     * onClick to do the action right away instead of waiting for onAdClosed.
     */
    private boolean showInterstitial() {
        if (mInterstitialAd2 != null && mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.show();
            return true;
        }
        return false;
    }
    /**
     * Called only from onCreate, right after newInterstitialAd has assigned the field.
     */
    private void loadInterstitial2(){
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd2.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_don, menu);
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
    public boolean startOpenWebPage(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Uri uri = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myIntent);
            return true;
        }
        catch (Exception e){
            if (url.startsWith("http://"))
                return startOpenWebPage(url.replace("http://", "https://"));
            return false;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes Back through the exit button, so Back also sets opc to 1 and shows the
            // interstitial before closing.
            btnExit.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Starts subAct with the trail in extra "i" and finishes this activity, so this screen does
     * not stay on the back stack.
     */
    private void go(Class<?> subAct, int i){
        Intent intent = new Intent(this, subAct);
        Bundle bund = new Bundle();
        if (i == 1) {
            // For example, an incoming "" becomes ",2", and ",2" becomes ",2,2". Only i == 1
            // extends the trail.
            ret = ret + ",2";
        }
        bund.putString("i",ret);
        intent.putExtras(bund);
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View view) {
        // The branches are separate ifs, but each compares against a different button, so at most
        // one runs per tap.
        if (view == btnRadio){
            opc = 8;
            if (!showInterstitial()){
                go(Radio.class,1);
            }
        }
        if (view == btnad2){


        }
        if (view == btnad1){
            // Sets opc to -1 so that closing the video reloads the ad instead of finishing. If no
            // video is loaded, the tap does nothing.
            opc = -1;
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }

        }
        if (view == btnOtraApp){
            // Opens a chooser to share the resource text textcomp as plain text. opc is not
            // changed and no ad is shown.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textcomp));
            startActivity(Intent.createChooser(sendIntent, "Compartir"));
        }
        if (view == btnExit){
            // Sets opc to 1 so that either ad's close listener finishes the screen. Without a
            // loaded interstitial it finishes right away.
            opc = 1;
            if (!showInterstitial()){
                finish();
            }

        }
        if (view == btnDomino){
            startOpenWebPage("https://play.google.com/store/apps/details?id=com.welrinia.dominonota");
        }
        if (view == btnDonacion){
            startOpenWebPage("https://api.whatsapp.com/send?phone=15550000000");
        }
        if (view == btnNum){
            opc = 3;
            if (!showInterstitial()){
                go(Pub.class,1);
            }
        }
        if (view == btnLigar){
            opc = 4;
            if (!showInterstitial()){
                go(LigarLoto.class,1);
            }
        }
        if (view == btnLoto){
            opc = 5;
            if (!showInterstitial()){
                go(Loto.class,1);
            }
        }
        if (view == btnRes){
            opc = 6;
            if (!showInterstitial()){
                go(Res.class,1);
            }
        }
        if (view == btnVerVideos){
            opc = 7;
            if (!showInterstitial()){
                go(Canal.class,1);
            }
        }

    }
    /**
     * Treats the argument as a package name. getPackageInfo throws NameNotFoundException when that
     * package is absent, which gives false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Shows the rewarded video only if it has loaded and reports whether it did.
     */
    private boolean showReward() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            return true;
        }
        return false;
    }
}
