/*
 * Creates web-service discovery services from one set of connection details. Each getter builds a
 * new WebserviceMetadataConnectionConfiguration from the stored URL and credentials and wraps it
 * in a new inbound or outbound service, so nothing is cached or shared between the services it
 * returns.
 */
package com.fendenor.adapter.common.metadata;

import com.fendenor.adapter.common.metadata.inbound.WebserviceInboundMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.outbound.WebserviceOutboundMetadataDiscoveryService;

public class WebserviceMetadataDiscoveryService implements MetadataDiscoveryService {
    private String webserviceUrl;
    
    private String userName;
    
    private String password;

    /**
     * Values are stored without checks, and WebserviceMetadataConnectionConfiguration does not
     * check them either.
     */
    public WebserviceMetadataDiscoveryService(String webserviceUrl, String userName, String password) {
        this.webserviceUrl = webserviceUrl;
        this.userName = userName;
        this.password = password;
    }
    
    public InboundMetadataDiscoveryService getInboundService() {
        WebserviceMetadataConnectionConfiguration configuration =
            new WebserviceMetadataConnectionConfiguration(webserviceUrl, userName, password);
        
        return new WebserviceInboundMetadataDiscoveryService(configuration);
    }

    public OutboundMetadataDiscoveryService getOutboundService() {
        WebserviceMetadataConnectionConfiguration configuration =
            new WebserviceMetadataConnectionConfiguration(webserviceUrl, userName, password);
        
        return new WebserviceOutboundMetadataDiscoveryService(configuration);
    }
}
