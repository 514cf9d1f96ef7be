/*
 * Lists the two connection kinds a metadata configuration can report.
 */
package com.fendenor.adapter.common.metadata;

public enum T24MetadataConnectionType {
    TAFC_AGENT,
    WEB_SERVICE
}
