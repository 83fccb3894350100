// Stands in for com.pax.gl.commhelper.ISslKeyStore of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;

public interface ISslKeyStore {
    boolean setTrustStore(InputStream inputStream);

    boolean setTrustStore(InputStream inputStream, String type);

    boolean setKeyStore(InputStream inputStream, String type, String password);

    boolean setKeyStore(InputStream p7k, InputStream pem);

    KeyStore getTrustStore();

    KeyStore getKeyStore();

    String getKeyStorePassword();

    Certificate[] getTrustCertificateChain();

    boolean setTrustCertificateChain(InputStream[] certChain);
}
