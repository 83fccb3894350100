/*
 * Runs a reversal in two steps: sendCommand first issues a get-status command to learn the
 * original transaction's SID, then sends the reversal with a fresh random SID. processResponse
 * takes each device reply in turn: stage 1 stores host details, stage 4 relays to the host, stage
 * 5 finishes. A stage 1, status 20 reply re-queries status and restarts sendCommand.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

/**
 * Command REVERSAL. Used to reverse the last transaction completed on the Slave device.
 */
class CommandReversal extends BaseCommand
{
	private ReversalParams mReversalParams;

	public CommandReversal(ReversalParams reversalParams)
	{
		mCommand = POSHandler.COMMAND_REVERSAL;
		mReversalParams = reversalParams;
	}

	@Override
	public void processResponse()
	{
		int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
		int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

		if (stage == 1 && status == 0)
		{
			// Host IP, port and chain are kept on the base command for the later stage 4 relay to
			// the host.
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

		if (stage == 4 && status == 0)
		{
			sendDataToHost("REVERSAL");
			return;
		}

		// Status 22 at stage 5 counts as success, the same as 0.
		if (stage == 5 && (status == 0 || status == 22))
		{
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
		final CommandGetStatus commandGetStatus = new CommandGetStatus();
		commandGetStatus.setCompleteListener(new CompleteListener()
		{
			@Override
			public void onComplete(int command)
			{
				MPOSRequest mposRequest = MPOSRequest.reversal(UUID.randomUUID().toString().getBytes(),
						commandGetStatus.getmSIDOriginal(), mReversalParams);
				sendDataToPos(mposRequest);
			}

			@Override
			public void onError(int command, int stage, int status)
			{
				// A failed status query is reported as stage 1, status 15 with an empty bundle,
				// and no reversal is sent.
				if (mPosResponseListener != null)
				{
					mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
				}
			}
		});
		commandGetStatus.sendCommand();
	}

	private void sendGetStatusCommand()
	{
		// Blocks the calling thread for 200 ms before the status query, and again before
		// sendCommand restarts the whole sequence.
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
