/*
 * Checked exception that wraps another failure or carries a message, with the four standard
 * Exception constructors passed straight to super.
 */
package com.cyvotia.app483468.error;

/**
 * Used to wrap exceptions
 * 
 */
public class CyvoTiaException extends Exception {

	private static final long serialVersionUID = 8306828300831427693L;

	public CyvoTiaException() {
		super();
	}

	public CyvoTiaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CyvoTiaException(String detailMessage) {
		super(detailMessage);
	}

	public CyvoTiaException(Throwable throwable) {
		super(throwable);
	}

}
