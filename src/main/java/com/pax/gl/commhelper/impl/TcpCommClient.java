/*
 * Opens a TCP client connection with a non-blocking SocketChannel and a Selector, so the attempt
 * is bounded by connectTimeout and can be abandoned by disconnect. connect registers OP_CONNECT
 * and waits in select until the channel reports connectable. It then finishes the connection,
 * discards any bytes already readable, and hands the channel to setConnectedSocketChannel in the
 * SocketComm base class. Failure paths close the selector and channel and end in CommException
 * code 1.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.ICommTcpClient;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

// 网口客户端连接类
class TcpCommClient extends SocketComm implements ICommTcpClient {
    private static final String TAG = "u";
    /**
     * The channel being connected; closeChannels closes and nulls it, and once connected it is
     * handed to the base class.
     */
    private SocketChannel socketChannel2;
    private ByteBuffer readBuffer = ByteBuffer.allocate(1024); // 用于可读通道缓存
    /**
     * Set by disconnect so a connect loop still waiting stops at its next check.
     */
    private boolean disconnectRequested = false; // 手动断开的标志
    Selector selector = null;
    private Context context;
    private String host;
    private int port;

    public TcpCommClient(Context context, String host, int port) {
        super(context);
        this.context = context;
        // The host is passed through formatIpAddress before being stored, and connect uses that
        // result.
        String lip = BleEvent.getInstance().formatIpAddress(host);
        this.host = lip;
        this.port = port;
    }

    // 使用selector来监测连接就绪
    // 使用selector监控SocketChannel时，需要先把SocketChannel配置成非阻塞模式，因为非阻塞模式下，才可register selector
    @Override
    public synchronized void connect() throws CommException {
        // Each select waits at most the time left before the deadline; a round with no ready
        // channel just rechecks the deadline and the flag. Example: connectTimeout 5000 gives a
        // deadline 5 s after the connect call, and the loop ends once it passes.
        GLCommDebug.d(TAG, ">>>connect");
        try {
            long timeout;
            SocketAddress socketAddress = PaxGLComm.createSocketAddress(host, port);

            GLCommDebug.d(TAG, "host=" + host);
            GLCommDebug.d(TAG, "port=" + port);
            GLCommDebug.d(TAG, "connectTimeout=" + connectTimeout);

            socketChannel2 = SocketChannel.open();
            socketChannel2.configureBlocking(false);  //配置非阻塞
            selector = Selector.open();
            SelectionKey clientKey = socketChannel2.register(selector, SelectionKey.OP_CONNECT); //注册
            socketChannel2.connect(socketAddress);
            timeout = System.currentTimeMillis() + connectTimeout;  // 总超时时间 = 开始时间 + connectTimeout
            disconnectRequested = false;  // 用于判断是否主动断开

            while (!disconnectRequested && System.currentTimeMillis() < timeout) { // 判断进入连接或主动断开
                GLCommDebug.d(TAG, "try select...");
                int readyChannels = selector.select(timeout - System.currentTimeMillis());  // select阻塞等待消息就绪，为0表示无就绪

                if (readyChannels == 0) {     // No channel is ready
                    GLCommDebug.w(TAG, "no channel ready!,trying...");
                    continue;  // 如果超时了，就退出while循环
                }
                GLCommDebug.d(TAG, "readyChannels=" + readyChannels);

                // A cancelled or not-connectable key ends the attempt at once with code 1.
                if (clientKey.isValid() && clientKey.isConnectable()) { //  没问题的话，开始try连接，判断key有效，和key可连接
                    GLCommDebug.d(TAG, "key valid and connectable");

                    try {
                        // finishConnect returning false or throwing sends the loop back to select
                        // until the deadline instead of failing at once.
                        if (socketChannel2.finishConnect()) {  //如果为true的话，表明连接就绪
                            if (socketChannel2.isConnected()) { //本身的连接也要再判断一次
                                GLCommDebug.d(TAG, "clientChannel.isConnected==true");
                                // Cancelling the key drops the OP_CONNECT registration before the
                                // channel is handed on.
                                clientKey.cancel();      // 连接成功后,注销存在的selector,然后,socketChannel仍为可读可写状态
                                // Non-blocking reads return 0 when nothing is waiting, so this
                                // discards bytes already received and stops; clearing after each
                                // read keeps the buffer from filling.
                                while (socketChannel2.read(readBuffer) > 0) {
                                    ((Buffer) readBuffer).clear();// 清空缓存区里的数据
                                }
                                setConnectedSocketChannel(socketChannel2); // 成功连接后，将已连接的socketChannel传给SocketComm来实现对连接后的控制
                                GLCommDebug.d(TAG, "tcp connected");
                                return;
                            } else {
                                GLCommDebug.w(TAG, "clientChannel.isConnected==false,connect then try select...");
                                socketChannel2.connect(socketAddress); // 再次向上次失败的地址进行connect，进入下次select等待
                            }
                        } else {
                            GLCommDebug.w(TAG, "clientChannel.finishConnect return false,try select...");
                        }
                    } catch (IOException e) {
                        GLCommDebug.w(TAG, "finishConnect exception,trying select...");
                        e.printStackTrace();
                    }
                } else {
                    GLCommDebug.e(TAG, "key is not valid or is not connectable");
                    break;
                }
            }
            // Reached on deadline, requested disconnect or an unusable key. The exception thrown
            // here is also caught by the outer catch, which closes again (a no-op once the fields
            // are null) and throws code 1.
            clientKey.cancel();
            GLCommDebug.e(TAG, "Not connected!");
            closeChannels();
            throw new CommException(1);
        } catch (Exception e) {
            GLCommDebug.e(TAG, "tcp connect exception");
            e.printStackTrace();
            closeChannels();
            throw new CommException(1);
        }
    }


    @Override
    public void disconnect() throws CommException {
        GLCommDebug.d(TAG, ">>>disconnect");
        // Base-class teardown runs first; if it throws, the flag is not set and the channels are
        // not closed here.
        super.disconnect();
        disconnectRequested = true;
        closeChannels();
    }

    // 关闭selector和通道
    private void closeChannels() {
        // Each resource is nulled in finally even when close fails, so repeated calls are
        // harmless.
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                selector = null;
            }
        }
        if (socketChannel2 != null) {
            try {
                socketChannel2.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socketChannel2 = null;
            }
        }
    }

}
