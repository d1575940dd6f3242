/*
 * Robolectric tests of LigarLoto, which joins typed two-digit numbers into six-number Loto
 * combinations. They cover the spacing of typed digits and the counters, and seven numbers giving
 * seven combinations. They also cover the messages for empty, unspaced, too-short and
 * nothing-to-share input, the lock at the sixteenth number, and Back leading to RecomendacionLoto.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;

public class LigarLotoTest extends Pruebas {

    /**
     * Appends one character at a time, as typing does, so the field's per-change handling spaces
     * each pair. For example, "0102" shows as "01 02 ".
     */
    static void teclear(LigarLoto l, String digitos) {
        EditText e = l.findViewById(R.id.edtNum);
        for (char c : digitos.toCharArray())
            e.append(String.valueOf(c));
    }

    @Test
    public void ligaSieteNumerosEnSieteCombinaciones() {
        LigarLoto l = abrir(LigarLoto.class);
        teclear(l, "01020304050607");
        assertEquals("01 02 03 04 05 06 07 ", texto(l, R.id.edtNum));
        assertEquals("#: 7", texto(l, R.id.tvn));
        click(l, R.id.btnLigarLoto2);
        // Seven numbers taken six at a time give 7 combinations; the first and the last in order
        // are checked.
        assertEquals("C: 7", texto(l, R.id.tvc));
        String res = texto(l, R.id.tvRes);
        assertTrue(res, res.contains("Combinaciones Loto (7)"));
        assertTrue(res.contains("01-02-03-04-05-06") && res.contains("02-03-04-05-06-07"));

        click(l, R.id.btnLimpiar);
        assertEquals("", texto(l, R.id.edtNum) + texto(l, R.id.tvRes) + texto(l, R.id.tvc));
    }

    @Test
    public void rechazaEntradasQueNoSePuedenLigar() {
        LigarLoto l = abrir(LigarLoto.class);
        click(l, R.id.btnLigarLoto2);
        assertEquals("Debe digitar los numeros a combinar", mensaje());
        ((EditText) l.findViewById(R.id.edtNum)).setText("010203040506");
        click(l, R.id.btnLigarLoto2);
        assertEquals("El formato en el que introdujo los datos no es valido", mensaje());
        click(l, R.id.btnLimpiar);
        teclear(l, "0102030405");
        click(l, R.id.btnLigarLoto2);
        assertEquals("Debe digitar al menos 6 numeros", mensaje());
        click(l, R.id.btnCompartir);
        assertEquals("No hay datos a compartir", mensaje());
    }

    @Test
    public void elNumeroDieciseisBloqueaLaEntrada() {
        LigarLoto l = abrir(LigarLoto.class);
        // Fifteen numbers leave the field open. The sixteenth locks it and raises a dialog whose
        // positive button reopens it.
        teclear(l, "010203040506070809101112131415");
        assertTrue(l.findViewById(R.id.edtNum).isEnabled());
        teclear(l, "16");
        assertFalse(l.findViewById(R.id.edtNum).isEnabled());
        assertEquals("#: 16", texto(l, R.id.tvn));
        boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(l.findViewById(R.id.edtNum).isEnabled());
    }

    @Test
    public void atrasVuelveALaRecomendacion() {
        LigarLoto l = abrir(LigarLoto.class);
        l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(".RecomendacionLoto", siguiente(l));
    }
}
