/*
 * MetadataException subtype thrown by the metadata code, for example when a port schema cannot be
 * built, optionally wrapping the underlying cause.
 */
package com.fendenor.adapter.common.metadata;

public class T24MetadataException extends MetadataException {
    private static final long serialVersionUID = -2881659578683820889L;
    
    public T24MetadataException(String message) {
        super(message);
    }
    
    public T24MetadataException(String message, Throwable cause) {
        super(message, cause);
    }
}
