// Stands in for the vendor's FTP server (codebase._ftproot, user/password from codebase): a small FTP server on
// 127.0.0.1 (passive mode) with its files in memory. It answers login, LIST, RETR and STOR as FTP servers do, so
// the program can list folders, download files (the NTAK certificate) and upload files; uploads are kept too.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Ftp implements AutoCloseable {
    private final ServerSocket control;
    private final String user, password;
    /** The files by path without a leading slash, e.g. "ntak/87654321_12345678/87654321_12345678.p12". */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new TreeMap<String, byte[]>());

    public Ftp(String user, String password) throws Exception {
        this.user = user;
        this.password = password;
        control = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!control.isClosed()) {
                try {
                    Socket s = control.accept();
                    Thread c = new Thread(() -> session(s), "ftp-session");
                    c.setDaemon(true);
                    c.start();
                } catch (Exception e) {
                    // closed
                }
            }
        }, "ftp");
        t.setDaemon(true);
        t.start();
    }

    /** The host setting that reaches this server: 127.0.0.1:<port>. */
    public String host() {
        return "127.0.0.1:" + control.getLocalPort();
    }

    @Override
    public void close() throws Exception {
        control.close();
    }

    private static String norm(String cwd, String p) {
        String full = p.startsWith("/") ? p : cwd + "/" + p;
        return full.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void session(Socket s) {
        try (Socket sock = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = sock.getOutputStream();
            reply(out, "220 ready");
            String cwd = "", who = "";
            boolean in_ = false;
            ServerSocket pasv = null;
            String line;
            while ((line = in.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.US), arg = sp < 0 ? "" : line.substring(sp + 1);
                if (cmd.equals("USER")) {
                    who = arg;
                    reply(out, "331 password");
                } else if (cmd.equals("PASS")) {
                    in_ = who.equals(user) && arg.equals(password);
                    reply(out, in_ ? "230 logged in" : "530 login incorrect");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 bye");
                    return;
                } else if (!in_) {
                    reply(out, "530 not logged in");
                } else if (cmd.equals("SYST")) {
                    reply(out, "215 UNIX Type: L8");
                } else if (cmd.equals("TYPE") || cmd.equals("NOOP") || cmd.equals("OPTS") || cmd.equals("MODE") || cmd.equals("STRU")) {
                    reply(out, "200 ok");
                } else if (cmd.equals("PWD")) {
                    reply(out, "257 \"/" + cwd + "\"");
                } else if (cmd.equals("CWD")) {
                    cwd = norm(cwd, arg);
                    reply(out, "250 ok");
                } else if (cmd.equals("PASV")) {
                    if (pasv != null)
                        pasv.close();
                    pasv = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                    int p = pasv.getLocalPort();
                    reply(out, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")");
                } else if (cmd.equals("LIST") || cmd.equals("NLST")) {
                    String dir = norm(cwd, arg.startsWith("-") ? "" : arg);
                    StringBuilder sb = new StringBuilder();
                    SimpleDateFormat f = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
                    java.util.TreeSet<String> dirs = new java.util.TreeSet<>();
                    synchronized (files) {
                        for (Map.Entry<String, byte[]> e : files.entrySet()) {
                            String k = e.getKey();
                            if (!dir.isEmpty() && !k.startsWith(dir + "/"))
                                continue;
                            String rest = dir.isEmpty() ? k : k.substring(dir.length() + 1);
                            if (rest.contains("/"))
                                dirs.add(rest.substring(0, rest.indexOf('/')));
                            else
                                sb.append(cmd.equals("NLST") ? rest : "-rw-r--r-- 1 ftp ftp " + e.getValue().length + " " + f.format(new Date()) + " " + rest).append("\r\n");
                        }
                    }
                    for (String d : dirs)
                        sb.append(cmd.equals("NLST") ? d : "drwxr-xr-x 1 ftp ftp 0 " + f.format(new Date()) + " " + d).append("\r\n");
                    data(out, pasv, sb.toString().getBytes(StandardCharsets.UTF_8));
                    pasv = null;
                } else if (cmd.equals("RETR")) {
                    byte[] b = files.get(norm(cwd, arg));
                    if (b == null)
                        reply(out, "550 no such file");
                    else
                        data(out, pasv, b);
                    pasv = null;
                } else if (cmd.equals("STOR")) {
                    reply(out, "150 opening data connection");
                    try (Socket d = pasv.accept()) {
                        files.put(norm(cwd, arg), d.getInputStream().readAllBytes());
                    }
                    pasv.close();
                    pasv = null;
                    reply(out, "226 transfer complete");
                } else {
                    reply(out, "502 not implemented");
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void data(OutputStream out, ServerSocket pasv, byte[] b) throws Exception {
        if (pasv == null) {
            reply(out, "425 use PASV first");
            return;
        }
        reply(out, "150 opening data connection");
        try (Socket d = pasv.accept()) {
            d.getOutputStream().write(b);
        }
        pasv.close();
        reply(out, "226 transfer complete");
    }

    private static void reply(OutputStream out, String s) throws Exception {
        out.write((s + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
