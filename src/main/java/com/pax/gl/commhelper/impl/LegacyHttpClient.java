/*
 * Sends HTTP GET and POST requests through the Apache HttpClient API, building a new
 * DefaultHttpClient for each request from the current timeout settings. Extra headers given to
 * setHeaders() are applied to every request. Each method wraps its failures in a CommException
 * with its own error code, and the HttpResponse is returned to the caller unprocessed.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.IHttpClient;
import com.pax.gl.commhelper.exception.CommException;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The type Http client.
 */
@Deprecated
class LegacyHttpClient implements IHttpClient {
    private static final String TAG = "m";
    /**
     * Milliseconds. It is read by createParams() whenever a request builds its client, so a change
     * takes effect from the next request.
     */
    private int connTimeout = 20000; // default http conn timeout , ms
    private int soTimeout = 20000; // default socket time out ,ms
    /**
     * Kept by reference; null means no extra headers are sent.
     */
    private Map<String, String> headers; //extra headers
    private Context context;

    /**
     * Instantiates a new Http client.
     *
     * @param context the context
     */
    public LegacyHttpClient(Context context) {
        this.context = context;
    }

    @Override
    public void setConnTimeout(int timeout) {
        this.connTimeout = timeout;
    }

    @Override
    public int getConnTimeout() {
        return connTimeout;
    }

    @Override
    public void setSoTimeout(int timeout) {
        this.soTimeout = timeout;
    }

    @Override
    public int getSoTimeout() {
        return soTimeout;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public HttpResponse get(String url, String params)
            throws CommException {
        try {
            HttpClient client = createClient();
            HttpGet get = new HttpGet();
            // params is appended after a "?" unencoded. For example, url U with params a=1&b=2
            // becomes U?a=1&b=2. A result that is not valid URI syntax makes new URI throw, which
            // surfaces as code 5.
            if (params != null)
                get.setURI(new URI(url + "?" + params));
            else
                get.setURI(new URI(url));
            if (headers != null) {
                for (String name : headers.keySet()) {
                    // setHeader replaces any existing header with that name, so each name is sent
                    // once.
                    get.setHeader(name, headers.get(name));
                }
            }

            return client.execute(get);

        } catch (Exception e) {
            // A CommException with code 8 is passed through unchanged. Every other failure becomes
            // code 5 carrying the original exception.
            if (e instanceof CommException) {
                CommException ce = (CommException) e;
                // createClient() declares CommException, so this lets such an exception with code
                // 8 propagate unchanged.
                if (ce.getErrCode() == 8)
                    throw ce;
            }
            throw new CommException(5, e);
        }
    }

    @Override
    public HttpResponse post(String url, byte[] data)
            throws CommException {
        try {
            HttpClient client = createClient();
            HttpPost httpPost = new HttpPost(url);
            if (headers != null) {
                for (String name : headers.keySet()) {
                    httpPost.setHeader(name, headers.get(name));
                }
            }
            // The entity length is data.length, and the body is streamed from the array; a null
            // data throws and ends up as code 6.
            InputStreamEntity entity = new InputStreamEntity(
                    new ByteArrayInputStream(data), data.length);
            httpPost.setEntity(entity);
            return client.execute(httpPost);

        } catch (Exception e) {
            // Unlike get(), every failure here, including a CommException, is rewrapped with code
            // 6.
            throw new CommException(6, e);
        }
    }

    /**
     * Sets HTTP/1.1, the two timeouts from the fields, an 8192-byte socket buffer, and redirect
     * following.
     */
    protected HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams
                .setVersion(params, HttpVersion.HTTP_1_1);
        HttpConnectionParams.setConnectionTimeout(params,
                connTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        return params;

    }

    /**
     * Builds a new client for each request, so connections are not shared between calls.
     */
    protected HttpClient createClient()
            throws CommException {

        HttpParams params = createParams();
        return new DefaultHttpClient(params);

    }

}
