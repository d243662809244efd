/*
 * A stand-in for the library Firebase Performance Monitoring (com.google.firebase:firebase-perf), which is not
 * served here. Only the members the app calls, as plain pass-throughs: the connection or stream is handed back
 * unchanged and nothing is measured or reported.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the connection (a URLConnection from URL.openConnection()) as it is. */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    /** Opens the URL's stream, as URL.openStream() does. */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
