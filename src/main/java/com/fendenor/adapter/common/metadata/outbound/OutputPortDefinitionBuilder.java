package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.T24MetadataException;

import java.util.List;

/**
 * This is an extension to {@link AbstractPortDefinitionBuilder} for output port metadata.<br>
 * It sets the corresponding namespace for output and sets root elements for it.
 *  
 */
public class OutputPortDefinitionBuilder extends AbstractPortDefinitionBuilder implements PortDefinitionBuilder{

	
	public static final String TNS_COMPOUND_SCHEMA = "http://www.fendenor.com/T24/ofs/Response";
	
	public static final String RESPONSE_IDENTIFIER = "Response";
	
	/**
	 * Kept here as well as in the superclass so canHaveDuplicateChildElements can read the complex
	 * types.
	 */
	private List<SchemaStructure> schemaStructures;
	
	/* schema name identifies the root element name for the output schema */
	private String schemaName;
		
	/**
	 * Constructor to set different schema definition and schema name of the destination schema
	 * 
	 * @param schemaName schema name of the destination schema definition
	 * @param schemaStructures list of schema definitions
	 */
	public OutputPortDefinitionBuilder(String schemaName, List<SchemaStructure> schemaStructures){
		super(schemaStructures);
		this.schemaStructures = schemaStructures;
		this.schemaName = schemaName;
	}	

	@Override
	public AdapterPortMetadata buildPortDefinition() throws T24MetadataException {
		return super.buildPortDefinition();
	}

	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns the namespace for output F &amp; OFS builder.
	 * 
	 * @return output namespace 
	 */	
	@Override
	protected String getCompoundNamespace() {
		return TNS_COMPOUND_SCHEMA;
	}	
	
	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns the root element name of the output schema, the schema name followed by "Response".
	 * 
	 * @return output response root element
	 */	
	@Override
	protected String getRootElementName() {
		// E.g. schemaName "Customer" gives the root element "CustomerResponse".
		return schemaName + RESPONSE_IDENTIFIER;
	}	
	
	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns true if there may be cases of duplicate elements in resulting schema.
	 * 
	 * @return true if duplicate elements may exist else false
	 */
	@Override
	protected boolean canHaveDuplicateChildElements(){
		// True as soon as any structure's complex type starts with the activity type name. Every
		// structure must have a non-null complex type.
		for (SchemaStructure schemaStructure : schemaStructures) {
			if(schemaStructure.getComplexType().startsWith("AAARRANGEMENTACTIVITYType")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Whether the node list has an effective property attribute.
	 * 
	 * @param schemaStructure
	 * @return <code>true</code> if the node list has effective property attribute. Else <code>false</code>
	 */
	@Override
	protected boolean canHaveEffectiveAttribute(SchemaStructure schemaStructure) {
		// Output schemas are never checked for an effective attribute.
		return false;
	}
}
