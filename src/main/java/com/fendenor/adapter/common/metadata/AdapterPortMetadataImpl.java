package com.fendenor.adapter.common.metadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A port's root element and master schema, with the schemas it imports kept by namespace in the
 * order they are added.
 */
public class AdapterPortMetadataImpl implements AdapterPortMetadata {
    private String rootElement;

    private MetadataSchema masterSchema;

    private Map<String, MetadataSchema> importedSchemas = new LinkedHashMap<String, MetadataSchema>();

    public AdapterPortMetadataImpl(String rootElement, MetadataSchema masterSchema) {
        this.rootElement = rootElement;
        this.masterSchema = masterSchema;
    }

    public void addImportedSchema(MetadataSchema schema) {
        importedSchemas.put(schema.getNamespace(), schema);
    }

    public MetadataSchema getMasterSchema() {
        return masterSchema;
    }

    public MetadataSchema getImportedSchema(String namespace) {
        return importedSchemas.get(namespace);
    }

    public Map<String, MetadataSchema> getImportedSchemas() {
        return importedSchemas;
    }

    public String getRootElement() {
        return rootElement;
    }
}
