// Stands in for the Raiffeisen card terminal in IP mode (classrafi): a TCP server taking frames STX, 4-byte type,
// 4-byte big-endian length, JSON body, FS, ETX. It records each request body and answers in the same framing with
// errCod 0, a transaction id and the amount it was asked for (type 1 sale, 2 refund), or errCod 0 for other commands.
package server;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class RafiTerminal implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;
    private int trx = 1000;

    public RafiTerminal() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "rafi-terminal");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    if (in.readByte() != 2)
                        continue;
                    int type = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    in.readByte();
                    in.readByte();
                    String req = new String(body, StandardCharsets.UTF_8);
                    requests.add(req);
                    JSONObject q = new JSONObject(req);
                    JSONObject a = new JSONObject();
                    a.put("type", q.optInt("type"));
                    a.put("errCod", 0);
                    a.put("trxId", String.valueOf(++trx));
                    if (q.has("amount"))
                        a.put("amount", q.getInt("amount"));
                    byte[] b = a.toString().getBytes(StandardCharsets.UTF_8);
                    ByteBuffer f = ByteBuffer.allocate(11 + b.length);
                    f.put((byte) 2).putInt(type).putInt(b.length).put(b).put((byte) 28).put((byte) 3);
                    out.write(f.array());
                    out.flush();
                }
            } catch (Exception e) {
                // the connection ended; wait for the next one
            }
        }
    }

    @Override
    public void close() throws Exception {
        server.close();
    }
}
