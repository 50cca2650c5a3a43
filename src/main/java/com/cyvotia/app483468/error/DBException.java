/*
 * Carries a database failure as a checked exception around its cause, with or without a message,
 * and adds no state of its own.
 */
package com.cyvotia.app483468.error;

/**
 * Checked failure of a database script or statement.
 */
public class DBException extends Exception {

	private static final long serialVersionUID = -2206402436437541626L;

	public DBException(Throwable throwable) {
		super(throwable);
	}

	public DBException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
