// Stand-in for the three exchange-rate web services that InventarioViewModel reads
// (pydolarve.org, ve.dolarapi.com, open.er-api.com): a local HTTPS server on 127.0.0.1:443.
package com.tortaro.sistema.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers each service's path with the JSON shape the app parses, holding the rate given to
 * {@link #start}. Rates live in system properties, so a later call (even from another class loader
 * in the same JVM, whose server already holds the port) changes what the running server answers.
 * The key store comes from the system properties {@code rateserver.keystore} (PKCS12) and
 * {@code rateserver.storepass}.
 */
public class RateServer {

    private static HttpsServer server;

    /** Serves the given rates, starting the server unless one already holds the port. */
    public static synchronized void start(double pydolar, double dolarApi, double erApi) throws Exception {
        System.setProperty("rateserver.pydolar", String.valueOf(pydolar));
        System.setProperty("rateserver.dolarapi", String.valueOf(dolarApi));
        System.setProperty("rateserver.erapi", String.valueOf(erApi));
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("rateserver.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("rateserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve("/api/v1/dollar", "{\"monitors\":{\"bcv\":{\"price\":%s}}}", "rateserver.pydolar");
        serve("/v1/dolares/oficial", "{\"promedio\":%s}", "rateserver.dolarapi");
        serve("/v6/latest/USD", "{\"rates\":{\"VES\":%s}}", "rateserver.erapi");
        server.start();
    }

    /** Stops the server this class started, if any. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(String path, String json, String rateProperty) {
        server.createContext(path, exchange -> {
            byte[] body = String.format(json, System.getProperty(rateProperty)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Runs the server until the process ends; arguments: pydolar, dolarApi and erApi rates. */
    public static void main(String[] args) throws Exception {
        start(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
    }
}
