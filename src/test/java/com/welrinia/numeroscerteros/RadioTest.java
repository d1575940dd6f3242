package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends Pruebas {

    @Test
    public void elLogoReproduceYPausa() {
        // The device's part: the stream's media, as the player would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.domiplay.net:8002/stream/1/"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Radio r = abrir(Radio.class);
        click(r, R.id.btnlogo);
        assertEquals("Pausar", texto(r, R.id.tvEstado));
        click(r, R.id.btnlogo);
        assertEquals("Reproducir", texto(r, R.id.tvEstado));
        click(r, R.id.tvEstado);
        assertEquals("Pausar", texto(r, R.id.tvEstado));
    }
}
