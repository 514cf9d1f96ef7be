/*
 * Checks a runtime configuration by collecting one message for each connection property whose
 * value is null or empty. It returns an empty list when every value is set, and throws a
 * NullPointerException if the configuration itself is null.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Validates connection properties provided by {@link T24RuntimeConfiguration} object.
 */
public class TafjRuntimeConfigurationValidator implements T24RuntimeConfigurationValidator {

    /**
     * This implementation ensures all connection property values are not null or empty strings.
     */
    @Override
    public List<String> validate(T24RuntimeConfiguration runtimeConfiguration) {
        if (runtimeConfiguration == null)
            throw new NullPointerException("TAFC runtime connection configuration is null");

        Properties connectionProperties = runtimeConfiguration.getConnectionProperties();

        List<String> errorMessages = new ArrayList<String>();

        // stringPropertyNames includes keys from default properties and leaves out entries whose
        // key or value is not a String, so those entries are never checked.
        for (String propertyKey : connectionProperties.stringPropertyNames()) {

            String propertyValue = connectionProperties.getProperty(propertyKey);
            // Whitespace-only values pass or fail according to ConfigDataUtil.isNullOrEmpty. All
            // failures are gathered rather than stopping at the first one.
            if (ConfigDataUtil.isNullOrEmpty(propertyValue)) {
                errorMessages.add("Property '" + propertyKey + "' with value '" + propertyValue + "' is invalid");
            }
        }
        return errorMessages;
    }
}
