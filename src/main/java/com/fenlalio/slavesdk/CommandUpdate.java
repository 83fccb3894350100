/*
 * Relays an update session between the device and a host. Each device reply is parsed for STAGE
 * and STATUS. At stage 4 with status 0, 31 or 32, DATA goes to the host and the host's reply is
 * sent back tagged UPDATE with the device's SID, keeping the host socket open across rounds. Stage
 * 5 with status 0 closes the socket and completes. Stage 1 with status 20 retries after a status
 * query.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Command UPDATE. Relays data between the device and the host.
 */
class CommandUpdate extends BaseCommand
{

	private Socket mHostSocket;
	/**
	 * Set by status 32 and cleared by status 31 or the final stage; its value is handed to each
	 * host exchange.
	 */
	private boolean mWaitHost = false;

	public CommandUpdate()
	{
		mCommand = POSHandler.COMMAND_UPDATE;
	}

	@Override
	public void processResponse()
	{
		int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
		int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

		if (stage == 1 && status == 0)
		{
			mHostIP = new String(mMPOSResponse.getResponse("IP"));
			mHostPort = new String(mMPOSResponse.getResponse("PORT"));
			mChain = mMPOSResponse.getResponse("CHAIN");
			return;
		}

		if (stage == 1 && status == 20)
		{
			sendGetStatusCommand();
			return;
		}

		// Status 0 at stage 4 also forwards DATA, leaving mWaitHost as it was.
		if (stage == 4 && status == 0)
		{
			// send data to host
			getDataAndSendToHost();
			return;
		}
		else if (status == 32)
		{
			mWaitHost = true;
			getDataAndSendToHost();
			return;
		}
		else if (status == 31)
		{
			mWaitHost = false;
			getDataAndSendToHost();
			return;
		}
		else if (stage == 5 && status == 0)
		{
			mWaitHost = false;
			IPAYHostCommunication.closeSocket(mHostSocket);
			mHostSocket = null;
			if (mCompleteListener != null)
			{
				mCompleteListener.onComplete(mCommand);
			}
		}
		else
		{
			onError(stage, status);
		}
	}

	@Override
	public void sendCommand()
	{
		super.sendCommand();
		sendDataToPos(MPOSRequest.update(UUID.randomUUID().toString().getBytes()));
	}

	private void getDataAndSendToHost()
	{
		byte[] data = mMPOSResponse.getResponse("DATA");
		int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));
		int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));

		// Example: stage 4, status 0 with empty DATA skips the host and falls to the next branch,
		// which closes the socket. Stage 4, status 31 with empty DATA does neither.
		if (stage == 4 && data.length > 0)
		{
			ArrayList<byte[]> fingerPrintsArray = Utils.splitFingerPrints(mChain);

			IPAYHostCommunication ipayHostCommunication = new IPAYHostCommunication(mHostIP, Integer.parseInt
					(mHostPort), data,
					fingerPrintsArray);
			ipayHostCommunication.setIsUpdate(true);
			ipayHostCommunication.setWaitHost(mWaitHost);
			// Only a socket that still reports connected is reused; otherwise no socket is set on
			// the exchange.
			if (mHostSocket != null && mHostSocket.isConnected())
			{
				ipayHostCommunication.setSocket(mHostSocket);
			}
			ipayHostCommunication.execute();
			try
			{
				byte[] response = ipayHostCommunication.get();

				if (response != null)
				{
					sendServerResponseToPos(response, "UPDATE".getBytes(),
							mMPOSResponse.getResponse("SID"));
				}
				// The socket the exchange used is kept for the next round. If get() throws, the
				// previous socket stays in place.
				mHostSocket = ipayHostCommunication.getSocket();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (stage == 5 || (stage == 4 && status != 31 && status != 32))
		{
			mWaitHost = false;
			IPAYHostCommunication.closeSocket(mHostSocket);
			mHostSocket = null;
			// close the host connection
		}
	}

	private void sendGetStatusCommand()
	{
		// Waits 200 ms, queries status, waits again and then restarts sendCommand. A failed query
		// is reported as stage 1, status 15 with an empty bundle.
		try
		{
			Thread.sleep(200L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		CommandGetStatus cgs = new CommandGetStatus();
		cgs.setCompleteListener(new CompleteListener()
		{
			@Override
			public void onComplete(int oldCommand)
			{
				try
				{
					Thread.sleep(200L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				sendCommand();
			}

			@Override
			public void onError(int oldCommand, int stage, int status)
			{
				if (mPosResponseListener != null)
				{
					mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
				}
			}
		});
		cgs.sendCommand();
	}
}
