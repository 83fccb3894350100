// Stands in for com.pax.gl.commhelper.IHttpURLConnection of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;
import java.util.Map;

public interface IHttpURLConnection {
    void setConnTimeout(int timeout);

    int getConnTimeout();

    void setSoTimeout(int timeout);

    int getSoTimeout();

    void setHeaders(Map<String, String> headers);

    IHttpResponse get(String url, String argument) throws CommException;

    IHttpResponse post(String url, byte[] data) throws CommException;
}
