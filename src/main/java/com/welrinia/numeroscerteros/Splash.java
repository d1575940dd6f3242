/*
 * Startup screen that, when a network is present, asks a server whether this app version may go
 * on, and then opens Pub. onCreate checks connectivity: with no network it continues at once,
 * otherwise askBuscaNums builds a request address from the version and app id resources in the
 * background and sends it through Transporte. onPostExecute parses the reply with ServerResponses.
 * "OK", an empty reply, or any code other than "ER" all continue to Pub; "ER" either offers an
 * update when P1 is "VNV" or shows a message and stays on this screen. Every path that leaves this
 * screen calls finish, so it is not kept on the back stack.
 */
package com.welrinia.numeroscerteros;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if(isInternetHab()) {
            // The request runs off the main thread; its result is handled in onPostExecute, which
            // runs back on the main thread.
            new askBuscaNums().execute();
        }else{
           nextActivity();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash, menu);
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

    protected boolean isInternetHab() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
        // Only a null result counts as offline; a returned network is not checked for actually
        // being connected.
        if (networkinfo != null) {
            return true;
        } else {
            return false;
        }
    }

    void showMsg(String title, String body, int icono){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(icono)
                .setMessage(body)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    public String getStrUrl(String urls){
        // Only spaces are encoded and carriage returns and line feeds are dropped, so "a b\n"
        // becomes "a%20b"; no other characters are escaped.
        String sUrl = urls.replace(" ", "%20");
        sUrl=sUrl.replaceAll("[\n\r]", "");
        return sUrl;
    }

    public boolean startOpenWebPage(String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean ok=false;

        try{
            startActivity(intent);
            ok=true;
        }catch(Exception e){
            // When nothing can open the address, an http address is retried once as https; the
            // retry already starts with https, so it cannot recurse further, and an https failure
            // returns false.
            if (url.startsWith("http://")) {
                ok=startOpenWebPage(url.replace("http://","https://"));
            }
        }
        return ok;
    }

    private void nextActivity(){
        Intent i = new Intent();
        i.setClass(this, Pub.class);
        // Pub is started with the extra "ini" set to "1", and this screen is then finished.
        i.putExtra("ini", "1");
        startActivity(i);
        finish();
    }

    private String getIdEqp(){
        return "";
    }

    public String getUrlB(){
        return "https://prizes-site.example/";
    }


    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog=null;
        final DlgHandler handler = new DlgHandler();
        ServerResponses clsResp;
        String responseText="";

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void v) {
            // responseText starts empty and only doInBackground replaces it, so an empty reply
            // skips parsing and goes straight on to Pub.
            if (!responseText.equals("")) {
                clsResp = new ServerResponses(responseText, Splash.this);
                if (clsResp.getResp().equals("OK")) {
                    nextActivity();
                } else {
                    if (clsResp.getResp().equals("ER")) {
                        // These preferences are only read in the message branch, for the stored
                        // "nomb" name, which defaults to "Usuari@".
                        SharedPreferences prefs = getSharedPreferences("perfil",
                                Context.MODE_PRIVATE);
                        if (clsResp.getP1().equals("VNV")) {
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(Splash.this);
                            alertbox.setTitle(getString(R.string.app_name))
                                    .setCancelable(false) //para que no puedan crear ni cerrar el dialogo al tocar fuera del mismo
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setMessage("Hay una nueva versión (" + clsResp.getP3() + ") y hay que actualizar")
                                    .setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // P2 is opened as the update address; this screen then
                                            // closes whether or not an app could open it.
                                            startOpenWebPage(clsResp.getP2());
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            finish();
                                        }
                                    });

                            alertbox.show();
                        } else {
                            // The title is the reply's message text and the body is the stored
                            // name followed by P2; the OK button does nothing, so the app stays on
                            // this screen.
                            showMsg(clsResp.getSmsResp(), prefs.getString("nomb", "Usuari@")
                                            + ", " + clsResp.getP2(),
                                    android.R.drawable.ic_dialog_info);
                        }
                    }else{
                        nextActivity();
                    }
                }


            }else{
                nextActivity();
            }
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Query values are appended exactly as they are; getStrUrl afterwards only encodes
            // spaces and removes line breaks.
            String urls= getUrlB()+ "spliniwnapp.php?d="+getIdEqp()+"&v="+getString(R.string.version)+"&id="+getString(R.string.idapp);
            responseText = new Transporte().enviar(getStrUrl(urls));
            return null;
        }

    }
}
