// Stands in for com.pax.gl.commhelper.IHttpResponse of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface IHttpResponse {
    byte[] getData();

    int getRespCode();

    Map<String, List<String>> getHeaders();

    URL getUrl();
}
