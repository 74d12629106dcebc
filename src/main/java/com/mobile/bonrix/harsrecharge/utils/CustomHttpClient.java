/*
 * Blocking HTTP GET helper that returns the whole response body as text or throws. It blocks the
 * calling thread, and Android forbids network calls on the main thread.
 */
package com.mobile.bonrix.harsrecharge.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    // Performs an HTTP GET and returns the body; throws when the request fails
    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        BufferedReader reader = null;
        try {
            urlConnection.setRequestMethod("GET");
            // Any status but 200, such as 201 or 404, raises an IOException carrying the code and
            // URL.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + urlConnection.getResponseCode() + " for " + url);
            }
            // No charset is given, so the platform's default decodes the body.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets "\n", so a body "a\r\nb" comes back as "a\nb\n", always ending in
                // a newline.
                buffer.append(line).append("\n");
            }
            return buffer.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
            urlConnection.disconnect();
        }
    }
}
