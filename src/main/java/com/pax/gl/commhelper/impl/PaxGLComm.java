package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.IBtScanner;
import com.pax.gl.commhelper.IBtServer;
import com.pax.gl.commhelper.ICommBt;
import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.ICommSslClient;
import com.pax.gl.commhelper.ICommTcpClient;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.IHttpClient;
import com.pax.gl.commhelper.IHttpURLConnection;
import com.pax.gl.commhelper.IHttpsClient;
import com.pax.gl.commhelper.IHttpsURLConnection;
import com.pax.gl.commhelper.IServer;
import com.pax.gl.commhelper.ISslKeyStore;
import com.pax.gl.commhelper.ITcpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;

/**
 * Process-wide facade that creates the communication objects and hands each one the context kept
 * here.
 */
public class PaxGLComm {

    private Context context;
    private static PaxGLComm ins;

    private PaxGLComm(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public synchronized static PaxGLComm getInstance(Context context) {
        if (ins == null) {
            ins = new PaxGLComm(context);
        }
        return ins;
    }

    /**
     * Bluetooth scanner
     */
    public IBtScanner getBtScanner() {
        BluetoothScanner result = BluetoothScanner.getInstance();
        // The scanner is shared, so each call replaces its context with this one.
        result.setContext(context);
        return result;
    }

    /**
     * Bluetooth scanner for Ble
     */
    public IBtScanner getBleScanner() {
        BleScanner result = BleScanner.getInstance();
        result.setContext(context);
        return result;
    }

    /**
     * Create Bluetooth client
     */
    public ICommBt createBt(String deviceInfo) {
        return new BtComm(context, deviceInfo);
    }

    /**
     * Create Bluetooth client
     *
     * @return BluetoothLeClient if {@code isBleMode} is supported and true; BtComm otherwise
     */
    @Deprecated
    public ICommBt createBt(String deviceInfo, boolean isBleMode) {
        // Falls back to classic BtComm when BLE is not supported, even if isBleMode is true.
        return (isBleMode && BluetoothLeClient.isBleSupported(context)) ? new BluetoothLeClient(context, deviceInfo)
                                                                        : new BtComm(context, deviceInfo);
    }

    /**
     * Create Bluetooth client
     *
     * @return BluetoothLeClient
     */
    public ICommBt createBle(String deviceInfo) {
        // Unlike the deprecated overload, this does not check BLE support first.
        return new BluetoothLeClient(context, deviceInfo);
    }

    /**
     * Create Bluetooth client
     *
     * @return BluetoothLeClient
     */
    public ICommBt createBle(String deviceInfo, ICommBt.IBleClientListener bleClientListener) {
        return new BluetoothLeClient(context, deviceInfo, bleClientListener);
    }

    /**
     * Create KeyStore for SSL
     *
     * @return key store instance
     */
    public ISslKeyStore createSslKeyStore() {
        return new SslKeyStoreImpl(context);
    }

    /**
     * Create SSL client
     *
     * @return SSL client instance
     */
    public ICommSslClient createSslClient(String ip, int port, ISslKeyStore keyStore) {
        return new SslClientImpl(context, ip, port, keyStore);
    }

    /**
     * Create TCP client
     *
     * @return TCP client instance
     */
    public ICommTcpClient createTcpClient(String ip, int port) {
        return new TcpCommClient(context, ip, port);
    }

    /**
     * Create HTTP client
     *
     * @return HTTP client instance
     */
    public IHttpClient createHttpClient() {
        return new LegacyHttpClient(context);
    }

    /**
     * Create HTTPS client
     *
     * @return HTTPS client instance
     */
    public IHttpsClient createHttpsClient(ISslKeyStore keyStore) {
        return new LegacyHttpsClient(context, keyStore);
    }

    /**
     * Create HTTP URL connection
     *
     * @return HTTP URL connection instance
     */
    public IHttpURLConnection createHttpURLClient() {
        return new DefaultHttpUrlConnection(context);
    }

    /**
     * Create HTTPS URL connection
     *
     * @return HTTPS URL connection instance
     */
    public IHttpsURLConnection createHttpsURLClient(ISslKeyStore keyStore) {
        return new HttpsUrlConnectionImpl(context, keyStore);
    }

    /**
     * Create TCP server
     *
     * @return TCP server instance
     */
    @Deprecated
    public ITcpServer createTcpServer(int port, int maxConnection, ITcpServer.IListener listener) {
        return new DefaultTcpServer(context, port, maxConnection, listener);
    }

    /**
     * Create TCP server
     *
     * @return TcpServer instance
     */
    public IServer createTcpServer(int port, int maxConnection, IServer.ITcpServerListener listener) {
        return new TcpServer(context, port, maxConnection, listener);
    }

    /**
     * Create Bluetooth server
     *
     * @return Bluetooth server instance
     */
    @Deprecated
    public IBtServer createBtServer(int maxConnection, IBtServer.IListener listener) {
        return new BtServer(context, maxConnection, listener);
    }

    /**
     * Create Bluetooth server
     *
     * @return ClassicBtServer instance
     */
    public IServer getBtServer(int maxConnection, IServer.IBtServerListener listener) {
        // Returns a shared instance from getInstance rather than creating a new server.
        return ClassicBtServer.getInstance(context, maxConnection, listener);
    }

    /**
     * Create Bluetooth Le server
     *
     * @return BleServer instance
     */
    public IServer getBleServer(int maxConnection, IServer.IBleServerListener listener) {
        return BleServer.getInstance(context, maxConnection, listener);
    }

    /**
     * Create usb host
     *
     * @return usb host instance
     */
    public ICommUsbHost createUsbHost() {
        return new UsbCommHost(context);
    }

    /**
     * create a serial port
     *
     * @param devicePath   path of the serial port
     * @param parameterStr UART parameters
     * @return a new CommSerialPort instance
     */
    public ICommSerialPort createSerialPort(String devicePath, String parameterStr) {
        return new CommSerialPort(devicePath, parameterStr);
    }

    /**
     * Returns null when isIpv4 rejects the string. Relies on isIpv4 accepting exactly four parts,
     * since a fifth index would overflow the four-byte array.
     */
    private static byte[] ipv4String2ByteArray(String ipv4Address) {
        boolean result = BleEvent.getInstance().isIpv4(ipv4Address);
        if (!result) {
            return null;
        }

        byte[] ipByteArray = new byte[4];
        String[] strIp = ipv4Address.split("\\.");
        for (int i = 0; i < strIp.length; i++) {
            ipByteArray[i] = (byte) Integer.parseInt(strIp[i]);
        }
        return ipByteArray;
    }

    static SocketAddress createSocketAddress(String ip, int port) throws UnknownHostException {
        // This check matches the one inside ipv4String2ByteArray, so the null return never reaches
        // getByAddress.
        if (BleEvent.getInstance().isIpv4(ip)) {
            // getByAddress builds the address from raw bytes without a name lookup and uses the IP
            // string as the host name.
            InetAddress inetAddress = InetAddress.getByAddress(ip, ipv4String2ByteArray(ip));
            return new InetSocketAddress(inetAddress, port);
        } else {
            // Non-IPv4 input goes through getByName, which may do a DNS lookup and throws
            // UnknownHostException when it fails.
            return new InetSocketAddress(InetAddress.getByName(ip), port);
        }
    }
}
