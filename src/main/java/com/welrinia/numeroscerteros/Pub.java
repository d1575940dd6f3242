/*
 * Shows a results screen that holds either a web page passed in by the launching intent or the
 * numbers fetched from the server for a chosen date. onCreate reads the "i", "url" and "ver"
 * extras and sets up the drawer and the ad. It then either loads the "url" page into the first web
 * view, or hides that view and runs RequestTask for today. The date picker stores a new date in dt
 * only when it is not later than the day the screen opened, then runs RequestTask again.
 * RequestTask downloads a pipe-separated text reply off the main thread and writes its fields into
 * the text views and the second web view.
 */
package com.welrinia.numeroscerteros;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class Pub extends AllFunciones {
    /**
     * Holds the "i" extra; isNullpres turns a null into an empty string and strips "null" text
     * from it before it is logged.
     */
    String ret="0"; ImageView imvcal;
    /**
     * Day-first pattern used only for what the user sees in numf; formating below gives the
     * year-first form sent to the server and compared in diffDias.
     */
    SimpleDateFormat formatesp = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat formating = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * ver comes from the "ver" extra and decides which entry is passed to setSelected; dt is the
     * year-first date sent as the f query parameter.
     */
    int ver=-1;String dt;
    /**
     * Captured once in onCreate, so it marks the day the screen opened and is the reference that
     * every picked date is compared against.
     */
    Calendar mCalendar;
    TextView tvn1,tvn2,tvn3,tvn4,tvxn,numf,tvmensa;
    NestedWebView customWebView; ProgressBar pbar;ScrollView lyScroll;
    /**
     * The second web view only loads the URL found in the tenth field of a successful server
     * reply; urlblog is the "url" extra that picks the screen's mode.
     */
    NestedWebView customWebView2; ProgressBar pbar2; String urlblog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener x=new ButtonsListener(this,new OnReadyListenerInst());
        Bundle b=getIntent().getExtras();if(b!=null) {
            // Without extras ret becomes empty, while urlblog and ver keep their defaults of null
            // and -1.
            ret =b.getString("i");urlblog=b.getString("url","");ver=b.getInt("ver"); }else{ret="";}
        isNullpres(); Log.i("hello","LLEGA PUB "+ret);
            ((AdView) findViewById(R.id.adView2)).loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
            findViewById(R.id.adView).setVisibility(View.GONE);
        pbar = findViewById(R.id.progressBar5);
        pbar2= findViewById(R.id.progressBar52);
        pbar2.setVisibility(View.VISIBLE);
        tvn1=findViewById(R.id.tvn1);tvn2=findViewById(R.id.tvn2);
        tvn3=findViewById(R.id.tvn3);tvn4=findViewById(R.id.tvn4);
        tvxn=findViewById(R.id.tvxn);numf=findViewById(R.id.numf);
        tvmensa=findViewById(R.id.tvmensa);
        imvcal=findViewById(R.id.imvcal);
        lyScroll=findViewById(R.id.lyScroll);
        mCalendar = Calendar.getInstance();
        dt= formating.format(mCalendar.getTime());
        numf.setText(formatesp.format(mCalendar.getTime()));
        final LinearLayout lyMenu = findViewById(R.id.lymain);
        LinearLayout lydtall=findViewById(R.id.lydtball);
        customWebView = findViewById(R.id.customWebView);
        customWebView2= findViewById(R.id.customWebView2);
        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);
        customWebView2.setWebViewClient(new MyWebViewClient2());
        customWebView2.getSettings().setJavaScriptEnabled(true);
        customWebView2.setInitialScale(-1);
        // A non-empty url extra turns the screen into a page viewer, so the date results area is
        // hidden and no request is sent.
        if (urlblog!=null&&!urlblog.equals("")){
            lydtall.setVisibility(View.GONE);
            customWebView.loadUrl(urlblog);}
        else{
            customWebView.setVisibility(View.GONE);lydtall.setVisibility(View.VISIBLE);
            new RequestTask().execute();lyScroll.setVisibility(View.VISIBLE);
        }
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChange(WebView v, int x, int y, int oldX, int oldY) {
                // Hides the menu bar while the page scrolls down away from the top and shows it
                // again on any upward scroll; equal positions leave it unchanged.
                if(y>oldY && y>0){
                    lyMenu.setVisibility(View.GONE);
                }
                if(y<oldY){lyMenu.setVisibility(View.VISIBLE);}
            }
        });
        CargaInterticial();
        Button btna=findViewById(R.id.btnNumerosAuto);
        btna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(Loto.class);
            }
        });
        // With ver equal to 2, the button that opens Loto is hidden and 5 is passed to setSelected
        // instead of 1.
        if(ver==2){btna.setVisibility(View.GONE);x.setSelected(5);}else{x.setSelected(1);}
        imvcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showCal(); }
        });
        numf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showCal();  }
        });
    }
    /**
     * The picker opens on the current date; the chosen day is accepted only if diffDias finds it
     * no later than mCalendar.
     */
    private void showCal(){
        final Calendar c=Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(Pub.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                // Both dates are formatted without a time, so parsing them gives midnights and the
                // difference is a whole number of days in most cases.
                int d = diffDias(formating.format(mCalendar.getTime()),formating.format(cal.getTime()));
                // For example, picking three days earlier gives 3 and reruns the request, while
                // picking tomorrow gives -1 and shows the "No Permitido" dialog instead.
                if(d>-1) {
                    dt=formating.format(cal.getTime());
                    numf.setText(formatesp.format(cal.getTime()));
                    new RequestTask().execute();
                }else{showMessage("No Permitido");}
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)); //Show the calendar
        datePickerDialog.show();
    }
    /**
     * Returns ind minus fin in days, so the value is positive when fin is earlier. If parsing
     * fails, the catch leaves dia at 0, and the caller treats that as an allowed date.
     */
    private int diffDias(String ind,String fin){
        String dia="0";
        try {
            Date date1 = formating.parse(ind);Date date2 = formating.parse(fin);
            long diff = date1.getTime() - date2.getTime();
            // toDays truncates toward zero, so a gap of 36 hours counts as 1 day.
            long dias=TimeUnit.MILLISECONDS.toDays(diff);dia=Long.toString(dias);
            Log.e("HERE", "DA: "+dia);
        } catch (Exception e) {Log.e("DIDN'T WORK", "exception " + e); }
        return Integer.parseInt(dia);
    }
    /**
     * For example, "null5" becomes "5", and every occurrence of "null" is removed, not just the
     * first.
     */
    private void isNullpres(){if(ret==null){ret="";}else if(ret.indexOf("null")>-1){ret=ret.replace("null","");}}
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
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finishes this activity after starting the target, so back navigation does not return here;
     * unlike the Radio screen's version, it passes no extras.
     */
    void go(Class x){
        Intent i=new Intent(this,x);
        startActivity(i);
        finish();
    }
    private void showMessage(String s){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(s)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }
    /**
     * Empties every result field so that an error reply does not leave the previous date's numbers
     * on screen.
     */
    private void setlimp(){
        tvn1.setText("");tvn2.setText("");tvn3.setText("");
        tvn4.setText("");tvxn.setText(""); tvmensa.setText("");
    }
    /**
     * Runs one fetch for the date currently in dt; a new instance is created for each request
     * because an AsyncTask can execute only once.
     */
    class RequestTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog=null;
        final DlgHandler handler=new DlgHandler();
        @Override protected void onPreExecute(){
            // The dialog cannot be cancelled by the user and is dismissed only in onPostExecute.
            dialog=ProgressDialog.show(Pub.this,getString(R.string.app_name),getString(R.string.cargando),false);
            handler.setDialog(dialog);
        }
        @Override
        protected String doInBackground(String... uri) {
            // The date goes into the query string in year-first form, which is the same text shown
            // to the user in numf but in a different order.
            String uriVal = getString(R.string.uri)+"wn/getapinumpubbg3.php?f="+dt;
            if (Build.VERSION.SDK_INT > 9){
                // Sets a permit-all thread policy on the worker thread that runs this download.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            String line = "";
            try {
                URL url = new URL(uriVal);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                int respCode= urlConnection.getResponseCode();
                if(respCode==HttpURLConnection.HTTP_OK) {
                    StringBuilder total = new StringBuilder();
                    InputStream in = urlConnection.getInputStream();
                    // The reply is decoded as ISO-8859-1. Each line is appended with a newline, so
                    // the result ends in one and the "Error" check later has to trim it.
                    BufferedReader bin = new BufferedReader(new InputStreamReader (in,"iso-8859-1"),8);
                    String temp;
                    while ((temp = bin.readLine()) != null) {
                        total.append(temp).append("\n");
                    }
                    in.close();
                    line = total.toString();
                }else{line="ER|Server "+respCode;}
            } catch (IOException e) {
                e.printStackTrace();line="ER|Descargando "+e.getMessage();
            }
            return line;
        }
        @Override
        protected void onPostExecute(String ret) {
            super.onPostExecute(ret);
            if(dialog!=null){dialog.dismiss();}
            setlimp();
            if(!ret.equals("")){
                if (ret.trim().equals("Error")){
                    showMessage("Error de Conexion");
                }else if(ret.startsWith("OK|")||ret.startsWith("ER|")){
                    // A successful reply is read by position: field 1 is a comma list of up to
                    // three headings, fields 2 to 5 fill the four number views, field 6 is the
                    // message, and field 9 is a page URL for the second web view.
                    String[] res= ret.split("\\|");if(ret.startsWith("OK|")){
                        // The heading view is set only when field 1 contains a comma; with more
                        // than three items, only the first three are joined, separated by two
                        // spaces.
                        if(res[1].indexOf(",")>-1){
                            String[] cab=res[1].split(",");
                            if (cab.length>2){
                                tvxn.setText(cab[0]+"  "+cab[1]+"  "+cab[2]);
                            }else if (cab.length>1){
                                tvxn.setText(cab[0]+"  "+cab[1]);
                            }else if (cab.length>0) {
                                tvxn.setText(cab[0]);
                            }
                        }
                        tvn1.setText(res[2]);
                        tvn2.setText(res[3]);
                        tvn3.setText(res[4]);
                        tvn4.setText(res[5]);
                        tvmensa.setText(res[6]);
                        if (res[9]!=null&&!res[9].equals("")){customWebView2.loadUrl(res[9]);}
                    }else if(ret.startsWith("ER|")){
                        // For "ER|" replies, the text after the first pipe is shown to the user,
                        // such as "Server 404" from doInBackground.
                        showMessage(res[1]);
                    }
                }else{showMessage("Error en los datos de conexion con el servidor");}
            }else{showMessage("Error no se recibieron los datos del servidor");}
        }
    }
    /**
     * Keeps link navigation inside the first web view and shows pbar from the start of each page
     * load until it finishes.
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
    /**
     * Same as MyWebViewClient but drives pbar2, which onCreate makes visible before any page has
     * loaded in the second web view.
     */
    private class MyWebViewClient2 extends WebViewClient {
        //With override, we will decide level of app what the user can see, not open the external chrome
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String string) {
            webView.loadUrl(string);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            //This only show onFinished the load of the current page, also provide the url of the current page
            pbar2.setVisibility(View.GONE);
            pbar2.setProgress(100);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //This show a loading percentage of the current page
            pbar2.setVisibility(View.VISIBLE);
            pbar2.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }
}
