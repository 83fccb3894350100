// Stands in for com.pax.gl.commhelper.IHttpsClient of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public interface IHttpsClient extends IHttpClient {
    void setHostnameVerifier(X509HostnameVerifier hostnameVerifier);

    String[] getSupportedCipherSuites();

    void setCipherSuites(String[] cipherSuites);
}
