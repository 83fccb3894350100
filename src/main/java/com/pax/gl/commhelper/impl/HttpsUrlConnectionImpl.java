/*
 * Sends HTTPS GET and POST requests over a TLSv1.2 SSLContext built anew for every request from
 * the ISslKeyStore, then reuses the parent's configureGet, configurePost and readResponse.
 * openConnection2 stores the target host and the connection in fields. The inner socket factory
 * reads that host for every socket it creates, and getSupportedCipherSuites reads the connection.
 * A trust source is required, either a trust store or a trust certificate chain, while a key store
 * is optional and adds a client certificate. Cipher suites given to setCipherSuites are applied to
 * each new socket.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;
import android.os.Build;

import com.pax.gl.commhelper.IHttpResponse;
import com.pax.gl.commhelper.IHttpsURLConnection;
import com.pax.gl.commhelper.ISslKeyStore;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import javax.net.ssl.SSLSocketFactory;

/**
 * The host and connection fields hold the values of the latest request, replaced on each get or
 * post.
 */
class HttpsUrlConnectionImpl extends DefaultHttpUrlConnection implements IHttpsURLConnection {
    private static final String TAG = "q";
    /**
     * Latest connection opened; null until the first get or post.
     */
    private HttpsURLConnection connection;
    private ISslKeyStore keyStore;
    private HostnameVerifier hostnameVerifier;
    /**
     * Host of the latest URL, read by SslContextSocketFactory whenever it creates a socket.
     */
    private String host;

    public HttpsUrlConnectionImpl(Context context, ISslKeyStore keyStore) {
        super(context);
        this.keyStore = keyStore;
    }

    @Override
    public IHttpResponse get(String urlString, String argument) throws CommException {
        String baseUrl;
        if (argument != null) {
            baseUrl = urlString + "?" + argument;
        } else {
            baseUrl = urlString;
        }

        // openConnection2 must run first, because it installs the TLS factory and hostname
        // verifier that connect in configureGet will use.
        connection = openConnection2(baseUrl);
        configureGet(connection);

        return readResponse(connection);
    }

    @Override
    public IHttpResponse post(String urlString, byte[] data) throws CommException {
        connection = openConnection2(urlString);
        configurePost(connection, data);
        return readResponse(connection);
    }

    /**
     * A CommException from createSocketFactory keeps its code; URL parsing, opening or a failed
     * cast become code 8. The factory and verifier are set here, before configure connects.
     */
    private HttpsURLConnection openConnection2(String urlString) throws CommException {
        SSLSocketFactory socketFactory;
        HttpsURLConnection conn;
        try {
            socketFactory = createSocketFactory(keyStore);
            URL url = new URL(urlString);
            host = url.getHost();

            conn = (HttpsURLConnection) url.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof CommException ? (CommException) e : new CommException(8, e);
        }
        conn.setSSLSocketFactory(socketFactory);
        // With no verifier set, the platform default hostname verifier checks the server
        // certificate against the host.
        if (hostnameVerifier == null) {
            conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } else {
            conn.setHostnameVerifier(hostnameVerifier);
        }
        return conn;
    }

