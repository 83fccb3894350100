/*
 * Connects to a Bluetooth device by MAC address over RFCOMM and exposes blocking and non-blocking
 * byte I/O on it. connect checks the adapter, bonds an unbonded device (up to three createBond
 * attempts, each waiting on bondWaiter for a BondReceiver broadcast), then alternates secure and
 * insecure socket connects until connectTimeout runs out, while a Timer closes a stalled socket.
 * On success the same receiver is registered again for ACL-disconnect and adapter-state
 * broadcasts, which call disconnect, and a ReaderThread copies the input stream into recvBuffer
 * for recv and recvNonBlocking to drain. The volatile cancelled flag is set by disconnect, reset
 * and cancelRecv and cleared at the start of each recv.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.SystemClock;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommBt;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

class BtComm extends AbstractComm implements ICommBt {
	private String address;

	private BluetoothDevice remoteDevice = null;

	/**
	 * The same service UUID is used for both the secure and the insecure socket attempts in
	 * connect.
	 */
	private UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final String TAG = "h";

	private BluetoothSocket socket = null;

	/**
	 * Volatile because the timeout TimerTask reads it on the timer thread to decide whether to
	 * close the socket.
	 */
	private volatile boolean socketConnected = false;

	private InputStream input;

	private OutputStream output;

	private volatile Timer timeoutTimer = null;

	private BluetoothAdapter btAdapter = null;

	private String pin = "0000";

	private BroadcastReceiver bondReceiver;

	/**
	 * Woken by BondReceiver when the bond state reaches BONDED or NONE; connect waits on it after
	 * each createBond.
	 */
	private BondResultWaiter bondWaiter = new BondResultWaiter();

	private boolean isConnected = false;

	/**
	 * Replaced by each new ReaderThread and set to null when the current reader fails, so a null
	 * value means no live reader.
	 */
	private volatile RingBuffer recvBuffer;

	/**
	 * Failure recorded by the current reader; recv rethrows it, and startReader treats it as a
	 * signal to start a fresh reader.
	 */
	private volatile Exception readError = null;

	private volatile boolean cancelled;

	private volatile ReaderThread readerThread = null;

	private ConditionVariable readyCondition;

	private Context context;

	/**
	 * connectedAddress and connectingAddress let BondReceiver ignore ACL-disconnect broadcasts for
	 * other devices, both during and after connect.
	 */
	private String connectedAddress = null;
	private String connectingAddress = null;

	public BtComm(Context context, String address) {
		if (context != null)
			this.context = context.getApplicationContext();

		this.address = address;
	}

	@Override
	public synchronized void connect() throws CommException {
		GLCommDebug.d(TAG, ">>>connect");

		// A second connect to the same address is a no-op; a different address first tears down
		// the old link, ignoring any failure so the new attempt still runs.
		if (isConnected) {
			if (address.equals(connectedAddress)) {
				return;
			}
			GLCommDebug.d(TAG, connectedAddress + "-->" + address + ", close previous link with: " + connectedAddress);
			try {
				disconnect();
			} catch (Exception e) {
				GLCommDebug.d(TAG, "ignoring disconnect exception!");
			}
		}

		try {
			// 0) confirm bt is ready
			GLCommDebug.d(TAG, "connecting bt mac :"+address);
			btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter == null)
				throw new IOException("No bluetooth available!");

			if (!btAdapter.isEnabled()) {
				btAdapter = null;
				throw new IOException("bluttooth is not enabled!");
			}

			// 1) bluetooth is ready
			remoteDevice = btAdapter.getRemoteDevice(address);
			// Discovery is stopped before bonding and connecting because an ongoing scan slows
			// RFCOMM connections.
			btAdapter.cancelDiscovery();

			// 2) bond with the device if needed
			IntentFilter intentFilter = new IntentFilter();
			// Only BOND_NONE devices go through bonding; a device already bonding or bonded goes
			// straight to the socket step.
			if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
				if (bondReceiver == null) {
					bondReceiver = new BondReceiver();
				}

				intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
				intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
				context.registerReceiver(bondReceiver, intentFilter);
				GLCommDebug.d(TAG, "try bond...");
				// Each attempt resets the waiter first; if createBond returns false or throws, it
				// sleeps 1 s and retries, otherwise it waits up to 60 s for a final bond state.
				for (int i = 0; i < 3; i++) {
					bondWaiter.setResultUnKnown();
					try {
						if(!pairDevice(address, pin)){
							SystemClock.sleep(1000);
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
						SystemClock.sleep(1000);
						continue;
					}
					try {
						GLCommDebug.d(TAG, "waiting for bond result....");
						// 60s wait for pair
						bondWaiter.waitForResult(60 * 1000, remoteDevice);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
						break;
					}
					// A BONDED state ends the loop; BOND_NONE waits 1 s before the next attempt,
					// and after the third attempt the state is checked below.
					if(remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
						// bond none, try again
						GLCommDebug.w(TAG, "bt bond none,try again : " + (i + 1));
						SystemClock.sleep(1000);
					}
				}

				GLCommDebug.d(TAG, "waked up...");
				// Unregistered and set to null here so it can be registered again for connection
				// events once the socket is up.
				context.unregisterReceiver(bondReceiver);
				bondReceiver = null;

				if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
					// bond failed. throw io exception
					GLCommDebug.w(TAG, "bt not bonded");
					btAdapter = null;
					remoteDevice = null;
					throw new IOException("bluetooth not bonded");
				}

				// After a fresh bond there is a fixed 5 s pause before the first socket connect.
				SystemClock.sleep(5000);
			}

			// 3) try to connect to spp
			connectingAddress = address;

			GLCommDebug.d(TAG, "connectTimeout:"+ getConnectTimeout());

			checkResult();

			long now = System.currentTimeMillis();
			// Example: with connectTimeout 20000, secure then insecure attempts alternate while
			// more than 3 s remain; once 3 s or less is left, the loop sleeps out the rest and
			// stops.
			final long deadline = System.currentTimeMillis() + connectTimeout;
			int retries = 0;

			// 尝试创建连接
			while (now < deadline) {
				retries += 1;
				try {
					// first, try default uuid
					GLCommDebug.d(TAG, "trying createRfcommSocketToServiceRecord : " + retries);
					socket = remoteDevice.createRfcommSocketToServiceRecord(sppUuid);

					socket.connect();
					socketConnected = true;
					GLCommDebug.d(TAG, "createRfcommSocketToServiceRecord success");
					break;
				} catch (Exception e) {
					GLCommDebug.e(TAG, "createRfcommSocketToServiceRecord connect failed!");
					e.printStackTrace();

					socketConnected = false;
					closeSocketQuietly();

					long waitTime = deadline - System.currentTimeMillis();
					if (waitTime <= 0)
						break;
					// With 3 s or less left after a secure failure, no insecure attempt is made;
					// the remaining time is slept and the loop ends.
					if (waitTime <= 3000) {
						SystemClock.sleep(waitTime);
						break;
					}

					try {
						GLCommDebug.d(TAG, "trying createInsecureRfcommSocketToServiceRecord: " + retries);

						// secure connect failed
						// the second, try default uuid with insecure client
						socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);
						socket.connect();
						socketConnected = true;
						GLCommDebug.d(TAG, "createInsecureRfcommSocketToServiceRecord success");
						break;
					} catch (Exception e2) {
						GLCommDebug.e(TAG, "createInsecureRfcommSocketToServiceRecord connect failed!");
						e2.printStackTrace();
						socketConnected = false;
						closeSocketQuietly();

						// After both attempts fail, another round starts only if more than 3 s
						// remain; otherwise it sleeps until the deadline and stops.
						now = System.currentTimeMillis();
						waitTime = deadline - now;
						if (waitTime > 3000)
							continue;
						if (waitTime > 0)
							SystemClock.sleep(waitTime);
						break;
					}
				}
			}

			// Cancelling the Timer removes the pending timeout task and ends its thread once the
			// loop is over, whether or not it connected.
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			connectingAddress = null;

			// connected?
			if (socketConnected) {
				// yes
				input = socket.getInputStream();
				output = socket.getOutputStream();

				isConnected = true;
				connectedAddress = address;
				GLCommDebug.d(TAG, "BT connected.");

				// The same receiver class now listens for link loss and adapter shutdown, both of
				// which call disconnect.
				if (bondReceiver == null) {
					bondReceiver = new BondReceiver();
				}

				intentFilter = new IntentFilter();
				intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				context.registerReceiver(bondReceiver, intentFilter);

				startReader();
			} else {
				// no
				btAdapter = null;
				remoteDevice = null;
				// Thrown inside the try, so the catch below also runs disconnect before
				// rethrowing.
				throw new CommException(1);
			}

		} catch (Exception e) {
			e.printStackTrace();

			connectingAddress = null;
			GLCommDebug.e(TAG, "BT connect fail...");
			disconnect();

			throw new CommException(1);
		}
	}

	/**
	 * Schedules a one-shot task connectTimeout ms ahead that closes a socket still not connected,
	 * which makes a blocking socket.connect() throw so the loop can check its deadline.
	 */
	public void checkResult() {
		// 当调用 connect() 方法执行连接后，立刻创建定时任务，以预期的超时时间到时执行。
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
		}
		timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
				// 定时任务被触发了，说明超时时间到了
                if (null != socket && !socketConnected) {
                    // bt socket connect time out
                    GLCommDebug.e(TAG, "bt socket connect timeout,socket#close");
                    try {
                        socket.close();
					} catch (IOException e) {
                    }
                }
            }
        }, connectTimeout);
	}

	@Override
	public IComm.EConnectStatus getConnectStatus() {
		if (isConnected)
			return IComm.EConnectStatus.CONNECTED;
		else
			return IComm.EConnectStatus.DISCONNECTED;
	}

	@Override
	public void disconnect() throws CommException {
		GLCommDebug.d(TAG, ">>>disconnect");

		// Set before taking the lock so that a recv loop holding the monitor sees it, exits, and
		// lets disconnect proceed.
		cancelled = true;

		synchronized (this) {
			try {
				if (btAdapter != null) {
					btAdapter.cancelDiscovery();
				}

				if (bondReceiver != null) {
					context.unregisterReceiver(bondReceiver);
					bondReceiver = null;
				}

				// Closing the socket makes the reader's blocking read fail, which ends
				// ReaderThread.
				if (socket != null) {
					socket.close();
					socket = null;
					GLCommDebug.d(TAG, "bt closed");
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new CommException(4);
			} finally {
				input = null;
				output = null;
				isConnected = false;
				connectedAddress = null;
				bondReceiver = null;
				btAdapter = null;
				readerThread = null;
				GLCommDebug.d(TAG, "close finally");
			}
		}
	}

	@Override
	public synchronized void send(byte[] data) throws CommException {
		GLCommDebug.d(TAG, ">>>send");

		if (!isConnected || output == null) {
			GLCommDebug.w(TAG, "not connected");
			throw new CommException(2);
		}

		if (data == null || data.length == 0) {
			GLCommDebug.d(TAG, "no data, noting to do");
			return;
		}

		try {
			output.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(2);
		}
	}

	@Override
	public synchronized byte[] recv(final int expectedLength) throws CommException {
		GLCommDebug.d(TAG, ">>>recv, expLen=" + expectedLength);

		// A null recvBuffer means the current reader has failed.
		if (!isConnected || recvBuffer == null) {
			GLCommDebug.e(TAG, "not connected or recv thread has terminated");
			throw new CommException(3);
		}

		if (expectedLength <= 0)
			return new byte[0];

		// startReader starts a reader only when none exists or the last one recorded an error.
		startReader();

		byte[] ret = new byte[expectedLength];

		try {
			final long recvTimeout = getRecvTimeout();

			final long deadline = System.currentTimeMillis() + recvTimeout;
			int recved = 0;
			// Cleared at entry, so a cancelRecv issued before recv starts has no effect on it.
			cancelled = false;

			// Polls the ring buffer, yielding between reads, until the requested length arrives or
			// the timeout passes; e.g. expectedLength 10 with only 4 bytes before the deadline
			// returns a 4-byte array.
			while (recved < expectedLength && System.currentTimeMillis() < deadline) {
				if (cancelled) {
					GLCommDebug.w(TAG, "recv terminated! currently recved " + recved);
					throw new CommException(7);
				}

				int read = recvBuffer.read(ret, recved, expectedLength - recved);
				recved += read;
				Thread.yield();

				if (readError != null)
					throw readError;
			}

			if (recved == 0) {
				GLCommDebug.w(TAG, "recv nothing");
			}

			byte[] realRet = new byte[recved];
			System.arraycopy(ret, 0, realRet, 0, recved);
			return realRet;
		} catch (CommException e) {
			e.printStackTrace();

			// Cancellation keeps its code 7; every other failure, including a rethrown reader
			// error, becomes code 3.
			if (e.getErrCode() == 7)
				throw e;

			throw new CommException(3);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(3);
		}
	}

	@Override
	public synchronized byte[] recvNonBlocking() throws CommException {
		GLCommDebug.d(TAG, ">>>recvNonBlocking");

		if (!isConnected || recvBuffer == null) {
			GLCommDebug.e(TAG, "not connected or recv thread has terminated");
			throw new CommException(3);
		}

		try {
			if (recvBuffer != null) {
				return recvBuffer.read();
			}

			return new byte[0];
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(3);
		}
	}

	@Override
	public void reset() {
		GLCommDebug.d(TAG, ">>>reset");

		// Stops any recv in progress before the lock is taken, then discards buffered bytes.
		cancelled = true;

		synchronized (this) {
			try {
				if (recvBuffer != null) {
					recvBuffer.reset();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void cancelRecv() {
		GLCommDebug.d(TAG, ">>>cancelRecv");
		cancelled = true;
	}

	/**
	 * Has no effect for this socket type; getBleWriteTypeSupported reports 0.
	 */
	@Override
	public synchronized void setBleWriteType(ICommBt.WriteType writeType) {
	}

	@Override
	public int getBleWriteTypeSupported() {
		return 0;
	}

	/**
	 * Close errors are ignored and the field is always cleared, so the next attempt starts from a
	 * null socket.
	 */
	private void closeSocketQuietly() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
	}

	/**
	 * Returns the result of the reflective createBond call; the pin argument is only written to
	 * the log.
	 */
	private boolean pairDevice(String deviceAddress, String pin) throws Exception {
		GLCommDebug.d(TAG, "try to bond to " + deviceAddress + " with pin " + pin);

		if(!BtReflectHelper.createBond(remoteDevice.getClass(), remoteDevice)) {
			GLCommDebug.e(TAG, "createBond failed");
			return false;
		}

		return true;
	}

	/**
	 * Blocks up to 2 s until the new thread has started running.
	 */
	private void startReader() {
		if (readError != null) {
			readerThread = null;
			readError = null;
		}

		if (readerThread == null) {
			readyCondition = new ConditionVariable();
			readerThread = new ReaderThread();
			readerThread.start();

			readyCondition.block(2000);
		}
	}

	/**
	 * The constructor installs a fresh 10240-byte RingBuffer, so bytes held by a previous reader
	 * are dropped.
	 */
	class ReaderThread extends Thread {
		private byte[] readBuffer = new byte[10240];

		public ReaderThread() {
			recvBuffer = new RingBuffer(10240);
		}

		@Override
		public void run() {
			Looper.prepare();

			try {
				if (readyCondition != null)
					readyCondition.open();

				while (true) {
					// read blocks until data arrives; a negative count (end of stream) is turned
					// into an exception so the reader stops.
					int read = input.read(readBuffer);
					if (read >= 0) {
						recvBuffer.write(readBuffer, read);
					} else {
						throw new IOException("input stream read error: " + read);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				readBuffer = null;
				// Only the reader still registered as current publishes its error, so a stale
				// reader from an earlier link cannot clear the new buffer.
				if (readerThread == this) {
					readError = e;
					recvBuffer = null;
				}

				return;
			}
		}
	}

	private class BondReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// BONDED and NONE wake the waiter in connect; BONDING is only logged.
				switch (device.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
					GLCommDebug.d(TAG, "state bonding");
					break;
				case BluetoothDevice.BOND_BONDED:
					GLCommDebug.d(TAG, "state bonded");
					bondWaiter.setResultKnown();
					break;
				case BluetoothDevice.BOND_NONE:
					GLCommDebug.d(TAG, "state bond_none");
					bondWaiter.setResultKnown();
					break;
				}
			} else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {

				GLCommDebug.d(TAG, "received paring request");
				return;
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				GLCommDebug.d(TAG, "bluetootch disconnected broadcast received for " + device.getAddress());
				GLCommDebug.d(TAG, "btLastConnectedAddr is " + connectedAddress + ", btConnectingAddr is " + connectingAddress);
				if (!device.getAddress().equals(connectedAddress)
						&& !device.getAddress().equals(connectingAddress)) {
					GLCommDebug.d(TAG, "ignored, i'm " + connectedAddress);
					return;
				}
				try {
					disconnect();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				GLCommDebug.d(TAG, "bluetooth state is changed");

				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

				// TURNING_OFF is handled like OFF so the link is torn down before the adapter goes
				// away.
				if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
					GLCommDebug.e(TAG, "bluetooth is off or is turning off");

					try {
						disconnect();
					} catch (CommException e) {
						e.printStackTrace();
					}

					return;
				}
			}
		}
	}
}
