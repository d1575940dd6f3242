/*
 * Plays an internet audio stream when the logo or the status text is tapped. The first tap runs
 * Player, which prepares the shared MediaPlayer on a background thread and starts it once
 * preparation succeeds. Later taps pause and resume that same player, using the playPause and
 * initialStage flags. When the stream completes, the player is stopped and reset and both flags
 * return to their first-tap values, so the next tap prepares again. onDestroy cancels any running
 * preparation and releases the player, and closing a rewarded ad opens the screen chosen by opc.
 */
package com.welrinia.numeroscerteros;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Radio extends AllFunciones implements View.OnClickListener{
    private MediaPlayer mediaPlayer;
    ImageView btnlogo;TextView tvTexto,tvEstado;
    /**
     * True after a tap that asked for playback, so the next tap takes the pause branch.
     */
    private boolean playPause;
    /**
     * Stays true until a preparation succeeds; while it is true, a play tap prepares the stream
     * instead of calling start().
     */
    private boolean initialStage = true;
    private ProgressDialog progressDialog;
    ProgressBar pbar;String ret="";boolean isF=true;
    /** The last preparation started; while it runs, a tap does not start another. */
    private Player player;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The "i" extra is kept so that go can pass it on to the next screen.
        Bundle b=getIntent().getExtras();if(b!=null) { ret =b.getString("i"); }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        progressDialog = new ProgressDialog(this);
        pbar=findViewById(R.id.progressBar5);
        pbar.setVisibility(View.INVISIBLE);
        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
        findViewById(R.id.adView2).setVisibility(View.GONE);
        tvEstado=findViewById(R.id.tvEstado);
        tvTexto=findViewById(R.id.tvTexto);
        tvTexto.setVisibility(View.INVISIBLE);
        btnlogo=findViewById(R.id.btnlogo);
        tvEstado.setOnClickListener(this);
        btnlogo.setOnClickListener(this);
        ButtonsListener x=new ButtonsListener(this,new OnReadyListenerRew());
        x.setSelected(9);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
    /**
     * Passes the stored "i" value on under the same key, which the Pub screen reads, and finishes
     * this screen.
     */
    private void go(Class X){
        Intent i=new Intent(this,X);Bundle b=new Bundle();
        b.putString("i",ret);i.putExtras(b);startActivity(i);finish();
    }
    /**
     * Reports whether the package manager knows the given package name; a NameNotFoundException
     * means it does not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {app_installed = false;}
        return app_installed;
    }
    @Override
    public boolean startOpenWebPage(String url) {
        boolean ret1=false;
        if(!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
        Uri uri = Uri.parse(url);Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {startActivity(intent); ret1=true;} catch (Exception e) { if (url.startsWith("http://")){ret1=startOpenWebPage(url.replace("http://","https://"));} }
        return ret1;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a preparation that is still running before release() frees the player it uses.
        if(player!=null){player.cancel(true);}
        mediaPlayer.release();
    }
    @Override
    public void onClick(View v) {
        if(v==btnlogo||v==tvEstado){
            if(!playPause){
                if (initialStage) {
                    // The preparation starts only when none is running, yet playPause still
                    // becomes true below. The next tap therefore takes the pause branch even if
                    // playback has not started.
                    if (player == null || player.getStatus() == AsyncTask.Status.FINISHED) {
                        player = new Player(); player.execute("http://radio.domiplay.net:8002/stream/1/");
                    }
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        btnlogo.setImageResource(android.R.drawable.ic_media_pause);tvTexto.setVisibility(View.VISIBLE);
                        tvEstado.setText("Pausar");
                        mediaPlayer.start();
                    }
                }
                playPause = true;
            }else{
                // mediaPlayer is created in onCreate, so this branch runs only when it is null; it
                // then reopens this screen through go.
                if (mediaPlayer==null){go(Radio.class);}else{
                    if (mediaPlayer.isPlaying()) {
                        btnlogo.setImageResource(android.R.drawable.ic_media_play);tvTexto.setVisibility(View.INVISIBLE);
                        tvEstado.setText("Reproducir");
                        mediaPlayer.pause();
                    }
                    playPause = false;
                }
            }
        }
    }

    /**
     * Prepares the stream given as its first argument on a background thread; prepare() blocks
     * until the player can start or throws.
     */
    class Player extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared = false;
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(strings[0]);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // stop followed by reset returns the player to its idle state, so the next
                        // Player run can call setDataSource again.
                        initialStage = true;playPause = false;mp.stop();mp.reset();
                    }
                });
                mediaPlayer.prepare();
                prepared = true;
            } catch (Exception e) {Log.e("MyAudioStreamingApp", e.getMessage());prepared = false;}
            return prepared;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // After 25 seconds hide the progress bar and show the playing text
            final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            // The task first runs 25 seconds after preparation ends. It posts a UI update that
            // calls shutdownNow, so it normally fires only once.
            scheduler.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    Log.i("hello", "world");
                    runOnUiThread(new Runnable() {
                        public void run() {pbar.setVisibility(View.INVISIBLE);tvTexto.setText("Reproduciendo...");scheduler.shutdownNow();
                        }
                    });
                }
            }, 25, 25, TimeUnit.SECONDS);
            // Cleared only after a successful preparation, so later taps resume with start()
            // without preparing again; a failed one resets the player for the next tap.
            if(aBoolean){
            btnlogo.setImageResource(android.R.drawable.ic_media_pause);tvTexto.setVisibility(View.VISIBLE);tvEstado.setText("Pausar");
            mediaPlayer.start();initialStage = false;
            }else{mediaPlayer.reset();playPause = false;pbar.setVisibility(View.INVISIBLE);tvTexto.setVisibility(View.INVISIBLE);}
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();pbar.setVisibility(View.VISIBLE);tvTexto.setVisibility(View.VISIBLE);tvTexto.setText("Reproduciendo\n espere unos segundos");
        }
    }
    /**
     * Keeps link navigation inside a web view and shows pbar while each page loads, hiding it when
     * the page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        //With override, we will decide level of app what the user can see, not open the external chrome
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String string) {
            webView.loadUrl(string);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //This only show onFinished the load of the current page, also provide the url of the current page
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //This show a loading percentage of the current page
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }
    @Override
    public void onRewardedVideoAdClosed() {
        // opc selects the next screen: 0 closes this one, 1 to 4 and 6 to 9 open the listed
        // activities, and any other value does nothing.
        if(opc==0){finish();
        }else if(opc==1){go(Pub.class);
        }else if(opc==2){go(Res.class);
        }else if(opc==3){go(TablaInversos.class);
        }else if(opc==4){go(LigarLoto.class);
        }else if(opc==6){go(RecomendacionLoto.class);
        }else if(opc==7){go(Canal.class);
        }else if(opc==8){go(Don.class);
        }else if(opc==9){go(Radio.class);}
    }
    /**
     * The rest of the rewarded-ad callbacks have empty bodies, so only the close event above
     * changes screens.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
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

    /**
     * Always reports false and shows nothing.
     */
    private boolean showReward(){
        return false;
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
    }
    private void loadRewardedVideoAd() {
    }
    private void eventSalir(){
    }
}
