package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.outbound.OutputPortDefinitionBuilder;
import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The class builds the service xml response from the response common xml and
 * the response xml fragments
 * 
 */
public class ServiceXmlResponseBuilder {

	private String responseName;

	private String responseCommonXml;

	private List<String> responseXmlList;

	/**
	 * Constructor
	 * 
	 * @param responseCommonXml
	 * @param responseXmlList
	 * @param responseName
	 */
	public ServiceXmlResponseBuilder(String responseCommonXml,
			List<String> responseXmlList, String responseName) {
		// Validation runs before any field is set, so no builder exists with an empty common xml
		// or a null list.
		validateInputXml(responseCommonXml, responseXmlList);
		this.responseCommonXml = responseCommonXml;
		this.responseXmlList = responseXmlList;
		this.responseName = responseName;
	}

	/**
	 * Builds the service xml response
	 * 
	 * @return the service xml response
	 */
	public String buildResponse() throws T24XmlProcessingException {
		// 1. Prepare a document builder to build response document
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder documentBuilder = null;
		try {
			// reject DOCTYPE declarations so fragments cannot pull in external entities
			documentBuilderFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new T24XmlProcessingException(e.getMessage(), e);
		}

		// 2. build the response node with ResponseCommon and Response nodes
		Document responseXmlDocument = documentBuilder.newDocument();
		// The root is created namespace-aware with the fixed prefix ns0 and the response
		// namespace. responseName becomes its local name.
		Element serviceResponseElement = responseXmlDocument.createElementNS(
				OutputPortDefinitionBuilder.TNS_COMPOUND_SCHEMA,
				"ns0:" + responseName);
		responseXmlDocument.appendChild(serviceResponseElement);
		// ResponseCommon is appended first, then each fragment in list order, so the output keeps
		// that order.
		buildChildNode(documentBuilder, serviceResponseElement,
				responseCommonXml);

		for (String childDocument : responseXmlList) {
			buildChildNode(documentBuilder, serviceResponseElement,
					childDocument);
		}

		// Only the root element is serialised, not the whole document.
		return XmlUtil.transformNodeToString(serviceResponseElement, false);
	}

	/**
	 * Builds the child node for given parent node and xml content
	 * 
	 * @param documentBuilder
	 * @param parent
	 * @param xmlContent
	 */
	private void buildChildNode(DocumentBuilder documentBuilder, Node parent,
			String xmlContent) throws T24XmlProcessingException {
		// Null or empty fragments are skipped, so an empty list yields a root holding only
		// ResponseCommon.
		if (ConfigDataUtil.isNullOrEmpty(xmlContent)) {
			return;
		}

		try {
			Document parentDocument = parent.getOwnerDocument();
			Document fragmentDocument = documentBuilder
					.parse(new InputSource(new StringReader(xmlContent)));
			Node fragmentNode = fragmentDocument.getDocumentElement();
			// The fragment belongs to a different document. Appending it without importing throws
			// a DOM WRONG_DOCUMENT_ERR. The deep import copies the whole subtree.
			fragmentNode = parentDocument.importNode(fragmentNode, true);
			parent.appendChild(fragmentNode);
		} catch (IOException e) {
			throw new T24XmlProcessingException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new T24XmlProcessingException(e.getMessage(), e);
		}
	}

	/**
	 * Validates the input xml
	 * 
	 * @param responseCommonXml
	 * @param responseXmlList
	 */
	private void validateInputXml(String responseCommonXml,
			List<String> responseXmlList) {
		if (ConfigDataUtil.isNullOrEmpty(responseCommonXml)) {
			throw new IllegalArgumentException(
					"Invalid response common XML [" + responseCommonXml + "]");
		}

		if (responseXmlList == null) {
			throw new IllegalArgumentException("Invalid response XML null");
		}
	}
}
