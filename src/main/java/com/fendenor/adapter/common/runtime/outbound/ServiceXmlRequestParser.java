package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;
import com.fendenor.t24.ofs.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the service xml native request
 * 
 */
public class ServiceXmlRequestParser {

	private String requestName;

	/**
	 * Starts as "" so getRequestCommon never returns null when the request has no RequestCommon
	 * element.
	 */
	private String requestCommon = "";

	/**
	 * Each parse call appends to this list, so one parser should serve one request.
	 */
	private List<String> requestXmlList = new ArrayList<String>();

	/**
	 * Constructor
	 * 
	 * @param requestName
	 *            usually the root element name of the request
	 */
	public ServiceXmlRequestParser(String requestName) {
		this.requestName = requestName;
	}

	/**
	 * Provides the RequestCommon element value
	 * @return the RequestCommon xml
	 */
	public String getRequestCommon() {
		return requestCommon;
	}

	/**
	 * Provides the request xml list except RequestCommon
	 * @return the request xml list
	 */
	public List<String> getRequestXmlList() {
		return requestXmlList;
	}

	/**
	 * Parses the request xml
	 * 
	 * @param request
	 *            request xml
	 * 
	 * @throws T24RequestConverterException
	 */
	public void parse(String request) throws T24RequestConverterException {
		validateRequestXml(request);
		Document document = null;
		try {
			document = XmlUtil.parseString(request);
		} catch (T24XmlProcessingException e) {
			throw new T24RequestConverterException(e.getMessage(), e);
		}

		// we are expecting the request document to contain single parent
		NodeList parentNodes = document.getChildNodes();
		boolean rootNodeFound = false;
		for (int nodePos = 0; nodePos < parentNodes.getLength(); nodePos++) {
			Node parentNode = parentNodes.item(nodePos);
			// Matching by suffix lets a prefixed name such as "ns:Name" match. It also matches any
			// name that merely ends with the request name. Only the first match is parsed.
			if (parentNode != null
					&& parentNode.getNodeName().endsWith(requestName)) {
				parseServiceRequestNode(parentNode);
				rootNodeFound = true;
				break;
			}
		}
		if (!rootNodeFound) {
			throw new T24RequestConverterException(
					"Invalid request XML. Local name of the root node is not equal to the expected request name ["
							+ requestName + "]");
		}
	}

	/**
	 * Parses the service request node
	 * 
	 * @param serviceRequestNode
	 * 
	 * @throws T24RequestConverterException
	 */
	private void parseServiceRequestNode(Node serviceRequestNode)
			throws T24RequestConverterException {
		NodeList nodes = serviceRequestNode.getChildNodes();
		for (int childPos = 0; childPos < nodes.getLength(); childPos++) {
			Node childNode = nodes.item(childPos);
			if (childNode != null) {
				// If several RequestCommon elements appear, each is validated and the last one is
				// kept.
				if (childNode.getNodeName().endsWith("RequestCommon")) {
					validateRequestCommonElements(childNode);
					requestCommon = XmlUtil.transformNodeToString(childNode,
							false);
				} else {
					String xml = XmlUtil.transformNodeToString(childNode, true);
					// Children that serialise to an empty string are dropped, so the list holds
					// only non-empty fragments.
					if (!ConfigDataUtil.isNullOrEmpty(xml)) {
						requestXmlList.add(xml);
					}
				}
			}
		}
	}

	/**
	 * Validates the request xml
	 * 
	 * @param request
	 */
	private void validateRequestXml(String request) {
		// A null or empty request raises an unchecked IllegalArgumentException, not a
		// T24RequestConverterException.
		if (ConfigDataUtil.isNullOrEmpty(request)) {
			throw new IllegalArgumentException("Invalid request xml [" + request
					+ "]");
		}
	}

	/**
	 * Validates the RequestCommon node
	 * 
	 * @param requestCommonNode
	 * @throws T24RequestConverterException
	 */
	private void validateRequestCommonElements(Node requestCommonNode)
			throws T24RequestConverterException {
		NodeList nodes = requestCommonNode.getChildNodes();
		for (int childPos = 0; childPos < nodes.getLength(); childPos++) {
			Node childNode = nodes.item(childPos);
			if (childNode != null
					&& childNode.getNodeName().endsWith("Operation")) {
				String operation = childNode.getTextContent();
				// An absent or empty Operation is accepted. Any other value must be exactly
				// "PROCESS" or "VALIDATE"; the comparison is case-sensitive.
				if (!StringUtil.isNullOrEmpty(operation)
						&& !"PROCESS".equals(operation)
						&& !"VALIDATE".equals(operation)) {
					throw new T24RequestConverterException("Invalid Operation '"
							+ operation
							+ "'. Expected one of 'PROCESS, VALIDATE'");
				}
			}
		}
	}
}
