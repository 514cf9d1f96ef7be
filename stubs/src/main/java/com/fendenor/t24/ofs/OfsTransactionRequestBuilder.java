// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import com.fendenor.t24.ofs.common.StringUtil;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds one OFS transaction from a record fragment. With an input schema (function I) the
 * record's fields are sent and must be declared by the schema; without one only the record id
 * is sent.
 */
public class OfsTransactionRequestBuilder {
    private final String inputSchema;

    OfsTransactionRequestBuilder(String inputSchema) {
        this.inputSchema = inputSchema;
    }

    public String buildTransactionOfsRequest(OfsTransactionOption option, OfsXmlTransactionRequest request) throws OfsProcessingException {
        Element record = OfsXml.parse(request.requestXml);
        StringBuilder ofs = new StringBuilder(OfsXml.header(option, request.requestCommonXml, OfsXml.recordId(record)));
        if (inputSchema != null) {
            List<String> declared = OfsXml.schemaElements(inputSchema);
            if (!declared.get(0).equals(OfsXml.name(record))) {
                throw new OfsProcessingException("Record [" + OfsXml.name(record) + "] does not match schema [" + declared.get(0) + "]");
            }
            for (String[] field : OfsXml.fields(record)) {
                if (!declared.subList(1, declared.size()).contains(field[0])) {
                    throw new OfsProcessingException("Field [" + field[0] + "] is not declared by schema [" + declared.get(0) + "]");
                }
                ofs.append(',').append(field[0]).append(':').append(field[1]).append(":1=")
                    .append(StringUtil.quote(field[2]));
            }
        }
        return ofs.toString();
    }
}
