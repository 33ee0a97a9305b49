/*
 * Static logging helper for the SDK that writes to Android logcat when DEBUG is set and to an
 * optional LogOutSteamListener. When readDebug is set, it also writes into three parallel
 * in-memory lists and into a timestamped text file on external storage. Except for log(String,
 * String), each log overload first reads the caller's class and method from the stack through
 * getAutoJumpLogInfos and adds a time and location suffix to the message. wirteDebug caps the
 * lists at 1000 entries and starts a new output file after 60 s. All state is static and shared
 * across threads, and of the methods only cleanList and wirteDebug are synchronized.
 */
package com.xm.sdk.log;

import android.os.Environment;
import android.util.Log;

import com.xm.sdk.interfaces.LogOutSteamListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class XMLog {

    private static final String TAG = "XM_SDK";

    /**
     * Gates logcat output in every overload; log(Exception) and log(String, String) do nothing at
     * all when it is false.
     */
    public static boolean DEBUG = false;

    public static final int LOGCAT_DEV_INFO = 0x01;
    public static final int LOGCAT_CONNECT_TIME = 0x02;
    public static final int LOGCAT_FIRST_VIDEO = 0x03;
    public static final int LOGCAT_VIDEO_INFO = 0x04;
    public static final int LOGCAT_AUDIO_INFO = 0x05;

    public static long loginStartTime = 0;
    public static String loginType = "";

    /**
     * These levels only choose the logcat call in log(String, String): ERROR uses Log.e and every
     * other value uses Log.w.
     */
    private static final int LOG_LEVEL_VERBOSE = 0;
    private static final int LOG_LEVEL_DEBUG = 1;
    private static final int LOG_LEVEL_INFO = 2;
    private static final int LOG_LEVEL_WARN = 3;
    private static final int LOG_LEVEL_ERROR = 4;

    private static int mLogLevel = LOG_LEVEL_ERROR;

    public static int getLogLevel() {
        return mLogLevel;
    }

    public static void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * Parallel lists where index i of each holds the grade, head and description of one entry;
     * wirteDebug adds and trims them together and cleanList clears them together.
     */
    public static ArrayList logDescription = new ArrayList();
    public static ArrayList logGrade = new ArrayList();
    public static ArrayList logHead = new ArrayList();

    /**
     * Turns on wirteDebug calls from the log overloads.
     */
    public static boolean readDebug = false;
    public static FileOutputStream fos;
    /**
     * Set by initWriteFile and compared in wirteDebug to decide when to start a new file.
     */
    static long createFileTime = 0;
    static LogOutSteamListener m_Listener;

    /**
     * Logs the stack trace plus the caller suffix with Log.e; because of the early return, the
     * file copy is written only when DEBUG and readDebug are both set, and the listener is not
     * notified.
     */
    public static void log(Exception e) {
        if (!DEBUG)
            return;
        String[] LogSet = getAutoJumpLogInfos();
        if (DEBUG)
            Log.e(LogSet[0], new StringBuilder("xm->catch \n ")
                    .append(Log.getStackTraceString(e)).append("\n  ")
                    .append(LogSet[1]).toString());
        if (readDebug)
            wirteDebug("Error", LogSet[0],
                    new StringBuilder(Log.getStackTraceString(e)).append("\n  ")
                            .append(LogSet[1]).toString());
    }

    /**
     * Unlike the other overloads, this one takes an explicit tag, adds no caller suffix, and
     * neither notifies the listener nor writes the file.
     */
    public static void log(String TAG, String msg) {
        if (DEBUG) {
            switch (mLogLevel) {
                case LOG_LEVEL_VERBOSE:
                    Log.w(TAG, msg);
                    break;
                case LOG_LEVEL_DEBUG:
                    Log.w(TAG, msg);
                    break;
                case LOG_LEVEL_INFO:
                    Log.w(TAG, msg);
                    break;
                case LOG_LEVEL_WARN:
                    Log.w(TAG, msg);
                    break;
                case LOG_LEVEL_ERROR:
                    Log.e(TAG, msg);
                    break;
                default:
                    Log.w(TAG, msg);
                    break;
            }
        }
    }

    public static synchronized void cleanList() {
        logGrade.clear();
        logHead.clear();
        logDescription.clear();
    }

    /**
     * Appends one entry to the lists, then writes "grade|head", a line separator, the description
     * and another separator to the current log file, opening one if needed.
     */
    public static synchronized void wirteDebug(String sGrade, String head,
                                               String description) {
        logGrade.add(sGrade);
        logHead.add(head);
        logDescription.add(description);
        // The size can only exceed 1000 right after an add, so one removal per call holds the cap:
        // the 1001st entry evicts the oldest.
        if (logGrade.size() > 1000) {
            logGrade.remove(0);
            logHead.remove(0);
            logDescription.remove(0);
        }
        try {
            if (fos != null) {
                // A file open for more than 60 s is closed and replaced by a new one named after
                // the current second.
                if (System.currentTimeMillis() - createFileTime > 60000) {
                    if (fos != null)
                        fos.close();
                    initWriteFile();
                }
            } else {
                initWriteFile();
            }
            fos.write(new StringBuilder(sGrade).append("|").append(head).toString().getBytes());
            String endLine = System.getProperty("line.separator");
            fos.write(endLine.getBytes());
            fos.write(description.getBytes());
            fos.write(endLine.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the stream reference makes the next call open a new file; the entry already
            // added to the lists stays there.
            fos = null;
        }
    }

    /**
     * Opens a new file in a per-day folder under the logcat directory, named with the creation
     * time to the second, replacing any file with the same name. When storage is not mounted,
     * getLogcatPath returns an empty string and the path becomes the bare file name under the
     * root.
     */
    public static void initWriteFile() throws FileNotFoundException {
        createFileTime = System.currentTimeMillis();
        LogcatFileName = longToString(createFileTime, "yyyy年MM月dd日HH小时mm分ss秒") + ".txt";
        LogcatFilePath = getLogcatPath(new StringBuilder("/").append(longToString(createFileTime, "yyyy年MM月dd日")).toString()) + "/" + LogcatFileName;
        File logcatfile = new File(LogcatFilePath);
        fos = new FileOutputStream(logcatfile);
    }

    /**
     * Returns the caller's simple class name and a suffix holding the current time, full class
     * name, method and line. The frame index is fixed at 4, so the right caller is named only when
     * this method is called directly from a log overload that was itself called by the code being
     * logged; with fewer than 5 frames the defaults are returned.
     */
    public static String[] getAutoJumpLogInfos() {
        String[] infos = {"Panda", ""};
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks.length < 5) {
            Log.e("MyLogger", "Stack is too shallow!!!");
            return infos;
        }
        // Strips the package, so a.b.Foo gives Foo; a name with no dot stays whole, since
        // lastIndexOf returns -1 and substring starts at 0.
        infos[0] = stacks[4].getClassName().substring(stacks[4].getClassName().lastIndexOf(".") + 1);
        infos[1] = new StringBuilder(" at ").append(longToString(System.currentTimeMillis(), "HH:mm:ss")).append("\n (").append(stacks[4].getClassName()).append("|").append(stacks[4].getMethodName()).append("().java:").append(stacks[4].getLineNumber()).append(")").toString();
        return infos;
    }

    /**
     * Reports at Debug grade: Log.e when DEBUG is set, the listener when one is registered, and
     * the file when readDebug is set, each checked on its own.
     */
    public static void log(String msg) {
        String[] LogSet = getAutoJumpLogInfos();
        if (DEBUG)
            Log.e(LogSet[0], new StringBuilder(msg).append("\n  ")
                    .append(LogSet[1]).toString());
        if (m_Listener != null) {
            m_Listener.onCustomSteam(LogSet[0], new StringBuilder(msg)
                    .append("\n  ").append(LogSet[1]).toString());
        }
        if (readDebug)
            wirteDebug("Debug", LogSet[0], new StringBuilder(msg).append("\n  ")
                    .append(LogSet[1]).toString());
    }

    /**
     * LOG_TYPE values 1 to 5 map to the grades Verbose, Debug, Info, Warn and Error, and only 5
     * uses Log.e. The listener is notified for any value, including one outside 1 to 5 that
     * otherwise logs nothing.
     */
    public static void log(int LOG_TYPE, String msg) {
        String[] LogSet = getAutoJumpLogInfos();
        if (m_Listener != null) {
            m_Listener.onCustomSteam(LogSet[0], new StringBuilder(msg)
                    .append("\n  ").append(LogSet[1]).toString());
        }
        switch (LOG_TYPE) {
            case 1:
                if (DEBUG)
                    Log.w(LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                if (readDebug)
                    wirteDebug("Verbose", LogSet[0], new StringBuilder(msg)
                            .append("\n  ").append(LogSet[1]).toString());
                break;
            case 2:
                if (DEBUG)
                    Log.w(LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                if (readDebug)
                    wirteDebug("Debug", LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                break;
            case 3:
                if (DEBUG)
                    Log.w(LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                if (readDebug)
                    wirteDebug("Info", LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                break;
            case 4:
                if (DEBUG)
                    Log.w(LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                if (readDebug)
                    wirteDebug("Warn", LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                break;
            case 5:
                if (DEBUG)
                    Log.e(LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                if (readDebug)
                    wirteDebug("Error", LogSet[0], new StringBuilder(msg).append("\n  ")
                            .append(LogSet[1]).toString());
                break;
            default:
                break;
        }
    }

    public static void setLogOutSteamListener(LogOutSteamListener listener) {
        m_Listener = listener;
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, because
     * SimpleDateFormat is not thread-safe and a shared instance would need locking.
     */
    private static String longToString(long currentTime, String formatType) {
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(date);
    }

    public static String LogcatFileName;
    public static String LogcatFilePath;
    private static String Folder_Path = "/xmitech";
    private static String Folder_Logcat = "/logcat";

    /**
     * Returns the logcat directory under external storage, creating it when it does not exist, or
     * an empty string when storage is not mounted.
     */
    public static String getLogcatPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String apkRoot = Environment.getExternalStorageDirectory()
                    .toString();
            String dir = apkRoot + Folder_Path + Folder_Logcat;
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            return dir;
        } else
            return "";
    }

    /**
     * Same as the public overload but appends childPath, which initWriteFile passes as a slash
     * followed by the day.
     */
    private static String getLogcatPath(String childPath) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String apkRoot = Environment.getExternalStorageDirectory()
                    .toString();
            String dir = apkRoot + Folder_Path + Folder_Logcat + childPath;
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            return dir;
        } else
            return "";
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; it returns false at
     * the first child that cannot be deleted and leaves the remaining children in place.
     */
    public static boolean deleteLogcatDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteLogcatDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
