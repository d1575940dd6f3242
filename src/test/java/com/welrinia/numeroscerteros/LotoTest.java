/*
 * Robolectric tests of Loto. They cover the day's six numbers and their stability within the day,
 * the bonus ball, and the spread of many draws. They also cover copy and share with and without
 * saved numbers, and the screen's routes to RecomendacionLoto and Pub.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class LotoTest extends Pruebas {
    /**
     * The six ball buttons, read in this order by seis.
     */
    static final int[] BOLAS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};

    /**
     * Joins the six texts with a space after each, trailing space included; copy and share must
     * carry exactly this string.
     */
    static String seis(Loto l) {
        String s = "";
        for (int id : BOLAS)
            s += texto(l, id) + " ";
        return s;
    }

    @Test
    public void losNumerosDelDiaNoCambianEnElDia() {
        Loto l = abrir(Loto.class);
        String[] n = seis(l).trim().split(" ");
        assertEquals(6, n.length);
        // Each number has two digits, lies in 1 to 38 and is greater than the one before, so the
        // six are sorted with no repeats.
        for (int i = 0; i < 6; i++) {
            int v = Integer.parseInt(n[i]);
            assertTrue(v >= 1 && v <= 38 && n[i].length() == 2);
            assertTrue(i == 0 || v > Integer.parseInt(n[i - 1]));
        }
        assertEquals(View.INVISIBLE, l.findViewById(R.id.btn7).getVisibility());
        // A second Loto opened the same day shows the same six.
        assertEquals(seis(l), seis(abrir(Loto.class)));

        // btnL2 shows the seventh ball, a bonus from 1 to 10, together with tvmas; btnL1 hides the
        // ball again.
        click(l, R.id.btnL2);
        int bono = Integer.parseInt(texto(l, R.id.btn7));
        assertTrue(bono >= 1 && bono <= 10);
        assertEquals(View.VISIBLE, l.findViewById(R.id.tvmas).getVisibility());
        click(l, R.id.btnL1);
        assertEquals(View.INVISIBLE, l.findViewById(R.id.btn7).getVisibility());
    }

    @Test
    public void elSorteoNoDesfavoreceLosDeUnDigito() {
        Loto l = abrir(Loto.class);
        // Over 2000 draws the expected count is about 1.42 × 2000 = 2842. The test requires more
        // than 1.31 × 2000 = 2620, a margin below that mean.
        int sorteos = 2000, deUnDigito = 0;
        for (int i = 0; i < sorteos; i++) {
            // Removing "fec" from "MisPreferencias" before each click lets btnL1 draw again
            // instead of keeping the day's six.
            l.getSharedPreferences("MisPreferencias", 0).edit().remove("fec").commit();
            l.findViewById(R.id.btnL1).performClick();
            for (String n : seis(l).trim().split(" "))
                if (Integer.parseInt(n) < 10)
                    deUnDigito++;
        }
        // Six of 38 without repeats: 6 * 9 / 38 = 1.42 numbers under 10 a draw.
        assertTrue("" + deUnDigito, deUnDigito > 1.31 * sorteos);
    }

    @Test
    public void copiarYCompartirLlevanLosSeis() {
        Loto l = abrir(Loto.class);
        click(l, R.id.btnCopiar);
        ClipboardManager clip = (ClipboardManager) l.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(seis(l), clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(l, R.id.btnCompartir);
        Intent elegir = shadowOf(l).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        assertEquals(seis(l), elegir.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sinNumerosGuardadosNoHayNadaQueCopiar() {
        Loto l = abrir(Loto.class);
        // With every saved value gone, there is nothing to copy or share.
        l.getSharedPreferences("MisPreferencias", 0).edit().clear().commit();
        click(l, R.id.btnCopiar);
        assertEquals("No hay combinaciones para copiar", mensaje());
        click(l, R.id.btnCompartir);
        assertEquals("No hay datos a compartir", mensaje());
    }

    @Test
    public void lotoManualAbreLaRecomendacion() {
        Loto l = abrir(Loto.class);
        // On this screen, btnLigarLoto2 leads to RecomendacionLoto.
        click(l, R.id.btnLigarLoto2);
        assertEquals(".RecomendacionLoto", siguiente(l));
    }

    @Test
    public void suMenuPasaPorElIntersticial() {
        Loto l = abrir(Loto.class);
        ((ViewGroup) l.findViewById(R.id.lymain)).getChildAt(1).performClick();
        // Child 1 of the menu starts Pub only after idle runs the pending work.
        assertEquals(null, siguiente(l));
        idle();
        assertEquals(".Pub", siguiente(l));
    }
}
