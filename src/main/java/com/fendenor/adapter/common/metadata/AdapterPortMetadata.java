/*
 * Describes a port's XML schemas: one master schema, imported schemas by namespace, and its root
 * element.
 */
package com.fendenor.adapter.common.metadata;

import java.util.Map;

public interface AdapterPortMetadata {
    MetadataSchema getMasterSchema();

    MetadataSchema getImportedSchema(String namespace);

    Map<String, MetadataSchema> getImportedSchemas();
    
    String getRootElement();
}
