/*
 * Adds an inbound description's output port metadata and output schema documents to the named
 * description.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

public interface InboundMetadataDescription extends MetadataDescription {
    public AdapterPortMetadata getOutputPortMetadata();
    
    public List<String> getOutputSchemaDocuments();
}
