// Stands in for B4A's Net library FTP client (FTPWrapper), handing on to Apache commons-net. Each command runs
// in the background, one at a time, and raises <event>_listcompleted / _downloadcompleted / _uploadcompleted
// (and _uploadprogress) through the caller's BA; the object each command returns is the event's sender.
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub offers only listing, downloading, uploading and closing. B4A's FTP also deletes files,
 * sends raw commands and raises <event>_downloadprogress during a download, none of which this
 * stub does.
 */
public class FTPWrapper {
    private String eventName, host, user, password;
    private int port;
    private boolean passive;
    private FTPClient client;
    private ExecutorService worker;

    public void Initialize(BA ba, String EventName, String Host, int Port, String User, String Password) {
        Close();
        eventName = EventName.toLowerCase(BA.cul);
        host = Host;
        port = Port;
        user = User;
        password = Password;
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ftp");
            t.setDaemon(true);
            return t;
        });
    }

    public boolean IsInitialized() {
        return worker != null;
    }

    public void setPassiveMode(boolean b) {
        passive = b;
    }

    private FTPClient connected() throws Exception {
        if (client != null && client.isConnected())
            return client;
        FTPClient c = new FTPClient();
        c.setConnectTimeout(30000);
        c.setDataTimeout(java.time.Duration.ofSeconds(60));
        // a host setting "name:port" names the port too (a run's stand-in server)
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon)
            c.connect(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
        else
            c.connect(host, port);
        if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
            c.disconnect();
            throw new java.io.IOException("FTP connect refused: " + c.getReplyString());
        }
        if (!c.login(user, password)) {
            String r = c.getReplyString();
            c.disconnect();
            throw new java.io.IOException("FTP login failed: " + r);
        }
        client = c;
        return c;
    }

    private void prepare(FTPClient c, boolean ascii) throws Exception {
        if (passive)
            c.enterLocalPassiveMode();
        else
            c.enterLocalActiveMode();
        c.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
    }

    private void dropConnection() {
        try {
            if (client != null)
                client.disconnect();
        } catch (Exception e) {
            // ignore
        }
        client = null;
    }

    /** Lists a server folder: raises <event>_listcompleted(ServerPath, Success, Folders(), Files()). */
    public Object List(final BA ba, final String ServerPath) {
        final Object sender = new Object();
        worker.execute(() -> {
            ArrayList<FTPFileWrapper> folders = new ArrayList<>(), files = new ArrayList<>();
            boolean ok = false;
            try {
                FTPClient c = connected();
                prepare(c, false);
                FTPFile[] list = c.listFiles(ServerPath);
                if (list == null || !FTPReply.isPositiveCompletion(c.getReplyCode()))
                    throw new java.io.IOException("FTP list failed: " + c.getReplyString());
                for (FTPFile f : list) {
                    if (f == null || ".".equals(f.getName()) || "..".equals(f.getName()))
                        continue;
                    FTPFileWrapper w = new FTPFileWrapper();
                    w.setObject(f);
                    (f.isDirectory() ? folders : files).add(w);
                }
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
                dropConnection();
            }
            ba.raiseEventFromUI(sender, eventName + "_listcompleted", ServerPath, ok,
                    folders.toArray(new FTPFileWrapper[0]), files.toArray(new FTPFileWrapper[0]));
        });
        return sender;
    }

    /** Downloads ServerPath to Dir/FileName: raises <event>_downloadcompleted(ServerPath, Success). */
    public Object DownloadFile(final BA ba, final String ServerPath, final boolean AsciiFile, final String Dir, final String FileName) {
        final Object sender = new Object();
        worker.execute(() -> {
            boolean ok = false;
            java.io.File target = new java.io.File(Dir, FileName);
            try {
                FTPClient c = connected();
                prepare(c, AsciiFile);
                try (OutputStream out = new FileOutputStream(target)) {
                    ok = c.retrieveFile(ServerPath, out);
                }
                if (!ok)
                    throw new java.io.IOException("FTP download failed: " + c.getReplyString());
            } catch (Exception e) {
                ba.setLastException(e);
                target.delete();
                dropConnection();
            }
            ba.raiseEventFromUI(sender, eventName + "_downloadcompleted", ServerPath, ok);
        });
        return sender;
    }

    /** Uploads Dir/FileName to ServerPath: raises <event>_uploadprogress and <event>_uploadcompleted(ServerPath, Success). */
    public Object UploadFile(final BA ba, final String Dir, final String FileName, final boolean AsciiFile, final String ServerPath) {
        final Object sender = new Object();
        worker.execute(() -> {
            boolean ok = false;
            try {
                FTPClient c = connected();
                prepare(c, AsciiFile);
                java.io.File src = new java.io.File(Dir, FileName);
                final long total = src.length();
                c.setCopyStreamListener(new org.apache.commons.net.io.CopyStreamAdapter() {
                    long last;
                    @Override
                    public void bytesTransferred(long totalBytes, int bytes, long size) {
                        if (totalBytes - last >= 65536 || totalBytes == total) {
                            last = totalBytes;
                            ba.raiseEventFromUI(sender, eventName + "_uploadprogress", ServerPath, totalBytes, total);
                        }
                    }
                });
                try (InputStream in = new FileInputStream(src)) {
                    ok = c.storeFile(ServerPath, in);
                } finally {
                    c.setCopyStreamListener(null);
                }
                if (!ok)
                    throw new java.io.IOException("FTP upload failed: " + c.getReplyString());
            } catch (Exception e) {
                ba.setLastException(e);
                dropConnection();
            }
            ba.raiseEventFromUI(sender, eventName + "_uploadcompleted", ServerPath, ok);
        });
        return sender;
    }

    /** Logs out and closes the connection after the queued commands. */
    public void Close() {
        final ExecutorService w = worker;
        if (w == null)
            return;
        worker = null;
        w.execute(() -> {
            try {
                if (client != null && client.isConnected())
                    client.logout();
            } catch (Exception e) {
                // ignore
            }
            dropConnection();
        });
        w.shutdown();
    }

    /** A file or folder of a listing. */
    public static class FTPFileWrapper extends AbsObjectWrapper<FTPFile> {
        public String getName() {
            return getObject().getName();
        }

        public long getSize() {
            return getObject().getSize();
        }

        public long getTimestamp() {
            java.util.Calendar c = getObject().getTimestamp();
            return c == null ? 0 : c.getTimeInMillis();
        }
    }
}
