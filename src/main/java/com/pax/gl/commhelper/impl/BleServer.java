/*
 * Runs this device as a Bluetooth LE GATT peripheral that advertises itself, offers a read-only
 * device information service and a serial-style service, and turns each connected and bonded
 * central into a BleServerConnection. start() must run off the main thread: it opens the GATT
 * server and adds the device information service, and the serial service is added from
 * onServiceAdded once the first service is reported. It then waits up to 1500 ms for the
 * advertising callback. Writes to the write characteristic are appended to the sender's
 * connection, and MTU changes are forwarded to it. The clients map is shared by binder callbacks,
 * the bond receiver and stop(), and is guarded by locking on the map itself. Every listener call
 * is posted to the main looper.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.IServer;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single process-wide server reached through getInstance; lifecycle is start() then stop(), and
 * start() can be called again after stop() because stop() clears advertiser.
 */
class BleServer implements IServer {
    private static final String TAG = "CommBleServer";

    /**
     * Standard Bluetooth SIG UUIDs for the Device Information service and three of its
     * characteristics, all served as fixed read-only values.
     */
    private final static UUID deviceInfoServiceUuid = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    private final static UUID manufacturerNameUuid = UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB");
    private final static UUID hardwareRevisionUuid = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB");
    private final static UUID firmwareRevisionUuid = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    /**
     * Client Characteristic Configuration descriptor UUID, attached to the notify characteristic
     * so centrals can switch notifications.
     */
    private final static UUID clientConfigDescriptorUuid = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Custom serial service; centrals write data to the write characteristic and receive data
     * through notifications on the notify characteristic.
     */
    private final static UUID serviceUuid = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    private final static UUID writeCharacteristicUuid = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3"); //可写 用来接收客户端数据
    private final static UUID notifyCharacteristicUuid = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616"); // 需要开启通知功能，用来发送包
    /**
     * Volatile so a thread reading the field sees a fully built instance; creation itself is
     * serialized by the synchronized getInstance.
     */
    private static volatile BleServer instance;

    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private final Context context;
    private final IBleServerListener listener;

    /**
     * Keyed by remote device; an entry exists only for devices that are both GATT-connected and
     * bonded, and at most maxClients entries are kept.
     */
    private final Map<BluetoothDevice, BleServerConnection> clients = new ConcurrentHashMap<>();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser advertiser;
    private BluetoothManager bluetoothManager;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattServer gattServer;
    private final int defaultMaxClients = 6;
    /**
     * Stays at defaultMaxClients (6) unless the constructor receives a positive value.
     */
    private int maxClients = defaultMaxClients;

    /**
     * Set by advertiseCallback: 0 for success, -1 for failure; start() resets it to 0 before
     * advertising.
     */
    private AtomicInteger advertiseResult = new AtomicInteger(0);
    private BroadcastReceiver stateReceiver;
    /**
     * New latch of count 1 for each start(); the advertise callback counts it down so start() can
     * stop waiting.
     */
    private CountDownLatch advertiseLatch;
    /**
     * Main-looper handler; every listener event goes through it, so callbacks run on the main
     * thread in the order they were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Bridges the asynchronous advertising result back to the thread blocked in start(); the
     * result is stored before countDown so the waiting thread reads the final value.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            GLCommDebug.d(TAG, "BLE broadcasting:" + settingsInEffect.toString());
            advertiseResult.set(0);
            advertiseLatch.countDown();
        }

        @Override
        public void onStartFailure(int errorCode) {
            GLCommDebug.d(TAG, "BLE broadcast failed:" + errorCode);
            advertiseResult.set(-1);
            advertiseLatch.countDown();
        }
    };

    /**
     * Called by the platform on binder threads, not the main thread, which is why shared client
     * state is locked on clients.
     */
    private final BluetoothGattServerCallback gattServerCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            GLCommDebug.d(TAG, "onConnectionStateChange state: old:" + status + " new :" + newState);
            // Callbacks without a device are ignored, since every branch below keys on the device.
            if (null == device) {
                GLCommDebug.d(TAG, "onConnectionStateChange device == null");
                return;
            }

