// Stand-in for the app's results server (prizes-site.example), which can't be had here: a small
// HTTPS server, own code, that the tests and the start bring up on this machine. A hosts file
// (-Djdk.net.hosts.file) points the name at 127.0.0.1 and the trust store servidor.p12 lets the
// app trust its key. Every answer is computed from the request, the settings and the draws.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorResultados {
    public static final Path CARPETA = Paths.get("stubs/server");
    private static final char[] CLAVE = "servidor".toCharArray();
    private final Properties ajustes = new Properties();
    /** date (yyyy-MM-dd) -> header|n1|n2|n3|n4|message|page url */
    private final Map<String, String> sorteos = new HashMap<>();
    private final HttpsServer server;

    /** Serves the shipped settings and draws on port 443. */
    public static ServidorResultados iniciar() throws Exception {
        return new ServidorResultados(443, CARPETA.resolve("servidor.properties"), CARPETA.resolve("sorteos.txt"));
    }

    public ServidorResultados(int puerto, Path ajustes, Path sorteos) throws Exception {
        try (InputStream in = Files.newInputStream(ajustes)) {
            this.ajustes.load(in);
        }
        for (String linea : Files.readAllLines(sorteos, StandardCharsets.UTF_8)) {
            if (!linea.startsWith("#") && linea.contains("|"))
                this.sorteos.put(linea.substring(0, linea.indexOf('|')), linea.substring(linea.indexOf('|') + 1));
        }
        KeyStore llaves = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CARPETA.resolve("servidor.p12").toFile())) {
            llaves.load(in, CLAVE);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(llaves, CLAVE);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String respuesta = responder(exchange.getRequestURI().getPath(), parametros(exchange.getRequestURI().getRawQuery()));
                byte[] cuerpo = respuesta == null ? new byte[0] : respuesta.getBytes(StandardCharsets.ISO_8859_1);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
                exchange.sendResponseHeaders(respuesta == null ? 404 : 200, cuerpo.length == 0 ? -1 : cuerpo.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(cuerpo);
                }
            }
        });
        server.start();
    }

    public void parar() {
        server.stop(0);
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0)
                    p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** The body for a path and its parameters, or null for a path the server does not have. */
    String responder(String path, Map<String, String> p) {
        if (path.equals("/spliniwnapp.php"))
            return versionApp(p.getOrDefault("v", ""), p.getOrDefault("id", ""));
        if (path.equals("/wn/getapinumpubbg3.php"))
            return sorteo(p.getOrDefault("f", ""));
        return null;
    }

    private String versionApp(String version, String id) {
        String actual = ajustes.getProperty("version");
        if (!Arrays.asList(ajustes.getProperty("ids").split(",")).contains(id))
            return "ER|IDN|Esta aplicación no está registrada (" + id + ")";
        if (comparar(version, actual) < 0)
            return "ER|VNV|" + ajustes.getProperty("url") + "|" + actual;
        return "OK|" + actual;
    }

    /** Compares dotted versions part by part; a part that is not a number counts as 0. */
    private static int comparar(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(numero(x, i), numero(y, i));
            if (d != 0)
                return d;
        }
        return 0;
    }

    private static int numero(String[] partes, int i) {
        try {
            return Integer.parseInt(partes[i]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String sorteo(String fecha) {
        LocalDate dia;
        try {
            dia = LocalDate.parse(fecha);
        } catch (DateTimeParseException e) {
            return "ER|Fecha no válida: " + fecha;
        }
        String s = sorteos.get(dia.toString());
        if (s == null)
            return "ER|No hay sorteo el " + dia.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // header|n1|n2|n3|n4|message, two fields the app does not read, then the page url
        int url = s.lastIndexOf('|');
        return "OK|" + s.substring(0, url) + "|||" + s.substring(url + 1);
    }
}
