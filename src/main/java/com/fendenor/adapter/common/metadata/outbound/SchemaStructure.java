package com.fendenor.adapter.common.metadata.outbound;

/**
 * This structure holds information which identifies a schema definition in the default-schemas.properties file. This 
 * information for each schema will be used to build schema definition from scratch and also to build OFS and F definition.
 * 
 */
public class SchemaStructure {

	/**
	 * All fields are set once in the constructor and have no setters. Any of them may be null,
	 * since the constructor does not check.
	 */
	private String rootElement;
	private String complexType;
	private String namespace;
	private String prefix;
	private String schema;
	
	/**
	 * Constructor for SchemaStructure
	 * 
	 * @param rootElement
	 * @param complexType
	 * @param namespace
	 * @param prefix
	 * @param schema
	 */
	public SchemaStructure(String rootElement, String complexType, String namespace, String prefix, String schema) {
		super();
		this.rootElement = rootElement;
		this.complexType = complexType;
		this.namespace = namespace;
		this.schema = schema;
		this.prefix = prefix;
	}
	
	public String getRootElement() {
		return rootElement;
	}
	
	public String getComplexType() {
		return complexType;
	}
	
	/**
	 * Returns the constructor's third argument, the namespace.
	 */
	public String getTargetNamespace() {
		return namespace;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public String getSchema() {
		return schema;
	}
}
