/*
 * Tests the Splash screen's version and registration check against the local results server. Each
 * test writes settings with the version, update url and registered ids, then opens Splash. Because
 * the request runs in place, by the time abrir returns Splash has either started Pub and is
 * finishing, or it is showing a dialog. The cases cover a current version, a newer server version,
 * cancelling the update, an unknown app id, no server and no network.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends Pruebas {

    @Test
    public void laVersionActualAbrePub() throws Exception {
        servidor("version=2.1\nurl=https://prizes-site.example/app.apk\nids=NC21\n", "");
        Splash s = abrir(Splash.class);
        assertEquals(".Pub", siguiente(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void unaVersionViejaPideActualizar() throws Exception {
        // The server compares versions part by part as numbers, so 2.10 is newer than 2.1 (10 > 1
        // in the second part). Together with the test above, this means the app's own version is
        // at least 2.1 and below 2.10.
        servidor("version=2.10\nurl=https://prizes-site.example/app.apk\nids=NC21\n", "");
        Splash s = abrir(Splash.class);
        // The message quotes the version the server returned.
        assertEquals("Hay una nueva versión (2.10) y hay que actualizar", mensaje());
        assertFalse(s.isFinishing());
        boton(DialogInterface.BUTTON_POSITIVE);
        // The update link is read from the raw intent, since siguiente would only give the action
        // of an intent without a component.
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals("https://prizes-site.example/app.apk", web.getDataString());
        assertTrue(s.isFinishing());
    }

    @Test
    public void cancelarCierraSinActualizar() throws Exception {
        // Version 3 is newer than any 2.x, so the update dialog appears.
        servidor("version=3\nurl=https://prizes-site.example/app.apk\nids=NC21\n", "");
        Splash s = abrir(Splash.class);
        boton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(s.isFinishing());
        // The negative button finishes Splash without starting anything.
        assertEquals(null, siguiente(s));
    }

    @Test
    public void unaAppDesconocidaVeElMensajeDelServidor() throws Exception {
        // ids lacks NC21, so the server answers ER|IDN with the app's id in the text.
        servidor("version=2.1\nurl=https://prizes-site.example/app.apk\nids=OTRA\n", "");
        Splash s = abrir(Splash.class);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Números Certeros", shadowOf(d).getTitle().toString());
        // The dialog prefixes the server's text with "Usuari@, ".
        assertEquals("Usuari@, Esta aplicación no está registrada (NC21)", mensaje());
        assertEquals(null, siguiente(s));
    }

    @Test
    public void sinServidorAbrePub() {
        // With no server started, the request fails and Splash still goes on to Pub.
        assertEquals(".Pub", siguiente(abrir(Splash.class)));
    }

    @Test
    public void sinRedAbrePubSinPreguntar() throws Exception {
        // Version 9 would demand an update, but with no active network Splash goes to Pub without
        // showing a dialog.
        servidor("version=9\nurl=u\nids=NC21\n", "");
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setActiveNetworkInfo(null);
        assertEquals(".Pub", siguiente(abrir(Splash.class)));
    }
}
