/*
 * Entry point that hands out the inbound and outbound discovery services.
 */
package com.fendenor.adapter.common.metadata;

public interface MetadataDiscoveryService {
    public InboundMetadataDiscoveryService getInboundService();
    
    public OutboundMetadataDiscoveryService getOutboundService();
}
