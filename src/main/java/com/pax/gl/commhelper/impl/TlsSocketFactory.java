/*
 * Builds an SSLContext from an ISslKeyStore and produces TLS sockets through the Apache
 * SSLSocketFactory API. The constructor takes key managers from the key store. Trust managers come
 * from the trust store, or from a store built from a supplied certificate chain. The createSocket
 * overloads then adjust each socket by API level (protocol list, hostname) and apply optional
 * cipher suites. The static helpers verify, reorder and store certificate chains.
 * EasyX509TrustManager wraps the platform trust manager with an extra chain check that only
 * changes logging and which exception is thrown.
 */
package com.pax.gl.commhelper.impl;

import android.os.Build;

import com.pax.gl.commhelper.ISslKeyStore;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {

    private static final String TAG = "t";
    /**
     * Field initializers run after the super constructor and before the constructor body, so the
     * context exists when the body calls init.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    private String hostName;
    /**
     * Null unless the cipher-suite constructor was used, in which case sockets keep their default
     * suites.
     */
    private String[] cipherSuites;

    public TlsSocketFactory(ISslKeyStore sslKeyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException, CommException {

        // The same stores go to the Apache base class, as nulls when sslKeyStore is null; sockets
        // are still made from this class's own sslContext.
        super(sslKeyStore != null ? sslKeyStore.getKeyStore() : null, sslKeyStore != null ? sslKeyStore.getKeyStorePassword() : null, sslKeyStore != null ? sslKeyStore.getTrustStore() : null);

        // At least one of the two stores must be present, otherwise code 8.
        if (sslKeyStore == null || (sslKeyStore.getTrustStore() == null && sslKeyStore.getKeyStore() == null)) {
            GLCommDebug.e(TAG, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
            throw new CommException(8, "ssl keyStore cannot be null and both TrustStore and KeyStore cannot be null at the same time !");
        }

        KeyStore keyStore = sslKeyStore.getKeyStore();
        KeyStore trustStore = sslKeyStore.getTrustStore();

        // A non-empty trust certificate chain replaces the supplied trust store.
        if (sslKeyStore.getTrustCertificateChain() != null && sslKeyStore.getTrustCertificateChain().length > 0) {
            GLCommDebug.d(TAG, "use puk certchain");
            trustStore = buildTrustStoreFromChain(sslKeyStore.getTrustCertificateChain());
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
        boolean keyManagerReady = false;
        if (null != keyStore) {  /* server verify client  */
            GLCommDebug.d(TAG, "get key manager - server verify client");
            // A null password is passed on as null rather than as an empty array.
            keyManagerFactory.init(sslKeyStore.getKeyStore(), sslKeyStore.getKeyStorePassword() != null ? sslKeyStore.getKeyStorePassword().toCharArray() : null);
            keyManagerReady = true;
        }

        // Null key managers mean no client certificate is offered; null trust managers (no trust
        // store) make SSLContext use the platform defaults; null randomness uses the default
        // source.
        sslContext.init((keyManagerReady ? keyManagerFactory.getKeyManagers() : null), (createTrustManagers(trustStore)), null);
    }


    public TlsSocketFactory(ISslKeyStore sslKeyStore, String hostName) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException, CommException {
        this(sslKeyStore);
        // Used only by the no-argument createSocket; the layered overload uses its host argument
        // instead.
        this.hostName = hostName;
    }

    public TlsSocketFactory(ISslKeyStore sslKeyStore, String[] cipherSuites) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException, CommException {
        this(sslKeyStore);
        this.cipherSuites = cipherSuites;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over the existing socket s: on API 19 and below TLS 1.0 to 1.2 are enabled
        // explicitly, then cipher suites are applied, then the hostname from the host argument.
        Socket socket;

        int currentSdkVersion = android.os.Build.VERSION.SDK_INT;
        GLCommDebug.w(TAG, "current api version=" + currentSdkVersion);

        if (currentSdkVersion > Build.VERSION_CODES.KITKAT) {
            socket = sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        } else {
            socket = enableTlsProtocols(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
        }

        setCipherSuites(socket, this.cipherSuites);
        return setHostname(socket, host);
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket;

        int currentSdkVersion = android.os.Build.VERSION.SDK_INT;
        GLCommDebug.w(TAG, "current api version=" + currentSdkVersion);

        if (currentSdkVersion > Build.VERSION_CODES.KITKAT) {
            socket = sslContext.getSocketFactory().createSocket();
        } else {
            socket = enableTlsProtocols(sslContext.getSocketFactory().createSocket());
        }

        setCipherSuites(socket, this.cipherSuites);
        // hostName stays null unless the hostname constructor was used.
        return setHostname(socket, hostName);
    }

    static Socket enableTlsProtocols(Socket socket) {
        GLCommDebug.w(TAG, "SDK version < 20, enable tls protocols manually");
        String[] protocols = {"TLSv1", "TLSv1.1", "TLSv1.2"};
        // Only SSLSocket instances are changed; any other socket is returned as is.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }

    @SuppressWarnings("deprecation")
    static TrustManager[] createTrustManagers(KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException {

        // A null result makes SSLContext.init fall back to the default trust managers.
        if (null == trustStore) {
            GLCommDebug.w(TAG, "trustStore == null");
            return null;
        }

        GLCommDebug.d(TAG, "get trust manager - client verify server");
        int deviceSdkVersion = Build.VERSION.SDK_INT;
        GLCommDebug.d(TAG, "current api version=" + deviceSdkVersion);
        // Below API 24 the X509 factory's managers are returned directly; from 24 on, a single
        // EasyX509TrustManager is returned, built over the default algorithm.
        if (deviceSdkVersion < Build.VERSION_CODES.N) {
            GLCommDebug.d(TAG, "api version < 24 - get trust manager from cert");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(trustStore);
            return tmf.getTrustManagers();
        } else {
            GLCommDebug.w(TAG, "api version >= 24, get trust manager from EasyX509TrustManager");
            return new TrustManager[]{new EasyX509TrustManager(trustStore)};
        }
    }

    static KeyStore buildTrustStoreFromChain(Certificate[] certChain) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {

        // Reduces to a non-null, non-empty array. Only the first certificate, after any
        // reordering, becomes the trust entry. Example: [CA, leaf] fails because the CA is not
        // signed by the leaf's key; the sort swaps it to [leaf, CA], which verifies, and the leaf
        // is stored.
        if ((certChain != null && (certChain == null || certChain.length != 0))) {
            GLCommDebug.d(TAG, "verify Input CertChain, certInputStreams length = " + certChain.length);

            if (verifyCertChain(certChain)) {
                GLCommDebug.d(TAG, "#verify Input CertChain success");
                return keyStoreFromCertificate(certChain[0]);
            }

            sortCertChain(certChain);
            if (verifyCertChain(certChain)) {
                GLCommDebug.d(TAG, "##verify Input CertChain success");
                return keyStoreFromCertificate(certChain[0]);
            }

            GLCommDebug.e(TAG, "verify Input CertChain fail");
            throw new CertificateException();

        } else {
            GLCommDebug.w(TAG, "no certificate, return null ");
            return null;
        }

    }

    /**
     * An empty store of the default type, loaded with no input, holding one certificate under the
     * alias "trust".
     */
    static KeyStore keyStoreFromCertificate(Certificate certificate) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", certificate);
        return keyStore;
    }

    static boolean verifyCertChain(Certificate[] certChain) {
        GLCommDebug.d(TAG, "verifyCertChain...");
        // Each certificate must be signed by the key of the next one; null, empty and
        // single-element arrays pass unchecked, and elements are cast to X509Certificate.
        if (certChain == null || (certChain != null && certChain.length == 1)) {
            return true;
        }
        for (int i = 0; i < certChain.length - 1; i++) {
            GLCommDebug.d(TAG, "[verify " + i + " and " + (i + 1) + "]");
            if (!verifyCertPair((X509Certificate) certChain[i], (X509Certificate) certChain[i + 1])) {
                GLCommDebug.e(TAG, "verify fail");
                return false;
            }
        }
        return true;
    }

    static void sortCertChain(Certificate[] certChain) {
        // Loop to sort possibly out-of-order certificates.
        GLCommDebug.d(TAG, "resort cert chain");
        // Bubble-sort style passes swap adjacent entries whenever the left one does not verify
        // against the right; the array changes in place and the outcome is checked by the caller.
        for (int i = 0, n = certChain.length - 1; i < n; i++) {
            for (int j = 0; j < n - i; j++) {
                if (!verifyCertPair(certChain[j], certChain[j + 1])) {
                    Certificate temp = certChain[j];
                    certChain[j] = certChain[j + 1];
                    certChain[j + 1] = temp;
                }
            }
        }
    }

    static boolean verifyCertPair(Certificate cert1, Certificate cert2) {
        // True only if both certificates are within their validity dates now and cert1's signature
        // verifies with cert2's public key; the caught failures return false.
        try {
            ((X509Certificate) cert1).checkValidity();
            ((X509Certificate) cert2).checkValidity();
            cert1.verify(cert2.getPublicKey());
            return true;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return false;
    }

    static Socket setHostname(Socket socket, String hostname) {
        // On API 23 and below, calls a public setHostname(String) if the socket class has one;
        // reflection failures are printed and ignored, and the socket is returned either way.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                Method setHostNameMethod = socket.getClass().getMethod("setHostname", String.class);
                setHostNameMethod.invoke(socket, hostname);
                GLCommDebug.d(TAG, "setHostNameMethod end");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    static void setCipherSuites(Socket socket, String[] cipherSuites) {
        // Null or empty keeps the socket's defaults; non-SSL sockets are skipped.
        if (cipherSuites != null && cipherSuites.length > 0) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledCipherSuites(cipherSuites);
                GLCommDebug.d(TAG, "setEnabledCipherSuites");
            }
        }
    }

    static class EasyX509TrustManager implements X509TrustManager {

        private X509TrustManager delegate = null;

        @SuppressWarnings("deprecation")
        public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
            // Delegates to the first trust manager of the default-algorithm factory over the given
            // store; an empty result fails construction.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore);
            TrustManager trustManagers[] = tmf.getTrustManagers();

            if (trustManagers.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
            }

            this.delegate = (X509TrustManager) trustManagers[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, final String authType) throws CertificateException {
            GLCommDebug.d(TAG, "call checkClientTrusted");
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, final String authType) throws CertificateException {

            try {
                GLCommDebug.d(TAG, "standard trust manager verify");
                delegate.checkServerTrusted(chain, authType);
                GLCommDebug.d(TAG, "standard trust manager verify success");
            } catch (CertificateException ce) {
                // The server chain followed by the accepted issuers is checked as one chain,
                // reordered if needed. Every path out of this block throws: a chain that does not
                // link gives a new CertificateException, one that links rethrows the original, so
                // the delegate's rejection stands. Example: [server] plus issuers [CA] gives
                // [server, CA].
                GLCommDebug.w(TAG, "standard trust manager verify fail, try self verify...");
                X509Certificate[] clientCertificates = delegate.getAcceptedIssuers();

                if (clientCertificates == null || (clientCertificates != null && clientCertificates.length == 0)) {
                    GLCommDebug.w(TAG, "no client certificates!");
                    throw new CertificateException();
                }

                if (chain == null || (chain != null && chain.length == 0)) {
                    GLCommDebug.w(TAG, "no server certificates!");
                    throw new CertificateException();
                }

                X509Certificate[] combinedChain = new X509Certificate[chain.length + clientCertificates.length];
                GLCommDebug.d(TAG, "clientCertificates length = " + clientCertificates.length);
                GLCommDebug.d(TAG, "server certificates length = " + chain.length);

                System.arraycopy(chain, 0, combinedChain, 0, chain.length);
                System.arraycopy(clientCertificates, 0, combinedChain, chain.length, clientCertificates.length);

                if (!verifyCertChain(combinedChain)) {
                    // Sorting changes only the combined copy, not the chain passed in.
                    sortCertChain(combinedChain);
                    if (!verifyCertChain(combinedChain)) {
                        throw new CertificateException();
                    }
                }

                GLCommDebug.w(TAG, "self verify: chain links to trust store, but standard verification failed");
                throw ce;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            GLCommDebug.d(TAG, "getAcceptedIssuers");
            return delegate.getAcceptedIssuers();
        }
    }
}
