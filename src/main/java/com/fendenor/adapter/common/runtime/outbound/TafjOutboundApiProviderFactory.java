package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.TafjRuntimeApiProviderHelper;
import com.fendenor.adapter.common.runtime.TafjServerType;

/**
 * Factory that provides a specific API implementation based on type of the remote server found in the runtime configuration.
 */
public class TafjOutboundApiProviderFactory {	
	
	/**
	 * Static factory only; the class is never instantiated.
	 */
	private TafjOutboundApiProviderFactory() {}
	
	/**
	 * Returns the TafjApiProvider to use when running on a specific server type for Outbound requests.
	 * 
	 * @param runtimeConfiguration is the runtime configuration specified for remote access to the TAFJ server.
	 * @return the implementation of the TafjApiProvider to use when running on a remote server.
	 * @exception RuntimeException if the logic cannot locate the appropriate implementation to use (i.e., no mapping from TAFJ type to Java implementation class). 
	 **/
	public static TafjOutboundApiProvider newInstance(T24RuntimeConfiguration runtimeConfiguration) {
		// A null server type makes the switch throw NullPointerException before the default branch
		// is reached.
		TafjServerType serverType = TafjRuntimeApiProviderHelper.getServerType(runtimeConfiguration);
		
		switch(serverType) {
			case JBOSS_7_2:
				return new TafjOutboundJboss72ApiProvider(runtimeConfiguration);
			case WEBSPHERE_8_5:
				return new TafjOutboundWebsphere85ApiProvider(runtimeConfiguration);
			// WebLogic 11g has no provider of its own and uses the 12c one.
			case WEBLOGIC_11G:
			case WEBLOGIC_12C:
				return new TafjOutboundWeblogic12cApiProvider(runtimeConfiguration);
			default:
				throw new RuntimeException("Invalid or unsupported remote server type [" + serverType + "]");
		}
	}
}
