/*
 * Tests the Radio screen's play and pause control against Robolectric's simulated MediaPlayer.
 * Before each test, emisora registers the stream's media so that preparing it succeeds. Tests tap
 * the logo or the status text, then check the label and the player read by reflection from the
 * activity's mediaPlayer field. The cases are a failed setup that a later tap retries, repeated
 * taps during preparation, and release when the activity is destroyed.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class RadioTest extends Pruebas {
    /**
     * This must equal the source Radio sets on its player, or ShadowMediaPlayer finds no media
     * info for it.
     */
    static final DataSource STREAM = DataSource.toDataSource("http://radio.domiplay.net:8002/stream/1/");

    /** The device's part: the stream's media, as the player would find it. */
    @Before
    public void emisora() {
        // MediaInfo takes a duration and a preparation delay: here a 600000 ms stream that
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(STREAM, new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    static MediaPlayer reproductor(Radio r) {
        // Reads the private field by name, so renaming mediaPlayer in Radio breaks these tests.
        return ReflectionHelpers.getField(r, "mediaPlayer");
    }

    @Test
    public void elLogoReproduceYPausa() {
        Radio r = abrir(Radio.class);
        click(r, R.id.btnlogo);
        // The label names the next action: "Pausar" while playing, "Reproducir" while paused.
        assertEquals("Pausar", texto(r, R.id.tvEstado));
        click(r, R.id.btnlogo);
        assertEquals("Reproducir", texto(r, R.id.tvEstado));
        // The status text toggles playback just as the logo does.
        click(r, R.id.tvEstado);
        assertEquals("Pausar", texto(r, R.id.tvEstado));
    }

    @Test
    public void trasUnFalloOtroToqueVuelveAPreparar() {
        // With this exception registered, setting this data source throws, so the first tap leaves
        // the label at "Reproducir".
        ShadowMediaPlayer.addException(STREAM, new IOException("sin red"));
        Radio r = abrir(Radio.class);
        click(r, R.id.btnlogo);
        assertEquals("Reproducir", texto(r, R.id.tvEstado));
        // resetStaticState clears both the exception and the media info, so emisora has to
        // register the stream again before the retry.
        ShadowMediaPlayer.resetStaticState();
        emisora();
        click(r, R.id.btnlogo);
        assertTrue(reproductor(r).isPlaying());
    }

    @Test
    public void tocarMientrasSePreparaNoPreparaOtraVez() {
        Radio r = abrir(Radio.class);
        // As on a device, a call in the wrong state throws.
        shadowOf(reproductor(r)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View logo = r.findViewById(R.id.btnlogo);
        // No idle runs between the taps, so the second and third arrive while the first
        // preparation is still pending.
        logo.performClick();
        logo.performClick();
        logo.performClick();
        idle();
        assertTrue(reproductor(r).isPlaying());
        assertEquals("Pausar", texto(r, R.id.tvEstado));
    }

    @Test
    public void alCerrarseLiberaElReproductor() {
        // The activity is built here directly rather than through abrir, so the controller is kept
        // for destroy.
        ActivityController<Radio> c = Robolectric.buildActivity(Radio.class).setup();
        click(c.get(), R.id.btnlogo);
        MediaPlayer m = reproductor(c.get());
        c.destroy();
        // END is the state a player reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(m).getState());
    }
}
