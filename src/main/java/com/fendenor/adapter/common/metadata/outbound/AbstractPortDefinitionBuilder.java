/*
 * Builds a port's master XML schema that wraps several imported schemas under one root element.
 * buildPortDefinition runs build once and caches the result; build streams SAX events through a
 * serializing TransformerHandler into a string, wraps that as the master MetadataSchema, and adds
 * each SchemaStructure's own schema as an import. Subclasses supply the namespace, the root
 * element name and the rules that decide whether a child may repeat.
 */
package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.AdapterPortMetadataImpl;
import com.fendenor.adapter.common.metadata.MetadataSchema;
import com.fendenor.adapter.common.metadata.T24MetadataException;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class AbstractPortDefinitionBuilder {
    private static final String SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    
    /**
     * One entry per imported schema; their order sets the order of prefix mappings, imports and
     * child elements.
     */
    private List<SchemaStructure> schemaStructures;
    
    /**
     * Cached result, null until build has run, which is what makes buildPortDefinition build only
     * once.
     */
    private AdapterPortMetadataImpl componentPortData;
    
    /**
     * Set by build and used by every emitting helper, so those helpers only work while
     * buildDocument is running.
     */
    private TransformerHandler transformerHandler;

    public AbstractPortDefinitionBuilder(List<SchemaStructure> schemaStructures) {
        this.schemaStructures = schemaStructures;
    }
    
    protected abstract String getCompoundNamespace();
    
    protected abstract String getRootElementName();

    protected abstract boolean canHaveDuplicateChildElements();
    
    protected abstract boolean canHaveEffectiveAttribute(SchemaStructure schemaStructure);
    
    public AdapterPortMetadata buildPortDefinition() throws T24MetadataException {
        if (componentPortData == null) {
            build();
        }
        
        return componentPortData;
    }

    private void build() throws T24MetadataException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            StringWriter writer = new StringWriter();
            Result result = new StreamResult(writer);
            // The default factory is cast to SAXTransformerFactory so SAX events can be fed into
            // an identity transformer that writes them as indented XML into the StringWriter.
            SAXTransformerFactory saxTransformerFactory = (SAXTransformerFactory) transformerFactory;
            transformerHandler = saxTransformerFactory.newTransformerHandler();
            Transformer transformer = transformerHandler.getTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformerHandler.setResult(result);

            buildDocument();
            
            // The serialized text gets an xsd namespace declaration if it lacks one, and the
            // master file is named after the root element, e.g. root "Request" gives
            // "RequestType.xsd".
            MetadataSchema masterSchema =
                new MetadataSchema(getCompoundNamespace(), getRootElementName()+"Type.xsd", checkAndAddXsdDeclaration(writer.toString()));
            componentPortData = new AdapterPortMetadataImpl(getRootElementName(), masterSchema);
            for (SchemaStructure schemaStructure : schemaStructures) {
                // Each imported schema is built from its target namespace, a file name made from
                // its own root element plus "Type.xsd", and its decorated schema text.
                MetadataSchema importedSchema = new MetadataSchema(
                    schemaStructure.getTargetNamespace(), schemaStructure.getRootElement()+"Type.xsd", schemaStructure.getSchema());
                componentPortData.addImportedSchema(importedSchema);
            }
            
        } catch (TransformerConfigurationException e) {
            // Configuration and SAX failures both surface as T24MetadataException with the cause
            // kept.
            throw new T24MetadataException("Failed to build schema definition.", e);
        } catch (SAXException e) {
            throw new T24MetadataException("Failed to build schema definition.", e);
        }
    }

    /**
     * Emits, in order: prefix mappings, the schema element, one import per structure, then the
     * root element holding an anonymous complex type whose sequence has one optional child per
     * structure. Start and end calls must stay paired in this nesting.
     */
    private void buildDocument() throws TransformerConfigurationException, SAXException {
        transformerHandler.startDocument();
        
        // Mappings are announced before the schema start event, so the serializer declares each
        // prefix on the schema element and child type references such as "p1:CustomerType"
        // resolve.
        for (SchemaStructure schemaStructure : schemaStructures) {
            transformerHandler.startPrefixMapping(schemaStructure.getPrefix(), schemaStructure.getTargetNamespace());
        }
    
        this.startSchema();
    
        for (SchemaStructure schemaStructure : schemaStructures) {
            this.addImport(schemaStructure.getComplexType(), schemaStructure.getTargetNamespace());
        }
    
        Map<String, String> rootElementAttributes = new HashMap<String, String>();
        rootElementAttributes.put("name", getRootElementName());
        this.startElement(rootElementAttributes);
        this.startComplexType();
    
        this.startSequence();
    
        // Reused across iterations; LinkedHashMap keeps attributes in the order name, type,
        // minOccurs, maxOccurs, because putting an existing key again keeps its place.
        Map<String, String> childElementAttributes = new LinkedHashMap<String, String>();
    
        boolean canHaveDuplicate = canHaveDuplicateChildElements();
        for (SchemaStructure schemaStructure : schemaStructures) {
            // Cleared first because the map is reused; without it an unbounded limit set for one
            // structure would stay on every later child.
            childElementAttributes.remove("maxOccurs");
            childElementAttributes.put("name", schemaStructure.getRootElement());
            childElementAttributes.put("type", schemaStructure.getPrefix() + ":" + schemaStructure.getComplexType());
            childElementAttributes.put("minOccurs", "0");
            // Either rule alone makes the child repeatable: with duplicates disallowed but an
            // effective attribute allowed, the child still gets maxOccurs="unbounded"; with
            // neither, maxOccurs is absent and XML Schema's default of one applies.
            if (canHaveDuplicate) {
                childElementAttributes.put("maxOccurs", "unbounded");
            }
            if (canHaveEffectiveAttribute(schemaStructure)) {
                childElementAttributes.put("maxOccurs", "unbounded");
            }
            this.startElement(childElementAttributes);
            this.endElement();
        }
    
        this.endSequence();
        this.endComplexType();
        this.endElement();
        this.endSchema();
    
        transformerHandler.endDocument();
    }

    private void startSchema() throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        // Default namespace and target namespace are both the compound namespace, so unprefixed
        // names in this schema refer to its own declarations.
        attributes.addAttribute("", "xmlns", "xmlns", "CDATA", getCompoundNamespace());
        attributes.addAttribute("", "targetNamespace", "targetNamespace", "CDATA", getCompoundNamespace());

        transformerHandler.startElement(SCHEMA_URI, "schema", "xsd:schema", attributes);
    }

    private void endSchema() throws SAXException {
        transformerHandler.endElement(SCHEMA_URI, "schema", "xsd:schema");
    }

    /**
     * The schema location is the complex type name plus ".xsd", e.g. complex type "CustomerType"
     * gives "CustomerType.xsd".
     */
    private void addImport(String complexType, String namespace) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "namespace", "namespace", "CDATA", namespace);
        attributes.addAttribute("", "schemaLocation", "schemaLocation", "CDATA", complexType + ".xsd");

        transformerHandler.startElement("", "import", "xsd:import", attributes);
        transformerHandler.endElement("", "import", "xsd:import");
    }

    /**
     * Each map entry becomes one attribute in the map's iteration order, so the caller's map type
     * decides the attribute order.
     */
    private void startElement(Map<String, String> attributesParam) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();

        for (String attributeName : attributesParam.keySet()) {
            attributes.addAttribute("", attributeName, attributeName, "CDATA", attributesParam.get(attributeName));
        }

        transformerHandler.startElement("", "element", "xsd:element", attributes);
    }

    private void endElement() throws SAXException {
        transformerHandler.endElement("", "element", "xsd:element");
    }

    private void startComplexType() throws SAXException {
        transformerHandler.startElement("", "complexType", "xsd:complexType", new AttributesImpl());
    }

    private void endComplexType() throws SAXException {
        transformerHandler.endElement("", "complexType", "xsd:complexType");
    }

    private void startSequence() throws SAXException {
        transformerHandler.startElement("", "sequence", "xsd:sequence", new AttributesImpl());
    }

    private void endSequence() throws SAXException {
        transformerHandler.endElement("", "sequence", "xsd:sequence");
    }
    
    /**
     * Elements are written with the "xsd:" qualified name, but the handler only receives the
     * structures' prefix mappings, so the output may lack that declaration; if the exact
     * declaration text is absent, it is inserted right after the first "<xsd:schema " opening.
     */
    private String checkAndAddXsdDeclaration(final String schemaContent) {
        String xsdNamespaceDeclaration = " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";
        if (schemaContent.contains(xsdNamespaceDeclaration)) {
            return schemaContent;
        } else {
            return schemaContent.replaceFirst("<xsd:schema ", "<xsd:schema" + xsdNamespaceDeclaration);
        }
    }
}
