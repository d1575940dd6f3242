/*
 * Robolectric tests of the Don menu screen. Each of its buttons opens its screen only after the
 * interstitial step, passing "i" as ",2", and Exit and Back both finish the screen. Sharing and
 * WhatsApp start their intents, and the video message hides after a time and shows again on
 * btnad1.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

public class DonTest extends Pruebas {

    @Test
    public void cadaBotonAbreSuPantallaTrasElIntersticial() {
        // botones[i] must lead to destinos[i], so the two arrays are kept in the same order.
        int[] botones = {R.id.btnNum, R.id.btnLigar, R.id.btnLoto, R.id.btnRes, R.id.btnVerVideos, R.id.btnRadio};
        String[] destinos = {".Pub", ".LigarLoto", ".Loto", ".Res", ".Canal", ".Radio"};
        for (int i = 0; i < botones.length; i++) {
            Don d = abrir(Don.class);
            d.findViewById(botones[i]).performClick();
            // Nothing starts on the click itself; the screen starts only once idle runs the
            // pending main-thread work.
            assertEquals(null, siguiente(d));
            idle();
            Intent siguiente = shadowOf(d).getNextStartedActivity();
            assertEquals(destinos[i], siguiente.getComponent().getShortClassName());
            assertEquals(",2", siguiente.getStringExtra("i"));
        }
    }

    @Test
    public void salirYAtrasCierran() {
        Don d = abrir(Don.class);
        click(d, R.id.btnExit);
        assertTrue(d.isFinishing());
        d = abrir(Don.class);
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Unlike Exit, Back finishes the screen only after the pending work runs.
        idle();
        assertTrue(d.isFinishing());
    }

    @Test
    public void compartirYWhatsApp() {
        Don d = abrir(Don.class);
        click(d, R.id.btnOtraApp);
        Intent elegir = shadowOf(d).getNextStartedActivity();
        // Sharing goes through a chooser whose wrapped intent carries R.string.textcomp as its
        // text.
        assertEquals(d.getString(R.string.textcomp), elegir.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        click(d, R.id.btnDonacion);
        assertEquals("https://api.whatsapp.com/send?phone=15550000000", shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void elVideoSeAnunciaYSeVuelveACargar() {
        Don d = abrir(Don.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvMensaje).getVisibility());
        // Runs 16 seconds of main-looper time, which is enough for the message to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.tvMensaje).getVisibility());
        // Asking for the video shows the message again and leaves the screen open.
        click(d, R.id.btnad1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvMensaje).getVisibility());
        assertEquals(false, d.isFinishing());
    }
}
