/*
 * Creates a runtime configuration from a runtime type and two property sets and, when asked,
 * checks it with a validator chosen by that runtime type. All validation errors are gathered
 * before failing, so a single exception reports every problem at once.
 */
package com.fendenor.adapter.common.conf;

import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.T24RuntimeConfigurationImpl;
import com.fendenor.adapter.common.runtime.T24RuntimeConfigurationValidator;
import com.fendenor.adapter.common.runtime.T24RuntimeConfigurationValidatorFactory;

import java.util.List;
import java.util.Properties;

//Builds a T24RuntimeConfiguration from the properties provided, optionally validating it.
public class T24RuntimeConfigurationFactory {
    public static T24RuntimeConfiguration buildRuntimeConfiguration(RuntimeType runtimeType, Properties connectionProperties, Properties authenticationProperties, boolean validate) throws T24InvalidConfigurationException {
        // With validate false the configuration is returned exactly as built, with no checks at
        // all.
        T24RuntimeConfiguration runtimeConfiguration = new T24RuntimeConfigurationImpl(runtimeType, connectionProperties, authenticationProperties);
        
        if (validate) {
            doValidate(runtimeConfiguration);
        }
        
        return runtimeConfiguration;
    }
    
    private static void doValidate(T24RuntimeConfiguration runtimeConfiguration) throws T24InvalidConfigurationException {
        T24RuntimeConfigurationValidator validator = T24RuntimeConfigurationValidatorFactory.getValidator(runtimeConfiguration.getRuntimeType());
        
        List<String> errorMessages = validator.validate(runtimeConfiguration);
        // An empty list means valid; otherwise List.toString joins the messages, so errors "a" and
        // "b" yield a message ending in "Errors [a, b]".
        if (!errorMessages.isEmpty()) {
            throw new T24InvalidConfigurationException("Invalid runtime connection configuration. Errors " + errorMessages.toString());
        }
    }

    private T24RuntimeConfigurationFactory() { }
}