            if (newState == BluetoothGatt.STATE_CONNECTED) {  //连接上了
                GLCommDebug.d(TAG, " connected to GATT server");
                // A device that is still BOND_BONDING falls through both checks and is not added
                // here; BluetoothStateReceiver adds it once bonding completes while it is still
                // connected.
                final int bondState = device.getBondState();
                if (bondState == BluetoothDevice.BOND_NONE) {
                    GLCommDebug.d(TAG, "device:" + device.getName() + " do not bond to server " + device);
                } else {
                    if (bondState == BluetoothDevice.BOND_BONDED) {
                        GLCommDebug.d(TAG, device + " bonded to server");
                        addClient(device);
                    }
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {  //断开连接
                GLCommDebug.d(TAG, device + " disconnected from GATT server.");

                // Logs only; it queries the manager's view of the connection and does not affect
                // the removal below.
                if (bluetoothManager != null) {
                    final int state = bluetoothManager.getConnectionState(device, BluetoothGatt.GATT_SERVER);
                    GLCommDebug.d(TAG, Thread.currentThread() + " state from bluetoothManager Disconnected from GATT server.[" + (state == BluetoothProfile.STATE_DISCONNECTED) + "]");
                }

                // The lookup outside the lock skips locking for unknown devices; the remove inside
                // the lock decides which caller owns the disconnect, so a connection is
                // disconnected once even if two callbacks race.
                BleServerConnection client = clients.get(device);
                if (null != client) {
                    synchronized (clients) {
                        BleServerConnection removed = clients.remove(device);
                        if (null != removed) {
                            try {
                                removed.disconnect();
                            } catch (CommException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Posted with the connection found by the first lookup, so the listener gets
                    // the same IComm it received in the CONNECTED event.
                    postEvent(BleEvent.Type.DISCONNECTED, client,device,null);
                }

            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                GLCommDebug.d(TAG, device + " connecting to GATT server.");
            } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                GLCommDebug.d(TAG, device + " disconnecting from GATT server.");
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            GLCommDebug.d(TAG, "onServiceAdded: | " + status + " | " + service.getUuid());

            // The serial service is added only after the device information service is reported,
            // because the platform handles one addService at a time; a second call made earlier
            // could fail.
            if (deviceInfoServiceUuid.equals(service.getUuid())) {
                BluetoothGattService serialService = createSerialService();
                gattServer.addService(serialService);
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            GLCommDebug.d(TAG, "onCharacteristicReadRequest: | "
                    + device.toString() + " | "
                    + requestId + " | "
                    + offset + " | "
                    + characteristic.getUuid() + " | "
                    + Arrays.toString(characteristic.getValue()));
            // Reads are answered with the characteristic's stored value, which for the device
            // information characteristics is the fixed text set in createDeviceInfoService.
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                                 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            GLCommDebug.d(TAG, "onCharacteristicWriteRequest:" + device.toString() + " | "
                    + requestId + " | "
                    + characteristic.getUuid() + " | "
                    + preparedWrite + " | "
                    + responseNeeded + " | "
                    + offset + " | "
                    + value.length);
            // Only writes to the write characteristic from a registered client are delivered;
            // writes from devices not in clients, or to other characteristics, are dropped but
            // still answered.
            if (writeCharacteristicUuid.equals(characteristic.getUuid())) {
                synchronized (clients) {
                    BleServerConnection client = clients.get(device);
                    if (null != client) {
                        try {
                            // Locked so the connection cannot be removed and disconnected by a
                            // concurrent disconnect or stop() while data is appended.
                            client.append(value);
                        } catch (IOException e) {
                            e.printStackTrace();
                            GLCommDebug.e(TAG, "onCharacteristicWriteRequest client append error");
                            GLCommDebug.e(TAG, e.getMessage());
                        }
                    }
                }
            }
            // Every write request is answered with GATT_SUCCESS, including dropped writes and
            // failed appends, so the central never sees a write error from this server.
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
            GLCommDebug.d(TAG, "onDescriptorReadRequest: | "
                    + device.toString() + " | "
                    + requestId + " | "
                    + offset + " | "
                    + descriptor.getUuid() + " | "
                    + Arrays.toString(descriptor.getValue()));
            // Returns the descriptor's stored value; for the client config descriptor that is the
            // enable-notification value set in createSerialService.
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.getValue());
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            GLCommDebug.d(TAG, "onDescriptorWriteRequest: | "
                    + device.toString() + " | "
                    + requestId + " | "
                    + descriptor.getUuid() + " | "
                    + preparedWrite + " | "
                    + responseNeeded + " | "
                    + offset + " | "
                    + Arrays.toString(value));
            // Descriptor writes are acknowledged without storing the value, so the client config
            // descriptor keeps its preset value whatever the central writes.
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            GLCommDebug.d(TAG, "onExecuteWrite: | " + device.toString() + " | " + requestId + " | " + execute);
            // Execute-write requests get a bare success reply with offset 0 and no data.
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            GLCommDebug.d(TAG, "onNotificationSent: | " + device.toString() + " | " + status);
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            GLCommDebug.d(TAG, "onMtuChanged: | " + device.toString() + " | " + mtu);
            // The new MTU is passed to the matching connection, presumably to size its outgoing
            // notifications; unknown devices are ignored.
            synchronized (clients) {
                BleServerConnection client = clients.get(device);
                if (null != client) {
                    client.onUpdateMTU(mtu);
                }
            }
        }
    };

    /**
     * Private so instances come only from getInstance; a maxClients of 0 or less keeps the default
     * of 6.
     */
    private BleServer(Context context, int maxClients, IBleServerListener listener) {
        this.context = context.getApplicationContext();
        if (maxClients > 0)
            this.maxClients = maxClients;
        // A null listener throws NullPointerException here, before any instance is stored.
        this.listener = requireNonNull(listener);
    }

    /**
     * Only the first call's context, maxClients and listener take effect; later calls return that
     * same instance and ignore their arguments.
     */
    public static synchronized BleServer getInstance(Context context, int maxClients, IBleServerListener listener) {
        if (null == instance) {
            instance = new BleServer(context, maxClients, listener);
        }
        return instance;
    }

    private static <T> T requireNonNull(T object) {
        if (object == null)
            throw new NullPointerException("IBleServerListener can not be null");
        return object;
    }

    @Override
    public synchronized void start() {
        GLCommDebug.d(TAG, ">>>start");

        // A non-null advertiser marks a server that is already running, because stop() and the
        // failure paths below reset it to null.
        if (advertiser != null) {
            reportError(EServerError.ERR_START, "ERR_SERVER_ALREADY_STARTED");
            return;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            reportError(EServerError.ERR_START, "ERR_NO_MODULE");
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            reportError(EServerError.ERR_START, "ERR_INIT_MODULE isEnabled:false Please turn on Bluetooth");
            return;
        }

        // Even with Bluetooth on, the device must report LE support before any LE objects are
        // requested.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            reportError(EServerError.ERR_START, "ERR_BLE_UNSUPPORTED");
            return;
        }

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            reportError(EServerError.ERR_START, "ERR_INIT_MODULE bluetoothManager == null");
            return;
        }


        // The platform adapter must report multiple advertisement support before the LE advertiser
        // is requested.
        boolean isMultipleAdvertisementSupported = bluetoothAdapter.isMultipleAdvertisementSupported();
        GLCommDebug.d(TAG, "isMultipleAdvertisementSupported: " + isMultipleAdvertisementSupported);
        if (!isMultipleAdvertisementSupported) {
            reportError(EServerError.ERR_START, "isMultipleAdvertisementSupported false");
            return;
        }


        advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            reportError(EServerError.ERR_START, "ERR_INIT_MODULE advertiser == null");
            return;
        }

        // The GATT server delivers all its events to gattServerCallback, which uses gattServer, so
        // the field must be set before services are added.
        gattServer = bluetoothManager.openGattServer(context, gattServerCallback);
        if (gattServer == null) {
            reportError(EServerError.ERR_START, "ERR_INIT_MODULE gattServer == null");
            return;
        }

        // Only the device information service is added here; the serial service follows from
        // onServiceAdded.
        BluetoothGattService deviceInfoService = createDeviceInfoService();
        gattServer.addService(deviceInfoService);

        // Latch and result are reset before the thread check so an earlier run's values never leak
        // into this one.
        advertiseLatch = new CountDownLatch(1);
        advertiseResult.set(0);
        // start() blocks for up to 1500 ms in await below, so a main-thread call is refused and
        // the half-opened GATT server is closed again.
        if (isMainThread()) {
            reportError(EServerError.ERR_START, "can not start in main thread");
            gattServer.close();
            gattServer = null;
            advertiser = null;
            return;
        }

        startAdvertising(advertiser);

        try {
            // If no callback arrives within 1500 ms, advertiseResult keeps the 0 set above and the
            // start goes on; an interrupt is only logged and also falls through to the check.
            advertiseLatch.await(1500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int result = advertiseResult.get();
        GLCommDebug.d(TAG, "start result:" + result);
        // A reported failure (-1) undoes the GATT server and clears advertiser, so a later start()
        // passes the already-started check.
        if (result != 0) {
            reportError(EServerError.ERR_START, "start advertising error");
            gattServer.close();
            gattServer = null;
            advertiser = null;
            return;
        }

        // Registered once and kept until stop(); the filter holds only bond state changes, so this
        // receiver only sees bonding results.
        if (stateReceiver == null) {
            stateReceiver = new BluetoothStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            context.registerReceiver(stateReceiver, intentFilter);
        }

        postEvent(BleEvent.Type.STARTED,null,null,null);
    }

    /**
     * Errors are logged at warning level and reach the listener only as the EServerError code; the
     * message text stays in the log.
     */
    private void reportError(EServerError error, String msg) {
        GLCommDebug.w(TAG, msg);
        postEvent(BleEvent.Type.ERROR,null,null,error);
    }

    @Override
    public synchronized void stop() {
        GLCommDebug.d(TAG, ">>>stop");

        if (null != stateReceiver) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }


        // With Bluetooth off or never started, the platform calls below are skipped but the fields
        // are still reset, so the server can be started again.
        boolean isEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        GLCommDebug.d(TAG, "isEnabled:" + isEnabled);


        postEvent(BleEvent.Type.SHUTTINGDOWN,null,null,null);
        if (null != advertiser && isEnabled) {
            advertiser.stopAdvertising(advertiseCallback);
        }

        advertiser = null;

        synchronized (clients) {
            Set<Map.Entry<BluetoothDevice, BleServerConnection>> entries = clients.entrySet();
            // Disconnects run while holding the lock, so no write or MTU callback can reach a
            // connection being closed; each failed disconnect posts its own ERROR_IS_SHUTTING_DOWN
            // event and the loop continues.
            for (Map.Entry<BluetoothDevice, BleServerConnection> next : entries) {
                BleServerConnection connection = next.getValue();
                try {
                    connection.disconnect();
                } catch (CommException e) {
                    e.printStackTrace();
                    postEvent(BleEvent.Type.ERROR,null,null,EServerError.ERROR_IS_SHUTTING_DOWN);
                }
            }
            // Cleared even if some disconnects failed, so no stale entry blocks a device from
            // connecting after a restart.
            clients.clear();
        }

        if (null != gattServer && isEnabled) {
            gattServer.clearServices();
            gattServer.close();
        }
        gattServer = null;
        GLCommDebug.d(TAG, "ble server stopped");

        postEvent(BleEvent.Type.STOPPED,null, null, null);
    }

    /**
     * Advertises connectable in low-latency mode at high transmit power with timeout 0, which on
     * Android means no time limit; the packet carries the device name and power level but no
     * service UUID.
     */
    private void startAdvertising(BluetoothLeAdvertiser advertiser) {
        advertiser.startAdvertising(
                new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setConnectable(true)
                        .setTimeout(0)
                        .build(),

                new AdvertiseData.Builder()
                        .setIncludeDeviceName(true)
                        .setIncludeTxPowerLevel(true)
                        .build(),advertiseCallback);
    }

    /**
     * Each characteristic is readable only over an encrypted link, so a central must pair before
     * it can read them; the values are fixed strings encoded with the platform default charset.
     */
    private BluetoothGattService createDeviceInfoService() {
        BluetoothGattService service = new BluetoothGattService(deviceInfoServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final int chProperties = BluetoothGattCharacteristic.PROPERTY_READ;
        final int chPermissions = BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED;
        BluetoothGattCharacteristic manufacturerName = new BluetoothGattCharacteristic(
                manufacturerNameUuid,
                chProperties,
                chPermissions);
        manufacturerName.setValue("PAX".getBytes());

        BluetoothGattCharacteristic hardwareRevision = new BluetoothGattCharacteristic(
                hardwareRevisionUuid,
                chProperties,
                chPermissions);
        hardwareRevision.setValue("1.0.0".getBytes());

        BluetoothGattCharacteristic firmwareRevision = new BluetoothGattCharacteristic(
                firmwareRevisionUuid,
                chProperties,
                chPermissions);
        firmwareRevision.setValue("0".getBytes());

        service.addCharacteristic(manufacturerName);
        service.addCharacteristic(hardwareRevision);
        service.addCharacteristic(firmwareRevision);

        return service;
    }

    /**
     * The notify characteristic is kept in a field because every BleServerConnection is built with
     * it to send data; its client config descriptor starts with notifications enabled.
     */
    private BluetoothGattService createSerialService() {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int writeProperties = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int writePermissions = BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED;
        int notifyProperties = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

        this.notifyCharacteristic = new BluetoothGattCharacteristic(notifyCharacteristicUuid, notifyProperties,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED | BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED);
        BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(clientConfigDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED | BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED);
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        notifyCharacteristic.addDescriptor(clientConfig);
        service.addCharacteristic(notifyCharacteristic);

        // Accepts writes with and without response, both only over an encrypted link.
        BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(writeCharacteristicUuid, writeProperties, writePermissions);
        service.addCharacteristic(writeCharacteristic);
        return service;
    }

    /**
     * Called when a bonded device connects and when a connected device finishes bonding; the
     * containsKey check stops the second path from creating a duplicate connection.
     */
    private void addClient(BluetoothDevice device) {
        BleServerConnection client;
        synchronized (clients) {
            if (clients.containsKey(device))
                return;
            // With the default limit of 6 and six clients stored, a seventh device has its
            // connection cancelled and the listener gets ERROR_MAX_CONNECTION.
            if (clients.size() >= maxClients) {
                if (null != gattServer)
                    gattServer.cancelConnection(device);
                GLCommDebug.d(TAG, "clients size:" + clients.size() + " maxTaskNum:" + maxClients);

                postEvent(BleEvent.Type.ERROR, null,null, EServerError.ERROR_MAX_CONNECTION);
                return;
            }

            // Created and stored under the lock so a write or disconnect callback never sees a
            // half-registered client; the CONNECTED event is posted after the lock is released.
            client = new BleServerConnection(context, gattServer, device, notifyCharacteristic);
            clients.put(device, client);
        }

        GLCommDebug.d(TAG, "onConnected deviceName:" + device.getName() + " deviceAddress: " + device.getAddress());

        postEvent(BleEvent.Type.CONNECTED, client, device,null);
    }

    private boolean isMainThread() {
        // Compares threads rather than loopers, so it is true only on the main thread itself.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    //==================================================
    // event
    //==================================================
    private void dispatchEvent(BleEvent.Type eventType, IComm comm, BluetoothDevice device, EServerError error) {
        if (null == listener)
            return;

        switch (eventType) {
            case STARTED:
                listener.onStarted();
                break;
            case STOPPED:
                listener.onStopped();
                break;
            case SHUTTINGDOWN:
                listener.onShuttingDown();
                break;
            case ERROR:
                listener.onError(error);
                break;
            case CONNECTED:
                listener.onPeerConnected(comm, gattServer, device);
                break;
            case DISCONNECTED:
                listener.onPeerDisconnected(comm, gattServer, device);
            default:
        }
    }

    private void postEvent(final BleEvent.Type eventType, final IComm comm, final BluetoothDevice device, final EServerError error) {
        // Each event is queued as its own Runnable, so events from binder threads, the receiver
        // and start()/stop() reach the listener one at a time in posting order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(eventType, comm,device,error);
            }
        });
    }

