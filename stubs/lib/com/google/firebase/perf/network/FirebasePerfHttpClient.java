/*
 * A stand-in for the library Firebase Performance Monitoring (com.google.firebase:firebase-perf), which is not
 * served here. Only the member the app calls, as a plain pass-through: the request is executed by the given
 * Apache HttpClient and its response returned; nothing is measured or reported.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
