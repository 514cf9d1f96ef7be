/*
 * Supplies default connection settings loaded from property files on the classpath: one set for
 * TAFC and, for TAFJ, one set per supported application server. Each file is read on its first
 * request and kept in a field, so later calls return the same Properties object, and a caller that
 * modifies it changes what every later caller sees.
 */
package com.fendenor.adapter.common.conf;

import com.fendenor.adapter.common.runtime.TafjServerType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultRuntimeConfiguration {
    private static final String TAFC_PROPERTIES_FILE = "/conf/tafc_default_connection.properties";
    private static final String TAFJ_PROPERTIES_FILE = "/conf/tafj_default_connection.properties";
    private static final String TAFJ_JBOSS423_FILE = "/conf/tafj_jboss423_connection.properties";
    /**
     * Labels matching the two server types handled in getTafjProperties(TafjServerType); the
     * getter hands out this array itself.
     */
    private static final String[] TAFJ_SUPPORTED_APP_SERVERS = {
      "JBoss 4.2.3", 
      "JBoss 7.2"
    };
    private Properties tafcProperties;
    private Properties tafjDefaultProperties;
    private Properties tafjJBoss423Properties;

    public Properties getTafcProperties() {
        if (tafcProperties == null){ 
            tafcProperties = buildProperties(TAFC_PROPERTIES_FILE);
        }
        
        return tafcProperties;
    }

    public Properties getTafjProperties() {
        if (tafjDefaultProperties == null){
            tafjDefaultProperties = buildProperties(TAFJ_PROPERTIES_FILE);
        }
        
        return tafjDefaultProperties;
    }

    public Properties getTafjProperties(TafjServerType serverType) {
        Properties defaultProps = null;
        // JBOSS_7_2 reuses the default TAFJ cache rather than a file of its own; any other
        // constant gets a new, empty, uncached Properties. A null serverType makes the switch
        // throw NullPointerException.
        switch (serverType) {
            case JBOSS_7_2:
                defaultProps = getTafjProperties();
                break;
            case JBOSS_4_2_3:
                if (tafjJBoss423Properties == null) {
                    tafjJBoss423Properties = buildProperties(TAFJ_JBOSS423_FILE);
                }
                defaultProps = tafjJBoss423Properties;
                break;
            default: defaultProps = new Properties();
        }
        return defaultProps;
    }
    
    public String[] getTafjSupportedAppServers() {
        return TAFJ_SUPPORTED_APP_SERVERS;
    }

    /**
     * The leading "/" resolves the file from the classpath root. A missing file or a read failure
     * surfaces as an unchecked exception naming the file.
     */
    private Properties buildProperties(String fileName) {
        try (InputStream propStream = getClass().getResourceAsStream(fileName)) {
            if (propStream == null) {
                // Thrown here so a missing resource reaches the same catch as a read failure;
                // try-with-resources skips closing a null resource.
                throw new IOException("No such resource");
            }
            Properties props = new Properties();
            props.load(propStream);
            return props;
        } catch (IOException e) {
            throw new RuntimeException("Default connection properties not found [" + fileName + "] ");
        }

    }
}
