package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;

import java.util.Properties;

/**
 * The helper class to access/modify connection specific properties.
 */
public class TafjRuntimeApiProviderHelper {

    private TafjRuntimeApiProviderHelper() {

    }

    /**
     * @param configuration to obtain the server type for.
     * @return the server type for the configuration.
     */
    public static TafjServerType getServerType(T24RuntimeConfiguration configuration) {
        Properties connectionProperties = configuration.getConnectionProperties();
        String remoteServerType = connectionProperties.getProperty("RemoteServerType", TafjServerType.JBOSS_7_2.toString());
        return TafjServerType.fromValue(remoteServerType);
    }

}
