package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;

import java.util.List;

/**
 * Validates a T24RuntimeConfiguration instance
 * Each runtime will have a corresponding implementation of this validator 
 * e.g. TafcRuntimeConfigurationValidator, TafjRuntimeConfigurationValidator
 */
public interface T24RuntimeConfigurationValidator {

	/**
	 * Validate the T24RuntimeConfiguration passed as an input
	 * @param runtimeConfiguration
	 * @return the list of error messages after validation or an empty list
	 */
	public List<String> validate(T24RuntimeConfiguration runtimeConfiguration);
}
