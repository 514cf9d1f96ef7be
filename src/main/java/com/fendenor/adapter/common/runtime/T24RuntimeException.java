/*
 * Checked exception for T24 runtime failures, carrying an optional message and, through the
 * two-argument constructor, an underlying cause.
 */
package com.fendenor.adapter.common.runtime;

public class T24RuntimeException extends Exception {

	private static final long serialVersionUID = -2811158972903828983L;

	public T24RuntimeException() {
	}
	
	public T24RuntimeException(String msg) {
		super(msg);
	}

	public T24RuntimeException(String msg, Throwable exception) {
		super(msg, exception);
	}	
}
