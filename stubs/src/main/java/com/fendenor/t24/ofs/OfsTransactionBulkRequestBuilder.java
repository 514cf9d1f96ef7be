// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import com.fendenor.t24.ofs.common.StringUtil;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds one arrangement activity OFS message from the activity fragment and its property
 * fragments: the activity's fields as they are, and for the i-th property fragment (its schema
 * names an aaPropertyName) PROPERTY:i:1 with FIELD.NAME:i:j and FIELD.VALUE:i:j.
 */
public class OfsTransactionBulkRequestBuilder {
    private final List<String> inputSchemas;

    OfsTransactionBulkRequestBuilder(List<String> inputSchemas) {
        this.inputSchemas = inputSchemas;
    }

    public String buildBulkOfsRequest(OfsTransactionOption option, OfsXmlBulkRequest request) throws OfsProcessingException {
        StringBuilder fields = new StringBuilder();
        String id = "";
        int property = 0;
        for (String fragment : request.requestXmlList) {
            Element record = OfsXml.parse(fragment);
            String propertyName = propertyName(OfsXml.name(record));
            if (propertyName.isEmpty()) {
                id = id.isEmpty() ? OfsXml.recordId(record) : id;
                for (String[] field : OfsXml.fields(record)) {
                    fields.append(',').append(field[0]).append(':').append(field[1]).append(":1=").append(StringUtil.quote(field[2]));
                }
                continue;
            }
            property++;
            fields.append(",PROPERTY:").append(property).append(":1=").append(StringUtil.quote(propertyName));
            int position = 0;
            for (String[] field : OfsXml.fields(record)) {
                position++;
                fields.append(",FIELD.NAME:").append(property).append(':').append(position).append('=').append(field[0]);
                fields.append(",FIELD.VALUE:").append(property).append(':').append(position).append('=').append(StringUtil.quote(field[2]));
            }
        }
        return OfsXml.header(option, request.requestCommonXml, id) + fields;
    }

    /**
     * The aaPropertyName of the schema whose element the fragment is; empty for the activity.
     */
    private String propertyName(String recordName) throws OfsProcessingException {
        for (String schema : inputSchemas) {
            Element schemaElement = OfsXml.parse(schema);
            if (OfsXml.schemaElements(schemaElement).get(0).equals(recordName)) {
                NodeList properties = schemaElement.getElementsByTagNameNS("*", "hasProperty");
                for (int i = 0; i < properties.getLength(); i++) {
                    Element hasProperty = (Element) properties.item(i);
                    if ("aaPropertyName".equals(hasProperty.getAttribute("name"))) {
                        return hasProperty.getAttribute("value");
                    }
                }
                return "";
            }
        }
        throw new OfsProcessingException("No input schema for [" + recordName + "]");
    }
}
