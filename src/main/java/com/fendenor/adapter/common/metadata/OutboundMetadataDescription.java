/*
 * Describes an outbound operation with input and output port metadata and the schema documents for
 * each direction.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

public interface OutboundMetadataDescription extends MetadataDescription {
    public AdapterPortMetadata getInputPortMetadata();
    
    public AdapterPortMetadata getOutputPortMetadata();
    
    public List<String> getInputSchemaDocuments();
    
    public List<String> getOutputSchemaDocuments();
}
