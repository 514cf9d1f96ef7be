/*
 * Checked exception that both polling services throw from execute when the poll response is not
 * successful, carrying the failure response text.
 */
package com.fendenor.adapter.common.runtime.inbound;

/**
 * Represents an event polling exception
 */
public class T24EventPollingException extends Exception {

    private static final long serialVersionUID = -2811158972903828983L;

    public T24EventPollingException(String message) {
        super(message);
    }

    public T24EventPollingException(String message, Throwable cause) {
        super(message, cause);
    }
}
