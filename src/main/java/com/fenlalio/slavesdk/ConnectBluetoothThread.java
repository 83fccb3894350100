/*
 * Connects to a Bluetooth device and hands the link to the ListenMPOSConnection singleton. On API
 * 18 and above, the constructor registers a BLE device with that singleton, which reports the
 * connection through a ConnectionListener. Any other device gets an RFCOMM socket that run
 * connects on this thread. In both cases the caller's OnDeviceConnectedListener receives the
 * device once it is connected.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.util.UUID;

class ConnectBluetoothThread extends Thread
{
	/**
	 * Service record UUID used to create the RFCOMM socket.
	 */
	private static UUID DEFAULT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothDevice mBluetoothDevice;
	private BluetoothSocket mSocket = null;
	private BluetoothAdapter mBluetoothAdapter;
	private OnDeviceConnectedListener mListener;

	interface OnDeviceConnectedListener
	{
		void onDeviceConnected(BluetoothDevice bluetoothDevice);
	}

	ConnectBluetoothThread(BluetoothDevice device, OnDeviceConnectedListener listener)
	{
		mBluetoothDevice = device;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mListener = listener;

		// BLE setup happens here at construction, so for BLE devices run only cancels discovery.
		if ((Build.VERSION.SDK_INT >= 18) && device.getType() == BluetoothDevice.DEVICE_TYPE_LE)
		{
			// ble device, do different listening
			ListenMPOSConnection.getInstance().setConnectionListener(new ConnectionListener()
			{
				@Override
				public void onConnected(BluetoothDevice bluetoothDevice)
				{
					if (mListener != null)
					{
						mListener.onDeviceConnected(mBluetoothDevice);
					}
				}
			});
			ListenMPOSConnection.getInstance().startListeningOnDevice(mBluetoothDevice);
		}
		else
		{
			try
			{
				// If creation fails, mSocket stays null and run skips the connect.
				mSocket = device.createRfcommSocketToServiceRecord(DEFAULT_UUID);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run()
	{
		// Discovery is stopped first because an active scan slows a Bluetooth connect.
		mBluetoothAdapter.cancelDiscovery();

		// BLE devices are connected through ListenMPOSConnection in the constructor
		if (mSocket != null && (!(Build.VERSION.SDK_INT >= 18) || mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE))
		{
			try
			{
				mSocket.connect();
			}
			catch (IOException connectException)
			{
				// A failed connect closes the socket and returns without notifying the listener.
				try
				{
					mSocket.close();
				}
				catch (IOException closeException)
				{
					closeException.printStackTrace();
				}
				return;
			}

			// On API 17, listening starts and the listener fires even when isConnected reports
			// false.
			if (mSocket.isConnected() || Build.VERSION.SDK_INT == 17)
			{
				ListenMPOSConnection.getInstance().startListeningOnDevice(mBluetoothDevice, mSocket);
				if (mListener != null)
				{
					mListener.onDeviceConnected(mBluetoothDevice);
				}
			}

		}
	}

	/**
	 * Closing the socket from another thread makes a blocking connect in run throw, which ends the
	 * thread.
	 */
	public void cancel()
	{
		// BLE devices have no RFCOMM socket
		if (mSocket == null)
		{
			return;
		}
		try
		{
			mSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
