package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;

/**
 * Builds the T24OutboundServiceProvider object
 * 
 */
public class T24OutboundServiceProviderFactory {

	/**
	 * Builds the T24OutboundServiceProvider object
	 * 
	 * @param requestType
	 *            request type
	 * @param runtimeConfiguration
	 *            T24RuntimeConfiguration object
	 * 
	 * @return a T24OutboundServiceProvider
	 */
	public static T24OutboundServiceProvider getServiceProvider(
			RequestType requestType,
			T24RuntimeConfiguration runtimeConfiguration) {
		// Each call creates a new provider instance; nothing is cached here.
		return new T24OutboundServiceProviderImpl(requestType,
				runtimeConfiguration);
	}

	/**
	 * Builds the T24OutboundServiceProvider object for service xml metadata
	 * 
	 * @param requestType
	 *            request type
	 * @param runtimeConfiguration
	 *            T24RuntimeConfiguration object
	 * @param serviceXmlMetadata
	 *            T24ServiceXmlMetadata object
	 * 
	 * @return a T24OutboundServiceProvider
	 */
	public static T24OutboundServiceProvider getServiceProvider(
			RequestType requestType,
			T24RuntimeConfiguration runtimeConfiguration,
			T24ServiceXmlMetadata serviceXmlMetadata) {
		// Same as the overload above, but the service xml metadata is also handed to the provider.
		return new T24OutboundServiceProviderImpl(requestType,
				runtimeConfiguration, serviceXmlMetadata);
	}
}
