/*
 * Static logging front end that writes to Android logcat with a tag naming the calling file, line
 * and method. It also has helpers for API call tracing and for dumping logcat into a cache file.
 * Every level helper funnels into log, which reads the current stack to find the caller.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AppLog {

    public static void verbose(String message) {
        log(Log.VERBOSE, null, message, null);
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void verbose(String message, Throwable throwable) {
        log(Log.VERBOSE, null, message, throwable);
    }

    public static void debug(String message) {
        log(Log.DEBUG, null, message, null);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void warn(String message) {
        log(Log.WARN, null, message, null);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void warn(String message, Throwable throwable) {
        log(Log.WARN, null, message, throwable);
    }

    public static void error(String message) {
        log(Log.ERROR, null, message, null);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String message, Throwable throwable) {
        log(Log.ERROR, null, message, throwable);
    }

    /**
     * This goes through debug(tag, message), so the composed call description becomes the extra
     * tag and the input description becomes the message.
     */
    public static void logApiStart(String rpcName, long taskId, String inputDescription) {
        debug("API Call[" + taskId + "] - " + rpcName + " -> START", inputDescription);
    }

    public static void logApiSuccess(String rpcName, long taskId, long runTime) {
        debug("API Call[" + taskId + "] - " + rpcName + " -> SUCCESS", "run time: " + runTime + "ms");
    }

    public static void logApiFailure(String rpcName, long taskId, String outputDescription, int errorId, long runTime) {
        // Example: runTime 120 and errorId 7 give the message "run time: 120ms[7] " followed by
        // outputDescription.
        debug("API Call[" + taskId + "] - " + rpcName + " -> FAILURE", "run time: " + runTime + "ms" + "[" + errorId + "] " + outputDescription);
    }

    /**
     * Goes through error(message), so the logcat tag points at the caller of logException, and the
     * full stack trace is the message.
     */
    public static void logException(Exception e) {
        error(Log.getStackTraceString(e));
    }

    private static void log(int level, String tag, String message, Throwable e) {

        String className = AppLog.class.getName();
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        StackTraceElement trace = null;
        // Scans for the first AppLog frame that is followed by a non-AppLog frame; that next frame
        // is whoever called the public helper, such as verbose or logApiStart.
        for (int i = 1; i < traces.length; i++) {
            if (traces[i].getClassName().equals(className)) {
                // crawl till we're outside this class
                if (!traces[i + 1].getClassName().equals(className)) {
                    trace = traces[i + 1];
                    break;
                }
            }
        }

        String fileName = trace.getFileName();
        // Strips the extension, so "MainActivity.java" becomes "MainActivity"; a name without a
        // dot is kept whole.
        int pos = fileName.lastIndexOf(".");
        if (pos == -1) {
            pos = fileName.length(); // weird case
        }
        fileName = fileName.substring(0, pos);

        String methodName = trace.getMethodName();
        String logTag = "[" + fileName + ":" + trace.getLineNumber() + " "+ methodName+"]";

        if (!TextUtils.isEmpty(tag)) { logTag += "  " + tag; }

        if (e == null) {
            Log.println(level, logTag, message);
        } else {
            Log.println(level, logTag, message + "\n" + Log.getStackTraceString(e));
        }
    }

	public static File exportLogFile(Context context)
	{
		File exportedFile = null;
		String outFileName = context.getCacheDir() + File.separator + "Application.log";
		File file = new File(outFileName);
		Process process = null;
		BufferedWriter writer = null;
		try {
			// Dumps (-d) the current logcat buffer with timestamps at Debug level and above, with
			// one named tag limited to errors, and then exits.
			process = Runtime.getRuntime().exec("logcat -d -v time *:D Apptentive:E");
			InputStream logcatOutput = process.getInputStream();
			FileOutputStream out = new FileOutputStream(outFileName);


			BufferedReader reader = new BufferedReader(new InputStreamReader(logcatOutput));
			writer = new BufferedWriter(new OutputStreamWriter(out));

			String aLine;
			while ((aLine = reader.readLine()) != null) {
				writer.write(aLine);
				writer.newLine();
			}
			writer.close();
			// The file is returned only when logcat exits with status 0. An IO error or an
			// interrupt leaves the result null, though a partial file may remain in the cache
			// directory.
			if (process.waitFor() == 0) {
				exportedFile = file;
			}

		}catch (IOException | InterruptedException e){
		} finally {
			// closes the file, and destroying the process closes its output stream
			try {
				if (writer != null) writer.close();
			} catch (IOException e) {
			}
			if (process != null) process.destroy();
		}

        return exportedFile;
	}

    public static void logConnectionEvent(ConnectionEntry entry) {
        // Connection events go to logcat at debug level, with a marker line before the formatted
        // entry.
        debug("\"## CONNECTION LOG EVENT ## \n" + entry.format());
    }

}
