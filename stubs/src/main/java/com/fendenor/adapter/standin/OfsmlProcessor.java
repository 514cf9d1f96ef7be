// Part of the T24 server stand-in (a host no registry serves): answers OFSML documents.
package com.fendenor.adapter.standin;

import com.fendenor.t24.ofs.common.StringUtil;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns each serviceRequest of an OFSML document into an OFS transaction, runs it, and answers
 * with one serviceResponse each.
 */
final class OfsmlProcessor {
    private OfsmlProcessor() {
    }

    static String process(T24Engine.Session session, String ofsml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(ofsml)));
        StringBuilder answer = new StringBuilder("<T24>");
        NodeList requests = document.getElementsByTagName("serviceRequest");
        for (int i = 0; i < requests.getLength(); i++) {
            Element request = (Element) requests.item(i);
            Element security = (Element) request.getElementsByTagName("securityContext").item(0);
            Element transaction = (Element) request.getElementsByTagName("transaction").item(0);
            StringBuilder ofs = new StringBuilder(transaction.getAttribute("application")).append(',')
                .append(transaction.getAttribute("version")).append('/').append(transaction.getAttribute("function"))
                .append('/').append(transaction.getAttribute("process")).append(',')
                .append(security.getAttribute("userName")).append('/').append(security.getAttribute("password"))
                .append('/').append(security.getAttribute("company")).append(',')
                .append(StringUtil.quote(transaction.getAttribute("id")));
            NodeList fields = transaction.getElementsByTagName("field");
            for (int f = 0; f < fields.getLength(); f++) {
                Element field = (Element) fields.item(f);
                ofs.append(',').append(field.getAttribute("name")).append(':').append(field.getAttribute("mv"))
                    .append(':').append(field.getAttribute("sv")).append('=').append(StringUtil.quote(field.getTextContent()));
            }
            answer.append("<serviceResponse>").append(toOfsml(transaction.getAttribute("application"),
                session.process(ofs.toString()))).append("</serviceResponse>");
        }
        return answer.append("</T24>").toString();
    }

    private static String toOfsml(String application, String ofsAnswer) {
        List<String> segments = StringUtil.split(ofsAnswer, ',');
        String[] header = (segments.get(0) + "//").split("/", -1);
        StringBuilder xml = new StringBuilder("<transaction application=\"").append(StringUtil.escapeXml(application))
            .append("\" id=\"").append(StringUtil.escapeXml(header[0])).append("\" status=\"").append(header[2])
            .append("\" msgId=\"").append(StringUtil.escapeXml(header[1])).append("\">");
        for (String segment : segments.subList(1, segments.size())) {
            int equals = segment.indexOf('=');
            String[] name = (equals < 0 ? "MESSAGE:1:1" : segment.substring(0, equals)).split(":");
            xml.append("<field name=\"").append(name[0]).append("\" mv=\"").append(name.length > 1 ? name[1] : "1")
                .append("\" sv=\"").append(name.length > 2 ? name[2] : "1").append("\">")
                .append(StringUtil.escapeXml(StringUtil.unquote(segment.substring(equals + 1)))).append("</field>");
        }
        return xml.append("</transaction>").toString();
    }
}