    /**
     * Chooses managers by case: a non-empty trust chain replaces the trust store, and no key store
     * with a trust source gives server-only verification. A key store plus a trust source also
     * presents a client certificate. A missing trust source, or a null ISslKeyStore, fails with
     * code 8.
     */
    private SSLSocketFactory createSocketFactory(ISslKeyStore keyStore) throws CommException {
        SSLContext context = null;
        try {
            // getInstance throws NoSuchAlgorithmException if TLSv1.2 is unavailable, which is
            // wrapped as code 8 below.
            context = SSLContext.getInstance("TLSv1.2");
            if (keyStore == null) {
                GLCommDebug.e(TAG, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
                throw new CommException(8, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
            }
            KeyStore ks = keyStore.getKeyStore();
            KeyStore tks = keyStore.getTrustStore();

            // Example: a store with a two-certificate chain and a trust store uses only the store
            // built from the chain, while an empty chain leaves getTrustStore in effect.
            if (keyStore.getTrustCertificateChain() != null && keyStore.getTrustCertificateChain().length > 0) {
                GLCommDebug.d(TAG, "use puk certchain");
                tks = TlsSocketFactory.buildTrustStoreFromChain(keyStore.getTrustCertificateChain());
            }

            if (ks == null) {
                if (tks != null) {
                    GLCommDebug.d(TAG, "keyStore is null, trustStore is not null!");
                    context.init(null, TlsSocketFactory.createTrustManagers(tks), null);
                } else {
                    GLCommDebug.e(TAG, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
                    throw new CommException(8, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
                }
            } else {
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
                GLCommDebug.d(TAG, "get key manager - server verify client");
                // A null password is passed on as a null char array, not an empty one.
                keyManagerFactory.init(keyStore.getKeyStore(), keyStore.getKeyStorePassword() != null ? keyStore.getKeyStorePassword().toCharArray() : null);
                if (tks != null) {
                    GLCommDebug.d(TAG, "keyStore and trustStore are not null!");
                    context.init(keyManagerFactory.getKeyManagers(), TlsSocketFactory.createTrustManagers(tks), null);
                } else {
                    GLCommDebug.e(TAG, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
                    throw new CommException(8, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A CommException is rethrown as is. Any other exception is printed and rethrown as
            // CommException 8.
            if (e instanceof CommException) {
                throw (CommException) e;
            }
            throw new CommException(8, e);
        }
        if (context != null) {
            return new SslContextSocketFactory(context);
        } else {
            // Not reached, as a failure of getInstance is thrown above. setSSLSocketFactory would
            // reject a null factory with IllegalArgumentException.
            return null;
        }
    }

    /**
     * Wraps the context's own factory so that each of the five createSocket overloads also applies
     * the chosen cipher suites and the recorded host to the socket it returns.
     */
    class SslContextSocketFactory extends SSLSocketFactory {

        SSLContext sslContext;

        SslContextSocketFactory(SSLContext context) {
            sslContext = context;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslContext.getSocketFactory().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            Socket socket;
            // KITKAT is API 19: on API 20 and up the socket is used as created, while on 19 and
            // below it first passes through TlsSocketFactory.enableTlsProtocols.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
            }else {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = TlsSocketFactory.enableTlsProtocols(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
            }

            // cipherSuites is the outer field, null unless setCipherSuites was called.
            TlsSocketFactory.setCipherSuites(socket, cipherSuites);

            // Passes the host recorded by openConnection2, not the host parameter of this
            // overload.
            return TlsSocketFactory.setHostname(socket, HttpsUrlConnectionImpl.this.host);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            Socket socket;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = sslContext.getSocketFactory().createSocket(host, port);
            }else {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = TlsSocketFactory.enableTlsProtocols(sslContext.getSocketFactory().createSocket(host, port));
            }

            TlsSocketFactory.setCipherSuites(socket, cipherSuites);

            return TlsSocketFactory.setHostname(socket, HttpsUrlConnectionImpl.this.host);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            Socket socket;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
            }else {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = TlsSocketFactory.enableTlsProtocols(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
            }
            TlsSocketFactory.setCipherSuites(socket, cipherSuites);

            return TlsSocketFactory.setHostname(socket, HttpsUrlConnectionImpl.this.host);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = sslContext.getSocketFactory().createSocket(host, port);
            }else {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = TlsSocketFactory.enableTlsProtocols(sslContext.getSocketFactory().createSocket(host, port));
            }
            TlsSocketFactory.setCipherSuites(socket, cipherSuites);

            return TlsSocketFactory.setHostname(socket, HttpsUrlConnectionImpl.this.host);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
            }else {
                GLCommDebug.w(TAG, "current api version="+ Build.VERSION.SDK_INT);
                socket = TlsSocketFactory.enableTlsProtocols(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
            }
            TlsSocketFactory.setCipherSuites(socket, cipherSuites);

            return TlsSocketFactory.setHostname(socket, HttpsUrlConnectionImpl.this.host);
        }
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // Read by the next openConnection2; null restores the platform default verifier.
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Before the first get or post there is no connection yet, so the platform default
        // factory answers, as in LegacyHttpsClient.
        return (connection == null ? HttpsURLConnection.getDefaultSSLSocketFactory() : connection.getSSLSocketFactory()).getSupportedCipherSuites();
    }

    @Override
    public void setCipherSuites(String[] cipherSuites) {
        // Stored by reference and read as each socket is created, so it affects connections made
        // afterwards.
        this.cipherSuites = cipherSuites;
    }

    private String[] cipherSuites;
}
