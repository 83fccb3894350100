package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

/**
 * Static-only module: every method here is static and works through the static connection `_sql1`
 * and the shared `codebase` module, so no instance of this class is needed to call them.
 */
public class codebasedb {
/**
 * Single instance whose module reference fields the static methods read; in this code only its
 * `_codebase` field is used, to get the file location and the three `SQL` connections that live
 * there.
 */
private static codebasedb mostCurrent = new codebasedb();
/**
 * Folder of the database file, copied from `codebase` in `_initdb`; empty until then, and passed
 * to all three `Initialize` calls so every connection opens the same file.
 */
public static String _dbfilepath = "";
/**
 * File name of the database, copied from `codebase` together with `_dbfilepath`; empty until
 * `_initdb` runs.
 */
public static String _dbfilename = "";
/**
 * After `_initdb` this refers to the very same `SQL` object as `codebase._sql1`, so the migrations
 * here and code using `codebase._sql1` share one open connection. Before that it is null or, after
 * `_process_globals`, an unopened object, so queries through it fail.
 */
public static SQL _sql1 = null;
public Common __c = null;
/**
 * References to the app's other modules, all starting as null; of these, only `_codebase` is read
 * by the methods in this code.
 */
public versione02 _versione02 = null;
public dateutils _dateutils = null;
public main _main = null;
public menu _menu = null;
public rendeleskarb _rendeleskarb = null;
public starter _starter = null;
public codebase _codebase = null;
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
 * Always throws, so this module cannot be handed out or used as an object value.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Returns SQLite's `user_version` header value as text, for example "0" for a newly created file,
 * because SQLite starts that counter at zero. `_tablecheck` calls it once before migrating, to
 * choose the steps, and once afterwards, to log the result. It needs `_sql1` to be open already.
 */
public static String  _getdbversion(anywheresoftware.b4a.BA _ba) throws Exception{
return _sql1.ExecQuerySingleResult("PRAGMA user_version");
}
/**
 * Opening order matters: the first connection creates the file and is migrated before the other
 * two connections are opened. The method returns true on every path that does not throw. A failure
 * in `Initialize` surfaces as an exception rather than as false, while migration errors are
 * absorbed inside `_tablecheck`.
 */
public static boolean  _initdb(anywheresoftware.b4a.BA _ba) throws Exception{
// Both values come from `codebase`, so this module and `codebase` always agree on which file is
// opened.
_dbfilename = mostCurrent._codebase._dbfilename;
_dbfilepath = mostCurrent._codebase._dbfilepath;
// a new database file is created when none exists yet
mostCurrent._codebase._sql1.Initialize(_dbfilepath,_dbfilename,anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_dbfilepath,_dbfilename)));
anywheresoftware.b4a.keywords.Common.LogImpl("684082700","Journal mode: "+mostCurrent._codebase._sql1.ExecQuerySingleResult("PRAGMA journal_mode=WAL"),0);
// The static alias must be set before `_tablecheck` runs, because every migration statement goes
// through `_sql1`.
_sql1 = mostCurrent._codebase._sql1;
// `_tablecheck` catches its own errors and rolls back. `_initdb` therefore continues and opens the
// other connections even when the schema could not be brought up to date.
_tablecheck(_ba);
// Opened with the create flag false. The file exists by now, because the first `Initialize` above
// created it when it was missing.
mostCurrent._codebase._sql.Initialize(_dbfilepath,_dbfilename,anywheresoftware.b4a.keywords.Common.False);
// A third connection to the same file, also without the create flag; with WAL mode set above, it
// shares the file with the first two.
mostCurrent._codebase._sqlservice.Initialize(_dbfilepath,_dbfilename,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("684082709","Initdb vége",0);
// Reached only when no call above threw an exception.
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Resets the module's statics. The new `SQL` object is not opened here; `_initdb` later replaces
 * it with the connection owned by `codebase`.
 */
public static String  _process_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_dbfilepath = "";
_dbfilename = "";
return "";
}
// Brings the schema up to date step by step, keyed on PRAGMA user_version, in one transaction.
public static String  _tablecheck(anywheresoftware.b4a.BA _ba) throws Exception{
// The version is read only once. Every comparison below uses this starting value, not the
// `user_version` that earlier steps write during the same run. Example: a file at "40" runs the
// steps keyed 41 through 103 in order; a new file at "0" runs every step.
String _dbversion = _getdbversion(_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("684213762","DBVersion = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_dbversion),0);
// One transaction covers all steps. `TransactionSuccessful` is reached only at the end of the
// `try`, so an exception in any step skips it, and `EndTransaction` then rolls back every step of
// this run. That includes the `user_version` writes, which SQLite keeps in the file header under
// the same transaction. The next start retries from the old version.
_sql1.BeginTransaction();
try {
// `user_version` is read as text and compared as a double. For example "0" parses to 0.0, which is
// below 1, so this first step runs. A non-numeric value would throw `NumberFormatException` here;
// that lands in the catch below and rolls the transaction back.
if (Double.parseDouble(_dbversion) < Double.parseDouble("1")) { 
// `cikkszam`, `megnevezes` and `azon` are unique, so inserting a duplicate of any of them fails.
// `status` defaults to 'A', and `umdate` takes the local time at insert when no value is given.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE cikkt\n"+"\t\t\t\t(\n"+"\t\t\t\t  csopazon varchar not null,\n"+"\t\t\t\t  cikkszam NVARCHAR (50) unique,\n"+"\t\t\t\t  megnevezes NVARCHAR (200) NOT NULL unique,\n"+"\t\t\t\t  vtszkodtip NVARCHAR(50) default (''),\n"+"\t\t\t\t  vtsz  NVARCHAR (200),\n"+"\t\t\t\t  me  NVARCHAR (50) NOT NULL,\n"+"\t\t\t\t  bruttoar NUMERIC (10, 2) NOT NULL,\n"+"\t\t\t\t  afakod NVARCHAR(8) NOT NULL,\n"+"\t\t\t\t  megjegyzes TEXT,\n"+"\t\t\t\t  vonalkod NVARCHAR (50) default (''),\n"+"\t\t\t\t  azon varchar not null unique,\n"+"\t\t\t\t  termekkep blob,\n"+"\t\t\t\t  status varchar(1) default 'A',\n"+"    \t\t\t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// Both `azon` and `megnevezes` must be unique across the rows of `cikkcsop`.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE cikkcsop (\n"+"\t\t\t\t\t\tazon varchar not null unique,\n"+"\t\t\t\t\t\tmegnevezes varchar(200)  Not Null unique,\n"+"\t\t\t\t\t\tmegjegyzes TEXT,\n"+"\t\t\t\t\t    csoportkep blob,\n"+"\t\t\t\t\t\tstatus varchar(1) default 'A',\n"+"\t\t\t\t\t\tumdate DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') )\n"+"\t\t\t\t\t);\n"+"\t\t\t\t");
// `UNIQUE (bsz,sor)` allows each `sor` value only once per `bsz`. Writing the same pair a second
// time fails.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE sztet\n"+"\t\t\t\t(\n"+"\t\t\t      rksh NVARCHAR(5),\n"+"\t\t\t\t  keltdat Datetime,\n"+"\t\t\t\t  bsz NVARCHAR (15) NOT NULL,\n"+"\t\t\t\t  sor integer NOT NULL,\n"+"\t\t\t\t  cikkszam NVARCHAR (50) default (''),\n"+"\t\t\t\t  megnevezes NVARCHAR (200) NOT NULL,\n"+"\t\t\t\t  vtszkodtip NVARCHAR(50) default (''),\n"+"\t\t\t\t  vtsz  NVARCHAR (200),\n"+"\t\t\t\t  me  NVARCHAR (50) NOT NULL,\n"+"\t\t\t\t  bruttoar NUMERIC (10, 2) NOT NULL,\n"+"\t\t\t\t  nettoar numeric(10,2) DEFAULT 0,\n"+"\t\t\t\t  afakod NVARCHAR(8) NOT NULL,\n"+"\t\t\t\t  menny numeric(10,2) DEFAULT 0,\n"+"\t\t\t\t  engedmeny numeric(10,2) DEFAULT 0,\n"+"\t\t\t\t  sornetto numeric(12,2) DEFAULT 0,\n"+"\t\t\t\t  sorafa numeric(12,2) DEFAULT 0,\n"+"\t\t\t\t  sorbrutto numeric(12,2) DEFAULT 0,\n"+"\t\t\t\t  hivbsz NVARCHAR(20),\n"+"\t\t\t\t  hivsor integer,\n"+"\t\t\t\t  megjegyzes TEXT,\n"+"\t\t\t\t  status varchar(1) default 'A',\n"+"    \t\t\t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n"+"\t\t\t\t  UNIQUE (bsz,sor)\n"+"\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// Each step ends by writing its own threshold as the new `user_version`, so the value moves
// forward step by step inside the transaction.
_sql1.ExecNonQuery("PRAGMA user_version=1;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("2")) { 
// `beallit` gets an autoincrement `id`; from the version-103 step on, it is also made to hold at
// least one row.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE beallit\n"+"\t\t\t\t\t(\n"+"\t\t\t\t  \t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t          rksh NVARCHAR(5),\n"+"\t\t\t\t\t  reklamkep blob,\n"+"\t\t\t\t\t  blokkfej text,\n"+"\t\t\t\t\t  blokklab text,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t);\n"+"\t\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=2;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("3")) { 
// A column added without a default reads as NULL in rows that already exist.
_sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN bsznr integer;");
_sql1.ExecNonQuery("PRAGMA user_version=3;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("4")) { 
// Adds `hivoszam` to `sztet`. The version-46 step adds it again, because the `sztet` rebuilt at
// version 41 lacks it.
_sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN hivoszam NVARCHAR(10);");
_sql1.ExecNonQuery("PRAGMA user_version=4;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("5")) { 
// The company table. `cegid` defaults to 1, and many text columns default to an empty string.
// `nev`, `adoszam`, `varos` and `cim` are NOT NULL, so inserts must supply them.
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE szallitot (\n    id             INTEGER         PRIMARY KEY AUTOINCREMENT\n                                   NOT NULL,\n    cegid          INTEGER         NOT NULL\n                                   DEFAULT (1),\n    nev            NVARCHAR (200)  NOT NULL,\n    adoszam        NVARCHAR (20)   NOT NULL,\n    euadoszam      NVARCHAR (20),\n    bankszamla     NVARCHAR (26),\n    adoalany       NVARCHAR (1),\n    orszag         NVARCHAR (2)    DEFAULT ('HU'),\n    varos          NVARCHAR (100)  NOT NULL,\n    irsz           NVARCHAR (6),\n    cim            NVARCHAR (200)  NOT NULL,\n    koztjelleg     NVARCHAR (50)   DEFAULT (''),\n    hazszam        NVARCHAR (30),\n    epulet         NVARCHAR (10),\n    lepcsohaz      NVARCHAR (10),\n    emelet         NVARCHAR (10),\n    ajto           NVARCHAR (10),\n    hrsz           NVARCHAR (50)   DEFAULT (''),\n    szszelotag     NVARCHAR (10)   DEFAULT (''),\n    techlogin      NVARCHAR (30),\n    techpassw      NVARCHAR (30),\n    xmlalairokulcs NVARCHAR (100),\n    xmlcserekulcs  NVARCHAR (100),\n    printer        NVARCHAR (50)   DEFAULT ('ESC/POS 58mm BT'),\n    printpld       INTEGER         DEFAULT (2),\n    email          NVARCHAR (50)   DEFAULT (''),\n    foceg          NVARCHAR (1)    DEFAULT ('N'),\n    umdate         DATETIME        DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ),\n    telefon        VARCHAR (100)   DEFAULT (''),\n    kapcsnev       VARCHAR (100)   DEFAULT (''),\n    smtp           VARCHAR (100)   DEFAULT (''),\n    port           VARCHAR (10)    DEFAULT (''),\n    passw          VARCHAR (100)   DEFAULT (''),\n    kisadozoin     VARCHAR (1)     DEFAULT 'N',\n    atutnapok      INTEGER         DEFAULT 0,\n    reklam         TEXT            DEFAULT (''),\n    reklamkep      BLOB,\n    smtpuser       VARCHAR (100)   DEFAULT (''),\n    csoptagadoszam VARCHAR (13)    DEFAULT '',\n    rksh           VARCHAR (5)     DEFAULT ('10000'),\n    devid          VARCHAR (10)    DEFAULT (''),\n    devuser        VARCHAR (10)    DEFAULT (''),\n    szummaszlamax  NUMERIC (15, 2) DEFAULT 0,\n    stornomod      VARCHAR (10)    DEFAULT ('I'),\n    termekmod      VARCHAR (10)    DEFAULT ('I'),\n    bic            VARCHAR (11)    DEFAULT (''),\n    iban           VARCHAR (28)    DEFAULT (''),\n    exportin       VARCHAR (1)     DEFAULT ('I') \n);\n\n\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=5;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("6")) { 
// `bsz` is unique in `szfej`, so each value can head only one row. `cegid` defaults to 1, and the
// seller (`sz*`) and buyer (`v*`) address blocks are stored separately.
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE szfej (\n"+"\t\t\tid               INTEGER         PRIMARY KEY AUTOINCREMENT Not Null,\n"+"\t\t\tcegid            INTEGER         Not Null DEFAULT (1),\n"+"\t\t\trksh             NVARCHAR (5),\n"+"\t\t\tbsz              NVARCHAR (15)   Not Null UNIQUE,\n"+"\t\t\tkeltdat          DateTime,\n"+"\t\t\tnypeldsz         INTEGER         DEFAULT 0,\n"+"\t\t    sznev            NVARCHAR (200)  NOT NULL,\n"+"\t\t    szadoszam        NVARCHAR (20)   NOT NULL,\n"+"\t\t    szbankszamla     NVARCHAR (26),\n"+"\t\t    szorszag         NVARCHAR (2)    DEFAULT ('HU'),\n"+"\t\t    szvaros          NVARCHAR (100)  NOT NULL,\n"+"\t\t    szirsz           NVARCHAR (6),\n"+"\t\t    szcim            NVARCHAR (200)  NOT NULL,\n"+"\t\t    skoztjelleg      NVARCHAR (50)   DEFAULT (''),\n"+"\t\t    szhazszam        NVARCHAR (30),\n"+"\t\t    szepulet         NVARCHAR (10),\n"+"\t\t    szlepcsohaz      NVARCHAR (10),\n"+"\t\t    szemelet         NVARCHAR (10),\n"+"\t\t    szajto           NVARCHAR (10),\n"+"\t\t    szhrsz           NVARCHAR (50)   DEFAULT (''),\t\n"+"\t\t    szcsoptagadoszam VARCHAR (13)    DEFAULT '',\n"+"\t\t    szeuadoszam      VARCHAR (50)    DEFAULT '',\t\t\n"+"\t\t\tvnev             NVARCHAR (200)  Not Null,\n"+"\t\t\tvadoszam         NVARCHAR (20),\n"+"\t\t\tvbankszamla      NVARCHAR (26),\n"+"\t\t\tvorszag          NVARCHAR (2)    DEFAULT ('HU'),\n"+"\t\t\tvvaros           NVARCHAR (100)  Not Null,\n"+"\t\t\tvirsz            NVARCHAR (6),\n"+"\t\t\tvcim             NVARCHAR (200)  Not Null,\n"+"\t\t\tvkoztjelleg      NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\tvhazszam         NVARCHAR (30),\n"+"\t\t\tvepulet          NVARCHAR (10),\n"+"\t\t\tvlepcsohaz       NVARCHAR (10),\n"+"\t\t\tvemelet          NVARCHAR (10),\n"+"\t\t\tvajto            NVARCHAR (10),\n"+"\t\t\tvhrsz            NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\tvexpadoszam      VARCHAR (50)    DEFAULT '',\n"+"\t\t\tveuadoszam       VARCHAR (50)    DEFAULT '',\n"+"\t\t\tvadoalanyin      VARCHAR (1)     DEFAULT '',\n"+"\t\t\tvcsoptagadoszam  VARCHAR (13)    DEFAULT '',\n"+"\t\t\tvazon            INTEGER,\n"+"\t\t\tvmegjegyzes      VARCHAR (50)    DEFAULT '',\n"+"\t\t\tumdate           DateTime        DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') )\n"+"\t\t\t);\n"+"\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=6;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("7")) { 
// A column added with a default gives that default, here 0, to every existing row as well as to
// new ones.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN bevitelmod integer default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=7;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("8")) { 
// Adds a flag column to `cikkcsop`. Existing groups read 0, since the column is added with default
// 0.
_sql1.ExecNonQuery("alter table cikkcsop add column ruhatarjegy boolean default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=8;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("9")) { 
_sql1.ExecNonQuery("alter table szfej add column ruhatarjegynr NVARCHAR(10) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=9;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("10")) { 
// Added to `szallitot` only. The version-14 step that follows also alters `szfej`.
_sql1.ExecNonQuery("alter table szallitot add column pkapcsemail NVARCHAR(100) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=10;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("11")) { 
// Existing company rows read 2 in the new column, because that is its default.
_sql1.ExecNonQuery("alter table szallitot add column bankkartyanyugta integer default 2;");
_sql1.ExecNonQuery("PRAGMA user_version=11;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("12")) { 
// Adds `fizmod` to `szfej`. The `szfej` created at version 41 declares `fizmod` itself, with its
// own default.
_sql1.ExecNonQuery("alter table szfej add column fizmod NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=12;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("13")) { 
// The same column is added to both `szfej` and `szallitot` within one step, so the two tables
// change together under one version number.
_sql1.ExecNonQuery("alter table szfej add column enyelotag NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("alter table szallitot add column enyelotag NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=13;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("14")) { 
// Creates the `riportok` table. `riport_id` defaults to NULL there, and `cegid` defaults to 1.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE riportok (\n"+"\t\t\t\t    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\triport_id integer DEFAULT NULL,\t\n"+"\t\t\t\t    cegid INTEGER NOT NULL DEFAULT (1),\t\t\t\t\n"+"\t\t\t\t\tutzarodatum DATETIME,\n"+"\t\t\t\t\tumdate  DATETIME DEFAULT  (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t);\n"+"\t\t\t");
// Existing `szfej` rows get -1 here rather than NULL, because the column is added with `DEFAULT
// (-1)`.
_sql1.ExecNonQuery("alter table szfej add column riport_id INTEGER DEFAULT (-1);");
_sql1.ExecNonQuery("PRAGMA user_version=14;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("15")) { 
// `sztet` received `bsznr` in the version-3 step; this step gives `szfej` the same column.
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN bsznr integer;");
_sql1.ExecNonQuery("PRAGMA user_version=15;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("16")) { 
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE navlog\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  cegid integer not null default(1),\n"+"\t\t\t\t\t  reqid NVARCHAR (30) default (''),\n"+"\t\t\t\t\t  description NVARCHAR (2000),\n"+"\t\t\t\t\t  xml text,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=16;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("17")) { 
// The three amount columns default to 0, so sums over old rows do not meet NULL values.
_sql1.ExecNonQuery("alter table szfej add column bruttokp numeric(10,2) DEFAULT 0;");
_sql1.ExecNonQuery("alter table szfej add column bruttoafr numeric(10,2) DEFAULT 0;");
_sql1.ExecNonQuery("alter table szfej add column bruttokartya numeric(10,2) DEFAULT 0;");
_sql1.ExecNonQuery("PRAGMA user_version=17;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("18")) { 
// Adds two columns to `szallitot`. `fizidoszak` defaults to 0, while `fizidoszakmod` has no
// default and reads NULL in existing rows.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fizidoszak integer default(0); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fizidoszakmod DATETIME; ");
_sql1.ExecNonQuery("PRAGMA user_version=18;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("19")) { 
// Four columns are added to `cikkcsop`, one statement each, since each `ALTER TABLE ADD COLUMN`
// adds a single column.
_sql1.ExecNonQuery("alter table cikkcsop add column sorszamtip integer default 0;");
_sql1.ExecNonQuery("alter table cikkcsop add column ksorszam nvarchar(5) default \"\";");
_sql1.ExecNonQuery("alter table cikkcsop add column vsorszam nvarchar(5) default \"\";");
_sql1.ExecNonQuery("alter table cikkcsop add column utsorszam nvarchar(5) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=19;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("20")) { 
// `storno` and `stornozott` default to N. `hivbsz` has no default and reads NULL in existing rows.
_sql1.ExecNonQuery("alter table szfej add column storno NVARCHAR(1) default \"N\";");
_sql1.ExecNonQuery("alter table szfej add column stornozott NVARCHAR(1) default \"N\";");
_sql1.ExecNonQuery("alter table szfej add column hivbsz NVARCHAR(15);");
_sql1.ExecNonQuery("PRAGMA user_version=20;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("21")) { 
// Adds `stornook` to `szfej`. The version-44 step adds it again, because the `szfej` rebuilt at
// version 41 lacks it.
_sql1.ExecNonQuery("alter table szfej add column stornook NVARCHAR default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=21;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("22")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fizcsom nvarchar(20) default ''; ");
_sql1.ExecNonQuery("PRAGMA user_version=22;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("23")) { 
// `UNIQUE (fokat,alkat)` lets each pair of values appear only once in `ntakkodok`.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE ntakkodok\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  fokat NVARCHAR default (''),\n"+"\t\t\t\t\t  alkat NVARCHAR default (''),\n"+"\t\t\t\t\t  fokatjson NVARCHAR default (''),\n"+"\t\t\t\t\t  alkatjson NVARCHAR default (''),\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n"+"\t\t\t\t \t  UNIQUE (fokat,alkat)\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// The same pair of json columns is added to `cikkt` and `sztet`, while `cikkcsop` gets only
// `fokatjson`.
_sql1.ExecNonQuery("alter table cikkt add column fokatjson NVARCHAR default ('');");
_sql1.ExecNonQuery("alter table cikkt add column alkatjson NVARCHAR default ('');");
_sql1.ExecNonQuery("alter table cikkcsop add column fokatjson NVARCHAR default ('');");
_sql1.ExecNonQuery("alter table sztet add column fokatjson NVARCHAR default ('');");
_sql1.ExecNonQuery("alter table sztet add column alkatjson NVARCHAR default ('');");
_sql1.ExecNonQuery("PRAGMA user_version=23;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("24")) { 
// `ntakrms` is created here, and the `ellenorzott` column is added to it further down in the same
// step. That `ALTER` must follow this `CREATE`, or the table would not exist yet.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE ntakrms\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  url NVARCHAR default (''),\n"+"\t\t\t\t\t  sikeres NVARCHAR default ('I'),\n"+"\t\t\t\t\t  uuid NVARCHAR default (''),\n"+"    \t\t\t  \t  kulddate  DATETIME ,\n"+"\t\t\t\t\t  kuldjson NVARCHAR default (''),\n"+"\t\t\t\t\t  kuldjsonr NVARCHAR default (''),\n"+"    \t\t\t  \t  elldate  DATETIME ,\n"+"\t\t\t\t\t  elljson NVARCHAR default (''),\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// `sztet` gets `rmsid`, `ntakszorzo` and `azon`. `rmsid` and `azon` read NULL in old rows, while
// `ntakszorzo` reads 0.0.
_sql1.ExecNonQuery("alter table sztet add column rmsid integer default null;");
_sql1.ExecNonQuery("alter table sztet add column ntakszorzo numeric(10,3) default 0.0;");
_sql1.ExecNonQuery("alter table sztet add column azon varchar;");
// `szfej` gains a group of columns in this step, most of them defaulting to NULL. `helyesbitett`
// and `helyesbito` default to N.
_sql1.ExecNonQuery("alter table szfej add column uuid nvarchar(36) default null;");
_sql1.ExecNonQuery("alter table szfej add column rmsid integer default null;");
_sql1.ExecNonQuery("alter table cikkt add column ntakszorzo numeric(10,3) default 0.0;");
_sql1.ExecNonQuery("alter table ntakrms add column ellenorzott nvarchar default null;");
_sql1.ExecNonQuery("alter table szfej add column kuldstat varchar;");
_sql1.ExecNonQuery("alter table szfej add column rmsfelduuid varchar;");
_sql1.ExecNonQuery("alter table szfej add column ellenorzott nvarchar default null;");
_sql1.ExecNonQuery("alter table szfej add column rmsjson nvarchar default null;");
_sql1.ExecNonQuery("alter table szfej add column helyesbitett nvarchar default \"N\";");
_sql1.ExecNonQuery("alter table szfej add column helyesbito nvarchar default \"N\";");
// `szfejfiz` is created here with an autoincrement `id`. `_vervalt` renames it soon after, and the
// version-56 step rebuilds it.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE szfejfiz\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  bsz NVARCHAR (15),\n"+"\t\t\t\t\t  ntakfizmod NVARCHAR,\n"+"\t\t\t\t\t  osszeg numeric(10,2) DEFAULT 0,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// Added to `szfej` before `_vervalt` runs, so the column moves with the table to `nyfej` and is
// copied into the new empty `szfej`.
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN rendkezdatum DATETIME; ");
// the version only jumps to 33 when the receipt tables could be renamed
if (_vervalt(_ba)) {
// `nyfej` is the former `szfej`, so it already carries every column added to `szfej` in the steps
// above.
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN helybenfogyasztott nvarchar(1) default \"I\"; ");
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN osszesitoindok nvarchar default \"\"; ");
_sql1.ExecNonQuery("PRAGMA user_version=33;");
 };
 };
// This step writes 36, not 34; no step is keyed at 35 or 36. It alters `nytet`, `nyfejfiz` and
// `nyfej`, which exist only once `_vervalt` has succeeded. Otherwise the `ALTER` throws, and the
// whole run rolls back.
if (Double.parseDouble(_dbversion) < Double.parseDouble("34")) { 
// Adds a further json column to the `ntakrms` table created in the version-24 step.
_sql1.ExecNonQuery("alter table ntakrms add column ellkjson nvarchar default null;");
// `ntakbeallit` receives two more date columns in the version-62 step.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE ntakbeallit\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  adoszam NVARCHAR (15),\n"+"\t\t\t\t\t  regszam NVARCHAR,\n"+"\t\t\t\t\t  autfeltperc int,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
_sql1.ExecNonQuery("alter table cikkt add column ntakme varchar(50);");
_sql1.ExecNonQuery("alter table nytet add column ntakme varchar(50);");
// `nyfejfiz`, the renamed `szfejfiz`, gets `kerekites` here. The version-50 step adds the same
// column to the new `szfejfiz`.
_sql1.ExecNonQuery("alter table nyfejfiz add column kerekites numeric(10,2) DEFAULT 0;");
// `ntaknapzaras` gets its `ntakzarasid` column in the version-37 step. `nyfej` gets a column of
// that name in this step.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE ntaknapzaras\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t\t  targynap date,\n"+"\t\t\t\t\t  nyitas datetime,\n"+"\t\t\t\t\t  zaras datetime,\n"+"\t\t\t\t\t  borravalo numeric(10,2) default 0,\n"+"\t\t\t\t\t  naptipus varchar,\n"+"\t\t\t\t\t  uuid nvarchar(36) default null,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t)\t\t\t\t\n"+"\t\t\t\t");
// Adds `ntakzarasid` to `nyfej` in the same step, right after `ntaknapzaras` is created.
_sql1.ExecNonQuery("alter table nyfej add column ntakzarasid integer;");
_sql1.ExecNonQuery("PRAGMA user_version=36;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("37")) { 
// `codebase._stablecolumns` is asked for the columns of `ntaknapzaras`, and its result is checked
// with `ContainsKey` for the column name. When the column is already there, neither the `ALTER`
// nor the write of 37 runs in this step; later steps still raise the version.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._codebase._stablecolumns(_ba,"ntaknapzaras").ContainsKey((Object)("ntakzarasid")))) { 
_sql1.ExecNonQuery("alter table ntaknapzaras add column ntakzarasid integer;");
_sql1.ExecNonQuery("PRAGMA user_version=37;");
 };
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("38")) { 
// Adds `helyesbitesok` to `szfej`. The `szfej` rebuilt at version 41 lacks it, so the version-44
// step adds it again.
_sql1.ExecNonQuery("alter table szfej add column helyesbitesok NVARCHAR default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=38;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("39")) { 
// Adds the same column to `nyfej` as the version-38 step did for `szfej`, so both header tables
// carry it.
_sql1.ExecNonQuery("alter table nyfej add column helyesbitesok NVARCHAR default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=39;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("40")) { 
// The inner `try` keeps a failed `CREATE TABLE vevot` from reaching the outer catch. Without it,
// that failure would roll back the whole run; with it, the error is logged and version 40 is still
// written.
try {
// Unlike `szallitot`, this table defaults `cegid` to -1. `varos`, `irsz` and `cim` are NOT NULL
// but default to '', so inserts may omit them.
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE vevot (\n"+"\t\t\t    id             INTEGER         PRIMARY KEY AUTOINCREMENT\n"+"\t\t\t                                   NOT NULL,\n"+"\t\t\t    cegid          INTEGER         NOT NULL\n"+"\t\t\t                                   DEFAULT ( -1),\n"+"\t\t\t    vevokod        NVARCHAR (30)   DEFAULT (''),\n"+"\t\t\t    nev            NVARCHAR (200)  NOT NULL,\n"+"\t\t\t    adoszam        NVARCHAR (20)   DEFAULT (''),\n"+"\t\t\t    euadoszam      NVARCHAR (20)   DEFAULT (''),\n"+"\t\t\t    adoalany       NVARCHAR (1),\n"+"\t\t\t    orszag         NVARCHAR (2)    DEFAULT ('HU'),\n"+"\t\t\t    varos          NVARCHAR (100)  NOT NULL\n"+"\t\t\t                                   DEFAULT (''),\n"+"\t\t\t    irsz           NVARCHAR (6)    NOT NULL\n"+"\t\t\t                                   DEFAULT (''),\n"+"\t\t\t    cim            NVARCHAR (200)  NOT NULL\n"+"\t\t\t                                   DEFAULT (''),\n"+"\t\t\t    koztjelleg     NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    hazszam        NVARCHAR (30)   DEFAULT (''),\n"+"\t\t\t    epulet         NVARCHAR (10)   DEFAULT (''),\n"+"\t\t\t    lepcsohaz      NVARCHAR (10)   DEFAULT (''),\n"+"\t\t\t    emelet         NVARCHAR (10)   DEFAULT (''),\n"+"\t\t\t    ajto           NVARCHAR (10)   DEFAULT (''),\n"+"\t\t\t    hrsz           NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    umdate         DATETIME        DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ),\n"+"\t\t\t    atutnapok      INTEGER         DEFAULT 0,\n"+"\t\t\t    vonalkod       NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    megjegyzes     NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    csoptagadoszam VARCHAR (13)    DEFAULT (''),\n"+"\t\t\t    adoalanyin     VARCHAR (1)     DEFAULT (''),\n"+"\t\t\t    expadoszam     VARCHAR (50)    DEFAULT (''),\n"+"\t\t\t    azon           INTEGER,\n"+"\t\t\t    szummaszla     NUMERIC (15, 2) DEFAULT 0,\n"+"\t\t\t    szummadatum    DATE\n"+"\t\t\t);\n"+"\t\t\t");
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// `setLastException` in the line above stores the exception, so `LastException` returns it here
// for the log.
anywheresoftware.b4a.keywords.Common.LogImpl("684214209",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
_sql1.ExecNonQuery("PRAGMA user_version=40;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("41")) { 
// The old `szfej` and `sztet` are kept as `szfej_bak` and `sztet_bak`. They have to be renamed
// before the new tables of the same names can be created. No rows are copied in this step, so the
// new tables start empty.
_sql1.ExecNonQuery("ALTER TABLE szfej RENAME TO szfej_bak;");
_sql1.ExecNonQuery("ALTER TABLE sztet RENAME TO sztet_bak;");
// The rebuilt `szfej` keeps `bsz` unique and adds `bsznr` as NOT NULL, so every insert must supply
// it. It leaves out several columns that earlier steps had added, which the steps from 44 on add
// back.
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE szfej (\n"+"\t\t\t    id               INTEGER         PRIMARY KEY AUTOINCREMENT\n"+"\t\t\t                                     NOT NULL,\n"+"\t\t\t    cegid            INTEGER         NOT NULL\n"+"\t\t\t                                     DEFAULT (1),\n"+"\t\t\t    rksh             NVARCHAR (5),\n"+"\t\t\t    szszelotag       NVARCHAR (10)   DEFAULT (''),\n"+"\t\t\t    bsz              NVARCHAR (15)   NOT NULL\n"+"\t\t\t                                     UNIQUE,\n"+"\t\t\t    bsznr            INTEGER         NOT NULL,\n"+"\t\t\t    hivbsz           INTEGER,\n"+"\t\t\t    keltdat          DATETIME,\n"+"\t\t\t    teljdat          DATETIME,\n"+"\t\t\t    fizdat           DATETIME,\n"+"\t\t\t    netto            NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    afa              NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    brutto           NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    kerekit          NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    nypeldsz         INTEGER         DEFAULT 0,\n"+"\t\t\t    storno           NVARCHAR (1)    DEFAULT '',\n"+"\t\t\t    stornozott       NVARCHAR (1)    DEFAULT '',\n"+"\t\t\t    sznev            NVARCHAR (200)  NOT NULL,\n"+"\t\t\t    szadoszam        NVARCHAR (20)   NOT NULL,\n"+"\t\t\t    szbankszamla     NVARCHAR (26),\n"+"\t\t\t    szorszag         NVARCHAR (2)    DEFAULT ('HU'),\n"+"\t\t\t    szvaros          NVARCHAR (100)  NOT NULL,\n"+"\t\t\t    szirsz           NVARCHAR (6),\n"+"\t\t\t    szcim            NVARCHAR (200)  NOT NULL,\n"+"\t\t\t    skoztjelleg      NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    szhazszam        NVARCHAR (30),\n"+"\t\t\t    szepulet         NVARCHAR (10),\n"+"\t\t\t    szlepcsohaz      NVARCHAR (10),\n"+"\t\t\t    szemelet         NVARCHAR (10),\n"+"\t\t\t    szajto           NVARCHAR (10),\n"+"\t\t\t    szhrsz           NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    szcsoptagadoszam VARCHAR (13)    DEFAULT '',\n"+"\t\t\t    szeuadoszam      VARCHAR (50)    DEFAULT '',\n"+"\t\t\t    vid              INTEGER,\n"+"\t\t\t    vevokod          NVARCHAR (30),\n"+"\t\t\t    vnev             NVARCHAR (200),\n"+"\t\t\t    vadoszam         NVARCHAR (20),\n"+"\t\t\t    vbankszamla      NVARCHAR (26),\n"+"\t\t\t    vorszag          NVARCHAR (2)    DEFAULT ('HU'),\n"+"\t\t\t    vvaros           NVARCHAR (100),\n"+"\t\t\t    virsz            NVARCHAR (6),\n"+"\t\t\t    vcim             NVARCHAR (200),\n"+"\t\t\t    vkoztjelleg      NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    vhazszam         NVARCHAR (30),\n"+"\t\t\t    vepulet          NVARCHAR (10),\n"+"\t\t\t    vlepcsohaz       NVARCHAR (10),\n"+"\t\t\t    vemelet          NVARCHAR (10),\n"+"\t\t\t    vajto            NVARCHAR (10),\n"+"\t\t\t    vhrsz            NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    vexpadoszam      VARCHAR (50)    DEFAULT '',\n"+"\t\t\t    veuadoszam       VARCHAR (50)    DEFAULT '',\n"+"\t\t\t    vadoalanyin      VARCHAR (1)     DEFAULT '',\n"+"\t\t\t    vcsoptagadoszam  VARCHAR (13)    DEFAULT '',\n"+"\t\t\t    vazon            INTEGER,\n"+"\t\t\t    vmegjegyzes      VARCHAR (50)    DEFAULT '',\n"+"\t\t\t    megjegyzes       TEXT,\n"+"\t\t\t    requestid        NVARCHAR (30)   DEFAULT (''),\n"+"\t\t\t    requestidindx    INTEGER         DEFAULT 0,\n"+"\t\t\t    transactionid    NVARCHAR (50),\n"+"\t\t\t    navstat          NVARCHAR (50),\n"+"\t\t\t    navdat           DATETIME,\n"+"\t\t\t    demo             VARCHAR (1)     DEFAULT ('I'),\n"+"\t\t\t    umdate           DATETIME        DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ),\n"+"\t\t\t    idoszakielszin   VARCHAR (1)     DEFAULT 'N',\n"+"\t\t\t    idoszakkezdete   DATETIME,\n"+"\t\t\t    Idoszakvege      DATETIME,\n"+"\t\t\t    fizmod           VARCHAR (10)    DEFAULT 'Készpénz',\n"+"\t\t\t    kisadozoin       VARCHAR (1)     DEFAULT 'N',\n"+"\t\t\t    engsz            NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    engfix           NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    engsumbr         NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    engsumnet        NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    kommdat          DATETIME,\n"+"\t\t\t    elolegin         NVARCHAR (1)    DEFAULT ('N'),\n"+"\t\t\t    paymentstat      NVARCHAR (15)   DEFAULT ('') \n"+"\t\t\t);\n"+"\t\t\t");
// The rebuilt `sztet` keeps `UNIQUE (bsz, sor)` and adds an autoincrement `id`, `cikkazon` and the
// `elolegin`/`elolegbsz` pair.
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE sztet (\n"+"\t\t\t    id         INTEGER         PRIMARY KEY AUTOINCREMENT\n"+"\t\t\t                               NOT NULL,\n"+"\t\t\t    cegid      INTEGER         NOT NULL\n"+"\t\t\t                               DEFAULT (1),\n"+"\t\t\t    rksh       NVARCHAR (5),\n"+"\t\t\t    bsz        NVARCHAR (15)   NOT NULL,\n"+"\t\t\t    sor        INTEGER         NOT NULL,\n"+"\t\t\t    cikkszam   NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    cikkazon   INTEGER,\n"+"\t\t\t    megnevezes NVARCHAR (200)  NOT NULL,\n"+"\t\t\t    vtszkodtip NVARCHAR (50)   DEFAULT (''),\n"+"\t\t\t    vtsz       NVARCHAR (200),\n"+"\t\t\t    me         NVARCHAR (50)   NOT NULL,\n"+"\t\t\t    bruttoar   NUMERIC (10, 2) NOT NULL,\n"+"\t\t\t    nettoar    NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    ebruttoar  NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    enettoar   NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    afakod     NVARCHAR (8)    NOT NULL,\n"+"\t\t\t    menny      NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    engedmeny  NUMERIC (10, 2) DEFAULT 0,\n"+"\t\t\t    sornetto   NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    sorafa     NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    sorbrutto  NUMERIC (12, 2) DEFAULT 0,\n"+"\t\t\t    hivbsz     NVARCHAR (20),\n"+"\t\t\t    hivsor     INTEGER,\n"+"\t\t\t    fogydat    DATETIME,\n"+"\t\t\t    megjegyzes TEXT,\n"+"\t\t\t    umdate     DATETIME        DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ),\n"+"\t\t\t    elolegin   NVARCHAR (1)    DEFAULT ('N'),\n"+"\t\t\t    elolegbsz  NVARCHAR (25)   DEFAULT (''),\n"+"\t\t\t    UNIQUE (\n"+"\t\t\t        bsz,\n"+"\t\t\t        sor\n"+"\t\t\t    )\n"+"\t\t\t);\n"+"\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=41;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("42")) { 
// Five mail and pricing settings are added to `szallitot` in one step. Each gets a default, so
// existing company rows have a value in each.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN usessl int default('0'); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN starttls int default('0'); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN authmethod int default('0'); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN manemailset varchar(1) default('N'); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN trfelarsz numeric(6,2) default(0); ");
_sql1.ExecNonQuery("PRAGMA user_version=42;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("43")) { 
// Each `payment` row must name a `bsz` and a `paymenttyp`. `resultin` starts as N, and `result` as
// an empty text.
_sql1.ExecNonQuery("CREATE TABLE payment (\n"+"\t\t\t\t\t  id         integer       PRIMARY KEY AUTOINCREMENT\n"+"                                               NOT NULL,\n"+"                      cegid      integer       NOT NULL\n"+"                                               DEFAULT (1),\n"+"                      bsz        nvarchar (15) NOT NULL,\n"+"                      paymenttyp nvarchar (15) NOT NULL,\n"+"                      resultin   nvarchar (1)  DEFAULT ('N'),\n"+"                      result     text          DEFAULT (''),\n"+"                      umdate     datetime      DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ) );");
_sql1.ExecNonQuery("PRAGMA user_version=43;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("44")) { 
// The `szfej` built in the version-41 step lacks these three columns, which earlier steps had
// added to the previous table, so they are added again here.
_sql1.ExecNonQuery("alter table szfej add column stornook NVARCHAR default \"\";");
_sql1.ExecNonQuery("alter table szfej add column helyesbitesok NVARCHAR default \"\";");
_sql1.ExecNonQuery("alter table szfej add column ruhatarjegynr NVARCHAR default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=44;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("45")) { 
// `hivoszam` was earlier added only to `sztet`. Here `szfej` gets it, and the next step restores
// it on the rebuilt `sztet`.
_sql1.ExecNonQuery("alter table szfej add column hivoszam NVARCHAR(10) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=45;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("46")) { 
// The `sztet` created at version 41 lacks `hivoszam`, which the version-4 step had added to the
// older table.
_sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN hivoszam NVARCHAR(10);");
_sql1.ExecNonQuery("PRAGMA user_version=46;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("47")) { 
// `ntak` defaults to N, so existing company rows read N.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ntak NVARCHAR(1) default \"N\";");
_sql1.ExecNonQuery("PRAGMA user_version=47;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("48")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN webemail NVARCHAR default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=48;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("49")) { 
// The `NAV` table stores one row per logged request or response. `transactionindx` defaults to 0,
// and `errortext` to an empty text.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE NAV (\n"+"\t\t\t\tid              integer        PRIMARY KEY AUTOINCREMENT\n"+"\t\t\t\tNot Null,\n"+"\t\t\t\tcegid           integer        Not Null DEFAULT (1),\n"+"\t\t\t\trowtyp          nvarchar (50)  DEFAULT (''),\n"+"\t\t\t\treqid           nvarchar (30)  DEFAULT (''),\n"+"\t\t\t\tfunccode        nvarchar (20),\n"+"\t\t\t\terrorcode       nvarchar (20),\n"+"\t\t\t\tmessage         nvarchar (200),\n"+"\t\t\t\ttransactionid   nvarchar (100),\n"+"\t\t\t\ttransactionindx integer        DEFAULT (0),\n"+"\t\t\t\txml             text,\n"+"\t\t\t\terrortext       nvarchar (300) DEFAULT (''),\n"+"\t\t\t\tumdate          DateTime       DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') ) );");
_sql1.ExecNonQuery("PRAGMA user_version=49;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("50")) { 
// `szfejfiz` gets `kerekites` here. The version-56 rebuild relies on this column, because it
// copies `kerekites` out of the old table.
_sql1.ExecNonQuery("alter table szfejfiz add column kerekites numeric(10,2) DEFAULT 0;");
_sql1.ExecNonQuery("PRAGMA user_version=50;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("51")) { 
// Adds `ajanlo` to `szallitot`, with a default so existing rows have a value.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ajanlo NVARCHAR default \"\"; ");
_sql1.ExecNonQuery("PRAGMA user_version=51;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("52")) { 
// `ntakperiod` defaults to 0 for existing companies.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ntakperiod integer default 0; ");
_sql1.ExecNonQuery("PRAGMA user_version=52;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("53")) { 
// `UNIQUE (cegid,email)` lets each address appear once per `cegid`. `cegid` defaults to -1 when no
// value is given.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE emails (\n"+"\t\t\t\t\tcegid integer not null default(-1),\n"+"\t\t\t\t\temail NVARCHAR(100),\n"+"\t\t\t\t\tumdate     DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') ),\n"+"\t\t\t\t    UNIQUE (cegid,email)\n"+"\t\t\t\t\t);\n"+"\t\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=53;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("54")) { 
// Two product columns, a flag defaulting to N and a count defaulting to 0, are added in one step.
_sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN autszervizdij nvarchar(1) default \"N\";");
_sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN autszervizdijsz integer default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=54;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("55")) { 
// `szfej` already has `kommdat` from version 41; `nyfej` gets `kommdat` and `kommcsom` here so
// both header tables match.
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN kommcsom integer;");
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN kommdat datetime;");
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN kommcsom integer;");
_sql1.ExecNonQuery("PRAGMA user_version=55;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("56")) { 
// Any leftover table named `temp` is dropped first, so the rename below cannot fail on a name
// clash.
_sql1.ExecNonQuery("DROP TABLE IF EXISTS temp;");
// `szfejfiz` was made by `_vervalt` with `CREATE TABLE AS`, which keeps no primary key,
// autoincrement or defaults. The rename-and-copy rebuilds it with those restored.
_sql1.ExecNonQuery("ALTER TABLE szfejfiz RENAME TO temp;");
_sql1.ExecNonQuery("\n"+"\t\t\tCREATE TABLE szfejfiz (\n"+"\t\t\t   id         integer PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"               bsz        nvarchar (15),\n"+"               ntakfizmod nvarchar,\n"+"               osszeg     numeric (10, 2) DEFAULT 0,\n"+"               kerekites  numeric (10, 2) DEFAULT (0),\n"+"               umdate     datetime DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ) );\n"+"\t\t\t");
// The columns are listed explicitly and `id` is carried over, so existing payment rows keep their
// ids. This relies on `kerekites` having been added at version 50.
_sql1.ExecNonQuery("insert into szfejfiz (id, bsz, ntakfizmod, osszeg, kerekites, umdate) select id, bsz, ntakfizmod, osszeg, kerekites, umdate from temp;");
// The copy source is no longer needed once its rows are in the new `szfejfiz`.
_sql1.ExecNonQuery("DROP TABLE temp;");
_sql1.ExecNonQuery("PRAGMA user_version=56;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("57")) { 
// `reg_id` is added to both header tables in the same step, and reads NULL in existing rows.
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN reg_id integer;");
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN reg_id integer;");
_sql1.ExecNonQuery("PRAGMA user_version=57;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("58")) { 
// The company-level setting and the per-group flag are added together. Existing groups read N for
// `merlegelendo`.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN merlegprotokoll varchar(50) default ('Nincs mérleg'); ");
_sql1.ExecNonQuery("alter table cikkcsop add column merlegelendo NVARCHAR default ('N');");
_sql1.ExecNonQuery("PRAGMA user_version=58;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("59")) { 
// Also adds `elvitelin` to `nytet`, defaulting to N.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN penztargep varchar(50) default ('Nincs pénztárgép'); ");
_sql1.ExecNonQuery("alter table nytet add column elvitelin NVARCHAR(1) default ('N');");
_sql1.ExecNonQuery("PRAGMA user_version=59;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("60")) { 
// Adds `ptgrekuldve` to `nyfej`; `szfej` gets the same column in the version-96 step.
_sql1.ExecNonQuery("alter table nyfej add column ptgrekuldve datetime;");
_sql1.ExecNonQuery("PRAGMA user_version=60;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("61")) { 
// Adds a counter starting at 0 to `nyfej`; `szfej` gets the same column in the version-96 step.
_sql1.ExecNonQuery("alter table nyfej add column ptgrekuldnum int default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=61;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("62")) { 
// Both columns go on the `ntakbeallit` table created in the version-34 step, and read NULL in
// existing rows.
_sql1.ExecNonQuery("ALTER TABLE ntakbeallit ADD COLUMN certdndatum datetime; ");
_sql1.ExecNonQuery("ALTER TABLE ntakbeallit ADD COLUMN ntakkezddatum datetime; ");
_sql1.ExecNonQuery("PRAGMA user_version=62;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("63")) { 
// `afakodelv` has no default, so existing products read NULL in it.
_sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN afakodelv NVARCHAR(8);");
_sql1.ExecNonQuery("PRAGMA user_version=63;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("64")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN termkarbin NVARCHAR(1) default 'I';");
_sql1.ExecNonQuery("PRAGMA user_version=64;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("65")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN myposfizin NVARCHAR(1) default 'I'; ");
_sql1.ExecNonQuery("PRAGMA user_version=65;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("66")) { 
// Adds `nyugtamegjegyzes` to `nyfej`; the version-69 step adds the same column to `szfej`.
_sql1.ExecNonQuery("alter table nyfej add column nyugtamegjegyzes text default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=66;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("67")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN sormegjegyzes NVARCHAR(1) default 'N'; ");
_sql1.ExecNonQuery("PRAGMA user_version=67;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("68")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN helybenfogyaszt NVARCHAR(1) default \"I\";");
_sql1.ExecNonQuery("PRAGMA user_version=68;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("69")) { 
_sql1.ExecNonQuery("alter table szfej add column nyugtamegjegyzes text default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=69;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("70")) { 
// Adds `ptgqrkodin` to `szallitot`, defaulting to N.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ptgqrkodin NVARCHAR(1) default \"N\";");
_sql1.ExecNonQuery("PRAGMA user_version=70;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("71")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ptgport NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=71;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("72")) { 
// A topic is stored per product group, a flag per `nytet` row and a flag per product, all in one
// step.
_sql1.ExecNonQuery("alter table cikkcsop add column extnyomttopic NVARCHAR default ('');");
_sql1.ExecNonQuery("alter table nytet add column extnyomt boolean default 0;");
_sql1.ExecNonQuery("alter table cikkt add column repohar boolean default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=72;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("73")) { 
// `topic`, `timestamp` and `data` are NOT NULL, so every `mqttpuffer` row must carry all three.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE mqttpuffer\n"+"\t\t\t\t(\n"+"\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t\t  topic varchar(50) NOT NULL,\n"+"\t\t\t\t  timestamp DATETIME NOT NULL,\n"+"\t\t\t\t  data text not null,\n"+"    \t\t\t  umdate DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t)\t\t\t\t\n"+"\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=73;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("74")) { 
// Two integer settings are added to `szallitot`, both defaulting to 0.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN extprintapp int default 0;");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN extpayapp int default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=74;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("75")) { 
// Adds `repoharbrutto` to `cikkt`, defaulting to 0.
_sql1.ExecNonQuery("alter table cikkt add column repoharbrutto integer default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=75;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("76")) { 
// Each of the next steps adds the same column to `szfej` and `nyfej`, keeping the two header
// tables in line.
_sql1.ExecNonQuery("alter table szfej add column ptgnyugtaszam NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("alter table nyfej add column ptgnyugtaszam NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=76;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("77")) { 
_sql1.ExecNonQuery("alter table szfej add column ptgstornokod NVARCHAR(2) default \"\";");
_sql1.ExecNonQuery("alter table nyfej add column ptgstornokod NVARCHAR(2) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=77;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("78")) { 
// Existing companies read 9 in `ikonpersor`, the column's default.
_sql1.ExecNonQuery("alter table szallitot add column ikonpersor integer default 9;");
_sql1.ExecNonQuery("PRAGMA user_version=78;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("79")) { 
_sql1.ExecNonQuery("alter table szallitot add column bboxserverip nvarchar(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=79;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("80")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN kommcsomnyugta int default 0; ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN kommcsomszamla int default 0; ");
_sql1.ExecNonQuery("PRAGMA user_version=80;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("81")) { 
// Adds `gongyolegazon` to `cikkt`.
_sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN gongyolegazon varchar default \"\"; ");
_sql1.ExecNonQuery("PRAGMA user_version=81;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("82")) { 
// `gongyfosor` is added to both item tables, defaulting to 0.
_sql1.ExecNonQuery("alter table sztet add column gongyfosor int default 0;");
_sql1.ExecNonQuery("alter table nytet add column gongyfosor int default 0;;");
_sql1.ExecNonQuery("PRAGMA user_version=82;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("83")) { 
// Adds `merchantid` to `szallitot`.
_sql1.ExecNonQuery("alter table szallitot add column merchantid varchar default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=83;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("84")) { 
_sql1.ExecNonQuery("alter table szallitot add column ptgspecnyomt NVARCHAR(1) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=84;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("85")) { 
// Two date columns are added to each header table in one step.
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN ntaktargynap date;");
_sql1.ExecNonQuery("ALTER TABLE nyfej ADD COLUMN rendvegdatum datetime;");
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN ntaktargynap date;");
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN rendvegdatum datetime;");
_sql1.ExecNonQuery("PRAGMA user_version=85;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("86")) { 
// `bsz`, `vonalkod` and `bruttoar` must be given for each `poharak` row. `vvid` and `vvdate` stay
// NULL until set.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE poharak (\n"+"\t\t\t\tid        integer PRIMARY KEY AUTOINCREMENT Not Null,\n"+"                bsz       nvarchar (15) NOT NULL,\n"+"\t\t\t\tvonalkod  nvarchar(50) Not Null,\n"+"                bruttoar  numeric (10, 2) NOT NULL,\n"+"                vvid      integer DEFAULT null,\n"+"\t\t\t\tvvdate    DateTime DEFAULT null,\n"+"\t\t\t\tumdate    DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') ) );\n"+"\t\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=86;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("87")) { 
_sql1.ExecNonQuery("alter table szallitot add column printertipus nvarchar default \"BLUETOOTH\";");
_sql1.ExecNonQuery("PRAGMA user_version=87;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("88")) { 
// Both columns go on the `poharak` table created in the previous step, and read NULL in existing
// rows.
_sql1.ExecNonQuery("alter table poharak add column apiid nvarchar;");
_sql1.ExecNonQuery("alter table poharak add column apiresp nvarchar;");
_sql1.ExecNonQuery("PRAGMA user_version=88;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("89")) { 
// `kosar` stores its content as a blob, with a name and an integer `sorsz`.
_sql1.ExecNonQuery("\n"+"\t\t\t\t\tCREATE TABLE kosar\n"+"\t\t\t\t\t(\n"+"\t\t\t\t  \t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"+"\t\t\t          kosarnev NVARCHAR(50),\n"+"\t\t\t\t\t  sorsz int,\n"+"\t\t\t\t\t  kosar blob,\n"+"    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n"+"\t\t\t\t\t);\n"+"\t\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=89;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("90")) { 
// The same `penzforgelszam` flag, defaulting to N, is added to both `szallitot` and `szfej`.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN penzforgelszam nvarchar(1) default 'N'");
_sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN penzforgelszam nvarchar(1) default 'N'");
_sql1.ExecNonQuery("PRAGMA user_version=90;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("91")) { 
// Adds `ptgnyugtaido` to both header tables in one step.
_sql1.ExecNonQuery("alter table szfej add column ptgnyugtaido NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("alter table nyfej add column ptgnyugtaido NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=91;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("92")) { 
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN apszam nvarchar(10) default ''");
_sql1.ExecNonQuery("PRAGMA user_version=92;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("93")) { 
_sql1.ExecNonQuery("alter table szallitot add column rafiterminalip nvarchar(20) default \"\";");
// `rafiterminalport` is stored as an integer with default 34100, while the IP column defaults to
// an empty text.
_sql1.ExecNonQuery("alter table szallitot add column rafiterminalport int default 34100;");
_sql1.ExecNonQuery("PRAGMA user_version=93;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("94")) { 
// Two columns are added to `szallitot` in one step.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN virtuoip nvarchar(20) default(''); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN virtuouser nvarchar(20) default(''); ");
_sql1.ExecNonQuery("PRAGMA user_version=94;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("95")) { 
// Adds `fiskalproip` to `szallitot`.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fiskalproip nvarchar(20) default(''); ");
_sql1.ExecNonQuery("PRAGMA user_version=95;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("96")) { 
// `szfej` gets the two resend columns that `nyfej` received in the version-60 and version-61
// steps.
_sql1.ExecNonQuery("alter table szfej add column ptgrekuldve datetime;");
_sql1.ExecNonQuery("alter table szfej add column ptgrekuldnum int default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=96;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("97")) { 
// The terminal port is stored as text here, not as an integer.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN piterminalip nvarchar(20) default(''); ");
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN piterminalport nvarchar(10) default(''); ");
_sql1.ExecNonQuery("PRAGMA user_version=97;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("98")) { 
// Adds a flag defaulting to N; the next step adds the matching datetime column.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ptgnapnyitvain varchar(1) default ('N'); ");
_sql1.ExecNonQuery("PRAGMA user_version=98;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("99")) { 
// Adds `ptgnapnyitdatum`, which reads NULL in existing rows.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN ptgnapnyitdatum datetime; ");
_sql1.ExecNonQuery("PRAGMA user_version=99;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("100")) { 
// Adds `extkonyhanyomtato`, defaulting to 0.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN extkonyhanyomtato int default 0;");
_sql1.ExecNonQuery("PRAGMA user_version=100;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("101")) { 
// Adds `merlegport` to `szallitot`.
_sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN merlegport NVARCHAR(20) default \"\";");
_sql1.ExecNonQuery("PRAGMA user_version=101;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("102")) { 
// `UNIQUE (cegid, targynap)` allows one row per `cegid` and `targynap`. The `--` comments inside
// the statement are ignored by SQLite. `status` defaults to PENDING, and `currency` to HUF.
_sql1.ExecNonQuery("\n"+"\t\t\t\tCREATE TABLE navnyugtaadatszolg (\n"+"\t\t\t\t\tid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, -- belső rekordazonosító\n"+"\t\t\t\t\tcegid INTEGER NOT NULL DEFAULT 1, -- szallitot.id, melyik cég nevében ment a feladás\n"+"\t\t\t\t\ttargynap DATE NOT NULL, -- applicableDate, yyyy-MM-dd (egy cégre egy nap egyszer)\n"+"\t\t\t\t\tserialnumber NVARCHAR(50) DEFAULT '', -- kezdő nyugtasorszám (nyfej.bsz, NAV-kompatibilisre tisztítva)\n"+"\t\t\t\t\tcurrency NVARCHAR(3) DEFAULT 'HUF', -- ISO 4217 pénznemkód a kérésben\n"+"\t\t\t\t\texchangerate NUMERIC(10,4) DEFAULT 0, -- HUF-nál 0 (xsi:nil), egyébként 1 egység árfolyama\n"+"\t\t\t\t\ttotal NUMERIC(18,2) DEFAULT 0, -- bruttó összérték (ÁFA kategóriák sale+modifying összege)\n"+"\t\t\t\t\tnumbersaledoc INTEGER DEFAULT 0, -- numberOfSaleDocument: normál nyugták darabszáma\n"+"\t\t\t\t\tnumbermodifydoc INTEGER DEFAULT 0, -- numberOfModifyingDocument: stornó/helyesbítő darabszáma\n"+"\t\t\t\t\tnavid NVARCHAR(50) DEFAULT '', -- NAV által visszaadott adatszolgáltatás-id (pl. 12345678_20260601_1)\n"+"\t\t\t\t\tstatus NVARCHAR(20) DEFAULT 'PENDING', -- PENDING=folyamatban, SENT=sikeres, ERROR=sikertelen\n"+"\t\t\t\t\tresultcode NVARCHAR(20) DEFAULT '', -- NAV resultCode: SUCCESS / ERROR / WARN / INFO\n"+"\t\t\t\t\terrorcode NVARCHAR(20) DEFAULT '', -- NAV üzleti hibakód (pl. EPGP0002, EPGP0017)\n"+"\t\t\t\t\tmessage NVARCHAR(500) DEFAULT '', -- rövid szöveges eredmény vagy hibaüzenet\n"+"\t\t\t\t\tsoftware NVARCHAR(100) DEFAULT '', -- issuingSoftware/name, amivel feladtuk\n"+"\t\t\t\t\trequestxml TEXT, -- a NAV-nak elküldött CreateReceiptRequest XML\n"+"\t\t\t\t\tresponsexml TEXT, -- a NAV válasza (siker vagy hiba XML)\n"+"\t\t\t\t\tvatxml TEXT, -- ÁFA bontás xml-ben (vatCategoryItems: vat, saleDocument, modifyingDocument)\n"+"\t\t\t\t\tumdate DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')), -- utolsó módosítás ideje\n"+"\t\t\t\t\tUNIQUE (cegid, targynap) -- egy cég egy tárgynapja csak egyszer szerepelhet\n"+"\t\t\t\t);\n"+"\t\t\t");
_sql1.ExecNonQuery("PRAGMA user_version=102;");
 };
if (Double.parseDouble(_dbversion) < Double.parseDouble("103")) { 
// Adds `utregfriss` to `beallit`, which reads NULL in existing rows.
_sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN utregfriss datetime;");
// Inserts a row only when `beallit` is empty, so afterwards the table holds at least one row. A
// table that already has rows gains none.
_sql1.ExecNonQuery("INSERT INTO beallit (utregfriss) SELECT NULL WHERE NOT EXISTS (SELECT 1 FROM beallit);");
_sql1.ExecNonQuery("PRAGMA user_version=103;");
 };
// Reached only when every step this run executed has succeeded; it marks the transaction to be
// committed by `EndTransaction` below.
_sql1.TransactionSuccessful();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// The error is logged and handed to `codebase._savtxterror` with the tag TABLECHECK, the starting
// version and the message. It is not rethrown, so `_initdb` continues.
anywheresoftware.b4a.keywords.Common.LogImpl("684214776",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
mostCurrent._codebase._savtxterror(_ba,"TABLECHECK","DB ver:"+_dbversion+" "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
 };
// Runs on both paths: it commits when `TransactionSuccessful` was called and otherwise rolls back
// the whole run.
_sql1.EndTransaction();
// Read again after commit or rollback. After a rollback it shows the starting version; after a
// full run it shows 103.
anywheresoftware.b4a.keywords.Common.LogImpl("684214780","DB version: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_getdbversion(_ba))),0);
return "";
}
// Renames the sz* receipt tables to ny* and recreates empty sz* tables with the same columns.
public static boolean  _vervalt(anywheresoftware.b4a.BA _ba) throws Exception{
// Stays false unless all six statements below succeed.
boolean _alter = false;
try { 
// When called from `_tablecheck`, this transaction begins inside the outer one that is already
// open.
_sql1.BeginTransaction();
// All three tables are renamed before any new table is created, because each new table reuses a
// name freed here.
_sql1.ExecNonQuery("ALTER TABLE szfej RENAME TO nyfej;");
_sql1.ExecNonQuery("ALTER TABLE sztet RENAME TO nytet;");
_sql1.ExecNonQuery("ALTER TABLE szfejfiz RENAME TO nyfejfiz;");
// `WHERE 1=2` is never true, so `CREATE TABLE AS` copies the column names of `nyfej` but no rows.
// It also carries over no primary key, unique, NOT NULL or default constraints.
_sql1.ExecNonQuery("CREATE TABLE szfej AS SELECT * FROM nyfej WHERE 1=2;");
_sql1.ExecNonQuery("CREATE TABLE sztet AS SELECT * FROM nytet WHERE 1=2;");
// `szfejfiz` made this way lacks its autoincrement key; the version-56 step of `_tablecheck`
// rebuilds it with one.
_sql1.ExecNonQuery("CREATE TABLE szfejfiz AS SELECT * FROM nyfejfiz WHERE 1=2;");
_sql1.TransactionSuccessful();
// Set only after `TransactionSuccessful`, so true means every rename and create succeeded.
_alter = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// The exception is logged and not rethrown; the caller learns of the failure only through the
// false return value.
anywheresoftware.b4a.keywords.Common.LogImpl("684279311",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
_alter = anywheresoftware.b4a.keywords.Common.False;
 };
// Ends this transaction on both paths, committing only when it was marked successful above.
_sql1.EndTransaction();
// `_tablecheck` uses this value to decide whether to add the `nyfej` columns and write version 33.
return _alter;
}
}
