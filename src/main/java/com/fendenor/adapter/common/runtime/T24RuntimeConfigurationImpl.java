/*
 * Holds a runtime type and two property sets that none of its methods change after construction.
 * The constructor logs the inputs at FINE, rejects null arguments, then copies both property sets
 * into fields it owns. The property getters build a new Properties on each call, so callers can
 * change what they receive without affecting this object or each other.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class T24RuntimeConfigurationImpl implements T24RuntimeConfiguration {

	private RuntimeType runtimeType;
	private Properties connectionProperties           = new Properties();
	private Properties authenticationProperties       = new Properties();
	private Logger     logger                         = Logger.getLogger(T24RuntimeConfigurationImpl.class.getName());
	

	/**
	 * Logging runs before validation, so a rejected call can still log its arguments when FINE is
	 * enabled. putAll copies only the entries held directly in each Properties, not any defaults
	 * table chained behind it.
	 */
	public T24RuntimeConfigurationImpl(RuntimeType runtimeType, Properties connectionProperties, Properties authProperties) {
		logProperties(runtimeType, connectionProperties, authProperties);
		validateInput(runtimeType, connectionProperties, authProperties);
		this.runtimeType = runtimeType;
		this.connectionProperties.putAll(connectionProperties);
		this.authenticationProperties.putAll(authProperties);
	}

	@Override
	public RuntimeType getRuntimeType() {
		return this.runtimeType;
	}

	@Override
	public Properties getConnectionProperties() {
		Properties tempProperties = new Properties();
		tempProperties.putAll(this.connectionProperties);
		return tempProperties;
	}

	@Override
	public Properties getAuthenticationProperties() {
		Properties tempProperties = new Properties();
		tempProperties.putAll(this.authenticationProperties);
		return tempProperties;
	}

	private void validateInput(RuntimeType runtimeType, Properties connectionProperties, Properties authProperties) {
		if (runtimeType == null) {
			// The message embeds the null value, so it reads "Invalid runtime type [null]"; the
			// two checks below follow the same pattern.
			throw new IllegalArgumentException("Invalid runtime type [" + runtimeType + "]");
		}
		if (connectionProperties == null) {
			throw new IllegalArgumentException("Invalid connection properties [" + connectionProperties + "]");
		}
		if (authProperties == null) {
			throw new IllegalArgumentException("Invalid authentication properties [" + authProperties + "]");
		}
	}
	
	private void logProperties(RuntimeType runtimeType, Properties connectionProperties, Properties authProperties) {
		// The guard skips building the masked strings unless FINE is loggable; the key names
		// Credential and password are handed to the masking helper for both sets.
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("T24 runtime properties - runtimeType ["             + runtimeType                                                                 + "], " +
					    "connection properties ["        + ConfigDataUtil.removeSensitiveInfoForLogging(connectionProperties, "Credential", "password") + "], " + 
					    "authentication properties ["    + ConfigDataUtil.removeSensitiveInfoForLogging(authProperties, "Credential", "password")       + "]");
		}
	}
}
