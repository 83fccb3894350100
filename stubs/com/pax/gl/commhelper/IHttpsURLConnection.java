// Stands in for com.pax.gl.commhelper.IHttpsURLConnection of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import javax.net.ssl.HostnameVerifier;

public interface IHttpsURLConnection extends IHttpURLConnection {
    void setHostnameVerifier(HostnameVerifier hostnameVerifier);

    String[] getSupportedCipherSuites();

    void setCipherSuites(String[] cipherSuites);
}
