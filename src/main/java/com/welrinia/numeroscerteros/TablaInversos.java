/*
 * Ties this Canal subclass to the server page tabla-inversos.php through pagina.
 */
package com.welrinia.numeroscerteros;

public class TablaInversos extends Canal {

    @Override
    String pagina() {
        return "tabla-inversos.php";
    }
}
