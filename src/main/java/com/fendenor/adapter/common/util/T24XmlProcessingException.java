/*
 * Checked exception for failed XML processing, built with a message and, optionally, the
 * underlying cause.
 */
package com.fendenor.adapter.common.util;

public class T24XmlProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public T24XmlProcessingException(String message) {
		super(message);
	}

	public T24XmlProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
