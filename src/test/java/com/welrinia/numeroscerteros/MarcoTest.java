/*
 * Robolectric tests of the frame that AllFunciones gives its screens, run through Res and Pub.
 * They cover bottom-menu routing, the drawer and its items, hiding the menu on scroll, and the
 * marked button.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.time.Duration;

/** The frame that every AllFunciones screen shares: bottom menu, drawer and ads. */
public class MarcoTest extends Pruebas {

    /**
     * Child i of the bottom menu, numbered as in ButtonsListener.
     */
    static View boton(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.lymain)).getChildAt(i);
    }

    @Test
    public void elMenuDeAbajoLlegaASuPantallaTrasElVideo() {
        // Index 0 is Exit: no screen starts, but Res still finishes.
        String[] destinos = {null, ".Pub", ".Res", ".Suscripcion", ".LigarLoto"};
        for (int i = 0; i < destinos.length; i++) {
            Res r = abrir(Res.class);
            boton(r, i).performClick();
            // The screen starts only after idle runs the pending work of the ad step.
            assertEquals(null, siguiente(r));
            idle();
            assertEquals(destinos[i], siguiente(r));
            assertTrue(r.isFinishing());
        }
        Res r = abrir(Res.class);
        boton(r, 5).performClick();
        DrawerLayout cajon = r.findViewById(R.id.drawer_layout);
        // Nothing draws here, so the drawer's animation is stepped by hand.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms give the drawer's animation one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            cajon.computeScroll();
        }
        assertTrue(cajon.isDrawerOpen(GravityCompat.START));
        boton(r, 6).performClick();
        // Button 6 starts an ACTION_VIEW intent on the WhatsApp link.
        assertEquals("https://api.whatsapp.com/send?phone=15550100000", shadowOf(r).getNextStartedActivity().getDataString());
    }

    @Test
    public void sinAnuncioCargadoVaEnseguida() {
        Pub p = abrir(Pub.class);
        boton(p, 1).performClick();
        // The interstitial was shown and is no longer loaded.
        boton(p, 2).performClick();
        // Because showInterstitial found nothing loaded, Res starts and Pub finishes on the click
        // itself, without idle.
        assertEquals(".Res", siguiente(p));
        assertTrue(p.isFinishing());
    }

    @Test
    public void elCajonAbreLaPantallaElegida() {
        int[] items = {R.id.nav_canal, R.id.nav_inversos, R.id.nav_equivalencias, R.id.nav_suscripcion, R.id.nav_domino};
        String[] destinos = {".Canal", ".TablaInversos", ".Equivalencias", ".Suscripcion", ".EquipoDoble"};
        for (int i = 0; i < items.length; i++) {
            Res r = abrir(Res.class);
            ((NavigationView) r.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            // Each drawer item starts the PANTALLAS entry for its order.
            assertEquals(destinos[i], siguiente(r));
        }
    }

    @Test
    public void bajarOcultaElMenuYSubirLoMuestra() {
        Res r = abrir(Res.class);
        View web = r.findViewById(R.id.customWebView);
        // Scrolling 300 down from 0 hides the menu, and going up to 100 from 300 shows it.
        web.scrollTo(0, 300);
        assertEquals(View.GONE, r.findViewById(R.id.lymain).getVisibility());
        web.scrollTo(0, 100);
        assertEquals(View.VISIBLE, r.findViewById(R.id.lymain).getVisibility());
    }

    @Test
    public void marcaSoloElBotonElegido() {
        Res r = abrir(Res.class);
        // Res marks button 2, Resultados, and every other button shows draby.
        for (int i = 0; i < 7; i++)
            assertEquals(i == 2 ? R.drawable.drabd : R.drawable.draby, shadowOf(boton(r, i).getBackground()).getCreatedFromResId());
    }
}
