/*
 * Holds one HTTP reply, filled field by field by readResponse in the same package and exposed
 * read-only through the IHttpResponse getters.
 */
package com.pax.gl.commhelper.impl;

import com.pax.gl.commhelper.IHttpResponse;

import java.net.URL;
import java.util.List;
import java.util.Map;

class HttpResponseImpl implements IHttpResponse {
    byte[] data;
    int respCode;
    Map<String, List<String>> headers;
    URL url;

    @Override
    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getRespCode() {
        return this.respCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    @Override
    public URL getUrl() {
        return this.url;
    }
}
