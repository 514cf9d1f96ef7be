/*
 * Converts between OFSML XML and a batch of OFS lines wrapped in requests and request elements.
 * buildOfsRequest records each request's application in a list that buildFromOfsResponse reads by
 * position. Calls must therefore be paired, in order, on the same instance, and one instance
 * cannot serve overlapping requests. On the way back, each OFS line is split at unquoted commas
 * and rebuilt as a transaction element with fields.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns an OFSML document into an OFS batch, one message per serviceRequest, and the batch answer
 * back into an OFSML answer with one serviceResponse per message, in order. The applications of
 * the last request built name the transactions of the answer.
 */
public class BatchOfsmlFormatter implements MessageFormatter {

	/**
	 * buildOfsRequest fills this list and buildFromOfsResponse reads it; any response message
	 * beyond the recorded count gets an empty application.
	 */
	private List<String> applications = new ArrayList<String>();

	@Override
	public String buildOfsRequest(String inputXml) throws T24RequestConverterException {
		NodeList serviceRequests;
		try {
			serviceRequests = XmlUtil.parseString(inputXml).getElementsByTagName("serviceRequest");
		} catch (T24XmlProcessingException e) {
			throw new T24RequestConverterException("Invalid OFSML request. " + e.getMessage(), e);
		}
		// This check runs before applications is cleared, so the previous list survives this
		// failure; a failure inside the loop below leaves the list partly filled.
		if (serviceRequests.getLength() == 0) {
			throw new T24RequestConverterException("OFSML request holds no serviceRequest [" + inputXml + "]");
		}

		applications.clear();
		StringBuilder batch = new StringBuilder("<requests>");
		for (int requestPos = 0; requestPos < serviceRequests.getLength(); requestPos++) {
			Element serviceRequest = (Element) serviceRequests.item(requestPos);
			// Takes the first securityContext and the first transaction found anywhere under the
			// request; further ones are ignored.
			Element security = firstElement(serviceRequest, "securityContext");
			Element transaction = firstElement(serviceRequest, "transaction");
			if (security == null || transaction == null) {
				throw new T24RequestConverterException("serviceRequest " + (requestPos + 1) + " lacks a securityContext or a transaction");
			}
			// For application CUSTOMER, an empty version, function I, process PROCESS, user U,
			// password P, company C and no id, the header becomes CUSTOMER,/I/PROCESS,U/P/C, and
			// is followed by the fields.
			applications.add(transaction.getAttribute("application"));

			// APP,VERSION/FUNCTION/PROCESS,USER/PASSWORD/COMPANY,ID,FIELD:MV:SV=VALUE,...
			batch.append("<request>").append(transaction.getAttribute("application")).append(',')
					.append(transaction.getAttribute("version")).append('/')
					.append(transaction.getAttribute("function")).append('/')
					.append(transaction.getAttribute("process")).append(',')
					.append(security.getAttribute("userName")).append('/')
					.append(security.getAttribute("password")).append('/')
					.append(security.getAttribute("company")).append(',')
					.append(quote(transaction.getAttribute("id")));
			// Fields anywhere under the transaction are appended in document order; a field N with
			// mv 1, sv 2 and text a,b becomes ,N:1:2="a,b".
			NodeList fields = transaction.getElementsByTagName("field");
			for (int fieldPos = 0; fieldPos < fields.getLength(); fieldPos++) {
				Element field = (Element) fields.item(fieldPos);
				batch.append(',').append(field.getAttribute("name")).append(':').append(field.getAttribute("mv"))
						.append(':').append(field.getAttribute("sv")).append('=').append(quote(field.getTextContent()));
			}
			batch.append("</request>");
		}
		// The result has the shape requests holding one request element per serviceRequest, each
		// with its OFS line as text.
		return batch.append("</requests>").toString();
	}

