/*
 * Discovers outbound operations. getMetadataTree reads /services into a two-level tree: services
 * that cannot be selected, each with selectable operation children. getMetadataDescription checks
 * a chosen operation's action and fetches the schemas served for its target.
 * ServiceXmlSchemaProcessor then splits them into input and output schemas, structures are built
 * from each list, and port definitions are built from the structures.
 */
package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.Metadata;
import com.fendenor.adapter.common.metadata.MetadataDescriptionImpl;
import com.fendenor.adapter.common.metadata.MetadataException;
import com.fendenor.adapter.common.metadata.MetadataNode;
import com.fendenor.adapter.common.metadata.MetadataTree;
import com.fendenor.adapter.common.metadata.MetadataTreeImpl;
import com.fendenor.adapter.common.metadata.OutboundMetadataDescription;
import com.fendenor.adapter.common.metadata.OutboundMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.ServiceOperationNode;
import com.fendenor.adapter.common.metadata.WebserviceClient;
import com.fendenor.adapter.common.metadata.WebserviceMetadataConnectionConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the web service's services with their operations, and describes an operation from the
 * schemas served for its target.
 */
public class WebserviceOutboundMetadataDiscoveryService implements OutboundMetadataDiscoveryService {
    private WebserviceClient client;

    public WebserviceOutboundMetadataDiscoveryService(WebserviceMetadataConnectionConfiguration configuration) {
        this.client = new WebserviceClient(configuration);
    }

    public MetadataTree getMetadataTree() throws MetadataException {
        List<MetadataNode> services = new ArrayList<MetadataNode>();
        NodeList serviceElements = client.get("/services").getElementsByTagName("service");
        for (int servicePos = 0; servicePos < serviceElements.getLength(); servicePos++) {
            Element serviceElement = (Element) serviceElements.item(servicePos);
            MetadataNode service = new MetadataNode(serviceElement.getAttribute("name"), false);
            // Operation elements are collected from all descendants of the service, in document
            // order, and carry their name, target and action attributes.
            NodeList operations = serviceElement.getElementsByTagName("operation");
            for (int operationPos = 0; operationPos < operations.getLength(); operationPos++) {
                Element operation = (Element) operations.item(operationPos);
                service.addChild(new ServiceOperationNode(operation.getAttribute("name"), operation.getAttribute("target"),
                    operation.getAttribute("action")));
            }
            services.add(service);
        }
        // Services and operations share one name map, so an operation named like a service, or
        // like an operation of another service, replaces the earlier node for getMetadata.
        return new MetadataTreeImpl(services);
    }

    public ServiceOperation getServiceOperation(Metadata metadata) throws MetadataException {
        // Also rejects null; of the nodes built here, only operations implement ServiceOperation,
        // so a service node fails.
        if (!(metadata instanceof ServiceOperation)) {
            throw new MetadataException("Not a service operation [" + (metadata == null ? null : metadata.getName()) + "]");
        }
        return (ServiceOperation) metadata;
    }

    public OutboundMetadataDescription getMetadataDescription(Metadata metadata) throws MetadataException {
        ServiceOperation operation = getServiceOperation(metadata);
        // The action is checked before any request, so an invalid action costs no web service
        // call.
        if (!ActionType.isValidActionString(operation.getAction())) {
            throw new MetadataException("Invalid action [" + operation.getAction() + "] of operation [" + operation.getName() + "]");
        }
        ServiceXmlSchemaProcessor processor = new ServiceXmlSchemaProcessor(operation.getTarget(),
            client.getSchemas("target", operation.getTarget()));
        // The processor's schema name, not the operation name, names both builders, both port
        // definitions and the description.
        String schemaName = processor.getSchemaName();
        // The builders empty the lists they are given, so they get copies.
        ServiceXmlInputMetadataBuilder inputBuilder = new ServiceXmlInputMetadataBuilder(schemaName,
            new ArrayList<String>(processor.getInputSchemas()), ActionType.fromString(operation.getAction()));
        ServiceXmlOutputMetadataBuilder outputBuilder = new ServiceXmlOutputMetadataBuilder(schemaName,
            new ArrayList<String>(processor.getOutputSchemas()));
        // The structures come from the copies, so the processor's own lists are still whole when
        // the description is built below.
        AdapterPortMetadata inputPort = new InputPortDefinitionBuilder(schemaName, inputBuilder.buildStructures()).buildPortDefinition();
        AdapterPortMetadata outputPort = new OutputPortDefinitionBuilder(schemaName, outputBuilder.buildStructures()).buildPortDefinition();
        return new MetadataDescriptionImpl(schemaName, inputPort, outputPort, processor.getInputSchemas(), processor.getOutputSchemas());
    }
}
