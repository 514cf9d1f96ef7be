/*
 * Rewrites a single-type XML schema so it can be imported under a given namespace prefix. decorate
 * parses the schema, prefixes the first typed element's type, derives a target namespace from that
 * type name, puts targetNamespace and an xmlns declaration for the prefix on the schema element,
 * and returns all of it as a SchemaStructure.
 */
package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomSchemaDecorator {
    /**
     * Base of every derived target namespace; the complex type name is appended to it.
     */
    private static final String TNS_PREFIX = "http://www.fendenor.com/T24/ofs/";
    
    public SchemaStructure decorate(String originalSchema, String prefix) throws T24XmlProcessingException {
        validateInput(originalSchema, prefix);
        
        Document document = buildDocument(originalSchema);

        // Must run before the namespace step because the type name it returns forms the namespace:
        // type "CustomerType" with prefix "c1" becomes "c1:CustomerType", and the namespace is the
        // base plus "CustomerType".
        String complexType = insertPrefixAndExtractComplexType(originalSchema, document, prefix);
        String targetNamespace = TNS_PREFIX + complexType;
        String decoratedSchema = insertTargetNamespace(document, targetNamespace, prefix);

        String rootElementName = ServiceXmlSchemaUtil.getSchemaNameFromType(complexType);

        return new SchemaStructure(rootElementName, complexType, targetNamespace, prefix, decoratedSchema);
    }

    private void validateInput(String originalSchema, String prefix) {
        if (ConfigDataUtil.isNullOrEmpty(originalSchema)) {
            throw new IllegalArgumentException("Invalid schema [" + originalSchema + "]");
        }
        
        if (ConfigDataUtil.isNullOrEmpty(prefix)) {
            throw new IllegalArgumentException("Invalid namespace prefix [" + prefix + "]");
        }
    }

    /**
     * Scans only the direct children of the document's first node, which must be the schema
     * element. The first child whose name ends in "element" and that has a type attribute wins;
     * later elements are left as they are, and the value returned is the name before prefixing.
     */
    private String insertPrefixAndExtractComplexType(String originalSchema, Document document, String prefix) throws T24XmlProcessingException {
        Node schemaNode = document.getFirstChild();
        NodeList childNodes = schemaNode.getChildNodes();
        
        for (int childPos = 0; childPos < childNodes.getLength(); childPos++) {
            Node currentNode = childNodes.item(childPos);
            
            if (currentNode.getNodeName().endsWith("element")) {
                Attr typeNode = (Attr) currentNode.getAttributes().getNamedItem("type");
                if (typeNode != null) {
                    String typeName = typeNode.getNodeValue();
                    
                    ((Element)currentNode).setAttribute("type", prefix+":"+typeNode.getNodeValue());
                    
                    return typeName;
                }
            }
        }
        
        throw new T24XmlProcessingException("Failed to insert prefix to complex type. Schema [" + originalSchema + "]");
    }

    /**
     * Both attributes go on the schema element, binding the prefix to the new target namespace so
     * the prefixed type reference resolves; the document is then serialized to text.
     */
    private String insertTargetNamespace(Document document, String targetNamespace, String prefix) {
        Node schemaNode = document.getFirstChild();
        
        Attr tnsAttr = document.createAttribute("targetNamespace");
        tnsAttr.setValue(targetNamespace);
        ((Element)schemaNode).setAttributeNode(tnsAttr);
        
        Attr xmlnsAttr = document.createAttribute("xmlns:"+prefix);
        xmlnsAttr.setValue(targetNamespace);
        ((Element)schemaNode).setAttributeNode(xmlnsAttr);
        
        return XmlUtil.transformNodeToString(document, false);
    }

    private Document buildDocument(String schema) throws T24XmlProcessingException {
        return XmlUtil.parseString(schema);
    }
}
