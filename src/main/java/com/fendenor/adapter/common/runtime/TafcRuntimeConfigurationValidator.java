/*
 * Checks a TAFC configuration's connection properties and returns one message per failed check,
 * running every check rather than stopping at the first failure. An empty list means all checks
 * passed; a null configuration throws NullPointerException instead of producing a message.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TafcRuntimeConfigurationValidator implements T24RuntimeConfigurationValidator {

	@Override
	public List<String> validate(T24RuntimeConfiguration runtimeConfiguration) {
		if(runtimeConfiguration == null) {
			throw new NullPointerException("TAFC runtime connection configuration is null");
		}
		Properties connectionProperties = runtimeConfiguration.getConnectionProperties();
		List<String> errorMessages      = new ArrayList<>();
		// Keys are read by exact, case-sensitive names; entries under differently spelled keys are
		// never looked at.
		String       enablePooling      = connectionProperties.getProperty("EnablePooling");
		String       loadBalancing      = connectionProperties.getProperty("LoadBalancing");
		String       hosts              = connectionProperties.getProperty("Hosts");
		String       ports              = connectionProperties.getProperty("Ports");
		String       charset            = connectionProperties.getProperty("Charset");
		String       actionTimeout      = connectionProperties.getProperty("ActionTimeout");
		String       idleTimeout        = connectionProperties.getProperty("IdleTimeout");
		String       maxPoolSize        = connectionProperties.getProperty("MaximumPoolSize");
		String       minPoolSize        = connectionProperties.getProperty("MinimumPoolSize");
		String       ssl                = connectionProperties.getProperty("SSL");
		String       naiveTrustManager  = connectionProperties.getProperty("NaiveTrustManager");

		// The four boolean settings go to isValidBoolean even when absent, so whether a missing
		// key is reported depends on how that helper treats null.
		if(!ConfigDataUtil.isValidBoolean(enablePooling)) {
			errorMessages.add("EnablePooling shoould either be true or false");
		}
		
		if(!ConfigDataUtil.isValidBoolean(loadBalancing)) {
			errorMessages.add("LoadBalancing shoould either be true or false");
		}
		
		// Hosts and Ports must be present and non-empty, so an absent key is reported here.
		if(ConfigDataUtil.isNullOrEmpty(hosts)) {
			errorMessages.add("Hosts cannot be empty");
		}
		
		if(ConfigDataUtil.isNullOrEmpty(ports)) {
			errorMessages.add("Ports cannot be empty");
		}
		
		// Charset is optional; only a present empty string is reported, while a value of spaces
		// passes this length check.
		if (charset != null) {
			if (charset.length() <= 0) {
				errorMessages.add("Charset cannot be empty");
			}
		}
		
		// The four numeric settings are checked only when present, so omitting one never adds a
		// message.
		if (actionTimeout != null) {
			if (!ConfigDataUtil.isPositiveInt(actionTimeout)) {
				errorMessages.add("ActionTimeout should be a positive integer");
			}
		}
		
		if (idleTimeout != null) {
			if (!ConfigDataUtil.isPositiveInt(idleTimeout)) {
				errorMessages.add("IdleTimeout should be a positive integer");
			}
		}
		
		if (maxPoolSize != null) {
			if (!ConfigDataUtil.isPositiveInt(maxPoolSize)) {
				errorMessages.add("MaximumPoolSize should be a positive integer");
			}
		}
		
		if (minPoolSize != null) {
			if (!ConfigDataUtil.isPositiveInt(minPoolSize)) {
				errorMessages.add("MinimumPoolSize should be a positive integer");
			}
		}
		
		if (!ConfigDataUtil.isValidBoolean(ssl)) {
			errorMessages.add("SSL should either be true or false");
		}
		
		if (!ConfigDataUtil.isValidBoolean(naiveTrustManager)) {
			errorMessages.add("NaiveTrustManager should either be true or false");
		}
		
		// A new ArrayList is built on each call, so callers may modify the returned list.
		return errorMessages;
	}
}
