package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.T24MetadataException;

/**
 * Interface to build metadata definitions for input and output ports.
 * 
 */
public interface PortDefinitionBuilder {
	
	/**
	 * Build the port definition which can be used to write to ports metadata.
	 * 
	 * @return AdapterPortMetadata
	 */
	public AdapterPortMetadata buildPortDefinition() throws T24MetadataException;
}
