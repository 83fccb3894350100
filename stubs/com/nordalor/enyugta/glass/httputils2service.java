// Stands in for the OkHttpUtils2 B4X library's HttpUtils2Service module that B4A compiles into the app package:
// it runs the submitted httpjob requests on background threads (HttpURLConnection) and raises JobDone on the
// job's target module through that module's BA, on the main looper.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * _submitjob posts to the main looper, which creates the daemon pool on first use and queues
 * _execute. _execute stores a 2xx body or turns the error body, status text or exception into the
 * message. _completejob posts the JobDone raise back to the main looper.
 */
public class httputils2service {
    public static ExecutorService _executor;

    public static String _process_globals() throws Exception {
        if (_executor == null)
            _executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "httputils2");
                t.setDaemon(true);
                return t;
            });
        return "";
    }

    /** Queued on the main looper first, so the caller can still change the request (headers, method) after _poststring/_download. */
    public static String _submitjob(final httpjob _job) throws Exception {
        BA.handler.post(() -> {
            try {
                _process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            _executor.execute(() -> _execute(_job));
        });
        return "";
    }

    static void _execute(httpjob job) {
        httpjob.OkHttpRequest req = job._req;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(req.url).openConnection();
            con.setConnectTimeout(req.timeout);
            con.setReadTimeout(req.timeout);
            // HttpURLConnection does not follow a redirect that switches between http and https
            // even with this set, unlike OkHttp, which the library uses and which follows such
            // redirects by default.
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod(req.method);
            for (Map.Entry<String, String> h : req.headers.entrySet())
                con.setRequestProperty(h.getKey(), h.getValue());
            if (req.contentType != null)
                con.setRequestProperty("Content-Type", req.contentType);
            if (req.contentEncoding != null)
                con.setRequestProperty("Content-Encoding", req.contentEncoding);
            if (req.body != null) {
                con.setDoOutput(true);
                con.setFixedLengthStreamingMode(req.body.length);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(req.body);
                }
            }
            int code = con.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? con.getInputStream() : con.getErrorStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            if (ok) {
                job._response = data;
                _completejob(job, true, "");
            } else {
                String msg = new String(data, "UTF-8");
                if (msg.length() == 0)
                    msg = con.getResponseMessage() == null ? String.valueOf(code) : con.getResponseMessage();
                _completejob(job, false, msg);
            }
        } catch (Exception e) {
            _completejob(job, false, String.valueOf(e));
        } finally {
            if (con != null)
                con.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0)
                bo.write(buf, 0, n);
            return bo.toByteArray();
        }
    }

    /** Sets the outcome on the job and raises "jobdone" (sender and parameter: the job) on the target module. */
    public static void _completejob(final httpjob job, boolean success, String errorMessage) {
        job._success = success;
        job._errormessage = errorMessage;
        BA.handler.post(() -> {
            try {
                BA target = anywheresoftware.b4a.keywords.Common.targetBA(job._callerba, job._target);
                if (target != null)
                    target.raiseEvent(job, "jobdone", job);
                else
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed2(job._callerba, job._target, "JobDone", job);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
