package com.calvivio.huiwan.sdk.base.utils;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught exceptions: the stack trace is written to files/crash, a dialog shows on a
 * thread of its own, and the exception then goes on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Only the first call installs the handler. Later calls just swap the context, so the
		// handler never wraps itself as its own predecessor.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		// The file is named by the current time in milliseconds, so each crash gets its own log.
		FileUtil.writeFile(trace.toString(), new File(dir, System.currentTimeMillis() + ".log").getPath(), false);
		new ProgressDialogThread(this).start();
		// The earlier handler still gets the exception after the log and dialog.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
