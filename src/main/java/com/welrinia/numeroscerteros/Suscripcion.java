/*
 * Ties this Canal subclass to the server page suscripcion.php by overriding pagina.
 */
package com.welrinia.numeroscerteros;

public class Suscripcion extends Canal {

    @Override
    String pagina() {
        return "suscripcion.php";
    }
}
