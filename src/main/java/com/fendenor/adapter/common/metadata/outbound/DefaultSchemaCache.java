package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Reads schemas identified in default-schemas.properties, which can then be reused while building metadata for
 * different targets.
 * 
 */
public class DefaultSchemaCache {

	// Constants for all schema used
	public static final String COMMON_REQUEST = "RequestCommon";
	public static final String COMMON_RESPONSE = "ResponseCommon";
	public static final String INPUT_TXN_ID = "TransactionInput";
	public static final String INPUT_ENQUIRY = "EnquiryInput";
	
	private static final String SCHEMA_PROPERTIES = "/schema/default-schemas.properties";

	/**
	 * Single shared instance; all state lives here and is filled lazily by getSchema, so nothing
	 * is read before the first lookup.
	 */
	private static DefaultSchemaCache CACHE = new DefaultSchemaCache();
	
	// Read from properties file
	private Properties schemaProperties;
	
	// List of schemas which are part of common schema
	private Map<String, SchemaStructure> schemas = new HashMap<String, SchemaStructure>();	
	
	private DefaultSchemaCache() {
	}
	
	/**
	 * Finds out the requested schema and returns it. It searches for the requested schema property in schemas property
	 * file and reserves it in schemas map.
	 * 
	 * @param schemaName name of the schema to be loaded
	 * @return SchemaStructure
	 */
	public static SchemaStructure getSchema(String schemaName) {
		// The properties file is read once, on the first lookup, and reused by later calls.
		if (CACHE.schemaProperties == null) {
			CACHE.loadProperties();
		}
		
		// Only names not yet cached are looked up. A name with no "_fileName" key is never stored,
		// so getSchema returns null for it and checks the properties again on the next call.
		if (!CACHE.schemas.containsKey(schemaName)) {
			// For COMMON_REQUEST the key is "RequestCommon_fileName". The other keys share the
			// prefix, e.g. "RequestCommon_rootElement".
			String schemaFileName = schemaName + "_fileName";
			if (CACHE.schemaProperties.containsKey(schemaFileName)) {
				// File exists in properties
				CACHE.loadSchema(schemaName);
			}
		}
		
		return CACHE.schemas.get(schemaName);
	}
	
	/**
	 * Load the requested schema struture.
	 * 
	 * @param schemaName schema name used as the prefix of its property keys
	 */
	private void loadSchema(String schemaName) {
		// Build the schema structure from properties and add to list of schemas
		String schemaFileName = schemaName + "_fileName";
		String schemaFilePath = schemaProperties.getProperty(schemaFileName);
		Document document = XmlUtil.parseResource(schemaFilePath);
		String schema = XmlUtil.transformNodeToString(document, false);		
		
		// An absent key leaves the matching SchemaStructure field null.
		String rootElement = schemaProperties.getProperty(schemaName + "_rootElement");
		String complexType = schemaProperties.getProperty(schemaName + "_complexType");
		String targetNamespace = schemaProperties.getProperty(schemaName + "_targetNamespace");
		String namespacePrefix = schemaProperties.getProperty(schemaName + "_namespacePrefix");
		
		SchemaStructure schemaStructure = new SchemaStructure(rootElement, complexType, targetNamespace, namespacePrefix, 
				schema);
		schemas.put(schemaName, schemaStructure);
	}
	
	/**
	 * Read the properties file default-schemas.properties
	 */
	private void loadProperties() {
		schemaProperties = new Properties();
		try (InputStream propertiesStream = DefaultSchemaCache.class.getResourceAsStream(SCHEMA_PROPERTIES)) {
			schemaProperties.load(propertiesStream);
		} catch (IOException e) {
			// schemaProperties is already non-null here, so a later getSchema call does not retry
			// the load.
			throw new RuntimeException("Failed to load schema properties file [" + SCHEMA_PROPERTIES + "]");
		}		
	}	
}