    //==================================================
    // receivers
    //==================================================
    private class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * Handles bond state changes for the server; the BOND_BONDED branch admits a device that
         * connected before its bonding finished.
         */
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        GLCommDebug.d(TAG, "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        GLCommDebug.d(TAG, "STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        GLCommDebug.d(TAG, "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        GLCommDebug.d(TAG, "STATE_TURNING_ON");
                        break;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Missing extras fall back to -1, which matches no bond state, so such a broadcast
                // only produces the log line.
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                GLCommDebug.d(TAG, "ACTION_BOND_STATE_CHANGED from " + previousBondState + " to " + bondState);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        GLCommDebug.d(TAG, "BOND_NONE");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        GLCommDebug.d(TAG, "BOND_BONDING");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        GLCommDebug.d(TAG, "BOND_BONDED " + device);
                        // only add the client while it is connected to the GATT server
                        if (null == bluetoothManager || bluetoothManager.getConnectionState(device, BluetoothGatt.GATT_SERVER) != BluetoothProfile.STATE_CONNECTED)
                            break;
                        // Goes through the same containsKey and maxClients checks as the
                        // connection callback.
                        addClient(device);
                        break;
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                GLCommDebug.d(TAG, "ACTION_PAIRING_REQUEST");
            }
        }
    }
}
