/*
 * Provides the outbound metadata tree and turns a chosen node into its service operation or its
 * full input and output description.
 */
package com.fendenor.adapter.common.metadata;

public interface OutboundMetadataDiscoveryService {
    public MetadataTree getMetadataTree() throws MetadataException;
    
    public ServiceOperation getServiceOperation(Metadata metadata) throws MetadataException;
    
    public OutboundMetadataDescription getMetadataDescription(Metadata metadata) throws MetadataException;
}
