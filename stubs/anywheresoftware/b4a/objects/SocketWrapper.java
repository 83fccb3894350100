// Stands in for B4A's Network library: SocketWrapper (TCP client, <event>_connected(success)),
// ServerSocketWrapper (local addresses) and UDPSocket/UDPPacket (<event>_packetarrived(packet)), on java.net.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public void Initialize(String EventName) {
        eventName = EventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    /** Connects in the background and raises <event>_connected(success); on failure the exception is the LastException. */
    public void Connect(final BA ba, final String Host, final int Port, final int TimeOut) {
        final Socket s = getObject();
        daemon(() -> {
            try {
                // A TimeOut of zero or less waits 30 seconds here, unlike B4A's Socket, where 0
                // turns the connect timeout off.
                s.connect(new InetSocketAddress(Host, Port), TimeOut <= 0 ? 30000 : TimeOut);
                ba.raiseEventFromUI(SocketWrapper.this, eventName + "_connected", true);
            } catch (Exception e) {
                ba.setLastException(e);
                ba.raiseEventFromUI(SocketWrapper.this, eventName + "_connected", false);
            }
        }, "socket-connect").start();
    }

    public boolean getConnected() {
        Socket s = getObjectOrNull();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public Object getInputStream() throws java.io.IOException {
        return getObject().getInputStream();
    }

    public Object getOutputStream() throws java.io.IOException {
        return getObject().getOutputStream();
    }

    public void Close() throws java.io.IOException {
        Socket s = getObjectOrNull();
        if (s != null)
            s.close();
    }

    /** The device's own addresses. */
    public static class ServerSocketWrapper {
        private int port;
        private String eventName;

        public void Initialize(BA ba, int Port, String EventName) {
            port = Port;
            eventName = EventName;
        }

        /** The first non-loopback IPv4 address, else 127.0.0.1. */
        public String GetMyIP() throws Exception {
            return firstAddress(null);
        }

        /** The IPv4 address of the Wi-Fi interface (wlan*), else 127.0.0.1. */
        public Object GetMyWifiIP() throws Exception {
            return firstAddress("wlan");
        }

        /** Nothing listens in this stand-in, so there is nothing to close. */
        public void Close() {
        }

        private static String firstAddress(String prefix) throws Exception {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback() || (prefix != null && !ni.getName().startsWith(prefix)))
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            }
            return "127.0.0.1";
        }
    }

    /** UDP socket; received datagrams raise <event>_packetarrived(UDPPacket). */
    public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
        private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> daemon(r, "udp-send"));

        public void Initialize(final BA ba, String EventName, int Port, final int ReceiveBufferSize) throws Exception {
            final String ev = EventName.toLowerCase(BA.cul);
            final DatagramSocket ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.setBroadcast(true);
            ds.bind(new InetSocketAddress(Port));
            setObject(ds);
            if (ReceiveBufferSize <= 0)
                return;
            daemon(() -> {
                while (!ds.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(new byte[ReceiveBufferSize], ReceiveBufferSize);
                        ds.receive(p);
                        UDPPacket w = new UDPPacket();
                        w.setObject(p);
                        ba.raiseEventFromUI(UDPSocket.this, ev + "_packetarrived", w);
                    } catch (Exception e) {
                        if (!ds.isClosed())
                            BA.LogInfo("UDP receive: " + e);
                    }
                }
            }, "udp-receive").start();
        }

        public void Send(final UDPPacket Packet) {
            final DatagramSocket ds = getObject();
            sender.execute(() -> {
                try {
                    ds.send(Packet.resolved());
                } catch (Exception e) {
                    BA.LogInfo("UDP send: " + e);
                }
            });
        }

        public void Close() {
            DatagramSocket ds = getObjectOrNull();
            if (ds != null)
                ds.close();
            setObject(null);
        }

        public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
            private String host;
            private int port;

            public void Initialize(byte[] Data, String Host, int Port) {
                host = Host;
                port = Port;
                setObject(new DatagramPacket(Data, Data.length));
            }

            DatagramPacket resolved() throws Exception {
                DatagramPacket p = getObject();
                if (host != null)
                    p.setSocketAddress(new InetSocketAddress(InetAddress.getByName(host), port));
                return p;
            }

            public byte[] getData() {
                return getObject().getData();
            }

            public int getLength() {
                return getObject().getLength();
            }

            public int getOffset() {
                return getObject().getOffset();
            }
        }
    }
}
