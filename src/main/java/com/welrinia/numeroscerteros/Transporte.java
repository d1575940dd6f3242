/*
 * Fetches a URL with a plain GET and turns the whole body into one string, giving "" for every
 * failure.
 */
package com.welrinia.numeroscerteros;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the results server.
 */
public class Transporte {

    /**
     * GETs the url and returns the body as text (ISO-8859-1, as the server writes it), or "" when
     * the request fails.
     */
    public String enviar(String url) {
        // Any exception ends in "", so callers cannot tell a failure from an empty body. This
        // includes a bad url, an error status thrown by getInputStream, or a network call on
        // Android's main thread.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte blocks until read returns -1, writing only the n bytes that each
            // read filled.
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("ISO-8859-1");
        } catch (Exception e) {
            return "";
        }
    }
}
