/*
 * Sends a receipt reprint request to the device and maps the reply's STAGE and STATUS fields to
 * completion or onError. The session id is created on the first send and reused by later sends
 * from the same instance.
 */
package com.fenlalio.slavesdk;

import java.util.UUID;

/**
 * Command REPRINT_RECEIPT. Used to reprint the last transaction's receipt on the Slave device.
 */
class CommandReprintReceipt extends BaseCommand
{
	private UUID mSID = null;

	public CommandReprintReceipt()
	{
		mCommand = POSHandler.COMMAND_REPRINT_RECEIPT;
	}

	@Override
	public void processResponse()
	{
		int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
		int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

		// Stage 1 with status 0 completes and also clears the shared Utils transaction flag. Stage
		// 5 with status 0 completes without clearing it. Any other pair goes to onError.
		if (stage == 1 && status == 0)
		{
			Utils.mTransactionInProgress = false;

			if (mCompleteListener != null)
			{
				mCompleteListener.onComplete(mCommand);
			}
		}
		else
		{
			if (stage == 5 && status == 0)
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
	}

	@Override
	public void sendCommand()
	{
		super.sendCommand();
		if (mSID == null)
		{
			mSID = UUID.randomUUID();
		}

		sendDataToPos(MPOSRequest.reprintReceipt(mSID.toString().getBytes()));
	}
}
