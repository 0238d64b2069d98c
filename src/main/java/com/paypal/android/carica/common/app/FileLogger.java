/*
 * Copies this app's logcat output into a timestamped text file on external storage, using a
 * background thread. startLogger creates the single instance and starts it only when a file could
 * be named; run then streams logcat line by line and keeps only the lines for this process.
 * Copying continues until stopLogger clears the volatile flag or the stream ends.
 */
package com.paypal.android.carica.common.app;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Class that runs a logcat utility
 * 
 */
public class FileLogger extends Thread {
	private static final String TAG = FileLogger.class.getSimpleName();
	private static FileLogger sInstance;

	private File mLogFile;
	/**
	 * Volatile so that a stop issued from another thread is seen by the read loop; the flag is
	 * checked only between lines, so a blocked readLine delays the stop.
	 */
	private volatile boolean mRun;

	/**
	 * Create new instance of the log.
	 */
	private FileLogger() {
		File logRootDir = new File(Environment.getExternalStorageDirectory(),
				"PayPal Carica");
		// A failed mkdir throws inside this try and is caught here, leaving mLogFile null, which
		// makes startLogger skip starting the thread.
		try {
			if (!logRootDir.exists()) {
				if (!logRootDir.mkdir()) {
					throw new RuntimeException("Cannot create "
							+ logRootDir.getAbsolutePath() + " directory");
				}
			}

			// hh is a 12-hour field with no AM/PM marker, so runs at 1:05 and 13:05 on the same
			// day get the same name and append to one file.
			DateFormat df = new SimpleDateFormat("yyyyMMdd_hhmm");
			Calendar cal = Calendar.getInstance();

			mLogFile = new File(logRootDir, "Log_" + df.format(cal.getTime())
					+ ".txt");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Start the logger if it has not been started yet.
	 */
	public static void startLogger() {
		Log.d(TAG, " startLogger granted");
		// sInstance is never cleared, so after a stop a later call starts nothing.
		if (sInstance == null) {
			sInstance = new FileLogger();
			if (sInstance.mLogFile != null) {
				Log.d(TAG, " return  mLogFile Instance");
				sInstance.mRun = true;
				sInstance.start();
			}
		}
	}

	/**
	 * Stop current logger instance.
	 */
	public static void stopLogger() {

		if (sInstance != null && isRunning()) {
			sInstance.mRun = false;
		}
	}

	/**
	 * Check whether the latest instance is still running.
	 * 
	 * @return {@code true} current logger is still running
	 */
	private static boolean isRunning() {
		if (sInstance.mRun) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		BufferedReader mReader = null;
		BufferedWriter mWriter = null;
		Process mProcess = null;

		try {
			int pid = android.os.Process.myPid();
			// Spaces around the pid keep it from matching inside longer numbers, so a pid of 123
			// does not match 1234.
			String processId = " " + Integer.toString(pid) + " ";

			String commandStr = "logcat -v threadtime";

			mProcess = Runtime.getRuntime().exec(commandStr);

			mReader = new BufferedReader(new InputStreamReader(
					mProcess.getInputStream()));
			FileWriter writer = new FileWriter(mLogFile, true);
			mWriter = new BufferedWriter(writer);

			while (mRun) {
				String logLine = mReader.readLine();
				if (logLine == null) {
					break;
				}
				
				if (logLine.contains(processId)) {
					mWriter.write(logLine);
					mWriter.newLine();
					// Flushing after each line keeps the file current if the process dies.
					mWriter.flush();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (mWriter != null) {
				try {
					mWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (mProcess != null) {
				// The logcat child process is destroyed however the loop ends.
				mProcess.destroy();
			}

		}

	}
}
