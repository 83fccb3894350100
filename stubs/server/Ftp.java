// Stands in for the vendor's FTP server (codebase._ftproot; the database backup of classftpupdn, the NTAK certificate
// download, the log upload): a small FTP server (USER/PASS against the given account, SYST, TYPE, PASV, LIST of a
// folder, STOR, RETR, CWD/PWD, MKD, QUIT) on 127.0.0.1 keeping the files in memory by full path. Reach it with the
// host "127.0.0.1:<port()>" (host()).
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Ftp implements AutoCloseable {
    /** Files by full path ("/dir/name"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final String user, password;

    public Ftp(String user, String password) throws Exception {
        this.user = user;
        this.password = password;
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> session(s), "ftp-session");
                    c.setDaemon(true);
                    c.start();
                } catch (Exception e) {
                    // closed
                }
            }
        }, "ftp-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public String host() {
        return "127.0.0.1:" + port();
    }

    private void session(Socket s) {
        String cwd = "/", givenUser = null;
        boolean in = false;
        ServerSocket pasv = null;
        try (Socket sock = s) {
            BufferedReader r = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter w = new PrintWriter(sock.getOutputStream(), true);
            reply(w, "220 ready");
            String line;
            while ((line = r.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
                String arg = sp < 0 ? "" : line.substring(sp + 1);
                if (!in && !cmd.equals("USER") && !cmd.equals("PASS") && !cmd.equals("QUIT")) {
                    reply(w, "530 Not logged in");
                    continue;
                }
                switch (cmd) {
                    case "USER": givenUser = arg; reply(w, "331 Password required"); break;
                    case "PASS":
                        in = user.equals(givenUser) && password.equals(arg);
                        reply(w, in ? "230 Logged in" : "530 Login incorrect");
                        break;
                    case "SYST": reply(w, "215 UNIX Type: L8"); break;
                    case "TYPE": case "MODE": case "STRU": reply(w, "200 OK"); break;
                    case "NOOP": reply(w, "200 OK"); break;
                    case "PWD": reply(w, "257 \"" + cwd + "\""); break;
                    // CWD answers 250 for any path and only changes the session's folder, whereas
                    // a real FTP server answers 550 for a folder that does not exist.
                    case "CWD": cwd = path(cwd, arg + "/"); reply(w, "250 OK"); break;
                    // MKD answers 257 without creating anything, because folders here exist only
                    // as prefixes of stored paths, whereas a real server creates the directory.
                    case "MKD": reply(w, "257 \"" + path(cwd, arg) + "\" created"); break;
                    case "PASV":
                        if (pasv != null)
                            pasv.close();
                        pasv = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                        int p = pasv.getLocalPort();
                        reply(w, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 0xff) + ")");
                        break;
                    case "LIST": case "NLST": {
                        String dir = path(cwd, arg.startsWith("-") ? "" : arg);
                        if (!dir.endsWith("/"))
                            dir += "/";
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry<String, byte[]> e : files.entrySet())
                            if (e.getKey().startsWith(dir) && e.getKey().indexOf('/', dir.length()) < 0) {
                                String name = e.getKey().substring(dir.length());
                                sb.append(cmd.equals("NLST") ? name : "-rw-r--r-- 1 ftp ftp " + e.getValue().length + " Jan 01 12:00 " + name).append("\r\n");
                            }
                        transfer(w, pasv, sb.toString().getBytes(StandardCharsets.UTF_8), null);
                        pasv = null;
                        break;
                    }
                    case "RETR": {
                        byte[] b = files.get(path(cwd, arg));
                        if (b == null) {
                            reply(w, "550 No such file");
                            break;
                        }
                        transfer(w, pasv, b, null);
                        pasv = null;
                        break;
                    }
                    case "STOR":
                        transfer(w, pasv, null, path(cwd, arg));
                        pasv = null;
                        break;
                    case "QUIT": reply(w, "221 Bye"); return;
                    // Only passive mode is served, so PORT, EPSV and any other command not listed
                    // get 502, where common FTP servers also support active mode and EPSV.
                    default: reply(w, "502 Not implemented");
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                if (pasv != null)
                    pasv.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /** Sends data on, or (store != null) receives a file from, the passive data connection. */
    private void transfer(PrintWriter w, ServerSocket pasv, byte[] send, String store) throws Exception {
        if (pasv == null) {
            reply(w, "425 Use PASV first");
            return;
        }
        reply(w, "150 Opening data connection");
        try (ServerSocket ps = pasv; Socket d = ps.accept()) {
            if (store == null) {
                OutputStream o = d.getOutputStream();
                o.write(send);
                o.flush();
            } else {
                InputStream i = d.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = i.read(buf)) > 0)
                    bo.write(buf, 0, n);
                files.put(store, bo.toByteArray());
            }
        }
        reply(w, "226 Transfer complete");
    }

    private static String path(String cwd, String arg) {
        if (arg.isEmpty())
            return cwd;
        // Paths are joined as given, with no resolution of ".." or ".", unlike a real server.
        return arg.startsWith("/") ? arg : cwd + arg;
    }

    private static void reply(PrintWriter w, String s) {
        w.print(s + "\r\n");
        w.flush();
    }

    @Override
    public void close() throws Exception {
        server.close();
    }
}
