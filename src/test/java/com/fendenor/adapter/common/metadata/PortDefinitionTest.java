/*
 * Builds the input port for an enquiry operation from an empty schema list and checks it. The port
 * must have the Request root, a master schema that declares that root with the enquiry input type,
 * and exactly two imported schemas: common request and enquiry input.
 */
package com.fendenor.adapter.common.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fendenor.adapter.common.metadata.outbound.ActionType;
import com.fendenor.adapter.common.metadata.outbound.InputPortDefinitionBuilder;
import com.fendenor.adapter.common.metadata.outbound.ServiceXmlInputMetadataBuilder;

import java.util.ArrayList;

import org.junit.Test;

public class PortDefinitionTest {

    @Test
    public void enquiryInputPortImportsRequestCommonAndEnquiryInput() throws Exception {
        // No application schema files are passed; the assertions below expect the enquiry's input
        // type to come from the imported enquiry input schema instead.
        ServiceXmlInputMetadataBuilder inputBuilder =
            new ServiceXmlInputMetadataBuilder("ENQUIRYCUSTOMER", new ArrayList<String>(), ActionType.ENQUIRY);
        AdapterPortMetadata port = new InputPortDefinitionBuilder("ENQUIRYCUSTOMER", inputBuilder.buildStructures()).buildPortDefinition();

        assertEquals("ENQUIRYCUSTOMERRequest", port.getRootElement());
        String master = port.getMasterSchema().getSchema();
        assertTrue(master, master.contains("<xsd:element name=\"ENQUIRYCUSTOMERRequest\""));
        assertTrue(master, master.contains("type=\"enqin:EnquiryInputType\""));
        assertNotNull(port.getImportedSchema("http://www.fendenor.com/T24/ofs/RequestCommon"));
        assertTrue(port.getImportedSchema("http://www.fendenor.com/T24/ofs/EnquiryInput").getSchema().contains("enquiryInputCollection"));
        // Exactly two imports, so adding any further import to enquiry input ports changes this
        // count.
        assertEquals(2, port.getImportedSchemas().size());
    }
}
