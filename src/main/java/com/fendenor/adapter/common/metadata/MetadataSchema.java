package com.fendenor.adapter.common.metadata;

/**
 * One XSD document of a port: its target namespace, the file name it is known by, and its text.
 */
public class MetadataSchema {
    private String namespace;

    private String fileName;

    private String schema;

    public MetadataSchema(String namespace, String fileName, String schema) {
        this.namespace = namespace;
        this.fileName = fileName;
        this.schema = schema;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSchema() {
        return schema;
    }
}
