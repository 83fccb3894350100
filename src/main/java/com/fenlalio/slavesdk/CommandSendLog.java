/*
 * Asks the device for its logs and relays them to a host over a socket that can span several
 * exchanges. processResponse reads STAGE and STATUS from each reply. Status 31 or 32 passes DATA
 * to the host through getDataAndSendToHost, and the host's reply goes back to the device.
 * mHostSocket holds the socket between rounds until stage 5 with status 0 closes it and completes.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Command SEND_LOG. Used to collect the log information from the device and send it to the
 * specified host.
 */
class CommandSendLog extends BaseCommand
{
	/**
	 * Handed to each host exchange. Status 32 sets it, while status 31 and the final stage clear
	 * it.
	 */
	private boolean mWaitHost = false;
	private Socket mHostSocket;

	public CommandSendLog()
	{
		mCommand = POSHandler.COMMAND_SEND_LOG;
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

		// Status 20 at stage 1 retries. Statuses 31 and 32 are then matched at any stage, before
		// the stage 4 and 5 cases.
		if (stage == 1 && status == 20)
		{
			sendGetStatusCommand();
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
		else if (stage == 4 && status == 0)
		{
			sendDataToHost("SEND_LOG");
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
		sendDataToPos(MPOSRequest.sendLog(UUID.randomUUID().toString().getBytes()));

	}

	private void getDataAndSendToHost()
	{
		byte[] data = mMPOSResponse.getResponse("DATA");
		int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));
		int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));

		// Only stage 4 with non-empty DATA contacts the host. The reply read by get() is forwarded
		// to the device tagged UPDATE, with this reply's SID.
		if (stage == 4 && data.length > 0)
		{

			ArrayList<byte[]> fingerPrintsArray = Utils.splitFingerPrints(mChain);

			IPAYHostCommunication ipayHostCommunication = new IPAYHostCommunication(mHostIP, Integer.parseInt
					(mHostPort), data,
					fingerPrintsArray);
			ipayHostCommunication.setIsUpdate(true);
			ipayHostCommunication.setWaitHost(mWaitHost);

			// A still-connected socket from an earlier round is reused. The socket the exchange
			// ends with is stored for the next round, unless get() throws first.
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
				mHostSocket = ipayHostCommunication.getSocket();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (stage == 5 || (stage == 4 && status != 31 && status != 32))
		{
			// Callers here always have status 31 or 32, so this branch closes the socket only when
			// the stage is 5.
			mWaitHost = false;
			IPAYHostCommunication.closeSocket(mHostSocket);
			mHostSocket = null;
			// close the host connection
		}
	}

	private void sendGetStatusCommand()
	{
		// Waits 200 ms, queries status, waits again and restarts sendCommand with a new random
		// SID. A failed query is reported as stage 1, status 15.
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
			public void onComplete(int command)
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
			public void onError(int command, int stage, int status)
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
