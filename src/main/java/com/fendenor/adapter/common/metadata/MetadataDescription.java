/*
 * Base type for discovered descriptions, carrying only their name.
 */
package com.fendenor.adapter.common.metadata;

public interface MetadataDescription {
    public String getName();
}
