/*
 * Common type for connection settings, telling callers which connection kind applies.
 */
package com.fendenor.adapter.common.metadata;

public interface MetadataConnectionConfiguration {
    public T24MetadataConnectionType getConnectionType();
}
