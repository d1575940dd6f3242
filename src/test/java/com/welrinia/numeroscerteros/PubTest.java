/*
 * Tests the Pub screen, which shows one day's draw fetched from the results server and switches to
 * a plain page when given a url extra. Each test writes draw lines as
 * date|header|n1|n2|n3|n4|message|url, opens Pub and reads the fields back. elegir drives the date
 * picker and confirms it so that the screen fetches the chosen day. Without a server, the screen
 * reports the failed download in a dialog.
 */
package com.welrinia.numeroscerteros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class PubTest extends Pruebas {
    /**
     * This is read once when the class loads, while the screen reads its own clock, so both must
     * fall on the same day.
     */
    static final LocalDate HOY = LocalDate.now();

    static String dia(LocalDate d) {
        // Matches the day shown in numf and in the server's no-draw message: the fifth of March of
        // year Y prints as 05-03-Y.
        return d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static String url(Pub p, int id) {
        return shadowOf((WebView) p.findViewById(id)).getLastLoadedUrl();
    }

    /** Picks a day in the calendar that the icon opens. */
    static void elegir(Pub p, LocalDate d) {
        click(p, R.id.imvcal);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Confirming the dialog delivers the date to the screen, and boton's idle lets its fetch
        // update the views.
        boton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void muestraLosNumerosDeHoy() throws Exception {
        servidor("version=2.1\nurl=u\nids=NC21\n",
                HOY + "|Lotería Nacional,Quiniela,Noche,Extra|11|22|33|44|Buena suerte|https://prizes-site.example/hoy.php\n");
        Pub p = abrir(Pub.class);
        assertEquals(dia(HOY), texto(p, R.id.numf));
        assertEquals("Lotería Nacional  Quiniela  Noche", texto(p, R.id.tvxn));
        assertEquals("11 22 33 44", texto(p, R.id.tvn1) + " " + texto(p, R.id.tvn2) + " " + texto(p, R.id.tvn3) + " " + texto(p, R.id.tvn4));
        assertEquals("Buena suerte", texto(p, R.id.tvmensa));
        // trim allows for whitespace around the URL the screen loads.
        assertEquals("https://prizes-site.example/hoy.php", url(p, R.id.customWebView2).trim());
        // In draw mode the draw's page goes to customWebView2 while customWebView is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.customWebView).getVisibility());
    }

    @Test
    public void elCalendarioEligeOtroDia() throws Exception {
        LocalDate ayer = HOY.minusDays(1);
        // Today and yesterday have draws; three days ago has none and is used below for the error
        // path.
        servidor("version=2.1\nurl=u\nids=NC21\n", HOY + "|A,B,C|1|2|3|4|m|https://h\n" + ayer + "|Quiniela,Ayer|05|06|07|08|Ayer|https://a\n");
        Pub p = abrir(Pub.class);
        elegir(p, ayer);
        assertEquals(dia(ayer), texto(p, R.id.numf));
        assertEquals("Quiniela  Ayer", texto(p, R.id.tvxn));
        assertEquals("05", texto(p, R.id.tvn1));
        assertEquals("08", texto(p, R.id.tvn4));

        LocalDate sinSorteo = HOY.minusDays(3);
        elegir(p, sinSorteo);
        // This is the server's text after its ER| prefix, with the date in dd-MM-yyyy; trim allows
        // for surrounding whitespace.
        assertEquals("No hay sorteo el " + dia(sinSorteo), mensaje().trim());
        // A day without a draw leaves the numbers, the title and the message empty.
        assertEquals("", texto(p, R.id.tvn1) + texto(p, R.id.tvxn) + texto(p, R.id.tvmensa));

        // A future day is refused, and numf keeps the day chosen before it.
        elegir(p, HOY.plusDays(1));
        assertEquals("No Permitido", mensaje());
        assertEquals(dia(sinSorteo), texto(p, R.id.numf));
    }

    @Test
    public void sinServidorAvisaDelError() {
        Pub p = abrir(Pub.class);
        // The message text is passed as the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(mensaje(), mensaje().startsWith("Descargando"));
        assertEquals("", texto(p, R.id.tvn1));
    }

    @Test
    public void conUrlMuestraEsaPagina() {
        Pub p = abrir(Pub.class, new Intent().putExtra("url", "https://lottery-site.example/premios.php"));
        assertEquals("https://lottery-site.example/premios.php", url(p, R.id.customWebView));
        assertEquals(View.GONE, p.findViewById(R.id.lydtball).getVisibility());

        // An empty url, given as a separate String object, is handled like no url at all: the draw
        // layout shows and the page view stays hidden.
        p = abrir(Pub.class, new Intent().putExtra("url", new String("")));
        assertEquals(View.VISIBLE, p.findViewById(R.id.lydtball).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.customWebView).getVisibility());
    }
}
