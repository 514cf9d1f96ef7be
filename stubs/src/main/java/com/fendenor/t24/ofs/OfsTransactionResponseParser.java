// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.Collections;
import java.util.List;

/**
 * Turns ID/MSGID/1,FIELD:MV:SV=VALUE,... into ResponseCommon and the record, its fields in the
 * output schema's order; an error answer (status -1) gives T24Error with its messages and no
 * record.
 */
public class OfsTransactionResponseParser {
    private final String outputSchema;

    OfsTransactionResponseParser(String outputSchema) {
        this.outputSchema = outputSchema;
    }

    public OfsXmlResponse parseTransactionOfsResponse(String schemaName, String ofsResponse) throws OfsProcessingException {
        OfsXml.Answer answer = new OfsXml.Answer(ofsResponse);
        List<String> elements = OfsXml.schemaElements(outputSchema);
        return new OfsXmlResponse(OfsXml.responseCommon(answer.success, answer.id, answer.messageId, elements.get(0),
            answer.success ? Collections.<String>emptyList() : answer.segments), answer.record(schemaName, elements));
    }
}
