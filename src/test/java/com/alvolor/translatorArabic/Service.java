/*
 * Keeps one server for the whole JVM in static fields: port starts at 0, so the first up() takes
 * any free port, and after down() the next up() binds that same port again, so the translate.url
 * set earlier still points at a live server.
 */
package com.alvolor.translatorArabic;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import translateservice.TranslateServer;

/**
 * Runs the stand-in translation service on 127.0.0.1 and points TranslateTask's setting,
 * translate.url, at it; down() stops it, and up() brings it back on the same port.
 */
public class Service {
    private static HttpServer server;
    private static int port;

    public static void up() throws IOException {
        if (server == null) {
            server = TranslateServer.start(port);
            port = server.getAddress().getPort();
            System.setProperty("translate.url", "http://127.0.0.1:" + port + "/translate_a/single?");
        }
    }

    public static void down() {
        server.stop(0);
        server = null;
    }
}
