// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import com.fendenor.t24.ofs.common.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns ENQUIRY.NAME//1,COL::Label/...,"v"<TAB>"v",... into an element named after the enquiry
 * schema holding one record per row and one child per column, in the schema's order.
 */
public class OfsEnquiryResponseParser {
    private final String enquiryName;
    private final String outputSchema;

    OfsEnquiryResponseParser(String enquiryName, String outputSchema) {
        this.enquiryName = enquiryName;
        this.outputSchema = outputSchema;
    }

    public OfsXmlResponse parseEnquiryOfsResponse(String ofsResponse) throws OfsProcessingException {
        if (StringUtil.isNullOrEmpty(ofsResponse)) {
            throw new OfsProcessingException("Empty enquiry response");
        }
        List<String> segments = StringUtil.split(StringUtil.unescapeXml(ofsResponse.trim()), ',');
        String[] header = segments.remove(0).split("/", -1);
        if (header.length < 3) {
            throw new OfsProcessingException("Invalid enquiry response [" + ofsResponse + "]");
        }
        if (header[2].startsWith("-")) {
            return new OfsXmlResponse(OfsXml.responseCommon(false, "", "", enquiryName, segments), "");
        }
        List<String> elements = OfsXml.schemaElements(outputSchema);
        String recordName = elements.get(0);
        StringBuilder xml = new StringBuilder("<").append(recordName).append(">");
        if (!segments.isEmpty()) {
            String[] columns = segments.remove(0).split("/");
            for (String row : segments) {
                List<String> cells = StringUtil.split(row, '\t');
                List<String[]> fields = new ArrayList<String[]>();
                for (int i = 0; i < columns.length && i < cells.size(); i++) {
                    fields.add(new String[] {columns[i].split("::")[0], StringUtil.unquote(cells.get(i))});
                }
                xml.append("<record>");
                for (String[] field : OfsXml.inSchemaOrder(fields, elements)) {
                    xml.append(OfsXml.element(field[0], field[1]));
                }
                xml.append("</record>");
            }
        }
        xml.append("</").append(recordName).append(">");
        return new OfsXmlResponse(OfsXml.responseCommon(true, "", "", enquiryName, Collections.<String>emptyList()), xml.toString());
    }
}
