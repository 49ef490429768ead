// Stand-in for the maker's HTTP client library: one request done with java.net.HttpURLConnection,
// a JSON body when given.
package com.xh.networkclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequest {
    public enum RequestMethod { GET, POST, PUT, DELETE }

    private final RequestMethod method;
    private final String url;
    private final String body;
    private volatile HttpURLConnection connection;
    private volatile boolean canceled;
    private int code;

    public HttpRequest(RequestMethod method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    /** Sends the request and returns the answer's body (also of an error status: see getCode). */
    public String execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            conn.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = stream.read(chunk)) >= 0) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The HTTP status of the answer. */
    public int getCode() {
        return code;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Drops the request: its answer is not delivered. */
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
