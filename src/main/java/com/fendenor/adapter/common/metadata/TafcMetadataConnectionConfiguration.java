/*
 * Connection settings for the TAFC agent kind: a host and port checked once in the constructor and
 * then only read.
 */
package com.fendenor.adapter.common.metadata;

import com.fendenor.adapter.common.util.ConfigDataUtil;

public class TafcMetadataConnectionConfiguration implements MetadataConnectionConfiguration {
    private String host;
    
    private int port;
    
    public TafcMetadataConnectionConfiguration(String host, int port) {
        // The port is turned into its decimal text because the positive-number check works on
        // strings; a rejected host or port ends construction with an IllegalArgumentException
        // naming both values.
        if (ConfigDataUtil.isNullOrEmpty(host) || !ConfigDataUtil.isPositiveInt(port+""))
            throw new IllegalArgumentException("Invalid argument: host [" + host + "] port [" + port + "]");
        
        this.host = host;
        this.port = port;
    }

    public T24MetadataConnectionType getConnectionType() {
        return T24MetadataConnectionType.TAFC_AGENT;
    }
    
    public String getHost() {
        return host;
    }
    
    public int getPort() {
        return port;
    }
}
