// Stands in for the WebSocketHandler B4X class (client side of the B4J WebSocket event protocol), with the
// WebSocket client (RFC 6455: handshake, masked text frames, ping/pong, close) written over a java.net socket.
// Raises <event>_connected and <event>_closed(reason) on the callback; server "runFunction" messages call
// <event>_<function>(params) on it; _sendeventtoserver sends {"type":"event","event":...,"params":{...}}.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Keeps one client WebSocket connection per instance and reports on it through events named after
 * _eventname on the _callback module. _initialize must run before _connect, since raise and
 * setLastException use the BA it sets up. _connect first closes any open socket, then a daemon
 * thread opens a plain or TLS socket, sends the HTTP upgrade request, waits for a 101 status line
 * and loops in read, which answers pings, joins fragmented text and hands each complete message to
 * textMessage. The volatile sock field is shared by that thread, _close and _sendeventtoserver;
 * sendFrame is synchronized and throws when sock is null, and a closed event is raised only by a
 * path that still finds its own socket, or none, in sock.
 */
public class websockethandler extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.websockethandler");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.websockethandler.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public Object _callback = null;
    public String _eventname = "";
    private volatile Socket sock;
    private OutputStream out;
    private final SecureRandom rnd = new SecureRandom();

    public String _class_globals() throws Exception {
        _callback = new Object();
        _eventname = "";
        return "";
    }

    public String _initialize(BA _ba, Object _vcallback, String _veventname) throws Exception {
        innerInitialize(_ba);
        _callback = _vcallback;
        _eventname = _veventname;
        return "";
    }

    private void raise(String sub, Object... args) {
        BA target = Common.targetBA(ba, _callback);
        if (target != null)
            target.raiseEventFromUI(this, (_eventname + "_" + sub).toLowerCase(BA.cul), args);
    }

    /** Connects in the background to a ws:// or wss:// URL; raises <event>_connected or <event>_closed(reason). */
    public String _connect(final String _url) throws Exception {
        _close();
        Thread t = new Thread(() -> {
            Socket s = null;
            try {
                URI u = new URI(_url);
                boolean secure = "wss".equalsIgnoreCase(u.getScheme());
                int port = u.getPort() > 0 ? u.getPort() : secure ? 443 : 80;
                s = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
                s.connect(new InetSocketAddress(u.getHost(), port), 30000);
                byte[] key = new byte[16];
                rnd.nextBytes(key);
                String path = (u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath())
                        + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                String req = "GET " + path + " HTTP/1.1\r\nHost: " + u.getHost() + ":" + port
                        + "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: "
                        + java.util.Base64.getEncoder().encodeToString(key) + "\r\nSec-WebSocket-Version: 13\r\n\r\n";
                OutputStream o = s.getOutputStream();
                o.write(req.getBytes(StandardCharsets.ISO_8859_1));
                o.flush();
                DataInputStream in = new DataInputStream(s.getInputStream());
                String status = readLine(in);
                if (status == null || !status.matches("HTTP/1\\.1 101.*"))
                    throw new IOException("WebSocket handshake refused: " + status);
                String line;
                while ((line = readLine(in)) != null && line.length() > 0) {
                    // headers of the upgrade answer
                }
                sock = s;
                out = o;
                raise("connected");
                read(s, in);
            } catch (Exception e) {
                ba.setLastException(e);
                if (s != null)
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                if (sock == s || sock == null) {
                    sock = null;
                    raise("closed", String.valueOf(e.getMessage()));
                }
            }
        }, "websocket");
        t.setDaemon(true);
        t.start();
        return "";
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n')
                return sb.toString();
            if (c != '\r')
                sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** Reads frames until the connection ends. */
    private void read(Socket s, DataInputStream in) throws Exception {
        java.io.ByteArrayOutputStream message = new java.io.ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
            int op = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126)
                len = in.readUnsignedShort();
            else if (len == 127)
                len = in.readLong();
            byte[] mask = null;
            if ((b1 & 0x80) != 0) {
                mask = new byte[4];
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            if (mask != null)
                for (int i = 0; i < payload.length; i++)
                    payload[i] ^= mask[i % 4];
            if (op == 8) {
                String reason = payload.length > 2 ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : "";
                sendFrame(8, payload);
                s.close();
                if (sock == s) {
                    sock = null;
                    raise("closed", reason);
                }
                return;
            } else if (op == 9) {
                sendFrame(10, payload);
            } else if (op == 1 || op == 0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    String text = message.toString("UTF-8");
                    message.reset();
                    textMessage(text);
                }
            }
        }
    }

    /** {"etype":"runFunction","prop":name,"value":[...]} calls <event>_<name>(params) on the callback. */
    private void textMessage(String text) throws Exception {
        JSONObject m = new JSONObject(text);
        if (!"runFunction".equals(m.optString("etype")))
            return;
        List params = new List();
        params.Initialize();
        JSONArray a = m.optJSONArray("value");
        if (a != null)
            for (int i = 0; i < a.length(); i++)
                params.Add(a.get(i) == JSONObject.NULL ? null : a.get(i));
        raise(m.optString("prop"), params);
    }

    private synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
        Socket s = sock;
        if (s == null)
            throw new IOException("WebSocket is not connected");
        java.io.ByteArrayOutputStream f = new java.io.ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(0x80 | payload.length);
        } else if (payload.length < 65536) {
            f.write(0x80 | 126);
            f.write(payload.length >> 8);
            f.write(payload.length);
        } else {
            f.write(0x80 | 127);
            for (int i = 7; i >= 0; i--)
                f.write((int) ((long) payload.length >> (8 * i)));
        }
        byte[] mask = new byte[4];
        rnd.nextBytes(mask);
        f.write(mask);
        for (int i = 0; i < payload.length; i++)
            f.write(payload[i] ^ mask[i % 4]);
        out.write(f.toByteArray());
        out.flush();
    }

    /** Sends an event with its data to the server: {"type":"event","event":_event,"params":_data}. */
    public String _sendeventtoserver(String _event, Map _data) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", "event");
        o.put("event", _event);
        o.put("params", new JSONObject((java.util.Map<?, ?>) _data.getObject()));
        sendFrame(1, o.toString().getBytes(StandardCharsets.UTF_8));
        return "";
    }

    public String _close() throws Exception {
        Socket s = sock;
        if (s == null)
            return "";
        try {
            sendFrame(8, new byte[] {0x03, (byte) 0xe8});
        } catch (IOException ignored) {
            // already gone
        }
        sock = null;
        s.close();
        return "";
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
