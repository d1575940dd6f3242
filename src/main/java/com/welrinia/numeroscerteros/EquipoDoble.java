/*
 * Acts as a setup screen for a two-team game: it collects two team names and a target score, saves
 * them in the "MyPref" preferences and starts NotasDobles with them as extras "e1", "e2" and "p".
 * Saved values that differ from the defaults ("Ellos", "Nosotros", 200) are shown again when the
 * screen opens. A SQLite database at the path in dbPathtarjeta is opened on create and closed
 * before leaving. Back and btnVolver both return to Don with empty names and 0 points.
 */
package com.welrinia.numeroscerteros;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EquipoDoble extends AppCompatActivity implements View.OnClickListener {
    Button btnVolver,btnEquipo;
    EditText edtEqp1,edtEqp2;
    EditText edtPuntos;
    /**
     * Opened by OpendbConn and closed by ClosedbConn. It is not set back to null after closing.
     */
    SQLiteDatabase Conn = null;
    int cPuntos;
    String Eqp1,Eqp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipo_doble);

        AdView adView = this.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        btnVolver=findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(this);

        btnEquipo=findViewById(R.id.btnEquipo);
        btnEquipo.setOnClickListener(this);

        edtEqp1 = findViewById(R.id.edtEqp1);
        edtEqp2 = findViewById(R.id.edtEqp2);
        edtPuntos = findViewById(R.id.edtEqpPuntos);

        // A field is filled only when the saved value differs from its default. For example, a
        // saved 250 shows "250", while a saved 200 leaves the points field empty.
        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String eqp1 = prefs.getString("eqp1", "Ellos");
        String eqp2 = prefs.getString("eqp2", "Nosotros");
        int ptos = prefs.getInt("ptos", 200);
        if (!eqp1.equals("Ellos")){
            edtEqp1.setText(eqp1);
        }
        if (!eqp2.equals("Nosotros")){
            edtEqp2.setText(eqp2);
        }
        if (ptos != 200){
            edtPuntos.setText(""+ ptos);
        }

        // Opens the database file, creating it if it does not exist yet, each time this screen is
        // created.
        OpendbConn();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equipo_doble, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == btnVolver){
            // Passes empty names and 0 points to Don.
            go(Don.class,"","",0);
        }
        if (view == btnEquipo) {
            // An empty field falls back to the same default used when reading the preferences.
            if (edtEqp1.getText().toString().equals("")) {
                Eqp1 = "Ellos";
            } else {
                Eqp1 =edtEqp1.getText().toString();
            }
            if (edtEqp2.getText().toString().equals("")) {
                Eqp2 = "Nosotros";
            } else {
                Eqp2 =edtEqp2.getText().toString();
            }
            if (edtPuntos.getText().toString().equals("")) {
                cPuntos = 200;
            } else {
                // Text that is not an integer or is outside the int range counts as 0, so it is
                // refused below.
                try {
                    cPuntos =Integer.parseInt(edtPuntos.getText().toString());
                } catch (NumberFormatException e) {
                    cPuntos = 0;
                }
            }
            // Values below 200 are refused with a dialog and nothing is saved, so "150" is refused
            // and an empty field (200) is accepted. The dialog cannot be cancelled, and its OK
            // button only closes it.
            if (cPuntos < 200) {
                new AlertDialog.Builder(this)
                        .setTitle("Domino Nota")
                        .setMessage("La cantidad  de puntos no puede ser menor de 200")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .show();
            } else {
                // Uses the same keys that onCreate reads, so the next visit shows these values
                // again.
                SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("eqp1", Eqp1);
                edit.putString("eqp2", Eqp2);
                edit.putInt("ptos", cPuntos);
                // commit() writes synchronously, so the values are on disk before NotasDobles starts.
                edit.commit();
                go(NotasDobles.class,Eqp1,Eqp2,cPuntos);
            }
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(Don.class,"","",0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The null check stops a second open while Conn still refers to a database.
     */
    private void OpendbConn() {
        if (Conn == null) {
            Conn = SQLiteDatabase.openDatabase(getString(R.string.dbPathtarjeta), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClosedbConn();
    }
    /**
     * Since Conn is never reset, go and then onDestroy both call close on the same object.
     */
    private void ClosedbConn() {
        if (Conn != null) {
            Conn.close();
        }
    }
    /**
     * Closes the database, passes the names and points under "e1", "e2" and "p", then finishes so
     * this screen leaves the back stack.
     */
    private void go(Class<?> subAct, String str, String str1, Integer i){
        ClosedbConn();
        Intent intent = new Intent(this, subAct);
        Bundle bund = new Bundle();
        bund.putString("e1",str);
        bund.putString("e2",str1);
        bund.putInt("p",i);
        intent.putExtras(bund);
        startActivity(intent);
        finish();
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
}
