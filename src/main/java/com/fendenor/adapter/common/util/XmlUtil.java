/*
 * Static helpers that convert XML between strings, classpath resources and DOM nodes, and that
 * escape OFS response text. Each parse call builds a new namespace-aware DocumentBuilder.
 * parseString turns off external entities and reports failures as the checked
 * T24XmlProcessingException. parseResource and transformNodeToString wrap their failures in
 * RuntimeException. escapeBatchOfsResponses splits a batch on its requests tags and rebuilds it
 * with each request body XML-escaped.
 */
package com.fendenor.adapter.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlUtil {

	/**
	 * Created on the first call to transformNodeToString and reused for every later call.
	 */
	private static TransformerFactory transformerFactory = null;

	private XmlUtil() {

	}

	public static Document parseResource(String resource) {

		if (resource == null) {
			throw new NullPointerException("Schema resource is null");
		}

		try {
			DocumentBuilderFactory domBuilderFactory = DocumentBuilderFactory
					.newInstance();
			domBuilderFactory.setNamespaceAware(true);

			DocumentBuilder domBuilder = domBuilderFactory.newDocumentBuilder();

			// The path resolves relative to XmlUtil's package unless it starts with '/'; a
			// resource that is not found gives a null stream.
			InputStream resourceStream = XmlUtil.class
					.getResourceAsStream(resource);

			return domBuilder.parse(resourceStream);

		} catch (ParserConfigurationException e) {
			throw new RuntimeException("Failed to parse schema from resource ["
					+ resource + "]", e);
		} catch (IOException e) {
			throw new RuntimeException("Failed to read schema from resource ["
					+ resource + "]", e);
		} catch (SAXException e) {
			throw new RuntimeException("Failed to parse schema from resource ["
					+ resource + "]", e);
		}
	}

	public static Document parseString(String inputXml)
			throws T24XmlProcessingException {
		try {
			DocumentBuilderFactory domBuilderFactory = DocumentBuilderFactory
					.newInstance();
			domBuilderFactory.setNamespaceAware(true);
			// Input comes from outside, so external entities are not resolved
			domBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			domBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references stay as reference nodes instead of being replaced by their text.
			domBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder domBuilder = domBuilderFactory.newDocumentBuilder();
			// The text is encoded as UTF-8 bytes, so a declaration naming another encoding would
			// make the parser decode those bytes differently.
			InputStream in = new ByteArrayInputStream(
					inputXml.getBytes("UTF-8"));
			return domBuilder.parse(in);
		} catch (ParserConfigurationException e) {
			throw new T24XmlProcessingException("Failed to build XML document from string ["
					+ inputXml +"]", e);
		} catch (IOException e) {
			throw new T24XmlProcessingException("Failed to build XML document from string ["
					+ inputXml +"]", e);
		} catch (SAXException e) {
			throw new T24XmlProcessingException("Failed to build XML document from string ["
					+ inputXml +"]", e);
		}
	}

	public static String transformNodeToString(Node schemaDocument,
			boolean omitXmlDeclaration) {

		try {
			DOMSource domSource = new DOMSource(schemaDocument);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);

			if (transformerFactory == null) {
				transformerFactory = TransformerFactory.newInstance();
			}

			// A new Transformer is made on every call and only the factory is shared, since a
			// Transformer carries its own output properties and state.
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					(omitXmlDeclaration) ? "yes" : "no");
			transformer.transform(domSource, result);
			writer.flush();

			return writer.toString();
		} catch (TransformerException e) {
			throw new RuntimeException(
					"Failed to transform XML node into a string. ", e);
		}

	}
	
	/**
	 * This method escapes the xml response that contains invalid XML characters.
	 * @param response
	 * @return escaped XML response.
	 */
    public static String escapeXml10(String response)
    {
          return StringEscapeUtils.escapeXml10(response);
    }
	
    public static String  removeXmlDeclaration(String xmlInput) {
		 // Matches only at the very start of the input; "<?xml version=\"1.0\"?><a/>" becomes
		 // "<a/>", while leading whitespace keeps the declaration, and the greedy .+ can run on to
		 // a later "?>" on the same line.
		 String XML_DECLARATION_REGEX = "^<\\?xml.+\\?\\s*>";
		 return xmlInput.replaceFirst(XML_DECLARATION_REGEX, "");
	}
    
    public static String escapeBatchOfsResponses(String batchOfsResponses) {
		String outputEscapedResponses = null;
		StringBuffer outputBuffer = new StringBuffer();
		String matchingPattern = "<requests>|</requests>";
		String modifiedResponse = "";
		// Null input returns null; any other input always comes back wrapped in <requests>, e.g.
		// "<requests><request>a&b</request></requests>" gives
		// "<requests><request>a&amp;b</request></requests>".
		if (batchOfsResponses != null) {
			// Splitting "<requests>X</requests>" gives ["", "X"], so index 1 holds the content;
			// input without the tags gives one element, which is escaped whole as a single
			// request.
			String responseWithoutRequestsTag[] = batchOfsResponses
					.split(matchingPattern);
			List<String> responseTagValuesWithoutRequestTag = new ArrayList<String>();
			if (responseWithoutRequestsTag.length > 1) {
				// The reluctant match takes each request body in turn; '.' does not match line
				// terminators and .+ needs at least one character, so multi-line or empty bodies
				// are not captured.
				Matcher matcher = Pattern.compile("<request>(.+?)</request>")
						.matcher(responseWithoutRequestsTag[1]);
				while (matcher.find()) {
					responseTagValuesWithoutRequestTag.add(matcher.group(1));
				}
			} else {
				responseTagValuesWithoutRequestTag
						.add(responseWithoutRequestsTag[0]);
			}
			outputBuffer.append("<requests>");
			for (String tempResponse : responseTagValuesWithoutRequestTag) {
				outputBuffer.append("<request>");
				// escapeXml10 escapes &, <, >, quotes and apostrophes and removes characters not
				// allowed in XML 1.0, so each body becomes plain text inside its rebuilt request
				// element.
				modifiedResponse = StringEscapeUtils.escapeXml10(tempResponse);
				outputBuffer.append(modifiedResponse);
				outputBuffer.append("</request>");
			}
			outputBuffer.append("</requests>");
			outputEscapedResponses = outputBuffer.toString();
			return outputEscapedResponses;
		}
		return outputEscapedResponses;
	}
}
