// Stands in for B4A's Net library SMTP client (SMTPWrapper): sends one mail (HTML or text body, attachments)
// with the SMTP dialogue written over a java.net socket (implicit SSL or STARTTLS, AUTH LOGIN or PLAIN), in the
// background; raises <event>_messagesent(Success) through the caller's BA.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Only the To list carries recipients here, while B4A's SMTP object also has CC and BCC lists.
 */
public class SMTPWrapper {
    public static final Object AUTH_LOGIN = "LOGIN";
    public static final Object AUTH_PLAIN = "PLAIN";
    public String MailFrom = "";
    public String Sender = "";

    private String server, user, password, eventName;
    private int port;
    private boolean useSSL, startTLS, html;
    private Object authMethod = AUTH_PLAIN;
    private String subject = "", body = "";
    private List to;
    private final ArrayList<java.io.File> attachments = new ArrayList<>();

    public void Initialize(String Server, int Port, String Username, String Password, String EventName) {
        server = Server;
        port = Port;
        user = Username;
        password = Password;
        eventName = EventName.toLowerCase(BA.cul);
        MailFrom = Username;
        to = new List();
        to.Initialize();
    }

    public List getTo() {
        return to;
    }

    public void setSubject(String s) {
        subject = s;
    }

    public void setBody(String s) {
        body = s;
    }

    public void setHtmlBody(boolean b) {
        html = b;
    }

    public void setUseSSL(boolean b) {
        useSSL = b;
    }

    public void setStartTLSMode(boolean b) {
        startTLS = b;
    }

    public void setAuthMethod(Object m) {
        authMethod = m;
    }

    public void AddAttachment(String Dir, String FileName) {
        attachments.add(new java.io.File(Dir, FileName));
    }

    /** Sends the message in the background and clears the recipients, body and attachments for the next one. */
    public void Send(final BA ba) {
        final ArrayList<String> rcpt = new ArrayList<>();
        for (int i = 0; i < to.getSize(); i++)
            rcpt.add(String.valueOf(to.Get(i)));
        final ArrayList<java.io.File> files = new ArrayList<>(attachments);
        final String subj = subject, text = body, from = MailFrom, senderName = Sender;
        final boolean isHtml = html;
        to.Clear();
        attachments.clear();
        subject = "";
        body = "";
        Thread t = new Thread(() -> {
            boolean ok = false;
            try {
                send(rcpt, files, subj, text, isHtml, from, senderName);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromUI(SMTPWrapper.this, eventName + "_messagesent", ok);
        }, "smtp");
        t.setDaemon(true);
        t.start();
    }

    private Socket sock;
    private BufferedReader in;
    private OutputStream out;

    private void open(Socket s) throws IOException {
        sock = s;
        sock.setSoTimeout(60000);
        in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
        out = sock.getOutputStream();
    }

    /** Reads one (multi-line) reply and checks its code. */
    private String expect(int... codes) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        do {
            line = in.readLine();
            if (line == null)
                throw new IOException("SMTP connection closed");
            sb.append(line).append('\n');
        } while (line.length() > 3 && line.charAt(3) == '-');
        int code = Integer.parseInt(line.substring(0, 3));
        for (int c : codes)
            if (c == code)
                return sb.toString();
        throw new IOException("SMTP error: " + sb.toString().trim());
    }

    private String cmd(String c, int... codes) throws IOException {
        out.write((c + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return expect(codes);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String address(String s) {
        int a = s.indexOf('<'), b = s.indexOf('>');
        return a >= 0 && b > a ? s.substring(a + 1, b).trim() : s.trim();
    }

    private void send(ArrayList<String> rcpt, ArrayList<java.io.File> files, String subj, String text, boolean isHtml,
            String from, String senderName) throws Exception {
        Socket plain;
        if (useSSL && !startTLS) {
            plain = SSLSocketFactory.getDefault().createSocket();
        } else {
            plain = new Socket();
        }
        plain.connect(new InetSocketAddress(server, port), 30000);
        try {
            open(plain);
            expect(220);
            String me = "localhost";
            cmd("EHLO " + me, 250);
            if (startTLS) {
                cmd("STARTTLS", 220);
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, server, port, true);
                ssl.startHandshake();
                open(ssl);
                cmd("EHLO " + me, 250);
            }
            if (user != null && user.length() > 0) {
                if (AUTH_LOGIN.equals(authMethod)) {
                    cmd("AUTH LOGIN", 334);
                    cmd(b64(user), 334);
                    cmd(b64(password), 235);
                } else {
                    cmd("AUTH PLAIN " + b64("\0" + user + "\0" + password), 235);
                }
            }
            cmd("MAIL FROM:<" + address(from) + ">", 250);
            for (String r : rcpt)
                cmd("RCPT TO:<" + address(r) + ">", 250, 251);
            cmd("DATA", 354);
            out.write(message(rcpt, files, subj, text, isHtml, from, senderName));
            out.flush();
            expect(250);
            try {
                cmd("QUIT", 221);
            } catch (IOException e) {
                // the message is already accepted
            }
        } finally {
            sock.close();
            plain.close();
        }
    }

    private static byte[] message(ArrayList<String> rcpt, ArrayList<java.io.File> files, String subj, String text,
            boolean isHtml, String from, String senderName) throws IOException {
        StringBuilder h = new StringBuilder();
        h.append("From: ").append(senderName != null && senderName.length() > 0 ? senderName : from).append("\r\n");
        h.append("To: ").append(String.join(", ", rcpt)).append("\r\n");
        h.append("Subject: =?UTF-8?B?").append(b64(subj)).append("?=\r\n");
        h.append("Date: ").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append("\r\n");
        h.append("MIME-Version: 1.0\r\n");
        String bodyPart = "Content-Type: text/" + (isHtml ? "html" : "plain") + "; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: base64\r\n\r\n"
                + Base64.getMimeEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\r\n";
        if (files.isEmpty()) {
            h.append(bodyPart);
        } else {
            String boundary = "----=_Part_" + Long.toHexString(System.nanoTime());
            h.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
            h.append("--").append(boundary).append("\r\n").append(bodyPart);
            for (java.io.File f : files) {
                h.append("--").append(boundary).append("\r\n");
                h.append("Content-Type: application/octet-stream; name=\"").append(f.getName()).append("\"\r\n");
                h.append("Content-Transfer-Encoding: base64\r\n");
                h.append("Content-Disposition: attachment; filename=\"").append(f.getName()).append("\"\r\n\r\n");
                h.append(Base64.getMimeEncoder().encodeToString(Files.readAllBytes(f.toPath()))).append("\r\n");
            }
            h.append("--").append(boundary).append("--\r\n");
        }
        // dot-stuffing: every line starting with '.' gets one more
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (String line : h.toString().split("\r\n", -1)) {
            if (line.startsWith("."))
                bo.write('.');
            bo.write(line.getBytes(StandardCharsets.UTF_8));
            bo.write('\r');
            bo.write('\n');
        }
        bo.write(".\r\n".getBytes(StandardCharsets.US_ASCII));
        return bo.toByteArray();
    }
}
