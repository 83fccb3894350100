// Stands in for the update server that lists the program's released versions: GET <url()><progid>.ver answers the
// version file (XML <progver><versions>versionname, versioncode, compiletime, important</versions>...</progver>) that
// svchatter.dnVerFile downloads. Unknown files answer 404.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VersionFileServer implements AutoCloseable {
    /** The released versions, one XML <versions> element each. */
    public final List<String> versions = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final String file;

    public VersionFileServer(String progid) throws Exception {
        file = progid.toLowerCase() + ".ver";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            byte[] b;
            int code = 200;
            if (path.endsWith("/" + file)) {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<progver>\n");
                synchronized (versions) {
                    for (String v : versions)
                        sb.append(v).append('\n');
                }
                b = sb.append("</progver>\n").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                b = "not found".getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        http.start();
    }

    /** Adds a released version to the file. */
    public void release(String versionname, int versioncode, String compiletime, String important) {
        versions.add("<versions><versionname>" + versionname + "</versionname><versioncode>" + versioncode
                + "</versioncode><compiletime>" + compiletime + "</compiletime><important>" + important
                + "</important></versions>");
    }

    /** The value for svchatter._verurl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/versions/";
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
