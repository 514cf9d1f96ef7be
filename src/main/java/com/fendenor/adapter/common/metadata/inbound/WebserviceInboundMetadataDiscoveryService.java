/*
 * Discovers inbound flows through one WebserviceClient built from the configuration.
 * getMetadataTree reads /flows and makes one flat, selectable node per flow element.
 * getSelectedFlow checks that a chosen node is a flow. getMetadataDescription fetches that flow's
 * schemas and builds a description that has only an output port, whose master schema is the first
 * schema served.
 */
package com.fendenor.adapter.common.metadata.inbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadataImpl;
import com.fendenor.adapter.common.metadata.InboundFlow;
import com.fendenor.adapter.common.metadata.InboundFlowNode;
import com.fendenor.adapter.common.metadata.InboundMetadataDescription;
import com.fendenor.adapter.common.metadata.InboundMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.Metadata;
import com.fendenor.adapter.common.metadata.MetadataDescriptionImpl;
import com.fendenor.adapter.common.metadata.MetadataException;
import com.fendenor.adapter.common.metadata.MetadataSchema;
import com.fendenor.adapter.common.metadata.MetadataTree;
import com.fendenor.adapter.common.metadata.MetadataTreeImpl;
import com.fendenor.adapter.common.metadata.WebserviceClient;
import com.fendenor.adapter.common.metadata.WebserviceMetadataConnectionConfiguration;
import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the web service's inbound flows, and describes a flow by its event schema.
 */
public class WebserviceInboundMetadataDiscoveryService implements InboundMetadataDiscoveryService {
    private WebserviceClient client;

    public WebserviceInboundMetadataDiscoveryService(WebserviceMetadataConnectionConfiguration configuration) {
        this.client = new WebserviceClient(configuration);
    }

    public MetadataTree getMetadataTree() throws MetadataException {
        List<InboundFlowNode> flows = new ArrayList<InboundFlowNode>();
        // Flow elements at any depth become nodes in document order; they get no children, so the
        // tree holds only flows.
        NodeList flowElements = client.get("/flows").getElementsByTagName("flow");
        for (int flowPos = 0; flowPos < flowElements.getLength(); flowPos++) {
            flows.add(new InboundFlowNode(((Element) flowElements.item(flowPos)).getAttribute("name")));
        }
        return new MetadataTreeImpl(flows);
    }

    public InboundFlow getSelectedFlow(Metadata metadata) throws MetadataException {
        if (!(metadata instanceof InboundFlow)) {
            // Rejects null and any node that is not an InboundFlow, such as a plain MetadataNode,
            // and names the node when there is one.
            throw new MetadataException("Not an inbound flow [" + (metadata == null ? null : metadata.getName()) + "]");
        }
        return (InboundFlow) metadata;
    }

    /**
     * The event schema is the output port's master schema; its first element is the root.
     */
    public InboundMetadataDescription getMetadataDescription(Metadata metadata) throws MetadataException {
        String flowName = getSelectedFlow(metadata).getFlowName();
        // Only the first served schema is used; getSchemas has already failed when the flow has
        // none.
        String eventSchema = client.getSchemas("flow", flowName).get(0);
        Element schemaElement;
        try {
            schemaElement = XmlUtil.parseString(eventSchema).getDocumentElement();
        } catch (T24XmlProcessingException e) {
            throw new MetadataException("Invalid event schema for flow [" + flowName + "]", e);
        }
        // The lookup is by the XML Schema namespace URI, so it finds nothing unless parsing kept
        // namespaces; the first match in document order names the root element.
        Element rootElement = (Element) schemaElement.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element").item(0);
        if (rootElement == null) {
            throw new MetadataException("Event schema for flow [" + flowName + "] declares no element");
        }
        // The master schema takes its file name from the flow, so flow ORDERS gives ORDERS.xsd; no
        // imported schemas are added.
        MetadataSchema masterSchema = new MetadataSchema(schemaElement.getAttribute("targetNamespace"), flowName + ".xsd", eventSchema);
        List<String> outputSchemas = new ArrayList<String>();
        outputSchemas.add(eventSchema);
        // The null input port and null input schema list mark the inbound case; the output list
        // holds just the event schema text.
        return new MetadataDescriptionImpl(flowName, null,
            new AdapterPortMetadataImpl(rootElement.getAttribute("name"), masterSchema), null, outputSchemas);
    }
}
