/*
 * Provides the inbound metadata tree and turns a chosen node into its flow or its description.
 */
package com.fendenor.adapter.common.metadata;

public interface InboundMetadataDiscoveryService {
    public MetadataTree getMetadataTree() throws MetadataException;
    
    public InboundFlow getSelectedFlow(Metadata metadata) throws MetadataException;
    
    public InboundMetadataDescription getMetadataDescription(Metadata metadata) throws MetadataException;
}
