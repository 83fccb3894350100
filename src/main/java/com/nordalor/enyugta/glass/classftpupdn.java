/*
 * Moves files between the device and an FTP server and reports the outcome to a caller through
 * named callback subs. The caller initializes it with a callback object and an event name,
 * registers local-path to server-name pairs in _filelist through the add methods, then starts one
 * of the three resumable subs. doUpload and doUploadOld walk the map and upload each local file
 * that exists; doDownLoad lists a server folder and fetches the file named by the last registered
 * value into the internal cache. Each sub keeps its position in an integer state, suspends at
 * WaitFor or Sleep, and continues at that state when resumed with the event's parameters. All
 * three share one FTP object and the _fsize field that the upload progress handler reads.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classftpupdn extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance: the first innerInitialize call fills it from this
     * class's methods, and each later BA receives it, so the reflection scan runs once for all
     * instances.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Prefix of the callback sub names; the subs called are this value plus _UploadProgress2,
     * _UploadCompleted or _DownloadCompleted.
     */
    public String _meventname = "";
    /**
     * Object whose subs receive those calls; every call is guarded by SubExists, so a sub the
     * callback lacks is simply skipped.
     */
    public Object _mcallback = null;
    /**
     * One FTP client shared by all three transfer subs; each re-initializes it before use, so
     * starting a second transfer while one is waiting re-initializes the object the first is
     * using.
     */
    public FTPWrapper _ftp = null;
    /**
     * Maps a combined local path (key) to a server file name (value); the uploads walk it by index
     * in key order, while the download uses only the last value.
     */
    public Map _filelist = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Byte total the progress handler divides by: doUploadOld sets it from the local file size,
     * doDownLoad from the server file size, and doUpload leaves it unchanged.
     */
    public long _fsize = 0L;
    /**
     * Read only by the upload log line in doUploadOld; connections use codebase._ftproot instead.
     */
    public String _host = "";
    /**
     * Quick-failure retry limit for doUpload; it works together with _timethreshold in that sub's
     * state 8 test.
     */
    public int _retrycount = 0;
    /**
     * Milliseconds; in doUpload this separates a quick failure, which is retried, from a long one,
     * which ends that file's attempts.
     */
    public long _timethreshold = 0L;
    public versione02 _versione02 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menu _menu = null;
    public rendeleskarb _rendeleskarb = null;
    public starter _starter = null;
    public codebase _codebase = null;
    public codebasedb _codebasedb = null;
    public csoplistkarb _csoplistkarb = null;
    public egyszamlalekerdezes _egyszamlalekerdezes = null;
    public exportimport _exportimport = null;
    public extrabeallitasok _extrabeallitasok = null;
    public filemasolo _filemasolo = null;
    public fizetesmod _fizetesmod = null;
    public kamera _kamera = null;
    public kepkivago _kepkivago = null;
    public kepvalasztas _kepvalasztas = null;
    public merchantregisztracio _merchantregisztracio = null;
    public nav _nav = null;
    public navadatszolgaltatas _navadatszolgaltatas = null;
    public naverrorlog _naverrorlog = null;
    public navnyugtaadatszolg _navnyugtaadatszolg = null;
    public navqrkod _navqrkod = null;
    public navqrprint _navqrprint = null;
    public navsettings _navsettings = null;
    public ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
    public ntaklekerdezes _ntaklekerdezes = null;
    public nyugtalekerdezes _nyugtalekerdezes = null;
    public poharapilekerdezes _poharapilekerdezes = null;
    public poharidbeolv _poharidbeolv = null;
    public poharlekerdezes _poharlekerdezes = null;
    public poharvisszavetel _poharvisszavetel = null;
    public progfriss _progfriss = null;
    public ptgmuveletek _ptgmuveletek = null;
    public ptgmuveletek_2 _ptgmuveletek_2 = null;
    public ptgqrshow _ptgqrshow = null;
    public reboot _reboot = null;
    public regisztracio _regisztracio = null;
    public regisztracio_enyugta _regisztracio_enyugta = null;
    public regisztracio_fromweb _regisztracio_fromweb = null;
    public reklamsettings _reklamsettings = null;
    public rendeleskarb_bal _rendeleskarb_bal = null;
    public rendeleskarb_jobb _rendeleskarb_jobb = null;
    public riport _riport = null;
    public rmsbeallitas _rmsbeallitas = null;
    public rmsfelkuldes _rmsfelkuldes = null;
    public rmsnapzaras _rmsnapzaras = null;
    public svchatter _svchatter = null;
    public svcmqtt _svcmqtt = null;
    public svcrepoharrest _svcrepoharrest = null;
    public svcrest _svcrest = null;
    public szamlalista _szamlalista = null;
    public szamlalistaszuressel _szamlalistaszuressel = null;
    public szamlamain _szamlamain = null;
    public termekekapi _termekekapi = null;
    public termeklist3x4 _termeklist3x4 = null;
    public termeklistkarb _termeklistkarb = null;
    public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
    public torzsekpartnerlista _torzsekpartnerlista = null;
    public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
    public torzsekszallitolista _torzsekszallitolista = null;
    public virtuopayment _virtuopayment = null;
    public vonalkodozo _vonalkodozo = null;
    public b4xcollections _b4xcollections = null;
    public dbutils _dbutils = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA once per instance, then runs _class_globals so every field gets its default
     * value before _initialize uses them.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classftpupdn");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals sub is called directly by reflection; otherwise it runs
        // through the class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", classftpupdn.class).invoke(this, new Object[]{null});
            return;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    // Registers the file for upload only if it exists locally.
    public String _addfile(String _dir, String _filename, String _serverfname) throws Exception {
        if (File.Exists(_dir, _filename)) {
            // The key is the combined path so the upload loops can split it back with _getpath and
            // _getfilename; registering the same path again replaces the earlier server name.
            _filelist.Put(File.Combine(_dir, _filename), _serverfname);
        }
        return "";
    }

    /**
     * Registers the pair without checking that the file exists; both upload subs skip a key whose
     * file is missing when its turn comes.
     */
    public String _addfile2(String _path, String _srcfname, String _dstfname) throws Exception {
        _filelist.Put(File.Combine(_path, _srcfname), _dstfname);
        return "";
    }

    /**
     * Runs from innerInitialize, before _initialize calls Initialize on _filelist, so the map
     * object must be created here first.
     */
    public String _class_globals() throws Exception {
        _meventname = "";
        _mcallback = new Object();
        _ftp = new FTPWrapper();
        _filelist = new Map();
        _xui = new B4XViewWrapper.XUI();
        _fsize = 0L;
        _host = "203.0.113.10";
        // Ten quick retries and a 3000 ms threshold; in doUpload a file stops retrying only when
        // both the count and the summed time are exceeded.
        _retrycount = 10;
        _timethreshold = 3000L;
        return "";
    }

    /**
     * Each starter builds a fresh resumable sub and runs it up to its first wait, then returns to
     * the caller; the result arrives only through the callback subs.
     */
    public void _dodownload() throws Exception {
        new ResumableSub_doDownLoad(this).resume(ba, null);
    }

    public void _doupload() throws Exception {
        new ResumableSub_doUpload(this).resume(ba, null);
    }

    public void _douploadold() throws Exception {
        new ResumableSub_doUploadOld(this).resume(ba, null);
    }

    /**
     * Its name matches the "FTP" event prefix given to Initialize, so it receives that object's
     * upload progress; it turns the byte count into a percentage of _fsize and forwards some of
     * those values.
     */
    public String _ftp_uploadprogress(String _serverpath, long _current, long _total) throws Exception {
        try {
            // Sizes use 1000 bytes per KB and are rounded, so 1500 bytes gives 2KB; the total is
            // added only when the server reports a positive one.
            String _s = "Uploaded " + BA.NumberToString(Common.Round(_current / 1000.0)) + "KB";
            if (_total > 0L) {
                _s = _s + " out of " + BA.NumberToString(Common.Round(_total / 1000.0)) + "KB";
            }
            // Divides by _fsize, not _total: 512000 of 2048000 bytes gives 25 and 600000 gives 29.
            // With _fsize at zero the double division yields infinity or NaN, which the int cast
            // turns into Integer.MAX_VALUE or 0.
            int _progress = (int) ((double) _current / (double) _fsize * 100.0);
            // Report only below 5% or on every 5% step.
            if (_progress < 5 || _progress % 5 == 0) {
                // With the values above, 25 is forwarded and 29 is not, while 0 to 4 always pass.
                // CallSubDelayed2 queues the call on the message queue instead of running it
                // inside this handler.
                if (Common.SubExists(ba, _mcallback, _meventname + "_UploadProgress2")) {
                    Common.CallSubDelayed2(ba, _mcallback, _meventname + "_UploadProgress2", _progress);
                }
                Common.LogImpl("630408714",
                        Common.SmartStringFormatter("", _s) + " " + Common.SmartStringFormatter("", _progress), 0);
            }
        } catch (Exception e) {
            // Errors are recorded and logged only, so a failure while reporting progress does not
            // propagate into the FTP transfer.
            ba.setLastException(e);
            Common.LogImpl("630408717", Common.LastException(getActivityBA()).getMessage(), 0);
        }
        return "";
    }

    /**
     * Text after the last slash: "/a/b/c.db" gives "c.db", a name with no slash comes back whole,
     * and a trailing slash gives an empty string.
     */
    public String _getfilename(String _s) throws Exception {
        return _s.substring(_s.lastIndexOf("/") + 1);
    }

    /**
     * Directory part of a slash path: "/a/b/c.db" gives "/a/b", and "/c.db" gives "/" because a
     * cut at index 0 is widened to 1.
     */
    public String _getpath(String _s) throws Exception {
        if (_s.equals("/")) {
            return "/";
        }
        int _lastslash = _s.lastIndexOf("/");
        // Drops a single trailing slash; without one the string is used as it is.
        String _trimmed = _lastslash == _s.length() - 1 ? _s.substring(0, _lastslash) : _s;
        // The cut index comes from the untrimmed string, so for "/a/b/" it equals the trimmed
        // length and the result is "/a/b". A string with no slash gives -1 here and substring then
        // throws, so callers must pass a path that contains a slash.
        int _cutat = _s.lastIndexOf("/");
        return _trimmed.substring(0, _cutat != 0 ? _cutat : 1);
    }

    /**
     * Must be called before any other member: it sets up the BA and the defaults, then stores the
     * callback target and prefix and initializes the file map.
     */
    public String _initialize(BA ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(ba);
        _meventname = _eventname;
        _mcallback = _callback;
        // _class_globals only constructed the map; it has to be initialized before the add methods
        // can call Put.
        _filelist.Initialize();
        return "";
    }

    /**
     * Records the sender, then reports every name as not found.
     */
    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * These bodies are empty: the resumable subs wait for these events with WaitFor, which hands
     * them the event parameters as the result array in declared order, so result[1] is the success
     * flag.
     */
    public void _ftp_downloadcompleted(String _serverpath, boolean _success) throws Exception {}

    public void _ftp_listcompleted(String _serverpath, boolean _success, FTPWrapper.FTPFileWrapper[] _folders,
            FTPWrapper.FTPFileWrapper[] _files) throws Exception {}

    public void _ftp_uploadcompleted(String _serverpath, boolean _success) throws Exception {}

    // Lists the server folder and downloads the last registered file name into the internal cache.
    public static class ResumableSub_doDownLoad extends BA.ResumableSub {
        FTPWrapper.FTPFileWrapper[] _files;
        FTPWrapper.FTPFileWrapper[] _folders;
        String _serverpath;
        boolean _success;
        /**
         * Snapshot of the map's values and a cursor over it, used to find the last registered
         * server name.
         */
        BA.IterableList valuesGroup;
        int valuesLength;
        int valuesIndex;
        int fileLimit;
        int fileStep;
        /**
         * True only after a matching server file downloaded successfully; it decides both the flag
         * and the text passed to _DownloadCompleted.
         */
        boolean _voltfile = false;
        StringBuilderWrapper _sb = null;
        /**
         * Server file name to fetch: the last value in _filelist, or empty if the map is empty.
         */
        String _dnfname = "";
        String _fn = "";
        Object _fl = null;
        int _i = 0;
        String _newdbfile = "";
        Object _sf = null;
        classftpupdn parent;

        public ResumableSub_doDownLoad(classftpupdn parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass runs one state; returning after WaitFor or Sleep suspends the sub, and the
            // next resume call continues from the saved state.
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _voltfile = false;
                            (_sb = new StringBuilderWrapper()).Initialize();
                            break;
                        case 1:
                            // Opens a guarded region: until catchState is cleared, any exception
                            // jumps to state 42.
                            state = 43;
                            catchState = 42;
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            catchState = 42;
                            _dnfname = "";
                            break;
                        case 4:
                            state = 7;
                            // Every value is visited and each one overwrites _dnfname, so with the
                            // values "a.db" and "b.db" the file sought is "b.db".
                            valuesGroup = parent._filelist.Values();
                            valuesIndex = 0;
                            valuesLength = valuesGroup.getSize();
                            state = 44;
                            break;
                        case 44:
                            state = 7;
                            if (valuesIndex < valuesLength) {
                                state = 6;
                                _fn = BA.ObjectToString(valuesGroup.Get(valuesIndex));
                            }
                            break;
                        case 6:
                            state = 45;
                            _dnfname = _fn;
                            break;
                        case 45:
                            state = 44;
                            valuesIndex++;
                            break;
                        case 7:
                            state = 8;
                            Common.LogImpl("630212106", "F\u00e1jlok list\u00e1z\u00e1sa a szerveren: "
                                    + Common.SmartStringFormatter("", _dnfname), Colors.Green);
                            // Connects on port 21 in passive mode; the list path is reused below
                            // as the folder to download from.
                            parent._ftp.Initialize(ba, "FTP", codebase._ftproot, 21, codebase._ftpuser,
                                    codebase._ftppassw);
                            parent._ftp.setPassiveMode(true);
                            _fl = parent._ftp.List(ba, codebase._ftplistpath);
                            // Suspends until the listing finishes, then resumes at 46 with the
                            // path, success flag, folders and files.
                            Common.WaitFor("ftp_listcompleted", ba, this, _fl);
                            state = 46;
                            return;
                        case 46:
                            state = 8;
                            _serverpath = (String) result[0];
                            _success = (Boolean) result[1];
                            _folders = (FTPWrapper.FTPFileWrapper[]) result[2];
                            _files = (FTPWrapper.FTPFileWrapper[]) result[3];
                            break;
                        case 8:
                            state = 40;
                            // A failed listing jumps straight to the callback step, so the
                            // missing-file line from state 35 is not added in that case.
                            if (!_success) {
                                state = 10;
                            } else {
                                state = 12;
                            }
                            break;
                        case 10:
                            // Adds the message of the last recorded exception to the report text.
                            state = 36;
                            _sb.Append("SFTP error: " + Common.SmartStringFormatter("",
                                    Common.LastException(parent.getActivityBA()).getMessage())).Append("\n");
                            break;
                        case 12:
                            state = 13;
                            Common.LogImpl("630212121", "Get List OK", 0);
                            break;
                        case 13:
                            state = 33;
                            fileStep = 1;
                            // Walks the listed files from index 0 to length-1; an empty listing
                            // skips the loop and ends at state 33 with no file found.
                            fileLimit = _files.length - 1;
                            _i = 0;
                            state = 47;
                            break;
                        case 47:
                            state = 33;
                            if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                                state = 15;
                            }
                            break;
                        case 48:
                            state = 47;
                            _i += fileStep;
                            break;
                        case 15:
                            state = 16;
                            Common.LogImpl("630212123", _files[_i].getName() + ", "
                                    + BA.NumberToString(_files[_i].getSize()) + ", "
                                    + DateTime.Date(_files[_i].getTimestamp()), 0);
                            Common.LogImpl("630212124", _files[_i].getName() + ", "
                                    + BA.NumberToString(_files[_i].getSize()) + ", "
                                    + DateTime.Date(_files[_i].getTimestamp()), 0);
                            break;
                        case 16:
                            state = 32;
                            // Compares both names lowercased, so a server file "DATA.DB" matches a
                            // registered "data.db"; a non-match goes through 32 and 48 to the next
                            // index.
                            if (_files[_i].getName().toLowerCase(Common.stringLocale)
                                    .equals(_dnfname.toLowerCase(Common.stringLocale))) {
                                state = 18;
                            }
                            break;
                        case 32:
                            state = 48;
                            break;
                        case 18:
                            state = 19;
                            break;
                        case 19:
                            state = 22;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadProgress2")) {
                                state = 21;
                            }
                            break;
                        case 21:
                            state = 22;
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadProgress2", 0);
                            break;
                        case 22:
                            state = 23;
                            // Sleep(0) gives the message queue a turn, so the 0% progress call can
                            // run before the download starts; the sub resumes at 49.
                            Common.Sleep(parent.getActivityBA(), this, 0);
                            state = 49;
                            return;
                        case 49:
                            state = 23;
                            // The server-reported size goes into _fsize, the value the progress
                            // handler divides by.
                            parent._fsize = _files[_i].getSize();
                            // The local copy always gets the fixed name main._progid plus
                            // ".RES.DB" in the internal cache, whatever the server name; the
                            // request path uses _dnfname as registered, not the casing found on
                            // the server.
                            _newdbfile = main._progid + ".RES.DB";
                            _sf = parent._ftp.DownloadFile(ba, codebase._ftplistpath + _dnfname, false,
                                    File.getDirInternalCache(), _newdbfile);
                            // Suspends until the download finishes; it resumes at 50 with the path
                            // and success flag.
                            Common.WaitFor("ftp_downloadcompleted", ba, this, _sf);
                            state = 50;
                            return;
                        case 50:
                            state = 23;
                            _serverpath = (String) result[0];
                            _success = (Boolean) result[1];
                            break;
                        case 23:
                            state = 26;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadProgress2")) {
                                state = 25;
                            }
                            break;
                        case 25:
                            state = 26;
                            // 100% is reported whether or not the download succeeded.
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadProgress2", 100);
                            break;
                        case 26:
                            state = 31;
                            // On failure the report gets a line that carries the server path from
                            // the event.
                            if (_success) {
                                state = 28;
                            } else {
                                state = 30;
                            }
                            break;
                        case 28:
                            state = 31;
                            _voltfile = true;
                            break;
                        case 30:
                            state = 31;
                            _sb.Append("Adatb\u00e1zis let\u00f6lt\u00e9se sikertelen! "
                                    + Common.SmartStringFormatter("", _serverpath)).Append("\n");
                            break;
                        case 31:
                            // Matching file handled, leave the file loop.
                            state = 33;
                            break;
                        case 33:
                            state = 36;
                            // Reached either after the first match (via 31) or after scanning
                            // every file without one; only the second case appends the
                            // missing-file line.
                            if (Common.Not(_voltfile)) {
                                state = 35;
                            }
                            break;
                        case 35:
                            state = 36;
                            _sb.Append("Nem volt visszat\u00f6lthet\u0151 file a szerveren! "
                                    + Common.SmartStringFormatter("", _dnfname)).Append("\n");
                            break;
                        case 36:
                            state = 39;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_DownloadCompleted")) {
                                state = 38;
                            }
                            break;
                        case 38:
                            state = 39;
                            // Passes the found flag and either a fixed text on success or the
                            // collected report lines.
                            Common.CallSubNew3(ba, parent._mcallback, parent._meventname + "_DownloadCompleted",
                                    _voltfile,
                                    _voltfile ? "Let\u00f6lt\u00e9s sikeresen befejez\u0151d\u00f6tt." : _sb.ToString());
                            break;
                        case 39:
                            state = 40;
                            break;
                        case 40:
                            state = 43;
                            break;
                        // Catch target for the guarded region: logs the exception and ends without
                        // calling _DownloadCompleted.
                        case 42:
                            state = 43;
                            catchState = 0;
                            Common.LogImpl("630212162",
                                    BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                            break;
                        case 43:
                            state = -1;
                            catchState = 0;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With catchState at zero there is no handler, so the exception leaves resume;
                    // otherwise the loop continues at the catch state with the exception stored
                    // for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    // Uploads every registered file, retrying quick failures until the retry count and time budget run out.
    public static class ResumableSub_doUpload extends BA.ResumableSub {
        String _serverpath;
        boolean _success;
        int fileLimit;
        int fileStep;
        /**
         * Stays true until a file ends without success; once it is false the file loop stops and
         * _UploadCompleted gets the collected lines.
         */
        boolean _gsuccess = false;
        StringBuilderWrapper _sb = null;
        int _i = 0;
        /**
         * Quick failures counted for the current file; reset at state 3.
         */
        int _retry = 0;
        String _fname = "";
        String _serverfname = "";
        String _srcpath = "";
        String _srcfname = "";
        /**
         * Whether the current file uploaded; it stays false through every failed attempt and every
         * attempt that threw.
         */
        boolean _lsuccess = false;
        /**
         * Milliseconds summed over the current file's attempts, tested together with _retry in
         * state 8.
         */
        long _sumelapsedtime = 0L;
        long _starttime = 0L;
        Object _sf = null;
        long _elapsedtime = 0L;
        classftpupdn parent;

        public ResumableSub_doUpload(classftpupdn parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            // Shows a non-cancelable progress dialog that remains until state 41
                            // hides it.
                            Common.ProgressDialogShow2(parent.getActivityBA(),
                                    BA.ObjectToCharSequence("Felt\u00f6lt\u00e9s indul..."), false);
                            _gsuccess = true;
                            (_sb = new StringBuilderWrapper()).Initialize();
                            Common.LogImpl("630277643", "****** FTP UPLOAD URL: "
                                    + Common.SmartStringFormatter("", codebase._ftproot) + " ******", 0);
                            break;
                        case 1:
                            state = 37;
                            fileStep = 1;
                            // Index loop over the map; an empty map goes straight to 37, where the
                            // FTP object is closed and success is reported.
                            fileLimit = parent._filelist.getSize() - 1;
                            _i = 0;
                            state = 42;
                            break;
                        case 42:
                            state = 37;
                            if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                                state = 3;
                            }
                            break;
                        case 43:
                            state = 42;
                            _i += fileStep;
                            break;
                        case 3:
                            state = 4;
                            _retry = 0;
                            _fname = BA.ObjectToString(parent._filelist.GetKeyAt(_i));
                            _serverfname = BA.ObjectToString(parent._filelist.GetValueAt(_i));
                            // Splits the key back into folder and name; the key must contain a
                            // slash, as _getpath requires.
                            _srcpath = parent._getpath(_fname);
                            _srcfname = parent._getfilename(_fname);
                            break;
                        case 4:
                            state = 7;
                            if (!File.Exists(_srcpath, _srcfname)) {
                                state = 6;
                            }
                            break;
                        case 6:
                            // Missing local file: skip to the next one.
                            state = 43;
                            break;
                        case 7:
                            state = 8;
                            _lsuccess = false;
                            _sumelapsedtime = 0L;
                            break;
                        case 8:
                            state = 29;
                            // Keeps trying while either the retry count or the time sum is still
                            // within its limit. If every attempt fails quickly in 200 ms, retry
                            // reaches 10 after 2000 ms, and the loop goes on until the 16th
                            // attempt brings the sum to 3200 ms.
                            if (!(_retry >= parent._retrycount && _sumelapsedtime > parent._timethreshold)
                                    && _gsuccess) {
                                state = 10;
                            }
                            break;
                        case 10:
                            state = 11;
                            _starttime = DateTime.getNow();
                            break;
                        case 11:
                            state = 22;
                            // Guarded region: an exception from connecting or uploading jumps to
                            // 21 and counts as a failed attempt.
                            catchState = 21;
                            state = 13;
                            break;
                        case 13:
                            state = 14;
                            catchState = 21;
                            // The client is initialized again on every attempt, so each retry
                            // starts its own connection setup.
                            parent._ftp.Initialize(ba, "FTP", codebase._ftproot, 21, codebase._ftpuser,
                                    codebase._ftppassw);
                            parent._ftp.setPassiveMode(true);
                            _sf = parent._ftp.UploadFile(ba, _srcpath, _srcfname, false,
                                    codebase._ftpenyugtadbuppath + _serverfname);
                            Common.WaitFor("ftp_uploadcompleted", ba, this, _sf);
                            state = 44;
                            return;
                        case 44:
                            state = 14;
                            _serverpath = (String) result[0];
                            // Both flags take the event's success value; _lsuccess is the one that
                            // later decides the file's outcome.
                            _lsuccess = _success = (Boolean) result[1];
                            break;
                        case 14:
                            state = 19;
                            if (_success) {
                                state = 16;
                            } else {
                                state = 18;
                            }
                            break;
                        case 16:
                            state = 19;
                            _sb.Append(_srcfname).Append(" felt\u00f6lt\u00e9se sikeres.").Append("\n");
                            Common.LogImpl("630277674", "****** FTP UPLOAD SIKERES: "
                                    + Common.SmartStringFormatter("", _serverfname) + " ******", 0);
                            // A success leaves the retry loop at once and skips the timing step in
                            // 22.
                            state = 29;
                            break;
                        case 18:
                            state = 19;
                            Common.LogImpl("630277677", "Felt\u00f6lt\u00e9s sikertelen, pr\u00f3b\u00e1lkoz\u00e1s: "
                                    + Common.SmartStringFormatter("", _retry + 1), 0);
                            break;
                        case 19:
                            state = 22;
                            break;
                        case 21:
                            // Clears the handler, logs the exception message and adds it to the
                            // report, then falls into the timing step like an ordinary failure.
                            state = 22;
                            catchState = 0;
                            Common.LogImpl("630277681", "Hiba t\u00f6rt\u00e9nt felt\u00f6lt\u00e9s k\u00f6zben: "
                                    + Common.SmartStringFormatter("",
                                    Common.LastException(parent.getActivityBA()).getMessage()), 0);
                            _sb.Append("Hiba t\u00f6rt\u00e9nt felt\u00f6lt\u00e9s k\u00f6zben: "
                                    + Common.SmartStringFormatter("",
                                    Common.LastException(parent.getActivityBA()).getMessage())).Append("\n");
                            break;
                        case 22:
                            state = 23;
                            catchState = 0;
                            // Time for this attempt only, measured from _starttime set in state
                            // 10; the running sum feeds both the long-failure test and the loop
                            // test.
                            _elapsedtime = DateTime.getNow() - _starttime;
                            _sumelapsedtime += _elapsedtime;
                            break;
                        case 23:
                            state = 28;
                            // The sum already includes this attempt, so in practice one attempt
                            // over 3000 ms is enough: a 3500 ms failure counts as long and stops
                            // this file, while a 400 ms failure is quick and counted as a retry.
                            if (_elapsedtime > parent._timethreshold && _sumelapsedtime > parent._timethreshold) {
                                state = 27;
                            } else {
                                state = 25;
                            }
                            break;
                        case 25:
                            state = 28;
                            Common.LogImpl("630277688", "Gyors hiba t\u00f6rt\u00e9nt ("
                                    + Common.SmartStringFormatter("", _elapsedtime)
                                    + " ms), \u00fajrapr\u00f3b\u00e1lkoz\u00e1s.", 0);
                            _retry++;
                            break;
                        case 27:
                            state = 28;
                            Common.LogImpl("630277691", "Hossz\u00fa hiba t\u00f6rt\u00e9nt ("
                                    + Common.SmartStringFormatter("", _elapsedtime)
                                    + " ms), nem pr\u00f3b\u00e1lkozunk \u00fajra.", 0);
                            // Ends this file's attempts after a long failure and adds a failure
                            // line to the report.
                            _sb.Append(_srcfname).Append(" felt\u00f6lt\u00e9se sikertelen.").Append("\n");
                            state = 29;
                            break;
                        case 28:
                            state = 8;
                            break;
                        case 29:
                            state = 32;
                            if (!_lsuccess) {
                                state = 31;
                            }
                            break;
                        case 31:
                            state = 32;
                            Common.LogImpl("630277698", "****** FTP UPLOAD SIKERTELEN: "
                                    + Common.SmartStringFormatter("", _serverfname) + " ******", 0);
                            break;
                        case 32:
                            state = 33;
                            // Once any file fails, the overall result stays false for the rest of
                            // the run.
                            _gsuccess = _gsuccess && _lsuccess;
                            break;
                        case 33:
                            state = 36;
                            // After a failed file the remaining files are not tried: the loop
                            // jumps to 37.
                            if (Common.Not(_gsuccess)) {
                                state = 35;
                            }
                            break;
                        case 35:
                            state = 36;
                            Common.LogImpl("630277702",
                                    "Hossz\u00fa hiba t\u00f6rt\u00e9nt nem pr\u00f3b\u00e1lkozunk \u00fajra.", 0);
                            _sb.Append("Id\u0151t\u00fall\u00e9p\u00e9s, felt\u00f6lt\u00e9s befejezve.").Append("\n");
                            state = 37;
                            break;
                        case 36:
                            state = 43;
                            break;
                        case 37:
                            state = 38;
                            Common.LogImpl("630277708", "****** FTP UPLOAD V\u00c9GE ******", 0);
                            // Closed once after the loop, although each attempt initialized it
                            // again.
                            parent._ftp.Close();
                            break;
                        case 38:
                            state = 41;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadCompleted")) {
                                state = 40;
                            }
                            break;
                        case 40:
                            state = 41;
                            // Sends a fixed text when every file succeeded or was skipped as
                            // missing; otherwise it sends the collected lines.
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadCompleted",
                                    _gsuccess ? "Felt\u00f6lt\u00e9s sikeresen befejez\u0151d\u00f6tt." : _sb.ToString());
                            break;
                        case 41:
                            state = -1;
                            // The dialog is hidden only when the run reaches state 41 normally.
                            Common.ProgressDialogHide();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Uploads each registered file over a single connection with no retries, reports 0 and 100
     * percent around each file, and collects one result line per file for the completion callback.
     */
    public static class ResumableSub_doUploadOld extends BA.ResumableSub {
        String _serverpath;
        boolean _success;
        int fileLimit;
        int fileStep;
        /**
         * Overall result: starts true and is cleared by any failed upload or by an exception.
         */
        boolean _sikeres = false;
        StringBuilderWrapper _sb = null;
        int _i = 0;
        String _fname = "";
        String _serverfname = "";
        String _srcpath = "";
        String _srcfname = "";
        Object _sf = null;
        classftpupdn parent;

        public ResumableSub_doUploadOld(classftpupdn parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            Common.ProgressDialogShow2(parent.getActivityBA(),
                                    BA.ObjectToCharSequence("Felt\u00f6lt\u00e9s indul..."), false);
                            break;
                        case 1:
                            // One guarded region covers the connection and the whole loop, so any
                            // exception ends all remaining uploads at state 21.
                            state = 22;
                            catchState = 21;
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            catchState = 21;
                            // Connects once; every file in the loop reuses this connection.
                            parent._ftp.Initialize(ba, "FTP", codebase._ftproot, 21, codebase._ftpuser,
                                    codebase._ftppassw);
                            parent._ftp.setPassiveMode(true);
                            _sikeres = true;
                            (_sb = new StringBuilderWrapper()).Initialize();
                            break;
                        case 4:
                            state = 19;
                            fileStep = 1;
                            fileLimit = parent._filelist.getSize() - 1;
                            _i = 0;
                            state = 26;
                            break;
                        case 26:
                            state = 19;
                            if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                                state = 6;
                            }
                            break;
                        case 27:
                            state = 26;
                            _i += fileStep;
                            break;
                        case 6:
                            state = 7;
                            break;
                        case 7:
                            state = 10;
                            // 0% is sent before each file, including a file that is then skipped
                            // as missing.
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadProgress2")) {
                                state = 9;
                            }
                            break;
                        case 9:
                            state = 10;
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadProgress2", 0);
                            break;
                        case 10:
                            state = 11;
                            _fname = BA.ObjectToString(parent._filelist.GetKeyAt(_i));
                            _serverfname = BA.ObjectToString(parent._filelist.GetValueAt(_i));
                            _srcpath = parent._getpath(_fname);
                            _srcfname = parent._getfilename(_fname);
                            break;
                        case 11:
                            state = 14;
                            if (!File.Exists(_srcpath, _srcfname)) {
                                state = 13;
                            }
                            break;
                        case 13:
                            // Missing local file: skip to the next one.
                            state = 27;
                            break;
                        case 14:
                            state = 15;
                            // Sets _fsize to the local size so that ftp_uploadprogress can turn
                            // byte counts into percentages for this file.
                            parent._fsize = File.Size(_srcpath, _srcfname);
                            _sb.Append(_srcfname).Append(" felt\u00f6lt\u00e9se");
                            Common.LogImpl("630343208", "****** FTP UPLOAD "
                                    + Common.SmartStringFormatter("", parent._host) + "/"
                                    + Common.SmartStringFormatter("", codebase._ftpenyugtadbuppath + _serverfname)
                                    + " size:" + Common.SmartStringFormatter("", parent._fsize) + "******", 0);
                            _sf = parent._ftp.UploadFile(ba, _srcpath, _srcfname, false,
                                    codebase._ftpenyugtadbuppath + _serverfname);
                            Common.WaitFor("ftp_uploadcompleted", ba, this, _sf);
                            state = 28;
                            return;
                        case 28:
                            state = 15;
                            _serverpath = (String) result[0];
                            _success = (Boolean) result[1];
                            // Finishes the line started in state 14 with a result word and a
                            // newline, so the report holds one line per file attempted.
                            _sb.Append(BA.ObjectToString(_success ? " sikeres." : " sikertelen.")).Append("\n");
                            _sikeres = _sikeres && _success;
                            break;
                        case 15:
                            state = 18;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadProgress2")) {
                                state = 17;
                            }
                            break;
                        case 17:
                            state = 18;
                            // 100% is sent whatever the outcome.
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadProgress2", 100);
                            break;
                        case 18:
                            state = 27;
                            break;
                        case 19:
                            state = 22;
                            // Reached after the loop on the normal path; the exception path runs
                            // from 21 to 22 and does not pass through here.
                            parent._ftp.Close();
                            break;
                        case 21:
                            // Marks the run as failed, logs the exception and adds its message to
                            // the report.
                            state = 22;
                            catchState = 0;
                            _sikeres = false;
                            Common.LogImpl("630343225",
                                    BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                            _sb.Append("Hiba t\u00f6rt\u00e9nt: " + Common.SmartStringFormatter("",
                                    Common.LastException(parent.getActivityBA()).getMessage())).Append("\n");
                            break;
                        case 22:
                            state = 25;
                            catchState = 0;
                            if (Common.SubExists(ba, parent._mcallback, parent._meventname + "_UploadCompleted")) {
                                state = 24;
                            }
                            break;
                        case 24:
                            state = 25;
                            // Reports the same way doUpload does: a fixed text if everything
                            // succeeded, otherwise the collected lines.
                            Common.CallSubNew2(ba, parent._mcallback, parent._meventname + "_UploadCompleted",
                                    _sikeres ? "Felt\u00f6lt\u00e9s sikeresen befejez\u0151d\u00f6tt." : _sb.ToString());
                            break;
                        case 25:
                            state = -1;
                            Common.ProgressDialogHide();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
