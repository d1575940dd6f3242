/*
 * Canal screen that loads equivalencias.php after R.string.uri.
 */
package com.welrinia.numeroscerteros;

public class Equivalencias extends Canal {

    @Override
    String pagina() {
        return "equivalencias.php";
    }
}
