/*
 * Sends plain HTTP GET and POST requests through java.net.HttpURLConnection and returns the
 * status, headers, final URL object and whole body as an HttpResponseImpl. Each request opens a
 * connection and passes it to configureGet or configurePost, which apply the shared timeouts and
 * headers and then connect. It then goes to readResponse, which drains the body and disconnects.
 * Every failure is printed and rethrown as CommException, with a code that marks the failing step.
 * HttpsUrlConnectionImpl reuses the configure and read steps for TLS.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.IHttpResponse;
import com.pax.gl.commhelper.IHttpURLConnection;
import com.pax.gl.commhelper.exception.CommException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Timeouts and headers are instance state read at configure time, so the setters must be called
 * before get or post to affect that request.
 */
class DefaultHttpUrlConnection implements IHttpURLConnection {
    private static final String TAG = "o";
    /**
     * Milliseconds, as passed to setConnectTimeout, so 20000 is 20 seconds; under
     * HttpURLConnection rules zero means wait without limit.
     */
    protected int connTimeout = 20000;
    protected int soTimeout = 20000;
    private Context context;
    /**
     * Kept by reference, not copied; null sends no extra headers.
     */
    protected Map<String, String> headers;

    public DefaultHttpUrlConnection(Context context) {
        this.context = context;
    }

    @Override
    public void setConnTimeout(int timeout) {
        this.connTimeout = timeout;
    }

    @Override
    public int getConnTimeout() {
        return this.connTimeout;
    }

    @Override
    public void setSoTimeout(int timeout) {
        this.soTimeout = timeout;
    }

    @Override
    public int getSoTimeout() {
        return this.soTimeout;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public IHttpResponse get(String urlString, String argument) throws CommException {
        HttpURLConnection connection;
        try {
            String baseUrl;
            if (argument != null) {
                baseUrl = urlString + "?" + argument;
            } else {
                baseUrl = urlString;
            }
            // openConnection does not reach the network yet; a malformed URL raises
            // MalformedURLException, an IOException, which becomes code 5.
            connection = (HttpURLConnection) new URL(baseUrl).openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(5, e);
        }
        configureGet(connection);
        return readResponse(connection);
    }

    @Override
    public IHttpResponse post(String urlString, byte[] data) throws CommException {
        HttpURLConnection connection;
        try {
            // Catching Exception here also turns a failed cast, as for a URL that is not HTTP,
            // into code 6.
            connection = (HttpURLConnection) new URL(urlString).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(6, e);
        }
        configurePost(connection, data);
        return readResponse(connection);
    }

    /**
     * Reads the body into memory in 4096-byte chunks, then fills the response. The connection is
     * disconnected in the finally block on success and on read failure, and before the throw if
     * the stream cannot be opened.
     */
    protected HttpResponseImpl readResponse(HttpURLConnection connection) throws CommException {
        HttpResponseImpl response = new HttpResponseImpl();
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        InputStream shadowInput = null;
        try {
            // HttpURLConnection throws here for a status of 400 or more, so such replies surface
            // as code 9 with no body or headers.
            shadowInput = connection.getInputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
            connection.disconnect();
            throw new CommException(9, e1);
        }

        try {
            int read;
            // read returns -1 only at end of stream, so the loop copies exactly the bytes
            // received.
            while ((read = shadowInput.read(buffer)) != -1) {
                GLCommDebug.d(TAG, "recv data len: " + read);
                output.write(buffer, 0, read);
            }

            response.url = connection.getURL();
            // The status code is read after the body is drained, from the reply already received.
            response.respCode = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            response.data = output.toByteArray();

            output.close();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(9, e);
        } finally {
            if (shadowInput != null) {
                try {
                    shadowInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * All request settings come before connect, because HttpURLConnection refuses them once
     * connected. setRequestMethod can throw ProtocolException, which maps to 5; connect failures
     * map to 11.
     */
    protected void configureGet(HttpURLConnection connection) throws CommException {
        try {
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);

            connection.setConnectTimeout(connTimeout);
            connection.setReadTimeout(soTimeout);

            connection.setDoOutput(false);
            connection.setDoInput(true);

            // Each map entry is added as one request header, in the map's iteration order.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(5, e);
        }
        try {
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(11, e);
        }
    }

    /**
     * Unlike GET, the body is written after connect, and a null data array sends the request with
     * no body. A write failure disconnects first and maps to 10; a failure in the settings block
     * maps to 6.
     */
    protected void configurePost(HttpURLConnection connection, byte[] data) throws CommException {
        try {
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(true);

            connection.setConnectTimeout(connTimeout);
            connection.setReadTimeout(soTimeout);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(6, e);
        }

        try {
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(11, e);
        }

        if (data != null) {
            try {
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();
                connection.getOutputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                throw new CommException(10, e);
            }
        }
    }
}
