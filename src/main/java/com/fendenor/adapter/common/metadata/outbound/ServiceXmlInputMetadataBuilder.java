package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.T24MetadataException;
import com.fendenor.adapter.common.util.T24XmlProcessingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to create input metadata objects for services.
 * 
 */
public class ServiceXmlInputMetadataBuilder implements ServiceXmlMetadataBuilder {

	private String schemaName;
	private List<String> schemas;
	private ActionType actionType;
	
	/* data structure definitions needed to create schema */
	private List<SchemaStructure> discoveredStructures;
	
	/**
	 * Constructor which sets the type of request, schema name identifier which is to be used for
	 * root element definition and list of Input schemas which are to be used to create complete
	 * input schema definition 
	 * 
	 * @param schemaName
	 * @param schemas
	 * @param actionType
	 */
	public ServiceXmlInputMetadataBuilder(String schemaName, List<String> schemas, ActionType actionType) {
		this.schemaName = schemaName;
		this.schemas = schemas;
		this.actionType = actionType;
	}

	public String getMetadataName() {
		return schemaName;
	}
	
	/* Builds the input structures needed for building the schema.
	 */
	public List<SchemaStructure> buildStructures() throws T24MetadataException {
		List<SchemaStructure> schemaStructures = new ArrayList<SchemaStructure>();
		// The common request structure always comes first, ahead of the action-specific ones.
		schemaStructures.add(DefaultSchemaCache.getSchema(DefaultSchemaCache.COMMON_REQUEST));
		// actionType must be non-null; switching on a null enum throws NullPointerException.
		switch (actionType) {
		case NEW_PROCESS:
		case NEW_VALIDATE:
		case UPDATE_PROCESS:
		case UPDATE_VALIDATE:
			// Build the discovered structures
			if (discoveredStructures == null) {
				// Discovered structures are built on the first call and reused afterwards.
				buildDiscoveredStructures();
			}
			schemaStructures.addAll(discoveredStructures);
			break;
		case ENQUIRY:
			schemaStructures.add(DefaultSchemaCache.getSchema(DefaultSchemaCache.INPUT_ENQUIRY));
			break;
		default:
			// Every action type not listed above takes the transaction id input schema.
			schemaStructures.add(DefaultSchemaCache.getSchema(DefaultSchemaCache.INPUT_TXN_ID));
			break;
		}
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
				// Cleared so that the next buildStructures call builds them again.
				discoveredStructures = null;
				throw new T24MetadataException(e.getMessage(), e);
			}
		}
	}		
	/**
	 * Keeps the first schema of each type name and drops later ones, preserving order. Schemas
	 * without a type all share the null name, so only the first of them stays. The list passed to
	 * the constructor is emptied before schemas is repointed.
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
