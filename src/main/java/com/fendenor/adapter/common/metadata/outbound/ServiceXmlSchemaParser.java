package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the target schema (represented as String) and identifies various components.
 */
public class ServiceXmlSchemaParser {
    private String originalSchema;
    private Document originalSchemaDocument;
    private String aaPropertyName;
    private String originalSchemaTypeName;

    /**
     * Constructor which builds the original schema document and load it for parsing.
     * 
     * @param originalSchema XML String representing the target schema definition.
     */
    public ServiceXmlSchemaParser(String originalSchema) {
        // Null or empty input is rejected before any parsing.
        if (ConfigDataUtil.isNullOrEmpty(originalSchema)) {
            throw new IllegalArgumentException("Invalid schema to parse [" + originalSchema + "]");
        }
        this.originalSchema = originalSchema;
        buildSchemaDocument(originalSchema);
    }

    /**
     * Returns the complete schema string after renaming the root element 'row' and its associated type to the
     * modified schema name.
     * 
     * @return String
     */
    public String getRebuiltSchema() {
        // Renamed root element for input schema
        String originalSchemaTypeName = getSchemaTypeName();
        // This must match the schema text exactly, including quoting and attribute order;
        // otherwise nothing is replaced. replaceFirst reads the text as a regular expression.
        String rootElementToBeReplaced = "<xsd:element name=\"row\" type=\"" + originalSchemaTypeName + "\"";
        String modifiedSchemaTypeName = getModifiedSchemaTypeName();
        // E.g. type "CUSTOMERType" with aaPropertyName "ACCOUNT" renames "row" to
        // "CUSTOMERACCOUNT" of type "CUSTOMERACCOUNTType".
        String rootElementReplacement = "<xsd:element name=\"" + getModifiedSchemaName() + "\" type=\""
                + modifiedSchemaTypeName + "\"";
        String modifiedSchema = originalSchema.replaceFirst(rootElementToBeReplaced, rootElementReplacement);

        // Rename the root element type for input schema
        String complexTypeToBeReplaced = "<xsd:complexType name=\"" + originalSchemaTypeName + "\"";
        String complexTypeReplacement = "<xsd:complexType name=\"" + modifiedSchemaTypeName + "\"";
        // Only the first complexType declared with the old name is renamed.
        modifiedSchema = modifiedSchema.replaceFirst(complexTypeToBeReplaced, complexTypeReplacement);
        return modifiedSchema;
    }

    /**
     * Retrieves the aaPropertyName of the schema.
     * 
     * @return aaPropertyName of the schema.
     */
    public String getAaPropertyName() {
        // Looked up once. The row element must have an xsd:annotation child, and that must have an
        // xsd:appinfo child.
        if (aaPropertyName == null) {
            Node rowElementNode = getRowElementNode();
            Node annotationNode = getFirstChildNode(rowElementNode, "xsd:annotation");
            Node appinfoNode = getFirstChildNode(annotationNode, "xsd:appinfo");
            NodeList hasPropertyNodes = appinfoNode.getChildNodes();
            for (int itemPos = 0; itemPos < hasPropertyNodes.getLength(); itemPos++) {
                Node hasPropertyNode = hasPropertyNodes.item(itemPos);
                if (hasPropertyNode.hasAttributes()) {
                    NamedNodeMap hasPropertyAttributes = hasPropertyNode.getAttributes();
                    Node nameAttribute = hasPropertyAttributes.getNamedItem("name");
                    // Every child that has attributes must carry a name attribute. If several
                    // match, the last one wins.
                    if ("aaPropertyName".equals(nameAttribute.getNodeValue())) {
                        aaPropertyName = hasPropertyAttributes.getNamedItem("value").getNodeValue();
                    }
                }
            }
            // No match gives an empty string, so callers can append it without a null check.
            if (aaPropertyName == null) {
                aaPropertyName = "";
            }
        }

        // Removes - + . ^ : and , characters, e.g. "ACCOUNT.DETAILS" becomes "ACCOUNTDETAILS".
        // This runs on every call, on the cached value too.
        aaPropertyName = aaPropertyName.replaceAll("[-+.^:,]", "");
        return aaPropertyName;
    }

    /**
     * Retrieves the type name from the schema.
     * 
     * @return type name of the schema.
     */
    public String getSchemaTypeName() {
        // Cached after the first lookup. A row element without a type attribute leaves this null,
        // so the lookup repeats.
        if (originalSchemaTypeName == null) {
            Node rootNode = getRowElementNode();
            originalSchemaTypeName = getTypeAttribute(rootNode);
        }
        return originalSchemaTypeName;
    }

    /**
     * Gets the modified schema name by removing the type and appending the aaPropertyName.
     * 
     * @return schemaName
     */
    public String getModifiedSchemaName() {
        // replace removes every "Type" occurrence, not only a suffix. E.g. "CUSTOMERType" with
        // aaPropertyName "ACCOUNT" gives "CUSTOMERACCOUNT".
        String schemaName = getSchemaTypeName().replace("Type", "");
        schemaName = schemaName + getAaPropertyName();
        return schemaName;
    }

    private String getModifiedSchemaTypeName() {
        return getModifiedSchemaName() + "Type";
    }

    private void buildSchemaDocument(String schemaString) {
        try {
            originalSchemaDocument = XmlUtil.parseString(schemaString);
        } catch (T24XmlProcessingException e) {
            throw new IllegalArgumentException("Invalid schema received. " + e.getMessage(), e);
        }
    }

    private String getTypeAttribute(Node rootNode) {
        NamedNodeMap rootNodeAttributes = rootNode.getAttributes();
        Node typeAttribute = rootNodeAttributes.getNamedItem("type");
        if (typeAttribute != null) {
            return typeAttribute.getNodeValue();
        }
        return null;
    }

    private Node getRowElementNode() {
        // The first xsd:element in document order is taken as the row element; null when there is
        // none.
        NodeList elementNodes = originalSchemaDocument.getElementsByTagName("xsd:element");
        if (elementNodes.getLength() > 0) {
            return elementNodes.item(0);
        }
        return null;
    }

    private Node getFirstChildNode(Node parent, String childName) {
        NodeList childNodes = parent.getChildNodes();
        for (int itemPos = 0; itemPos < childNodes.getLength(); itemPos++) {
            Node childNode = childNodes.item(itemPos);
            if (childName.equals(childNode.getNodeName())) {
                return childNode;
            }
        }
        // Null when no direct child has that node name.
        return null;
    }
}
