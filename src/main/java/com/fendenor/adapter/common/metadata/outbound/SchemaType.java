/*
 * Classifies discovered schemas; undefined ones join neither input nor output lists.
 */
package com.fendenor.adapter.common.metadata.outbound;

public enum SchemaType {
	REQUEST, RESPONSE, UNDEFINED;
}
