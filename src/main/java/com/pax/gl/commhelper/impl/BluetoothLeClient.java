/*
 * Manages a Bluetooth LE client connection to one peer, identified by the address given at
 * construction. `connect` first makes sure the device is bonded, retrying `createBond` on a
 * main-thread timer and waiting on this object's monitor. It then has `internalConnect` open GATT,
 * discover a notify characteristic for receiving and a write characteristic for sending, negotiate
 * the MTU and enable notifications. Each of these asynchronous GATT steps is turned into a
 * blocking call through the single shared `responseLatch`, which the matching callback counts
 * down. Incoming notifications are pushed into a ring buffer that `recv` polls, and `send` splits
 * outgoing data into MTU-sized writes, waiting for each write callback.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommBt;
import com.pax.gl.commhelper.exception.CommException;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *Bluetooth LE Client end.<br>
 *This class is used for BT LE client end
 */
class BluetoothLeClient extends BtComm {
    private static final String TAG = "BluetoothLeClass";

    private Context context;
    private String bluetoothIdentifier;
    /**
     * MTU asked for in `requestMtu`. The callback then reports the granted value, which may be
     * smaller.
     */
    private final int maxPacketSize = 512;

    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private CountDownLatch responseLatch;
    /**
     * Always set to this instance by `initClient`. The bond receiver calls `notifyAll` on it to
     * wake the `wait` in `connect`, which holds this same monitor.
     */
    private BluetoothLeClient primaryClient;

    private boolean autoConnect = false;
    /**
     * Payload bytes per characteristic write. It starts at 20 and `onMtuChanged` replaces it with
     * the granted MTU minus the 3-byte ATT header.
     */
    private int mtu = 20;
    private int writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;//init write type

    /**
     * Filled by `discoverCharacteristics` and cleared on every disconnect or fresh connect, so a
     * null value means no usable GATT session.
     */
    private BluetoothGattCharacteristic sendCharacteristic, recvCharacteristic;
    /**
     * Snapshot of the send characteristic's property bits, taken in `enableNotifications`. It is
     * read by `getBleWriteTypeSupported` and stays 0 until a connection gets that far.
     */
    private int characteristicProperties;
    /**
     * Written on the GATT callback thread in `onCharacteristicChanged` and drained by `recv` or
     * `recvNonBlocking` on the caller's thread.
     */
    private RingBuffer recvBuffer;
    /**
     * Volatile so that `cancelRecv`, `reset` and `disconnect` can stop a `recv` loop running on
     * another thread. That loop holds this object's monitor.
     */
    private volatile boolean recvCancelled;

    private ICommBt.IBleClientListener listener;

    private Handler handler = new Handler(Looper.getMainLooper());//主线程handler
    private AtomicInteger bondCount = new AtomicInteger(0);//绑定次数
    private long bondTimeout = 14000;//绑定timeout
    private volatile boolean receiverRegistered;   // bondReceiver2 是否已注册

