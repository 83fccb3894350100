/*
 * Wraps a BluetoothSocket the caller supplies already connected, so connect does nothing.
 * setConnectedSocket, called from the constructor, takes its streams and starts a ReaderThread
 * that copies input into recvBuffer. recv polls that buffer until the requested length arrives or
 * the receive timeout passes, while recvNonBlocking takes whatever is buffered. disconnect, reset
 * and cancelRecv share the volatile cancelled flag with recv, and a reader failure is stored in
 * readError for recv to rethrow.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.Looper;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BtSocketComm extends AbstractComm {
	private boolean isConnected;

	private static final String TAG = "i";

	private BluetoothSocket socket;

	private InputStream input;

	private OutputStream output;

	private RingBuffer recvBuffer;

	private Exception readError = null;

	private volatile boolean cancelled;

	private ReaderThread readerThread = null;

	private ConditionVariable readyCondition;

	private Context context;

	public BtSocketComm(Context context, BluetoothSocket socket) {
		this.context = context;
		setConnectedSocket(socket);
	}

	@Override
	public synchronized void connect() throws CommException {
		// Has nothing to do because the socket arrives connected through the constructor.
		return;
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

		// Set before taking the lock so a recv loop holding the monitor exits and disconnect can
		// proceed.
		cancelled = true;

		synchronized (this) {
			try {
				GLCommDebug.d(TAG, "closing...");

				// The socket is closed only while marked connected; the finally block clears
				// streams, flag and socket even when close throws.
				if (isConnected) {
					socket.close();
					GLCommDebug.d(TAG, "socket closed");
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new CommException(4);
			} finally {
				input = null;
				output = null;
				isConnected = false;
				socket = null;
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

		if (data == null || data.length == 0)
			return;

		try {
			output.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(2);
		}
	}

	@Override
	public synchronized byte[] recv(final int expectedLength) throws CommException {
		GLCommDebug.d(TAG, ">>>reccv");

		if (!isConnected || input == null) {
			GLCommDebug.w(TAG, "not connected");
			throw new CommException(3);
		}

		if (expectedLength <= 0)
			return new byte[0];

		byte[] ret = new byte[expectedLength];

		try {
			final long recvTimeout = getRecvTimeout();

			final long deadline = System.currentTimeMillis() + recvTimeout;
			int recved = 0;
			cancelled = false;

			// Same polling loop as BtComm.recv: bytes come from the ring buffer, and the loop
			// stops at the requested length or the deadline.
			while (recved < expectedLength && System.currentTimeMillis() < deadline) {
				if (cancelled) {
					GLCommDebug.w(TAG, "recv cancelled! currently recved " + recved);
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

			// Cancellation keeps code 7; any other failure, including a reader error, is reported
			// as code 3.
			if (e.getErrCode() == 7)
				throw e;

			throw new CommException(3);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(3);
		}
	}
	
	/**
	 * Creates a reader when none exists or the previous one recorded an error.
	 */
	private void startReader() {
		if(readError != null) {
			readerThread = null;
			readError = null;
		}
		
		if(readerThread == null) {
			readerThread = new ReaderThread();
			readerThread.start();

			readyCondition = new ConditionVariable();
			readyCondition.block(2000);
		}
	}
	
	class ReaderThread extends Thread {
		private byte[] readBuffer = new byte[10240];

		public ReaderThread() {
			recvBuffer = new RingBuffer(10240);
		}

		@Override
		public void run() {
			Looper.prepare();

			try {
				if(readyCondition != null)
					readyCondition.open();
				
				while (true) {
					int read = input.read(readBuffer);
					if (read >= 0) {
						recvBuffer.write(readBuffer, read);
					} else {
						throw new IOException("input stream read error: " + read);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The error is stored but recvBuffer is kept, so bytes already buffered stay
				// readable through recvNonBlocking.
				readError = e;

				return;
			}
		}
		
	}

	@Override
	public synchronized byte[] recvNonBlocking() throws CommException {
		GLCommDebug.d(TAG, ">>>recvNonBlocking");

		if (!isConnected || input == null) {
			GLCommDebug.w(TAG, "not connected");
			throw new CommException(3);
		}

		if (recvBuffer != null)
			return recvBuffer.read();

		return new byte[0];
	}

	@Override
	public void reset() {
		GLCommDebug.d(TAG, ">>>reset");
		cancelled = true;
		synchronized (this) {
			if (recvBuffer != null)
			  recvBuffer.reset();
		}
	}

	@Override
	public void cancelRecv() {
		GLCommDebug.d(TAG, ">>>cancelRecv");
		cancelled = true;
	}

	/**
	 * isConnected becomes true only if both streams are obtained; the reader is started either
	 * way.
	 */
	public void setConnectedSocket(BluetoothSocket socket) {
		this.socket = socket;
		try {
			this.output = socket.getOutputStream();
			this.input = this.socket.getInputStream();

			this.isConnected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startReader();
	}
}
