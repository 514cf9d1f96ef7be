// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.Collections;

/**
 * Turns ID/MSGID/1,FIELD:MV:SV=VALUE,... into ResponseCommon and the record; an error answer
 * (status -1) gives T24Error with its messages and no record.
 */
public class OfsTransactionResponseParser {
    private final String outputSchema;

    OfsTransactionResponseParser(String outputSchema) {
        this.outputSchema = outputSchema;
    }

    public OfsXmlResponse parseTransactionOfsResponse(String schemaName, String ofsResponse) throws OfsProcessingException {
        OfsXml.Answer answer = new OfsXml.Answer(ofsResponse);
        String application = OfsXml.schemaElements(outputSchema).get(0);
        return new OfsXmlResponse(OfsXml.responseCommon(answer.success, answer.id, answer.messageId, application,
            answer.success ? Collections.<String>emptyList() : answer.segments), answer.record(schemaName));
    }
}
