/*
 * Abstract logging interface with four message levels plus debug and info checks, which let
 * callers skip building messages that would be dropped.
 */
package com.cyvotia.app483468.log;

public abstract class Logger {
	public abstract void info(String message);
	public abstract void warn(String message);
	public abstract void warn(String message, Throwable exception);
	public abstract void error(String message);
	public abstract void error(String message, Throwable exception);
	public abstract void debug(String message);
	public abstract boolean isDebugEnabled();
	public abstract boolean isInfoEnabled(); 
}
