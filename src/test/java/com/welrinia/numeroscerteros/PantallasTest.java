/*
 * Checks that several screens load the expected page into their web view and start the expected
 * screen on a button or the back key. Each test opens an activity through abrir, which runs it to
 * the resumed state and drains the main looper. It then reads either the last URL the WebView
 * shadow recorded or the next intent the activity started.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;

/** Res, RecomendacionLoto and the content pages. */
public class PantallasTest extends Pruebas {

    /**
     * Robolectric's WebView renders nothing and only records the URL last passed to it, so this
     * reads that URL from the shadow of customWebView; it gives null if nothing was loaded.
     */
    static String pagina(AllFunciones a) {
        return shadowOf((WebView) a.findViewById(R.id.customWebView)).getLastLoadedUrl();
    }

    @Test
    public void resAlternaSusTresPaginas() {
        String a = "https://results-site.example/visualizar-los-premios-de-la-loteria-nacional.php";
        String b = "https://prizes-site.example/cuales-numeros-salieron-premios-en-la-loteria-nacional-new-york-florida.php";
        // Each abrir builds a fresh Res, so the first, second, first, first sequence can only come
        // from state kept outside the activity instance, and it runs anew in each test.
        String[] esperadas = {a, b, a, a};
        for (String esperada : esperadas)
            assertEquals(esperada, pagina(abrir(Res.class)));
    }

    @Test
    public void losPremiosAbrenPubEnModoPagina() {
        // The "i" extra has to reach the started Pub intent unchanged, as checked below.
        Res r = abrir(Res.class, new Intent().putExtra("i", ",2"));
        click(r, R.id.btnNYWin);
        // getNextStartedActivity removes the intent from the shadow's queue, so every read
        // consumes one; that is why Res is reopened before the second click.
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(".Pub", i.getComponent().getShortClassName());
        assertEquals("https://lottery-site.example/win-number-premios-loteria-new-york-florida-lottery.php", i.getStringExtra("url"));
        assertEquals(",2", i.getStringExtra("i"));
        r = abrir(Res.class);
        click(r, R.id.btnPick);
        assertEquals("https://lottery-site.example/winner-numbers-pick-3-pick-4.php", shadowOf(r).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void recomendacionLlevaALigarYALoto() {
        RecomendacionLoto r = abrir(RecomendacionLoto.class);
        assertEquals("https://lottery-site.example/publicacion-numeros-loto-leidsa-loto-de-la-suerte.php", pagina(r));
        click(r, R.id.btnLigarLoto);
        assertEquals(".LigarLoto", siguiente(r));
        r = abrir(RecomendacionLoto.class);
        click(r, R.id.btnLotoAuto);
        assertEquals(".Loto", siguiente(r));
        r = abrir(RecomendacionLoto.class);
        // The key goes straight to onKeyDown without dispatch, and the screen answers it the same
        // way as the auto button, by starting Loto.
        r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(".Loto", siguiente(r));
    }

    @Test
    public void cadaPaginaCargaLaSuya() {
        // Each screen is opened on its own, so every assertion sees only the page that screen
        // loads on start.
        assertEquals("https://prizes-site.example/canal.php", pagina(abrir(Canal.class)));
        assertEquals("https://prizes-site.example/tabla-inversos.php", pagina(abrir(TablaInversos.class)));
        assertEquals("https://prizes-site.example/equivalencias.php", pagina(abrir(Equivalencias.class)));
        assertEquals("https://prizes-site.example/suscripcion.php", pagina(abrir(Suscripcion.class)));
    }
}