    /**
     * Receives bond state changes and pairing requests while bonding
     */
    private BroadcastReceiver bondReceiver2 = new BroadcastReceiver() {
        // Only a transition to BOND_BONDED has an effect. The other states and pairing requests
        // are only logged, so a failed bond is detected later when `connect`'s wait ends and it
        // rechecks the bond state.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int preState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                GLCommDebug.d(TAG, "ACTION_BOND_STATE_CHANGED from " + preState + " to " + state);
                if (BluetoothDevice.BOND_BONDED == state) {// bond successful
                    GLCommDebug.d(TAG, "bonded");
                    // Drops any pending `BondRetryTask`, so no further `createBond` is issued once
                    // bonding has succeeded.
                    handler.removeCallbacksAndMessages(null);
                    if (primaryClient != null) {
                        // Ends `connect`'s bounded `wait` early. Without this call, a successful
                        // bond would still block the caller for the full wait.
                        synchronized (primaryClient) {
                            primaryClient.notifyAll();
                        }
                    }
                } else if (BluetoothDevice.BOND_BONDING == state) {// bonding
                    GLCommDebug.d(TAG, "bonding");
                } else if (BluetoothDevice.BOND_NONE == state) {
                    GLCommDebug.d(TAG, "bond none");
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                GLCommDebug.d(TAG, "ACTION_PAIRING_REQUEST(dialog has jumped)");
            }
        }
    };

    /**
     * GATT callback handling connection, service discovery and data transfer events
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Translates link state changes into the next step of the connect sequence, or into
        // teardown plus a listener notification.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery, and with it the countdown that releases `internalConnect`, only
                // starts for a bonded device.
                if (null != device && device.getBondState() == BluetoothDevice.BOND_BONDED) {//再次确认下绑定状态
                    gatt.discoverServices();
                    GLCommDebug.d(TAG, "<<<Connected to GATT server.");
                    GLCommDebug.d(TAG, "Attempting to start service discovery.");
                } else {
                    // Returns without touching the latch, so a waiting `internalConnect` runs into
                    // its connect timeout and disconnects.
                    if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        GLCommDebug.d(TAG, "device do not bond to GATT server");
                        return;
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                GLCommDebug.d(TAG, "<<<Disconnected from GATT server.");
                // With `autoConnect` false, a remote disconnect clears all session state through
                // `disconnect()` and reports DISCONNECTED to the listener.
                if (!autoConnect) {//非自动重连过程中
                    disconnect();
                    notifyConnectionState();
                } else {//自动重连过程中
                    // Reconnect path: the old GATT handle is closed and a new one replaces
                    // `this.gatt`, with discovery following from the callback above once
                    // connected.
                    gatt.close();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        BluetoothLeClient.this.gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                    } else {
                        BluetoothLeClient.this.gatt = device.connectGatt(context, false, gattCallback);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                GLCommDebug.d(TAG, "<<<Disconnecting from GATT server.");
            }
        }

        // Counts down the connect latch even when discovery fails. In that case the
        // characteristics stay null, `enableNotifications` returns false and `internalConnect`
        // disconnects with "connect error".
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GLCommDebug.d(TAG, "<<<onServicesDiscovered");
                discoverCharacteristics(gatt);
            } else {
                GLCommDebug.w(TAG, "onServicesDiscovered received: " + status);
            }
            // 主客端断开连接后，客户端通过自动重连机制，重新连接服务端
            if (autoConnect) {
                // Runs the MTU and notification setup on a new thread, because those steps block
                // on `responseLatch` and the callback thread has to stay free to deliver their
                // completions.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GLCommDebug.d(TAG, "auto connect...");
                        requestMtu();
                        // On either failure the session is dropped locally without calling
                        // `disconnect()`. The listener is then still notified and reports whatever
                        // the connection state has become.
                        if (!enableNotifications()) {//service discover成功，但是开启通知失败
                            if (BluetoothLeClient.this.gatt != null) {
                                BluetoothLeClient.this.gatt.close();
                            }
                            device = null;
                            BluetoothLeClient.this.gatt = null;
                        }
                        if (!isConnected()) {
                            if (BluetoothLeClient.this.gatt != null) {
                                BluetoothLeClient.this.gatt.close();
                            }
                            device = null;
                            BluetoothLeClient.this.gatt = null;
                        }
                        GLCommDebug.d(TAG, "auto-connect success");
                        notifyConnectionState();
                    }
                }).start();
            } else {
                // Releases the `await` in `internalConnect`. The connect timeout therefore spans
                // both link setup and service discovery.
                if (responseLatch != null) {
                    responseLatch.countDown();
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtus, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GLCommDebug.d(TAG, "onMtuChanged mtu = " + mtus);
                // For example, a granted MTU of 512 gives 509 payload bytes per write in `send`.
                // On failure `mtu` keeps the 20 set in `requestMtu`.
                mtu = mtus - 3;
            }
            // Counted down whatever the status, so a rejected MTU request does not hold
            // `requestMtu` for its full 5 s.
            if (responseLatch != null) {
                responseLatch.countDown();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only notifications from the chosen receive characteristic are buffered.
            if (characteristic.equals(recvCharacteristic)) {
                byte[] bytesRecved = characteristic.getValue();
                int bytesrecvedLen = bytesRecved.length;
                GLCommDebug.d(TAG, " bytesrecvedLen= " + bytesrecvedLen);
                GLCommDebug.d(TAG, " bytesRecved= " + Convert.getInstance().bcdToStr(characteristic.getValue()));
                // The ring buffer may accept fewer bytes than offered when it is nearly full. Only
                // a warning is logged, and the excess does not reach `recv`.
                if (recvBuffer.write(bytesRecved, bytesrecvedLen) != bytesrecvedLen)
                    GLCommDebug.w(TAG, "recv buffer don't have enough space");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            GLCommDebug.d(TAG, "<<<onCharacteristicWrite");
            // Compared by reference, so only a write on the current send characteristic releases a
            // waiting `send`. A failed write leaves `send` to time out.
            if (status == BluetoothGatt.GATT_SUCCESS && characteristic == sendCharacteristic) {
                GLCommDebug.d(TAG, "onCharacteristicWrite len=" + characteristic.getValue().length);
                GLCommDebug.d(TAG, "onCharacteristicWrite data=" + Convert.getInstance().bcdToStr(characteristic.getValue()));
                if (responseLatch != null) responseLatch.countDown();
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            GLCommDebug.d(TAG, "<<<onReliableWriteCompleted");
            // Shares `responseLatch`, so a successful reliable-write completion also releases
            // whichever wait is pending.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (responseLatch != null) responseLatch.countDown();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            GLCommDebug.d(TAG, "<<<onDescriptorWrite");
            // Completes one step of the per-descriptor loop in `enableNotifications`. A failed
            // write is not counted down and shows up there as a 1 s timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (responseLatch != null) responseLatch.countDown();
            }
        }
    };

    /**
     * Bluetooth LE Client constructor<br>
     *
     * @param context             the context object of app
     * @param bluetoothIdentifier the MAC address of LE Server point
     */

    public BluetoothLeClient(Context context, String bluetoothIdentifier) {
        super(context, bluetoothIdentifier);
        // Without a listener, connection changes are not reported anywhere.
        initClient(context, bluetoothIdentifier, null);
    }

    /**
     * Bluetooth LE Client constructor<br>
     *
     * @param context             the context object of app
     * @param bluetoothIdentifier the MAC address of LE Server point
     * @param listener 监听器
     */
    public BluetoothLeClient(Context context, String bluetoothIdentifier, ICommBt.IBleClientListener listener) {
        super(context, bluetoothIdentifier);
        initClient(context, bluetoothIdentifier, listener);
    }

    /**
     * A missing manager or adapter only leaves the field null. `internalConnect`, `send` and the
     * receive methods later reject a null adapter with a `CommException`.
     */
    private void initAdapter() {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            GLCommDebug.e(TAG, "Unable to initialize BluetoothManager.");
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            GLCommDebug.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return;
        }
    }

    /**
     * 请求MTU
     */
    private void requestMtu() {
        // Resets `mtu` to 20 first, so a value from an earlier connection never carries over. On
        // API 21 and later it then asks for 512 and blocks up to 5 s for `onMtuChanged`, keeping
        // 20 if nothing arrives in time.
        int currentapiVersion = Build.VERSION.SDK_INT;
        GLCommDebug.d(TAG, "currentapiVersion=" + currentapiVersion);
        mtu = 20;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            //获取同步对象，开始线程等待，请求超时5s
            responseLatch = new CountDownLatch(1);
            GLCommDebug.d(TAG, "requestMtu....");
            // A false return means the request was never queued, so there is nothing to wait for.
            boolean isSuccess = gatt.requestMtu(maxPacketSize);
            if (isSuccess) {
                GLCommDebug.d(TAG, "requestMtu success");
                try {
                    responseLatch.await(5 * 1000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared so a late callback cannot count down a latch that a later operation
                // depends on.
                responseLatch = null;
            } else {
                GLCommDebug.w(TAG, "requestMtu fail");
            }
        } else {
            mtu = 20;
        }
        GLCommDebug.d(TAG, "final mMtu=" + mtu);
    }

    /**
     * Must run after service discovery. It returns false when either characteristic was not found
     * or no descriptor write succeeded, and the callers treat false as a failed connection.
     */
    private boolean enableNotifications() {
        if (sendCharacteristic != null) {
            // Captured here, once per connection, for `getBleWriteTypeSupported`.
            characteristicProperties = sendCharacteristic.getProperties();
            // Reapplies the chosen write type because the characteristic object is new after every
            // discovery.
            sendCharacteristic.setWriteType(writeType);
            SystemClock.sleep(200);//延迟200毫秒
            if (recvCharacteristic != null) {
                // Enables local delivery of `onCharacteristicChanged`. The descriptor writes below
                // ask the peer to actually send notifications.
                gatt.setCharacteristicNotification(recvCharacteristic, true);
                List<BluetoothGattDescriptor> descriptors = recvCharacteristic.getDescriptors();//为所有descriptor开启通知
                // Returns true only if a successful onDescriptorWrite counts a latch down
                // within 1 s. A characteristic with no descriptors always yields false.
                boolean result = false;
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // A fresh latch for each descriptor, so each write gets its own 1 s window.
                    // For example, with three descriptors the loop can block for up to about 3 s.
                    responseLatch = new CountDownLatch(1);
                    if (gatt.writeDescriptor(descriptor)) {
                        try {
                            if (responseLatch.await(1, TimeUnit.SECONDS)) {//等待1s，超时则视为写通知失败
                                result = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                responseLatch = null;
                return result;
            } else {
                GLCommDebug.e(TAG, "recv uuid not found");
                return false;
            }
        } else {
            GLCommDebug.e(TAG, "send uuid not found");
            return false;
        }
    }

    /**
     * Called by both constructors. The application context is kept so the client does not hold an
     * activity.
     */
    private void initClient(Context context, String bluetoothIdentifier, ICommBt.IBleClientListener listener) {
        this.context = context.getApplicationContext();
        this.bluetoothIdentifier = bluetoothIdentifier;
        this.listener = listener;
        // Receive buffer of 100 * 1024 = 102400 bytes. Data beyond free space is dropped in
        // `onCharacteristicChanged`.
        recvBuffer = new RingBuffer(100 * 1024);

        initAdapter();
        if (primaryClient == null) {
            primaryClient = this;//记录client的引用
        }
    }

    /**
     * Static check, usable before any client is built. It only inspects the system feature flag,
     * not whether Bluetooth is switched on.
     */
    static boolean isBleSupported(Context context) {
        // Use this check to determine whether BLE is supported on the device. Then
        // you can selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            GLCommDebug.w(TAG, "the system unsupport bluetooth_le");
            return false;
        }
        return true;
    }

    /**
     * Client is used to connect BT LE server through this interface.<br>
     * Before it is used to connect, it will be initialized firstly.
     *
     * @throws CommException if bluetooth is not initialized or Bluetooth identifier is null，throw exception and return
     */
    @Override
    public synchronized void connect() throws CommException {
        // Synchronized, so the `wait` below releases this monitor while bonding. A second caller
        // can enter meanwhile and will see `bondCount > 0`.
        GLCommDebug.d(TAG, ">>>connect");
        // 绑定正在进行中，直接返回
        if (bondCount.get() > 0) {
            // Bonding is already running in another `connect` call, so this call returns at once
            // without connecting or throwing.
            GLCommDebug.d(TAG, ">>>tryBonding" + bondCount.get());
        } else {
            // Cancels leftover bond-retry tasks from an earlier attempt.
            handler.removeCallbacksAndMessages(null);
            // `getRemoteDevice` is only called when no device is cached from an earlier
            // connection.
            if (device == null)
                device = bluetoothAdapter.getRemoteDevice(bluetoothIdentifier);
            if (device == null) {
                GLCommDebug.d(TAG, "Device not found.  Unable to connect.");
                throw new CommException(1, "Device not found.  Unable to connect");
            }
            // Unbonded devices go through bonding first, while bonded ones connect directly.
            int state = device.getBondState();
            if (state != BluetoothDevice.BOND_BONDED) {//未绑定，创建配对
                //注册广播
                registerBondReceiver();//注册bondReceiver
                // 等待绑定结果
                try {
                    // Waits at most 2 * 14000 * 2 + 2000 = 58000 ms. With up to three attempts 14
                    // s apart, this covers all retries. The bond receiver's `notifyAll` ends the
                    // wait early.
                    wait(2 * bondTimeout * 2 + 2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GLCommDebug.d(TAG, "unregisterReceiver");
                //unregister bonding broadcast receiver
                if (receiverRegistered) {
                    // Unregistered on every exit from the wait, successful or not, so the receiver
                    // is not leaked.
                    context.unregisterReceiver(bondReceiver2);
                    receiverRegistered = false;
                }
                boolean isBondedBaseOnState = (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED);
                GLCommDebug.d(TAG, "bond result:" + isBondedBaseOnState);
                // Reset so the next `connect` is not mistaken for one made while bonding is in
                // progress.
                bondCount.set(0);
                if (!isBondedBaseOnState) {
                    throw new CommException(1, "bond failed");
                }
                //绑定成功的情况下需要等待6s
                try {
                    // Fixed 6 s pause after a fresh bond, before the GATT connection is opened.
                    Thread.sleep(6 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                internalConnect();
            } else if (state == BluetoothDevice.BOND_BONDED) {//已经绑定
                internalConnect();
            }
        }
    }

    /**
     * Client is used to connect BT LE server through this interface.<br>
     * Before it is used to connect, it will be initialized firstly.
     *
     * @throws CommException if bluetooth is not initialized or Bluetooth identifier is null，throw exception and return
     */
    private void internalConnect() throws CommException {
        // Returns quietly if GATT already reports connected. Otherwise it clears stale state,
        // opens a new GATT connection and blocks until service discovery, then runs the MTU and
        // notification setup. Each failure path leaves the client disconnected and throws.
        GLCommDebug.d(TAG, ">>>internalConnect");
        if (bluetoothAdapter == null || bluetoothIdentifier == null) {
            GLCommDebug.w(TAG, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier.");
            throw new CommException(1, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier");
        }
        GLCommDebug.d(TAG, "ble id to be connected is: " + bluetoothIdentifier);
        GLCommDebug.d(TAG, "connect timeout: " + getConnectTimeout());

        // Any cached handle is discarded unless the system still reports a live GATT link.
        if (device != null && bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
            GLCommDebug.d(TAG, "has connected");
            return;
        } else {
            device = null;
            gatt = null;
            recvCharacteristic = null;
            sendCharacteristic = null;
        }

        device = bluetoothAdapter.getRemoteDevice(bluetoothIdentifier);
        if (device == null) {
            GLCommDebug.d(TAG, "Device not found.  Unable to connect.");
            throw new CommException(1, "Device not found.  Unable to connect");
        }

        // Classic-only devices are refused. DEVICE_TYPE_UNKNOWN, reported for example for a device
        // the system has not scanned, is also refused.
        if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
            GLCommDebug.d(TAG, "Device type is not ble or dual");
            throw new CommException(1, "Device type is not ble or dual, Unable to connect");
        }

        // Trying to create a new connection.
        GLCommDebug.d(TAG, "Trying to create a new connection");
        int currentapiVersion = Build.VERSION.SDK_INT;
        GLCommDebug.d(TAG, "currentapiVersion=" + currentapiVersion);
        // From API 23 the LE transport is forced explicitly. Older versions use the overload
        // without a transport argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }

        // In auto-connect mode the callbacks finish the setup on their own thread, so nothing is
        // awaited here.
        if (autoConnect) {
            GLCommDebug.d(TAG, "auto connect,just return");
            return;
        }

        //获取同步对象，开始线程等待
        responseLatch = new CountDownLatch(1);
        boolean isFinish;
        try {
            // `onServicesDiscovered` counts this down. `getConnectTimeout()` comes from the base
            // class and bounds link setup plus discovery together.
            isFinish = responseLatch.await(getConnectTimeout(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            if (gatt != null) {
                gatt.close();
            }
            device = null;
            gatt = null;
            responseLatch = null;
            GLCommDebug.w(TAG, "connect await interrupted!");
            throw new CommException(1, "connect await interrupted");
        }
        responseLatch = null;
        // A timeout tears down the half-open connection through `disconnect()` before throwing.
        if (!isFinish) {
            GLCommDebug.e(TAG, "connection timeout!");
            disconnect();
            throw new CommException(1, "connection timeout");
        }

        // The order matters: the MTU is negotiated before notifications are enabled, and both
        // steps wait on `responseLatch` one at a time.
        requestMtu();
        if (!enableNotifications()) {//service discover成功，但是开启通知失败
            disconnect();
            throw new CommException(1, "connect error");
        }
        // Rechecks the link because it can drop during the MTU and descriptor waits.
        if (!isConnected()) {
            if (gatt != null) {
                gatt.close();
            }
            device = null;
            gatt = null;
            throw new CommException(1, "not connected");
        }
        // Asks for a high-priority connection interval once the session is fully set up.
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        GLCommDebug.d(TAG, "connect success");
        notifyConnectionState();
    }

    /**
     * Posts to the main thread, and the state is read when the runnable runs, not when it is
     * posted. A quick connect followed by a disconnect may therefore report DISCONNECTED twice.
     */
    private void notifyConnectionState() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getConnectStatus() == IComm.EConnectStatus.CONNECTED) {
                        listener.onPeerConnected();
                    } else {
                        listener.onPeerDisconnected();
                    }
                }
            });
        }
    }


    /**
     * Network connection status<br>
     * Normally, we must get connection status from client class end before we send or receive data
     *
     * @return Connection status{@link IComm.EConnectStatus}
     */
    @Override
    public IComm.EConnectStatus getConnectStatus() {
        // Queries the system's GATT state for the cached device each time, instead of using a
        // stored flag.
        GLCommDebug.d(TAG, ">>>getConnectStatus");
        return isConnected() ? IComm.EConnectStatus.CONNECTED : IComm.EConnectStatus.DISCONNECTED;
    }

    /**
     * False whenever no device is cached, which is the case after any `disconnect()`.
     */
    private synchronized boolean isConnected() {
        if (device != null && bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
            GLCommDebug.d(TAG, "isConnected ? - connected");
            return true;
        }
        GLCommDebug.d(TAG, "isConnected ? - disconnected");
        return false;
    }

    /**
     * Disconnect bluetooth LE client
     */

    @Override
    public void disconnect() {
        // Does nothing when no device is cached. Otherwise it also stops a running `recv` and
        // drops the cached GATT handle, characteristics and device, so the next `connect` starts
        // from scratch.
        GLCommDebug.d(TAG, ">>>disconnect");
        if (null == bluetoothManager || null == bluetoothAdapter || null == device) {
            GLCommDebug.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Set before taking the monitor, because a blocked `recv` holds it and only exits after
        // seeing this flag.
        recvCancelled = true;
        synchronized (this) {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            gatt = null;
            sendCharacteristic = null;
            recvCharacteristic = null;
            device = null;
        }
    }

    /**
     * send data to bluetooth LE peer device
     *
     * @param data data to be sent
     * @throws CommException
     */

    @Override
    public synchronized void send(byte[] data) throws CommException {

        // Blocks until each chunk's write is acknowledged by `onCharacteristicWrite`, or the send
        // timeout expires. It throws code 2 for setup and write errors and code 1 for a timeout.
        GLCommDebug.d(TAG, ">>>send");

        if (bluetoothAdapter == null || bluetoothIdentifier == null) {
            GLCommDebug.e(TAG, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier.");
            throw new CommException(2, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier");
        }

        // Empty or null input is a no-op, even when not connected.
        if (data == null || data.length == 0) {
            GLCommDebug.d(TAG, "no data, noting to do");
            return;
        }

        if (!isConnected()) {
            GLCommDebug.e(TAG, "not connected");
            throw new CommException(2, "not connected");
        }

        int sendLen, offset = 0;
        while (offset < data.length) {
            // Splits the data into chunks of at most `mtu` bytes. For example, 1200 bytes with
            // `mtu` 509 go out as writes of 509, 509 and 182 bytes.
            sendLen = (offset + mtu < data.length) ? mtu : (data.length - offset);
            byte[] tmp = new byte[sendLen];
            System.arraycopy(data, offset, tmp, 0, sendLen);
            if (sendCharacteristic != null) {
                sendCharacteristic.setValue(tmp);
            } else {
                throw new CommException(2, "mCharacteristicSend null");
            }

            //获取同步对象，开始线程等待
            responseLatch = new CountDownLatch(1);
            // The latch is created before the write is issued, so a fast callback still finds it.
            if (!(gatt != null && gatt.writeCharacteristic(sendCharacteristic))) {
                GLCommDebug.e(TAG, "writeCharacteristic return false");
                responseLatch = null;
                throw new CommException(2, "send error");
            }
            // Advanced before waiting. A timeout therefore throws after this chunk was handed to
            // the stack, and whether it was delivered is unknown.
            offset = offset + sendLen;
            GLCommDebug.d(TAG, "offset = " + offset);
            boolean isFinish;
            try {
                // The timeout applies per chunk, so a large payload can take several times
                // `getSendTimeout()` in total.
                isFinish = responseLatch.await(getSendTimeout(), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                GLCommDebug.w(TAG, "send await interrupted!");
                responseLatch = null;
                throw new CommException(2, "send await interrupted!");
            }
            responseLatch = null;
            if (!isFinish) {
                GLCommDebug.e(TAG, "send timeout");
                throw new CommException(1, "send timeout");
            }
        }
    }

    /**
     * Receive data from bluetooth LE per expected length
     *
     * @param expectedLen the length of data expected
     * @return byte array of data received actually
     * @throws CommException if bluetooth is not initialized or unspecified bluetooth identifier
     */

    @Override
    public synchronized byte[] recv(int expectedLen) throws CommException {
        // Polls the ring buffer until `expectedLen` bytes have arrived or the inherited
        // `recvTimeout` elapses. On timeout it returns whatever was collected, possibly an empty
        // array.
        GLCommDebug.d(TAG, ">>>recv,expLen=" + expectedLen);

        if (bluetoothAdapter == null || bluetoothIdentifier == null) {
            GLCommDebug.e(TAG, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier.");
            throw new CommException(3, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier");
        }

        if (!isConnected()) {
            GLCommDebug.e(TAG, "not connected");
            throw new CommException(3, "not connected");
        }

        // Zero or negative lengths return an empty array at once, after the connection checks.
        if (expectedLen <= 0) {
            return new byte[0];
        }
        byte[] tmp = new byte[expectedLen];
        try {
            long maxReadDuration = recvTimeout;
            long endTime = System.currentTimeMillis() + maxReadDuration;
            int recvedLen = 0;
            // Cleared at the start, so a cancel issued before this call has no effect on it.
            recvCancelled = false;
            while ((recvedLen < expectedLen) && (System.currentTimeMillis() < endTime)) {
                // The code-7 exception thrown here is caught by the `catch` below and rethrown as
                // code 3 with its message.
                if (recvCancelled) {
                    GLCommDebug.w(TAG, "recv terminated! currently recved " + recvedLen);
                    throw new CommException(7);
                }
                // `read` returns how many bytes it copied. When the buffer is empty it adds 0, and
                // `Thread.yield()` keeps the loop spinning until data or the deadline arrives.
                recvedLen += recvBuffer.read(tmp, recvedLen, expectedLen - recvedLen);
                Thread.yield();
            }

            if (recvedLen == 0) {
                GLCommDebug.w(TAG, "recv nothing");
            }

            // Trimmed to the bytes actually received. For example, `expectedLen` 100 with 40 bytes
            // at the deadline gives a 40-byte array.
            byte[] recv = new byte[recvedLen];
            System.arraycopy(tmp, 0, recv, 0, recvedLen);
            return recv;

        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(3, e.getMessage());
        }
    }

    /**
     * Reset bluetooth LE receive buffer
     */

    @Override
    public void reset() {
        // Discards all buffered received data. Any blocking `recv` is cancelled first so that the
        // lock can be taken.
        GLCommDebug.d(TAG, ">>>reset");
        recvCancelled = true;// force any ongoing receive to be terminated
        // Buffer access is serialized with `recv` and `recvNonBlocking`, which are synchronized on
        // the same object.
        synchronized (this) {
            if (recvBuffer != null)
                recvBuffer.reset();
        }
    }

    /**
     * Cancel bluetooth LE receive action<br>
     * Once this method is invoked, the blocking receive action will be terminated immediately
     */

    @Override
    public void cancelRecv() {
        // Only sets the flag. A running `recv` notices it on its next loop pass and throws, while
        // a later `recv` clears it again.
        GLCommDebug.d(TAG, ">>>cancelRecv");
        recvCancelled = true;
    }

    @Override
    public synchronized void setBleWriteType(ICommBt.WriteType type) {
        // Stored for future connections and also applied to the current send characteristic if one
        // exists. Each later `send` uses this write type.
        switch (type) {
            case WRITE_TYPE_NO_RESPONSE:
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                if (sendCharacteristic != null) {
                    sendCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                break;
            case WRITE_TYPE_DEFAULT:
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
                if (sendCharacteristic != null) {
                    sendCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares each characteristic's property bits against fixed exact combinations, so a
     * characteristic with any extra bit, such as WRITE together with READ, is not chosen. Within
     * each role the first match wins.
     */
    private void discoverCharacteristics(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                int properties = gattCharacteristic.getProperties();
                GLCommDebug.d(TAG, "gattCharacteristic properties = 0X" + Integer.toHexString(properties));
                // find recv character
                if (recvCharacteristic == null
                        && (gattCharacteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_NOTIFY    //  recv special UUID
                        || gattCharacteristic.getProperties() == (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)
                        || gattCharacteristic.getProperties() == (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ)
                        || gattCharacteristic.getProperties() == (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_BROADCAST))) {
                    // Because of the `else if`, one characteristic can never take both roles, and
                    // the receive test is applied first.
                    recvCharacteristic = gattCharacteristic;
                    GLCommDebug.d(TAG, "mCharacteristicRecv uuid: " + recvCharacteristic.getUuid().toString());
                    GLCommDebug.d(TAG, "mCharacteristicRecv properties = 0X" + Integer.toHexString(properties));
                    GLCommDebug.d(TAG, "found character uuid recv");
                }
                // find send character
                else if (sendCharacteristic == null
                        && (gattCharacteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_WRITE    //  send special
                        || gattCharacteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        || gattCharacteristic.getProperties() == (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE))) {
                    sendCharacteristic = gattCharacteristic;
                    GLCommDebug.d(TAG, "mCharacteristicSend uuid: " + sendCharacteristic.getUuid().toString());
                    GLCommDebug.d(TAG, "mCharacteristicSend properties = 0X" + Integer.toHexString(properties));
                    GLCommDebug.d(TAG, "found character uuid send");
                }
            }
            // Stops after the first service in which both roles are filled, leaving later services
            // unscanned.
            if (sendCharacteristic != null && recvCharacteristic != null) break;
        }
    }

    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        GLCommDebug.d(TAG, ">>>recvNonBlocking");
        if (bluetoothAdapter == null || bluetoothIdentifier == null) {
            GLCommDebug.e(TAG, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier.");
            throw new CommException(3, "BluetoothAdapter not initialized or unspecified bluetoothIdentifier");
        }

        if (!isConnected()) {
            GLCommDebug.e(TAG, "not connected");
            throw new CommException(3, "not connected");
        }
        // Returns everything currently buffered without waiting. The buffer is created in
        // `initClient`, so the empty-array branch applies only if it were null.
        return recvBuffer != null ? recvBuffer.read() : new byte[0];
    }

    @Override
    public int getBleWriteTypeSupported() {
        int write_type = 0x0;
        if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0)
            write_type |= 0x1;

        if ((characteristicProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
            write_type |= 0x2;

        return write_type;
    }

    /**
     * 主动绑定，超时未绑定成功时重试
     */
    private void startBonding() {
        //绑定
        if (device != null) {
            // Starts one bond attempt, counts it and schedules a check `bondTimeout` ms later on
            // the main-thread handler.
            device.createBond();//发起绑定
            bondCount.incrementAndGet();
            GLCommDebug.d(TAG, "handleBond count:" + bondCount);
            // If bonding finishes first, the bond receiver removes this callback.
            handler.postDelayed(new BondRetryTask(), bondTimeout);
        }
    }

    //注册绑定广播
    private void registerBondReceiver() {
        // Resets the attempt count, registers `bondReceiver2` and starts the first bond attempt.
        // `connect` has to unregister the receiver afterwards.
        GLCommDebug.d(TAG, "createBond");
        bondCount.set(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // High priority lets this receiver get ordered broadcasts such as the pairing request
        // before lower-priority receivers.
        filter.setPriority(1000);
        context.registerReceiver(bondReceiver2, filter);
        GLCommDebug.d(TAG, "registerReceiver");
        // Flag that tells `connect` whether `unregisterReceiver` is needed.
        receiverRegistered = true;
        startBonding();
    }

    /**
     * Retries bonding while the device is still unbonded, for at most three attempts in total,
     * spaced `bondTimeout` ms apart.
     */
    private class BondRetryTask implements Runnable {
        @Override
        public void run() {
            // With `bondCount` at 3 the chain stops, and `connect`'s wait decides the outcome by
            // reading the bond state.
            if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED && bondCount.get() < 3) {
                startBonding();
            }
        }
    }
}
