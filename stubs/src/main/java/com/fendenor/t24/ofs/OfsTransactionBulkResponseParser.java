// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the answers of a batch into one ResponseCommon (T24Error if any answer failed, with the
 * failed answers' messages) and one record per successful answer, named after the response schema
 * and holding its fields in that schema's order.
 */
public class OfsTransactionBulkResponseParser {
    private final List<String> outputSchemas;

    OfsTransactionBulkResponseParser(List<String> outputSchemas) {
        this.outputSchemas = outputSchemas;
    }

    public OfsXmlBulkResponse parseBulkOfsResponse(List<String> ofsResponses) throws OfsProcessingException {
        if (ofsResponses.isEmpty()) {
            throw new OfsProcessingException("Empty batch response");
        }
        List<String> elements = OfsXml.schemaElements(outputSchemas.get(outputSchemas.size() - 1));
        String recordName = elements.get(0);
        List<String> records = new ArrayList<String>();
        List<String> messages = new ArrayList<String>();
        boolean success = true;
        OfsXml.Answer first = null;
        for (String ofsResponse : ofsResponses) {
            OfsXml.Answer answer = new OfsXml.Answer(ofsResponse);
            first = first == null ? answer : first;
            success &= answer.success;
            if (answer.success) {
                records.add(answer.record(recordName, elements));
            } else {
                messages.addAll(answer.segments);
            }
        }
        return new OfsXmlBulkResponse(OfsXml.responseCommon(success, first.id, first.messageId, recordName, messages), records);
    }
}
