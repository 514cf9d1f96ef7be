package com.fendenor.adapter.common.runtime.outbound;

/**
 * Exception that is thrown when certain errors occur in the response
 * converter.
 */
public class T24ResponseConverterException extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Checked exception; execute declares it, so callers must catch or propagate response
	 * conversion failures.
	 */
	public T24ResponseConverterException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public T24ResponseConverterException(String message) {
		super(message);
	}
}
