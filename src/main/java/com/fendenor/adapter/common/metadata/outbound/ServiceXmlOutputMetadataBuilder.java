package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.T24MetadataException;
import com.fendenor.adapter.common.util.T24XmlProcessingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to create output metadata objects for services.
 * 
 */
public class ServiceXmlOutputMetadataBuilder implements ServiceXmlMetadataBuilder {

	private String schemaName;
	private List<String> schemas;
	
	/* data structure definitions needed to create schema */
	private List<SchemaStructure> discoveredStructures;
	
	/**
	 * Constructor which sets the schema name identifier which is to be used for
	 * root element definition and the list of output schemas
	 *  
	 * @param schemaName schema name for the output schema definition
	 * @param schemas
	 */
	public ServiceXmlOutputMetadataBuilder(String schemaName, List<String> schemas) {
		this.schemaName = schemaName;
		this.schemas = schemas;
	}

	public String getMetadataName() {
		return schemaName;
	}
	
	/* Builds the output structures needed for building the schema.
	 */
	public List<SchemaStructure> buildStructures() throws T24MetadataException {
		List<SchemaStructure> schemaStructures = new ArrayList<SchemaStructure>();
		// The common response structure always comes first.
		schemaStructures.add(DefaultSchemaCache.getSchema(DefaultSchemaCache.COMMON_RESPONSE));
		// Build the discovered structures
		if (discoveredStructures == null) {
			// Discovered structures are built on the first call and reused afterwards.
			buildDiscoveredStructures();
		}
		schemaStructures.addAll(discoveredStructures);
		return schemaStructures;
	}
	
	/**
	 * Return discovered schemas (unprocessed).
	 */
	public List<String> getSchemas() throws T24MetadataException {
		return schemas;
	}

	/**
	 * Decorate the schemas passed to the constructor and build the data structures.
	 */
	private void buildDiscoveredStructures() throws T24MetadataException {
		CustomSchemaDecorator schemaDecorator = new CustomSchemaDecorator();
		
		int namespaceIndex = 0;
		
		discoveredStructures = new ArrayList<SchemaStructure>();
		// Eliminates duplicate schemas
		getUniqueSchemas();
		for (String schema : schemas) {
			try {
				// Each schema gets its own prefix in list order: ns0, ns1, ns2 and so on.
				discoveredStructures.add(schemaDecorator.decorate(schema, "ns" + namespaceIndex++));
			} catch (T24XmlProcessingException e) {
				throw new T24MetadataException(e.getMessage(), e);
			}
		}
	}		
	/**
	 * Keeps the first schema of each type name and drops later ones, preserving order. Schemas
	 * without a type all share the null name. The list passed to the constructor is emptied before
	 * schemas is repointed.
	 */
	public void getUniqueSchemas() {
		List<String> schemasList = new ArrayList<String>();
		List<String> schemaTypeNameList = new ArrayList<String>();
		String schemaType = null;
		for (String schema : schemas) {
			ServiceXmlSchemaParser parsedSchema = new ServiceXmlSchemaParser(schema);
			schemaType = parsedSchema.getSchemaTypeName();
			if(!schemaTypeNameList.contains(schemaType)) {
				schemaTypeNameList.add(schemaType);
				schemasList.add(schema);
			}
		}
		schemas.clear();
		schemas = schemasList;
	}
}
