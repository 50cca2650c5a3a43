/*
 * Writes log messages to the Android log under one fixed tag and drops those below a settable
 * threshold. Levels are ordered DEBUG < INFO < WARN < ERROR, and a message is written when the
 * threshold is at or below its level. For example, with setLogLevel(WARN), 3 <= 1 and 3 <= 2 fail,
 * so debug and info are dropped while warn and error are written.
 */
package com.cyvotia.app483468.log;

public class AndroidLogger extends Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	/**
	 * Defaults to DEBUG, so every message is written until setLogLevel raises the threshold.
	 */
	private int logLevel = DEBUG;
	private static final String defaultTag = "CyvoTia";

	public AndroidLogger() {}

	@Override
	public boolean isDebugEnabled() {
		return logLevel <= DEBUG;
	}

	@Override
	public boolean isInfoEnabled() {
		return logLevel <= INFO;
	}

	@Override
	public void debug(String message) {
		if (logLevel <= DEBUG)
			android.util.Log.d(defaultTag, message);			
	}

	@Override
	public void error(String message) {
		if (logLevel <= ERROR)
			android.util.Log.e(defaultTag, message);			
	}

	@Override
	public void error(String message, Throwable exception) {
		if (logLevel <= ERROR)
			android.util.Log.e(defaultTag, message, exception);			
		
	}

	@Override
	public void info(String message) {
		if (logLevel <= INFO)
			android.util.Log.i(defaultTag, message);			
		
	}

	@Override
	public void warn(String message) {
		if (logLevel <= WARN)
			android.util.Log.w(defaultTag, message);			
		
	}

	@Override
	public void warn(String message, Throwable exception) {
		if (logLevel <= WARN)
			android.util.Log.w(defaultTag, message, exception);			
		
	}

	public final int getLogLevel() {
		return logLevel;
	}

	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

}
