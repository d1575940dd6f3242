/*
 * Gives the app's Robolectric tests a shared base: AsyncTasks run synchronously, the local results
 * server can be started, and there are helpers to drive screens. A test that needs network answers
 * calls servidor with its own settings and draw lines, and despues stops that server afterwards.
 * The helpers open an activity, click views, press dialog buttons and read texts. Each helper
 * drains the main looper after acting, so posted work such as ad callbacks and AsyncTask results
 * has run before a test asserts anything.
 */
package com.welrinia.numeroscerteros;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;

import servidor.ServidorResultados;

/** What the tests share: AsyncTasks run in place, the results server, and the app's navigation. */
@RunWith(RobolectricTestRunner.class)
public abstract class Pruebas {
    /**
     * This stays null unless the test called servidor, which is how despues knows whether there is
     * a server to stop.
     */
    ServidorResultados servidor;

    @Before
    public void antes() {
        // With Runnable::run, each AsyncTask's background work runs inside execute itself, so a
        // request has finished before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void despues() {
        if (servidor != null)
            servidor.parar();
    }

    /** Starts the results server with the shipped draws and these settings lines. */
    void servidor(String ajustes, String sorteos) throws Exception {
        // The constructor reads from paths, so the given text is written to temporary files, which
        // lets each test set every settings key and draw line.
        Path a = Files.createTempFile("ajustes", ".properties"), s = Files.createTempFile("sorteos", ".txt");
        Files.writeString(a, ajustes);
        Files.writeString(s, sorteos);
        // 443 is the default HTTPS port, so https URLs without a port reach this server.
        servidor = new ServidorResultados(443, a, s);
    }

    static <T extends Activity> T abrir(Class<T> c) {
        return abrir(c, new Intent());
    }

    static <T extends Activity> T abrir(Class<T> c, Intent intent) {
        // setClass gives the intent its component while keeping the caller's extras; setup drives
        // the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        // Draining the looper here runs whatever setup posted, such as ad loads and task results,
        // before the test reads any view.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, or null. */
    static String siguiente(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An intent without a component, like the one carrying the update link, reports its action
        // instead; a screen of the app reports its short name, for example ".Pub".
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName();
    }

    static String mensaje() {
        // Expects that a dialog has been shown; with none, getLatestDialog is null.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button of the last dialog shown. */
    static void boton(int cual) {
        // cual is one of the DialogInterface BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(cual).performClick();
        idle();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // performClick runs the listener synchronously; idle then runs anything the listener
        // posted.
        a.findViewById(id).performClick();
        idle();
    }
}
