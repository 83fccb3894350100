// Stands in for com.pax.gl.commhelper.impl.BleEvent of the PAX GL comm-helper library (not served by any registry):
// the server event kinds the servers dispatch, and the IPv4 helpers PaxGLComm and TcpCommClient call.
package com.pax.gl.commhelper.impl;

import java.util.regex.Pattern;

class BleEvent {
    enum Type { STARTED, CONNECTED, DISCONNECTED, SHUTTINGDOWN, STOPPED, ERROR }

    private static final BleEvent INSTANCE = new BleEvent();
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|0*\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|0*\\d?\\d)$");

    static BleEvent getInstance() {
        return INSTANCE;
    }

    /** True for a dotted-quad IPv4 address. */
    boolean isIpv4(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }

    /** Trims the host; an IPv4 address loses its leading zeros per part ("010.0.0.1" -> "10.0.0.1"). */
    String formatIpAddress(String host) {
        if (host == null) {
            return null;
        }
        String h = host.trim();
        if (!isIpv4(h)) {
            return h;
        }
        String[] parts = h.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(Integer.parseInt(parts[i]));
        }
        return sb.toString();
    }
}
