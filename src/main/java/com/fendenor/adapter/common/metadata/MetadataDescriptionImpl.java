/*
 * Holds a description's name, its input and output port metadata and its raw schema text lists
 * exactly as the constructor receives them. Each getter returns the stored reference.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

/**
 * The ports and schema documents of an operation or, without an input port, of an inbound flow.
 */
public class MetadataDescriptionImpl implements OutboundMetadataDescription, InboundMetadataDescription {
    private String name;

    /**
     * The inbound discovery service passes null here, so callers must check for null before using
     * the input port.
     */
    private AdapterPortMetadata inputPortMetadata;

    private AdapterPortMetadata outputPortMetadata;

    /**
     * Raw schema texts rather than parsed schemas; this list is null in the inbound case, like the
     * input port.
     */
    private List<String> inputSchemaDocuments;

    private List<String> outputSchemaDocuments;

    public MetadataDescriptionImpl(String name, AdapterPortMetadata inputPortMetadata, AdapterPortMetadata outputPortMetadata,
                                   List<String> inputSchemaDocuments, List<String> outputSchemaDocuments) {
        this.name = name;
        this.inputPortMetadata = inputPortMetadata;
        this.outputPortMetadata = outputPortMetadata;
        this.inputSchemaDocuments = inputSchemaDocuments;
        this.outputSchemaDocuments = outputSchemaDocuments;
    }

    public String getName() {
        return name;
    }

    public AdapterPortMetadata getInputPortMetadata() {
        return inputPortMetadata;
    }

    public AdapterPortMetadata getOutputPortMetadata() {
        return outputPortMetadata;
    }

    public List<String> getInputSchemaDocuments() {
        return inputSchemaDocuments;
    }

    public List<String> getOutputSchemaDocuments() {
        return outputSchemaDocuments;
    }
}
