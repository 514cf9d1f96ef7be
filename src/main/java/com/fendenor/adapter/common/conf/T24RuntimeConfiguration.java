/*
 * Exposes a runtime configuration as a runtime type plus separate connection and authentication
 * property sets.
 */
package com.fendenor.adapter.common.conf;

import com.fendenor.adapter.common.runtime.RuntimeType;

import java.util.Properties;

public interface T24RuntimeConfiguration {
    RuntimeType getRuntimeType();
    
    Properties getConnectionProperties();
    
    Properties getAuthenticationProperties();
}
