/*
 * Blocks until setResultKnown is called, the device reports bonded, or the timeout passes; the
 * flag stays set until setResultUnKnown.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothDevice;

class BondResultWaiter {

	private boolean resultKnown = false;

	public synchronized void setResultUnKnown() {
		resultKnown = false;
	}

	public synchronized void setResultKnown() {
		resultKnown = true;
		notifyAll();
	}

	public synchronized void waitForResult(int timeoutMillis, BluetoothDevice rmtDev) throws InterruptedException {
		long endTime = System.currentTimeMillis() + timeoutMillis;
		while (!resultKnown) {
			// Wakes at least each second to poll bond state and the deadline.
			wait(1000);
			if (rmtDev.getBondState() == BluetoothDevice.BOND_BONDED) {
				resultKnown = true;
				break;
			}
			if (endTime <= System.currentTimeMillis()) {
				resultKnown = true;
			}
		}
	}

}
