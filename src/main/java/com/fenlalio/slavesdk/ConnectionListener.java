/*
 * Declares one callback taking a connected Bluetooth device; ConnectBluetoothThread registers one
 * for BLE devices.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener
{
	void onConnected(BluetoothDevice bluetoothDevice);
}
