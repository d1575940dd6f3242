/*
 * Domino score sheet. onCreate reads the two team names and the goal from the intent, labels the
 * screen and its two add buttons, and shows both totals at 0. Each click of an add button parses
 * the hand entry, adds it to that button's team, clears the entry and redraws both totals. The
 * first total to reach the goal disables both buttons and shows the winner in a dialog.
 */
package com.welrinia.numeroscerteros;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Score sheet for the two teams that EquipoDoble sends as "e1" and "e2": each hand's points go to
 * one team, and the first total to reach "p" wins.
 */
public class NotasDobles extends AppCompatActivity implements View.OnClickListener {
    Button btnSumar1, btnSumar2;
    EditText edtMano;
    TextView tvTotal1, tvTotal2;
    String Eqp1, Eqp2;
    int cPuntos, total1, total2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas_dobles);

        // The intent must carry extras, as the one EquipoDoble sends does; a missing "p" reads as
        // 0.
        Bundle extras = getIntent().getExtras();
        Eqp1 = extras.getString("e1");
        Eqp2 = extras.getString("e2");
        cPuntos = extras.getInt("p");

        ((TextView) findViewById(R.id.tvMeta)).setText("Meta: " + cPuntos);
        ((TextView) findViewById(R.id.tvEqp1)).setText(Eqp1);
        ((TextView) findViewById(R.id.tvEqp2)).setText(Eqp2);
        tvTotal1 = findViewById(R.id.tvTotal1);
        tvTotal2 = findViewById(R.id.tvTotal2);
        edtMano = findViewById(R.id.edtMano);
        btnSumar1 = findViewById(R.id.btnSumar1);
        btnSumar1.setText("Sumar a " + Eqp1);
        btnSumar1.setOnClickListener(this);
        btnSumar2 = findViewById(R.id.btnSumar2);
        btnSumar2.setText("Sumar a " + Eqp2);
        btnSumar2.setOnClickListener(this);
        mostrar();
    }

    private void mostrar() {
        tvTotal1.setText("" + total1);
        tvTotal2.setText("" + total2);
    }

    @Override
    public void onClick(View view) {
        // An empty entry, or one too long for an int, adds nothing.
        if (edtMano.getText().toString().equals(""))
            return;
        int mano;
        try {
            mano = Integer.parseInt(edtMano.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // The compound assignment updates the clicked team's total and yields the new value, so
        // the goal check looks only at that team. Example: with goal 200 and Ana at 120, a hand of
        // 90 on btnSumar1 makes the total 210, which wins.
        int total = view == btnSumar1 ? (total1 += mano) : (total2 += mano);
        edtMano.setText("");
        mostrar();
        if (total >= cPuntos) {
            // The game is over: no more hands are added.
            btnSumar1.setEnabled(false);
            btnSumar2.setEnabled(false);
            new AlertDialog.Builder(this)
                    .setTitle("Domino Nota")
                    .setMessage("Ganó " + (view == btnSumar1 ? Eqp1 : Eqp2) + " con " + total + " puntos")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
}
