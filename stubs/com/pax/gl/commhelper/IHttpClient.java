// Stands in for com.pax.gl.commhelper.IHttpClient of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;
import java.util.Map;
import org.apache.http.HttpResponse;

public interface IHttpClient {
    void setConnTimeout(int timeout);

    int getConnTimeout();

    void setSoTimeout(int timeout);

    int getSoTimeout();

    void setHeaders(Map<String, String> headers);

    HttpResponse get(String url, String params) throws CommException;

    HttpResponse post(String url, byte[] data) throws CommException;
}
