/*
 * Robolectric tests of EquipoDoble and the NotasDobles sheet it opens, using the helpers of
 * Pruebas. They check that the team names and goal reach the sheet as the "e1", "e2" and "p"
 * extras and are kept in "MyPref" for the next visit. They also check that a goal under 200, or
 * one too long for an int, is refused, and that Volver and Back lead to Don. The last test adds
 * hands until one team reaches the goal.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** EquipoDoble and the score sheet it opens, NotasDobles. */
public class DominoTest extends Pruebas {

    @Before
    public void carpetaDeDatos() {
        // EquipoDoble opens its database under the app's data folder, which a device already has.
        new File("/data/data/com.welrinia.numeroscerteros").mkdirs();
    }

    /**
     * Fills the three fields at once; setText replaces whatever the screen loaded from its saved
     * values.
     */
    static void escribir(EquipoDoble e, String eqp1, String eqp2, String puntos) {
        ((EditText) e.findViewById(R.id.edtEqp1)).setText(eqp1);
        ((EditText) e.findViewById(R.id.edtEqp2)).setText(eqp2);
        ((EditText) e.findViewById(R.id.edtEqpPuntos)).setText(puntos);
    }

    @Test
    public void losEquiposPasanALaNotaYSeGuardan() {
        EquipoDoble e = abrir(EquipoDoble.class);
        // Nothing has been saved yet, so all three fields start empty.
        assertEquals("", texto(e, R.id.edtEqp1) + texto(e, R.id.edtEqp2) + texto(e, R.id.edtEqpPuntos));
        escribir(e, "Ana", "", "250");
        click(e, R.id.btnEquipo);
        Intent nota = shadowOf(e).getNextStartedActivity();
        assertEquals(".NotasDobles", nota.getComponent().getShortClassName());
        assertEquals("Ana", nota.getStringExtra("e1"));
        // An empty second team goes to the sheet as "Nosotros", yet its field reopens empty below.
        assertEquals("Nosotros", nota.getStringExtra("e2"));
        assertEquals(250, nota.getIntExtra("p", 0));
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        assertEquals("Ana", p.getString("eqp1", ""));
        assertEquals(250, p.getInt("ptos", 0));

        // A second instance reads the values the first one saved.
        e = abrir(EquipoDoble.class);
        assertEquals("Ana", texto(e, R.id.edtEqp1));
        assertEquals("", texto(e, R.id.edtEqp2));
        assertEquals("250", texto(e, R.id.edtEqpPuntos));
    }

    @Test
    public void menosDeDoscientosNoSeAcepta() {
        EquipoDoble e = abrir(EquipoDoble.class);
        escribir(e, "", "", "150");
        click(e, R.id.btnEquipo);
        // The message is compared exactly, including its double space.
        assertEquals("La cantidad  de puntos no puede ser menor de 200", mensaje());
        assertFalse(e.isFinishing());
        assertEquals(null, siguiente(e));
        // A value too long for an int gets the same refusal as one under 200, and nothing is
        // started.
        escribir(e, "", "", "99999999999");
        click(e, R.id.btnEquipo);
        assertEquals("La cantidad  de puntos no puede ser menor de 200", mensaje());
        assertEquals(null, siguiente(e));
    }

    @Test
    public void volverYAtrasLlevanAlMenu() {
        EquipoDoble e = abrir(EquipoDoble.class);
        click(e, R.id.btnVolver);
        assertEquals(".Don", siguiente(e));
        e = abrir(EquipoDoble.class);
        // Back is sent straight to onKeyDown, as the system does for the key press.
        e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(".Don", siguiente(e));
    }

    static void mano(NotasDobles n, String puntos, int boton) {
        ((EditText) n.findViewById(R.id.edtMano)).setText(puntos);
        click(n, boton);
    }

    @Test
    public void elPrimeroEnLlegarALaMetaGana() {
        EquipoDoble e = abrir(EquipoDoble.class);
        escribir(e, "Ana", "Luis", "200");
        click(e, R.id.btnEquipo);
        // The intent EquipoDoble started becomes the sheet's intent, so the sheet gets "Ana",
        // "Luis" and goal 200.
        NotasDobles n = abrir(NotasDobles.class, shadowOf(e).getNextStartedActivity());
        assertEquals("Ana", texto(n, R.id.tvEqp1));
        assertEquals("0", texto(n, R.id.tvTotal1));
        // Trace: Ana gets 120, and the empty and too-long entries add nothing. Luis gets 150, Ana
        // stays under 200, so the buttons stay on. Ana's 90 then makes 210, which reaches 200, so
        // Ana wins and both buttons turn off.
        mano(n, "120", R.id.btnSumar1);
        mano(n, "", R.id.btnSumar1);
        mano(n, "99999999999", R.id.btnSumar1);
        mano(n, "150", R.id.btnSumar2);
        assertEquals("120", texto(n, R.id.tvTotal1));
        assertTrue(n.findViewById(R.id.btnSumar1).isEnabled());
        mano(n, "90", R.id.btnSumar1);
        assertEquals("210", texto(n, R.id.tvTotal1));
        assertEquals("150", texto(n, R.id.tvTotal2));
        assertEquals("Ganó Ana con 210 puntos", mensaje());
        assertFalse(n.findViewById(R.id.btnSumar2).isEnabled());
    }
}
