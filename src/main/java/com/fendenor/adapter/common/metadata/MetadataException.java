package com.fendenor.adapter.common.metadata;

/**
 * Checked exception raised when metadata cannot be discovered or built.
 */
public class MetadataException extends Exception {
    private static final long serialVersionUID = 1L;

    public MetadataException(String message) {
        super(message);
    }

    public MetadataException(String message, Throwable cause) {
        super(message, cause);
    }
}
