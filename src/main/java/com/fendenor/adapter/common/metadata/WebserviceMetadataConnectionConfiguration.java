/*
 * Connection settings for the web-service kind: URL, user name and password, stored as given with
 * no checks, so null or empty values pass straight through to whatever reads them.
 */
package com.fendenor.adapter.common.metadata;

public class WebserviceMetadataConnectionConfiguration implements MetadataConnectionConfiguration {
    private String webServiceUrl;
    
    private String userName;
    
    private String password;
    
    public WebserviceMetadataConnectionConfiguration(String webServiceUrl, String userName, String password) {
        this.webServiceUrl = webServiceUrl;
        this.userName = userName;
        this.password = password;
    }

    /**
     * The kind is fixed, so callers can branch on getConnectionType before casting to this class.
     */
    public T24MetadataConnectionType getConnectionType() {
        return T24MetadataConnectionType.WEB_SERVICE;
    }
    
    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
