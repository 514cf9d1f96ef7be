package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.T24MetadataException;

import java.util.List;

/**
 * Used to create metadata objects for services.
 * 
 */
public interface ServiceXmlMetadataBuilder {

	/**
	 * Name to use while creating metadata for service. This is the name that will appear in resource adapter.
	 * 
	 * @return name for the metadata
	 */
	public String getMetadataName();

	/**
	 * This method returns the list of {@link SchemaStructure}s. {@link SchemaStructure} has the information about the
	 * actual schema structure. This information will be finally used to build the combined single schema.<br>
	 * Existing schemas are retrieved or fresh schemas are built based on the needs by the implementing classes.
	 * 
	 * @return List of SchemaStructures
	 * @throws T24MetadataException
	 */ 
	public List<SchemaStructure> buildStructures() throws T24MetadataException;

	/**
	 * Returns the list of discovered schemas.
	 * 
	 * @return List
	 * @throws T24MetadataException
	 */
	public List<String> getSchemas() throws T24MetadataException;

}