	@Override
	public String buildFromOfsResponse(String ofsResponse) throws T24ResponseConverterException {
		try {
			// Each request element of the batch answer becomes one serviceResponse, matched by
			// index to the recorded application.
			NodeList responses = XmlUtil.parseString(ofsResponse).getElementsByTagName("request");
			Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element t24 = answer.createElement("T24");
			answer.appendChild(t24);
			for (int responsePos = 0; responsePos < responses.getLength(); responsePos++) {
				Element serviceResponse = answer.createElement("serviceResponse");
				t24.appendChild(serviceResponse);
				serviceResponse.appendChild(buildTransaction(answer, responses.item(responsePos).getTextContent(),
						responsePos < applications.size() ? applications.get(responsePos) : ""));
			}
			return XmlUtil.transformNodeToString(answer, true);
		} catch (T24XmlProcessingException e) {
			throw new T24ResponseConverterException("Invalid batch OFS response [" + ofsResponse + "]", e);
		} catch (ParserConfigurationException e) {
			throw new T24ResponseConverterException("Failed to build OFSML response", e);
		} catch (RuntimeException e) {
			throw new T24ResponseConverterException("Invalid OFS response in batch [" + ofsResponse + "]", e);
		}
	}

	/**
	 * ID/MSGID/STATUS,FIELD:MV:SV=VALUE,... as a transaction element with one field per segment.
	 */
	private Element buildTransaction(Document answer, String ofs, String application) {
		// The header 12345/MSG1/1 gives id 12345, msgId MSG1 and status 1; the -1 limit keeps
		// empty parts, so 12345//1 still has three.
		List<String> segments = splitSegments(ofs.trim());
		String[] header = segments.get(0).split("/", -1);
		if (header.length < 3) {
			throw new IllegalArgumentException("Invalid OFS response header [" + segments.get(0) + "]");
		}
		Element transaction = answer.createElement("transaction");
		transaction.setAttribute("application", application);
		transaction.setAttribute("id", header[0]);
		transaction.setAttribute("status", header[2]);
		transaction.setAttribute("msgId", header[1]);
		for (String segment : segments.subList(1, segments.size())) {
			int equalsPos = segment.indexOf('=');
			// A segment without = gets an empty name and, since equalsPos is -1, its whole text as
			// the value; a missing mv or sv defaults to 1, so NAME=x becomes NAME with mv 1 and sv
			// 1.
			String[] name = (equalsPos < 0 ? "" : segment.substring(0, equalsPos)).split(":");
			Element field = answer.createElement("field");
			field.setAttribute("name", name[0]);
			field.setAttribute("mv", name.length > 1 ? name[1] : "1");
			field.setAttribute("sv", name.length > 2 ? name[2] : "1");
			field.setTextContent(unquote(segment.substring(equalsPos + 1)));
			transaction.appendChild(field);
		}
		return transaction;
	}

	private static Element firstElement(Element parent, String name) {
		NodeList elements = parent.getElementsByTagName(name);
		return elements.getLength() > 0 ? (Element) elements.item(0) : null;
	}

	/**
	 * Splits at the commas outside double quotes.
	 */
	private static List<String> splitSegments(String ofs) {
		List<String> segments = new ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int pos = 0; pos < ofs.length(); pos++) {
			char current = ofs.charAt(pos);
			// A doubled quote toggles twice, so escaped quotes leave the state unchanged;
			// a,"b,c",d splits into a, "b,c" and d.
			if (current == '"') {
				quoted = !quoted;
			} else if (current == ',' && !quoted) {
				segments.add(ofs.substring(start, pos));
				start = pos + 1;
			}
		}
		// The last segment is always added, so a trailing comma yields a final empty segment.
		segments.add(ofs.substring(start));
		return segments;
	}

	private static String quote(String value) {
		// Quotes only values holding a comma or a quote and doubles inner quotes, so say "hi"
		// becomes "say ""hi"""; unquote reverses this.
		if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	private static String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1).replace("\"\"", "\"");
		}
		return value;
	}
}
