// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import com.fendenor.t24.ofs.common.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The service XML side of the conversions: credentials from RequestCommon, record fields, the
 * OFS header, and ResponseCommon and record fragments for answers.
 */
final class OfsXml {
    private OfsXml() {
    }

    static Element parse(String xml) throws OfsProcessingException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new OfsProcessingException("Invalid XML [" + xml + "]", e);
        }
    }

    static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }

    static String name(Element element) {
        return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
    }

    static String childText(Element parent, String childName) {
        for (Element child : children(parent)) {
            if (childName.equals(name(child))) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    /**
     * USER/PASSWORD/COMPANY from RequestCommon.
     */
    static String credentials(String requestCommonXml) throws OfsProcessingException {
        if (StringUtil.isNullOrEmpty(requestCommonXml)) {
            throw new OfsProcessingException("RequestCommon is missing");
        }
        Element common = parse(requestCommonXml);
        return childText(common, "UserName") + "/" + childText(common, "Password") + "/" + childText(common, "Company");
    }

    /**
     * APP,VERSION/FUNCTION/PROCESS,USER/PASSWORD/COMPANY,ID; an Operation in RequestCommon
     * replaces the option's process.
     */
    static String header(OfsTransactionOption option, String requestCommonXml, String id) throws OfsProcessingException {
        String operation = childText(parse(requestCommonXml), "Operation");
        return option.getProperty("ofs.header.operation.name") + "," + option.getProperty("ofs.header.option.version", "")
            + "/" + option.getProperty("ofs.header.option.function") + "/"
            + (operation.isEmpty() ? option.getProperty("ofs.header.option.process") : operation) + ","
            + credentials(requestCommonXml) + "," + StringUtil.quote(id);
    }

    /**
     * The id attribute of the record, or the text of its transactionId element.
     */
    static String recordId(Element record) {
        return record.hasAttribute("id") ? record.getAttribute("id") : childText(record, "transactionId");
    }

    /**
     * FIELD:MV:SV=VALUE segments, the n-th occurrence of a field being multi-value n.
     */
    static List<String[]> fields(Element record) {
        List<String[]> fields = new ArrayList<String[]>();
        Map<String, Integer> occurrences = new HashMap<String, Integer>();
        for (Element field : children(record)) {
            String fieldName = name(field);
            int mv = occurrences.merge(fieldName, 1, Integer::sum);
            fields.add(new String[] {fieldName, String.valueOf(mv), field.getTextContent()});
        }
        return fields;
    }

    /**
     * The first element a schema declares, and the names of the ones after it.
     */
    static List<String> schemaElements(String schema) throws OfsProcessingException {
        return schemaElements(parse(schema));
    }

    static List<String> schemaElements(Element schema) throws OfsProcessingException {
        List<String> names = new ArrayList<String>();
        NodeList elements = schema.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element");
        for (int i = 0; i < elements.getLength(); i++) {
            names.add(((Element) elements.item(i)).getAttribute("name"));
        }
        if (names.isEmpty()) {
            throw new OfsProcessingException("Schema declares no element");
        }
        return names;
    }

    /**
     * One OFS transaction answer: id, message id, status and the field segments.
     */
    static final class Answer {
        final String id;
        final String messageId;
        final boolean success;
        final List<String> segments;

        Answer(String ofs) throws OfsProcessingException {
            if (StringUtil.isNullOrEmpty(ofs)) {
                throw new OfsProcessingException("Empty OFS response");
            }
            segments = StringUtil.split(StringUtil.unescapeXml(ofs.trim()), ',');
            String[] header = segments.remove(0).split("/", -1);
            if (header.length < 3) {
                throw new OfsProcessingException("Invalid OFS response [" + ofs + "]");
            }
            id = header[0];
            messageId = header[1];
            success = !header[2].startsWith("-");
        }

        /**
         * The record of a successful answer, its fields in the output schema's order.
         */
        String record(String recordName, List<String> schemaElements) {
            if (!success) {
                return "";
            }
            List<String[]> fields = new ArrayList<String[]>();
            for (String segment : segments) {
                int equals = segment.indexOf('=');
                String field = segment.substring(0, Math.max(equals, 0)).split(":")[0];
                if (!field.isEmpty()) {
                    fields.add(new String[] {field, StringUtil.unquote(segment.substring(equals + 1))});
                }
            }
            StringBuilder xml = new StringBuilder("<").append(recordName).append(" id=\"").append(StringUtil.escapeXml(id)).append("\">");
            for (String[] field : inSchemaOrder(fields, schemaElements)) {
                xml.append(element(field[0], field[1]));
            }
            return xml.append("</").append(recordName).append(">").toString();
        }
    }

    /**
     * Sorts name/value fields in the order of the schema's elements after the first, fields it
     * does not declare last; the sort is stable, so multi-values of a field keep their order.
     */
    static List<String[]> inSchemaOrder(List<String[]> fields, List<String> schemaElements) {
        List<String> order = schemaElements.subList(1, schemaElements.size());
        fields.sort(Comparator.comparingInt(field -> order.contains(field[0]) ? order.indexOf(field[0]) : order.size()));
        return fields;
    }

    static String responseCommon(boolean success, String id, String messageId, String application, List<String> messages) {
        StringBuilder xml = new StringBuilder("<ResponseCommon>")
            .append(element("successIndicator", success ? "Success" : "T24Error"))
            .append(element("transactionId", id)).append(element("messageId", messageId))
            .append(element("application", application));
        for (String message : messages) {
            xml.append(element("messages", StringUtil.unquote(message)));
        }
        return xml.append("</ResponseCommon>").toString();
    }

    static String element(String name, String text) {
        return "<" + name + ">" + StringUtil.escapeXml(text) + "</" + name + ">";
    }
}
