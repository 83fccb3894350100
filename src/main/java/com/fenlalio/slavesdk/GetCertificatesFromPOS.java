/*
 * Downloads certificates from the device one fingerprint at a time, the primary list first and
 * then the secondary. getCertificates sends a request for the next fingerprint. The caller must
 * pass each device reply to processGetCertificateMethod, which saves the certificate on stage 5,
 * status 0 and requests the next one. Once both lists are exhausted, both fingerprint lists are
 * saved and the listener is notified.
 */
package com.fenlalio.slavesdk;

import java.util.ArrayList;

class GetCertificatesFromPOS
{

	private ArrayList<byte[]> mPrimaryFingerprints = new ArrayList<byte[]>();
	private ArrayList<byte[]> mSecondaryFingerprints;
	/**
	 * Index of the next fingerprint to request in the current list. It has already been
	 * incremented by the time the reply arrives.
	 */
	private int mCertIndex = 0;
	private boolean mIsPrimary = true;
	private byte[] mSID;
	private CertificateDownloadListener mCertificateDownloadListener;

	public GetCertificatesFromPOS(ArrayList<byte[]> primaryFingerprints, ArrayList<byte[]>
			secondaryFingerprints, byte[] sid)
	{
		mSID = sid;
		mPrimaryFingerprints = primaryFingerprints;
		mSecondaryFingerprints = secondaryFingerprints;
	}

	public void setCertificateDownloadListener(CertificateDownloadListener certificateDownloadListener)
	{
		mCertificateDownloadListener = certificateDownloadListener;
	}

	public void getCertificates()
	{
		if (mIsPrimary)
		{
			if (mPrimaryFingerprints.size() > mCertIndex)
			{
				getCertificate(mPrimaryFingerprints.get(mCertIndex));
				mCertIndex++;
			}
			else
			{
				mIsPrimary = false;
				mCertIndex = 0;
				// An empty or exhausted primary list switches to the secondary list at index 0. If
				// both lists are empty, completion happens at once inside this call.
				getCertificates();
			}
		}
		else
		{
			if (mSecondaryFingerprints.size() > mCertIndex)
			{
				getCertificate(mSecondaryFingerprints.get(mCertIndex));
				mCertIndex++;
			}
			else
			{
				onCertificateDownloaded();
			}
		}
	}

	public void getCertificate(byte[] fingerPrint)
	{
		delay();
		sendData(MPOSRequest.getCertificate(mSID, fingerPrint));
	}

	private void sendData(MPOSRequest data)
	{
		try
		{
			byte[] reqData = data.toBytes();
			int len = 2 + reqData.length;

			// The frame starts with a two-byte big-endian length that counts itself. Example: a
			// 300-byte request gives len 302, so bytes 0x01 and 0x2E precede the payload.
			byte[] buffer = new byte[len];
			buffer[0] = (byte) (len >> 8);
			buffer[1] = (byte) (len);
			System.arraycopy(reqData, 0, buffer, 2, reqData.length);

			Logger.printRequest(buffer, len);
			if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH))
			{
				ListenMPOSConnection.getInstance().write(buffer);
			}
			else
			{
				UsbHandlers.getHandler().send(buffer);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void processGetCertificateMethod(MPOSResponse response)
	{
		// The SID from each reply is used for the next request.
		mSID = response.getResponse("SID");
		int stage = Integer.parseInt(new String(response.getResponse("STAGE")));
		int status = Integer.parseInt(new String(response.getResponse("STATUS")));

		// Any other stage or status saves nothing and sends no further request.
		if (stage == 5 && status == 0)
		{
			byte[] cert = response.getResponse("CERT");
			// mCertIndex - 1 is the position of the fingerprint this reply answers.
			CertificateHelper.saveCertificates(mIsPrimary, cert, (mCertIndex - 1));
			getCertificates();
		}
	}

	private void onCertificateDownloaded()
	{
		CertificateHelper.saveFingerprints(true, mPrimaryFingerprints);
		CertificateHelper.saveFingerprints(false, mSecondaryFingerprints);
		if (mCertificateDownloadListener != null)
		{
			mCertificateDownloadListener.onDownloaded();
		}
	}

	/**
	 * Waits 0.2 seconds between the commands.
	 */
	private void delay()
	{
		try
		{
			Thread.sleep(200L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public interface CertificateDownloadListener
	{
		void onDownloaded();
	}

}
