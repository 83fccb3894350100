/*
 * Runs one length-framed request and response exchange with a host over TLS on a background
 * thread. It first looks up stored certificate bytes for each given fingerprint and parses them as
 * X.509, and getConnection then builds a TLS socket whose trust store holds those parsed
 * certificates. doInBackground writes the whole request and reads a two-byte hex length header
 * followed by that many body bytes, using read, which loops until the count is reached, the stream
 * ends or the timeout passes. The setters must be called before execute, and in update mode the
 * socket stays open so it can be reused.
 */
package com.fenlalio.slavesdk;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class IPAYHostCommunication extends AsyncTask<Void, Void, byte[]> {

    /**
     * Seconds; read and write multiply it by 1000 to compare against uptime milliseconds.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    private int mTimeout = DEFAULT_TIMEOUT;
    private String mHostAddress;
    private int mHostPort;
    private boolean mIsUpdate = false;
    private Socket mSocket;
    private boolean mWaitHost = false;
    /**
     * Index-aligned with mCertificate: slot i holds the certificate parsed for fingerprint i, or
     * null when none is stored.
     */
    private ArrayList<byte[]> mCertificateFingerPrint;
    private byte[] mData;
    private X509Certificate[] mCertificate;

    public IPAYHostCommunication(String hostAddress, int port, byte[] data , ArrayList<byte[]> certificates) {
        mHostAddress = hostAddress;
        mHostPort = port;
        mCertificateFingerPrint = certificates;
        mData = data;
        // Sized to the fingerprint list, so the certificates list must not be null.
        mCertificate = new X509Certificate[certificates.size()];
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        byte[] response = null;
        int read = 0;

        try {
            // Validation and certificate parsing happen only when no socket was supplied through
            // setSocket; a reused socket skips both.
            if (mSocket == null) {
                if (mHostAddress == null || mHostAddress.equalsIgnoreCase("")) {
                    return null;
                } else if (mData == null || mData.length == 0) {
                    return null;
                } else if (mHostPort < 0) {
                    return null;
                }
                for (int i = 0; i < mCertificateFingerPrint.size(); i++) {
                    byte[] fileContent = CertificateHelper.getCertificate(mCertificateFingerPrint.get(i));

                    if (fileContent == null) {
                        // No stored certificate for this fingerprint: skip it
                        continue;
                    }

                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    InputStream inputStream = new ByteArrayInputStream(fileContent);
                    mCertificate[i] = (X509Certificate) certificateFactory.generateCertificate(inputStream);
                    inputStream.close();
                }
            }
            if (mSocket == null){
                mSocket = getConnection(mHostAddress , mHostPort);
            }

            // write returns the full length on success and 0 on any failure, so any mismatch means
            // the request was not sent.
            if ((write(mSocket, mData, 0, mData.length)) != mData.length) {
                // In update mode the socket is left open for the caller even after a failed write.
                if (!mIsUpdate && mSocket != null)
                    closeSocket(mSocket);
                return null;
            }

            byte[] len = new byte[2];
            // In update mode without waiting for the host, the task ends right after sending and
            // returns null without reading or closing the socket.
            if (mIsUpdate && !mWaitHost) {
                return null;
            }

            InputStream stream = mSocket.getInputStream();

            // The response starts with a 2-byte length header; the total size includes the header
            if ((read = stream.read(len, 0, 2)) == 2) {
                byte[] bytesLength = len;
                // The header is read as a big-endian hex number: bytes 0x01 0x2C give 300, so
                // stringLength is 302 and the returned array keeps the header in its first two
                // bytes.
                int stringLength = Integer.parseInt(ByteArray.bytesToHex(bytesLength), 16) + 2;
                response = new byte[stringLength];
                System.arraycopy(len, 0, response, 0, 2);
                // Fills from offset 2 for the remaining 300 bytes; a short body yields an empty
                // array, while a missing header leaves the result null.
                if ((read += read(stream, response, read, stringLength - read)) != stringLength) {
                    response = new byte[0];
                }
            }

            if (!mIsUpdate)
                closeSocket(mSocket);

        } catch (Exception e) {
            e.printStackTrace();
            // mSocket can still be null here if the exception came from certificate parsing.
            if (!mIsUpdate && mSocket != null)
                closeSocket(mSocket);
        }

        return response;
    }

    public static void closeSocket(Socket socket) {
        try {
            // Both streams are closed before the socket, and any failure is only logged, never
            // rethrown.
            OutputStream os = socket.getOutputStream();
            os.close();
            InputStream is = socket.getInputStream();
            is.close();
            socket.close();
        } catch (Exception e) {
            Logger.log("Error", " Error closing socket");
        }
    }

    public SSLSocket getConnection(String hostName, int port) throws IOException {
        SSLContext sslContext;
        TrustManagerFactory trustManagerFactory = null;
        SSLSocket socket = null;

        try {
            // Loading with a null stream creates an empty in-memory store, so it holds only the
            // parsed certificates, keyed by subject name; two certificates with the same subject
            // share one entry and the later replaces the earlier.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            for (int i = 0; i < mCertificate.length; i++) {
                if (mCertificate[i] == null) {
                    continue;
                }
                trusted.setCertificateEntry(mCertificate[i].getSubjectX500Principal().getName(), mCertificate[i]);
            }

            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trusted);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
            Logger.log("Error creating socket", e.getMessage());
        }

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; only server trust is
            // configured.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            socket = (SSLSocket) sslContext.getSocketFactory().createSocket(hostName, port);
        } catch (Exception e) {
            Logger.log("Error creating socket", e.getMessage());
        }
        // Null when context setup or connecting failed, since those errors are only logged.
        return socket;
    }

    public int read(InputStream stream, byte[] response, int off, int timeout) {
        int nRead = 0;

        try {
            long startTime = SystemClock.uptimeMillis();
            // Each pass asks only for the bytes still missing; the loop stops when the count is
            // reached, a read returns 0 or -1, or mTimeout seconds of uptime pass, and the
            // possibly partial total is returned.
            while (SystemClock.uptimeMillis() <= startTime + mTimeout * 1000) {
                int toRead = timeout - nRead;
                int n = stream.read(response, off + nRead, toRead);
                if (n > 0)
                    nRead += n;
                if (n <= 0 || nRead >= timeout) {
                    break;
                }
            }

            // Logs the first timeout bytes counted from index 0 of the buffer, not from off.
            printResponse("HOST RESPONSE", response, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nRead;
    }

    public int write(Socket socket, byte[] request, int off, int timeout) {
        try {
            long startTime = SystemClock.uptimeMillis();

            OutputStream stream = socket.getOutputStream();

            if (SystemClock.uptimeMillis() > startTime + mTimeout * 1000)
                return 0;

            // The last parameter is the byte count written from off; returning it signals a
            // complete write.
            stream.write(request, off, timeout);
            stream.flush();

            printResponse("HOST REQUEST", request, timeout);

            return timeout;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static void printResponse(String message, byte[] data, int len) {
        byte[] response = new byte[len];
        // len must not exceed data.length or arraycopy throws.
        System.arraycopy(data, 0, response, 0, len);
        String str = "";
        try {
            str = new String(response, "UTF-8");
            // Every character outside letters, digits, space and the listed punctuation is masked
            // as '*' before logging.
            str = str.replaceAll("[^\\dA-Za-z=><.,:;%#$&*\\-+!@^()\"{} ]", "*");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.log(message, str);
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setIsUpdate(boolean isUpdate) {
        mIsUpdate = isUpdate;
    }

    public void setWaitHost(boolean waitHost) {
        mWaitHost = waitHost;
    }

    /**
     * A socket set here makes doInBackground skip validation, certificate loading and connecting.
     */
    public void setSocket(Socket socket) {
        mSocket = socket;
    }

    public Socket getSocket() {
        return mSocket;
    }
}
