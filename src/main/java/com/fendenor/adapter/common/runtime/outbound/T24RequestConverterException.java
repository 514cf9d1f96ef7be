package com.fendenor.adapter.common.runtime.outbound;

/**
 * Exception thrown when an error occurs in the request converter.
 */
public class T24RequestConverterException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers of execute must handle or declare request conversion failures.
	 */
	public T24RequestConverterException(String message, Throwable cause) {
		super(message, cause);
	}

	public T24RequestConverterException(String message) {
		super(message);
	}
}
