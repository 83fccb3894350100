/*
 * Adds TLS to the Apache HttpClient set up by LegacyHttpClient: createClient registers a
 * TlsSocketFactory, built from the key store and the chosen cipher suites, for the https scheme.
 * Any failure while building the client becomes CommException 8. The hostname verifier and cipher
 * suites are read only when createClient runs, so they must be set first.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.IHttpsClient;
import com.pax.gl.commhelper.ISslKeyStore;
import com.pax.gl.commhelper.exception.CommException;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

@Deprecated
class LegacyHttpsClient extends LegacyHttpClient implements IHttpsClient {

    private static final String TAG = "p";
    private String[] cipherSuites;
    private ISslKeyStore keyStore;

    private X509HostnameVerifier hostnameVerifier;

    public LegacyHttpsClient(Context context, ISslKeyStore keyStore) {
        super(context);
        this.keyStore = keyStore;
        hostnameVerifier = null;
    }

    @Override
    protected HttpClient createClient() throws CommException {
        HttpParams param = createParams();
        try {
            // The cipher suite array is handed over at construction, so a later setCipherSuites
            // does not reach a factory already built.
            TlsSocketFactory socketFactory = new TlsSocketFactory(keyStore, cipherSuites);
            if (hostnameVerifier != null) {
                socketFactory.setHostnameVerifier(hostnameVerifier);
            }
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only https is registered, with 443 as the port for URLs that name none; plain http
            // URLs find no scheme in this registry.
            schemeRegistry.register(new Scheme("https", socketFactory, 443));
            ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(param, schemeRegistry);
            HttpClient client = new DefaultHttpClient(threadSafeClientConnManager, param);
            return client;
        } catch (Exception e) {
            throw new CommException(8, e);
        }
    }

    @Override
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Lists what the platform default context supports, not what the configured factory enables;
     * returns null if the default context cannot be obtained.
     */
    @Override
    public String[] getSupportedCipherSuites() {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            SSLEngine engine = sslContext.createSSLEngine();
            return engine.getSupportedCipherSuites();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setCipherSuites(String[] cipherSuites) {
        this.cipherSuites = cipherSuites;
    }

}
