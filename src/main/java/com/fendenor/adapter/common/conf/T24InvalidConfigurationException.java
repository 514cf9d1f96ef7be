/*
 * Checked exception raised when a runtime configuration fails validation; it carries only a
 * message.
 */
package com.fendenor.adapter.common.conf;

public class T24InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public T24InvalidConfigurationException(String message) {
        super(message);
    }

}
