package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the input and output schemas from the list of discovered schemas and returns them as a list of
 * Strings based on the target application.
 */
public class ServiceXmlSchemaProcessor {
    private String targetName;
    private List<String> discoveredSchemas;
    private List<String> inputSchemas;
    private List<String> outputSchemas;
    private String schemaName;

    /**
     * Construtor which sets the target name and List Strings containing the discovered schema definitions.
     * 
     * @param targetName non-null target name.
     * @param discoveredSchemas non-null list of schemas.
     */
    public ServiceXmlSchemaProcessor(String targetName, List<String> discoveredSchemas) {
        this.targetName = targetName;
        this.discoveredSchemas = discoveredSchemas;
    }

    /**
     * Fetches the list of Strings that have the discovered schemas representing request schemas.
     * 
     * @return list of Strings.
     */
    public List<String> getInputSchemas() {
        // One extractSchemas call fills both lists and schemaName; whichever getter runs first
        // triggers it.
        if (inputSchemas == null) {
            extractSchemas();
        }
        return inputSchemas;
    }

    /**
     * Fetches the list of Strings that have the discovered schemas representing response schemas.
     * 
     * @return list of Strings.
     */
    public List<String> getOutputSchemas() {
        if (outputSchemas == null) {
            extractSchemas();
        }
        return outputSchemas;
    }

    /**
     * Retrieves the modified name of the schema by stripping the 'Type' extention and appending the 'AAPropertyName'.
     * 
     * @return String representing the name of the schema.
     */
    public String getSchemaName() {
        // schemaName stays null when no schema was parsed. Each call then re-runs extraction and
        // replaces both lists.
        if (schemaName == null) {
            extractSchemas();
        }
        return schemaName;
    }

    private void extractSchemas() {
        inputSchemas = new ArrayList<String>();
        outputSchemas = new ArrayList<String>();

        // AA targets are sorted by type name; other targets by position in the list.
        if (ServiceXmlSchemaUtil.isTargetAaType(targetName)) {
            extractAaSchemas();
        } else {
            extractNonAaInputSchemas();
            extractNonAaOutputSchemas();
        }
    }

    private void extractAaSchemas() {
        for (String schemaString : discoveredSchemas) {
            ServiceXmlSchemaParser bulkSchemaParser = new ServiceXmlSchemaParser(schemaString);
            SchemaType schemaType = getAaSchemaType(bulkSchemaParser);
            schemaString = bulkSchemaParser.getRebuiltSchema();
            // Every schema overwrites schemaName, whatever its type, so the last one processed
            // decides the name.
            schemaName = bulkSchemaParser.getModifiedSchemaName();
            // UNDEFINED schemas are dropped.
            if (SchemaType.REQUEST.equals(schemaType)) {
                inputSchemas.add(schemaString);
            } else if (SchemaType.RESPONSE.equals(schemaType)) {
                outputSchemas.add(schemaString);
            }
        }
    }

    private SchemaType getAaSchemaType(ServiceXmlSchemaParser schemaParser) {
        String schemaTypeName = schemaParser.getSchemaTypeName();
        if (ConfigDataUtil.isNullOrEmpty(schemaTypeName)) {
            return SchemaType.UNDEFINED;
        } else if (schemaTypeName.equals("AAARRANGEMENTACTIVITYType")) {
            return SchemaType.RESPONSE;
        } else if (schemaTypeName.startsWith("AAARRANGEMENTACTIVITY") && schemaTypeName.endsWith("Type")) {
            return SchemaType.REQUEST;
        } else {
            // Look for 'aaPropertyName'
            String aaPropertyName = schemaParser.getAaPropertyName();
            if (ConfigDataUtil.isNotEmpty(aaPropertyName)) {
                return SchemaType.REQUEST;
            } else {
                return SchemaType.RESPONSE;
            }
        }
    }

    private void extractNonAaInputSchemas() {
        // The first schema is the request; the list must not be empty.
        String originalInputSchema = discoveredSchemas.get(0);
        ServiceXmlSchemaParser schemaParser = new ServiceXmlSchemaParser(originalInputSchema);
        String modifiedInputSchema = schemaParser.getRebuiltSchema();
        schemaName = schemaParser.getModifiedSchemaName();

        inputSchemas.add(modifiedInputSchema);
    }

    private void extractNonAaOutputSchemas() {
        String originalOutputSchema = null;
        // A single schema serves as both request and response; with two, the second is the
        // response. Any other count leaves this null, and the parser then throws
        // IllegalArgumentException.
        if (discoveredSchemas.size() == 1) {
            originalOutputSchema = discoveredSchemas.get(0);
        } else if (discoveredSchemas.size() == 2) {
            originalOutputSchema = discoveredSchemas.get(1);
        }
        ServiceXmlSchemaParser schemaParser = new ServiceXmlSchemaParser(originalOutputSchema);
        String modifiedOutputSchema = schemaParser.getRebuiltSchema();

        outputSchemas.add(modifiedOutputSchema);
    }
}
