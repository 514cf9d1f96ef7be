package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.T24MetadataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is an extension of {@link AbstractPortDefinitionBuilder} for Input port metadata.<br>
 * It sets the corresponding namespace for input and sets root elements for it.
 * 
 */
public class InputPortDefinitionBuilder extends AbstractPortDefinitionBuilder implements PortDefinitionBuilder {

	/**
	 * Namespace of the combined request schema, returned by getCompoundNamespace.
	 */
	public static final String TNS_COMPOUND_SCHEMA = "http://www.fendenor.com/T24/ofs/Request";
	
	public static final String REQUEST_IDENTIFIER = "Request";
	
	/* schema name identifies the root element name for the input schema */
	private String schemaName;
	
	/**
	 * Constructor to set different schema definitions and schema name of the destination schema
	 * 
	 * @param schemaName schema name of the destination schema definition
	 * @param schemaStructures list of schema definitions
	 */
	public InputPortDefinitionBuilder(String schemaName, List<SchemaStructure> schemaStructures){
		super(schemaStructures);
		this.schemaName = schemaName;
	}
	
	@Override
	public AdapterPortMetadata buildPortDefinition() throws T24MetadataException {
		return super.buildPortDefinition();
	}

	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns the namespace for input F &amp; OFS builder.
	 * 
	 * @return input namespace 
	 */
	@Override
	protected String getCompoundNamespace() {
		return TNS_COMPOUND_SCHEMA;
	}

	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns the root element name of the input schema, the schema name followed by "Request".
	 * 
	 * @return input request root element
	 */	
	@Override
	protected String getRootElementName() {
		// E.g. schemaName "Customer" gives the root element "CustomerRequest".
		return schemaName + REQUEST_IDENTIFIER;
	}

	/**
	 * Overrides method implemented in {@link AbstractPortDefinitionBuilder}.<br>
	 * Returns true if there may be cases of duplicate elements in resulting schema.
	 * 
	 * @return true if duplicate elements may exist else false
	 */
	@Override
	protected boolean canHaveDuplicateChildElements(){
		// Request schemas are never treated as having duplicate child elements.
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
		// Parses the schema text and looks for any xsd:attribute named "effective". Any parse
		// failure is printed and reported as false, not thrown.
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities while parsing the schema
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// The schema string is encoded as UTF-8 bytes before parsing.
			InputStream inputStream = new ByteArrayInputStream(schemaStructure.getSchema().getBytes("UTF-8"));
			Document doc = docBuilder.parse(inputStream);
			// The factory is not namespace-aware, so matching is on the literal name. Only
			// attributes written with the "xsd" prefix are found.
			NodeList attributeList = doc.getElementsByTagName("xsd:attribute");
			for (int attributePos = 0; attributePos < attributeList.getLength(); attributePos++) {
				Element attributeElement = (Element) attributeList.item(attributePos);
				// Elements without attributes cannot carry a name, so they are skipped.
				if (attributeElement.hasAttributes()){
					String attributeName = attributeElement.getAttribute("name");
					if(attributeName.equals("effective")){
						return true;
					}
				}
			}
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException ioException) {
			ioException.printStackTrace();
			return false;
		}
	}

}
