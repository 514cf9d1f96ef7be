/*
 * Runs metadata discovery against the test server's metadata URL and checks the outbound tree, the
 * operation descriptions and the inbound flow description it returns. It also checks that
 * discovery fails with MetadataException for a wrong password or an unreachable address. The
 * outbound test feeds the discovered description into a service XML provider to show that
 * discovery output alone is enough to turn a request into an OFS string. Each test gets its own
 * discovery service from the helper, which fixes the user and takes only the password.
 */
package com.fendenor.adapter.common.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenor.adapter.common.StandIns;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.T24RuntimeConfigurationImpl;
import com.fendenor.adapter.common.runtime.outbound.RequestType;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProviderFactory;
import com.fendenor.adapter.common.runtime.outbound.T24ServiceXmlMetadataImpl;

import java.util.Properties;

import org.junit.Test;

public class WebserviceDiscoveryTest {

    /**
     * A fresh service on each call, so the wrong password in one test cannot affect another.
     */
    private static MetadataDiscoveryService discovery(String password) throws Exception {
        return new WebserviceMetadataDiscoveryService(StandIns.server().getMetadataUrl(), "INPUTT", password);
    }

    @Test
    public void outboundTreeAndDescriptions() throws Exception {
        OutboundMetadataDiscoveryService outbound = discovery("123456").getOutboundService();
        MetadataTree tree = outbound.getMetadataTree();
        // containsAll only checks presence: the tree may hold more names, and service names such
        // as CUSTOMER sit beside operation names in it.
        assertTrue(tree.getAllNames().containsAll(java.util.Arrays.asList("CUSTOMER", "createCustomer", "findCustomers", "createArrangement")));

        // The service node is not selectable and has ten operation children; the first child is
        // the create operation, and its parent label leads back to the service.
        T24MetadataNode customer = new T24MetadataNode(tree.getMetadata("CUSTOMER"));
        assertFalse(customer.isSelectable());
        assertEquals(10, customer.getChildren().length);
        T24MetadataNode create = (T24MetadataNode) customer.getChildren()[0];
        assertTrue(create.isSelectable());
        assertEquals("CUSTOMER", create.getParent().getLabel());
        ServiceOperation operation = outbound.getServiceOperation(create.getMetadata());
        // Name, target and action joined by slashes, e.g. createCustomer/CUSTOMER/new, so one
        // assertion covers all three.
        assertEquals("createCustomer/CUSTOMER/new", operation.getName() + "/" + operation.getTarget() + "/" + operation.getAction());

        OutboundMetadataDescription description = outbound.getMetadataDescription(create.getMetadata());
        AdapterPortMetadata input = description.getInputPortMetadata();
        // The input root is the schema name plus Request, with both the common request schema and
        // the application type schema imported.
        assertEquals("CUSTOMERRequest", input.getRootElement());
        assertNotNull(input.getImportedSchema("http://www.fendenor.com/T24/ofs/RequestCommon"));
        assertNotNull(input.getImportedSchema("http://www.fendenor.com/T24/ofs/CUSTOMERType"));
        assertEquals("CUSTOMERResponse", description.getOutputPortMetadata().getRootElement());

        // Enquiry operations import the enquiry input schema rather than an application type
        // schema.
        AdapterPortMetadata enquiryInput = outbound.getMetadataDescription(tree.getMetadata("findCustomers")).getInputPortMetadata();
        assertNotNull(enquiryInput.getImportedSchema("http://www.fendenor.com/T24/ofs/EnquiryInput"));

        OutboundMetadataDescription activity = outbound.getMetadataDescription(tree.getMetadata("createArrangement"));
        // The dotted application name appears without dots in the root name, giving
        // AAARRANGEMENTACTIVITYResponse.
        assertEquals("AAARRANGEMENTACTIVITYResponse", activity.getOutputPortMetadata().getRootElement());
        String output = activity.getOutputPortMetadata().getMasterSchema().getSchema();
        // The activity record may occur zero or more times in one response, since one activity
        // answer can carry several records.
        assertTrue(output, output.contains("name=\"AAARRANGEMENTACTIVITY\" type=\"ns0:AAARRANGEMENTACTIVITYType\" minOccurs=\"0\" maxOccurs=\"unbounded\""));
        assertEquals(3, activity.getInputSchemaDocuments().size());

        // the description drives the service XML conversion
        T24ServiceXmlMetadataImpl metadata = new T24ServiceXmlMetadataImpl(operation, input.getRootElement(),
            description.getOutputPortMetadata().getRootElement(), description.getInputSchemaDocuments(), description.getOutputSchemaDocuments());
        // Empty connection and authentication properties are enough here because only the request
        // converter is used and no connection is made.
        String ofs = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML,
            new T24RuntimeConfigurationImpl(RuntimeType.TAFC, new Properties(), new Properties()), metadata).getRequestConverter()
            .convertRequest("<CUSTOMERRequest><RequestCommon><UserName>INPUTT</UserName><Password>123456</Password></RequestCommon>"
                + "<CUSTOMER><MNEMONIC>DISCOVERED</MNEMONIC></CUSTOMER></CUSTOMERRequest>");
        // Expected: application, the /I/PROCESS function, credentials with an empty company
        // because RequestCommon gives none, an empty record id, then the field at multivalue 1,
        // subvalue 1.
        assertEquals("CUSTOMER,/I/PROCESS,INPUTT/123456/,,MNEMONIC:1:1=DISCOVERED", ofs);

        // A description requested for a service node rather than an operation must throw
        // MetadataException.
        try {
            outbound.getMetadataDescription(tree.getMetadata("CUSTOMER"));
            fail();
        } catch (MetadataException e) {
            // a service, not an operation
        }
    }

    @Test
    public void inboundTreeAndDescription() throws Exception {
        InboundMetadataDiscoveryService inbound = discovery("123456").getInboundService();
        Metadata flow = inbound.getMetadataTree().getMetadata("CUSTOMER");
        // Inbound flows are named after the application, so the CUSTOMER node selects the CUSTOMER
        // flow.
        assertEquals("CUSTOMER", inbound.getSelectedFlow(flow).getFlowName());
        InboundMetadataDescription description = inbound.getMetadataDescription(flow);
        assertEquals("CUSTOMER", description.getOutputPortMetadata().getRootElement());
        assertTrue(description.getOutputPortMetadata().getMasterSchema().getSchema().contains("name=\"MNEMONIC\""));
        // The first output schema document is the same text as the master schema.
        assertEquals(description.getOutputPortMetadata().getMasterSchema().getSchema(), description.getOutputSchemaDocuments().get(0));
    }

    @Test
    public void refusedOrUnreachableServiceFails() throws Exception {
        // Two failing services: a refused sign-on with a wrong password, and port 1 on the
        // loopback address, where nothing is expected to listen.
        for (MetadataDiscoveryService service : new MetadataDiscoveryService[] {discovery("wrong"),
            new WebserviceMetadataDiscoveryService("http://127.0.0.1:1/t24", "INPUTT", "123456")}) {
            // Both the outbound and the inbound tree must fail, each with MetadataException.
            try {
                service.getOutboundService().getMetadataTree();
                fail();
            } catch (MetadataException e) {
                // refused
            }
            try {
                service.getInboundService().getMetadataTree();
                fail();
            } catch (MetadataException e) {
                // refused
            }
        }
    }
}
