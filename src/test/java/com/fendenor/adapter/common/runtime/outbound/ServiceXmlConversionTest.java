/*
 * Checks the service XML request and response converters with no server connection. Requests must
 * become OFS strings and OFS answers must become service XML, using metadata built the way
 * discovery builds it from schema files. Bad requests must throw T24RequestConverterException and
 * unreadable answers T24ResponseConverterException. Some converted answers are validated with the
 * XML Schema validator against the output port that discovery returns for the matching operation,
 * so the converter output and the discovered schemas must agree. metadata, COMMON and AA_FILES are
 * also used by the runtime tests.
 */
package com.fendenor.adapter.common.runtime.outbound;

import static com.fendenor.adapter.common.StandIns.catalog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenor.adapter.common.StandIns;
import com.fendenor.adapter.common.metadata.AdapterPortMetadata;
import com.fendenor.adapter.common.metadata.MetadataSchema;
import com.fendenor.adapter.common.metadata.OutboundMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.ServiceOperationNode;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;
import com.fendenor.adapter.common.metadata.WebserviceMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.outbound.ServiceXmlSchemaProcessor;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.T24RuntimeConfigurationImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;

public class ServiceXmlConversionTest {

    /**
     * The company, user and password here appear in the converted OFS as user/password/company.
     */
    public static final String COMMON = "<RequestCommon><Company>GB0010001</Company><UserName>INPUTT</UserName>"
        + "<Password>123456</Password></RequestCommon>";

    /**
     * Metadata as discovery builds it: the processor's rebuilt schemas and its schema name.
     */
    public static T24ServiceXmlMetadata metadata(String target, String action, String... files) throws Exception {
        List<String> schemas = new ArrayList<String>();
        for (String file : files) {
            // Each file is read from the catalog as schema text, in the order given.
            schemas.add(catalog(file));
        }
        ServiceXmlSchemaProcessor processor = new ServiceXmlSchemaProcessor(target, schemas);
        // The schema name, not the target, forms the operation and root names: target
        // AA.ARRANGEMENT.ACTIVITY with AA_FILES gives roots AAARRANGEMENTACTIVITYRequest and
        // AAARRANGEMENTACTIVITYResponse, and action new on CUSTOMER gives the operation
        // newCUSTOMER.
        String name = processor.getSchemaName();
        return new T24ServiceXmlMetadataImpl(new ServiceOperationNode(action + name, target, action), name + "Request",
            name + "Response", processor.getInputSchemas(), processor.getOutputSchemas());
    }

    private static T24OutboundServiceProvider provider(T24ServiceXmlMetadata metadata) {
        // Empty properties suffice because the converters used from this provider need no
        // connection.
        return T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML,
            new T24RuntimeConfigurationImpl(RuntimeType.TAFC, new Properties(), new Properties()), metadata);
    }

    /**
     * The activity input schema, two property schemas and the activity record schema, used by the
     * arrangement tests here and in TafcOutboundTest.
     */
    public static final String[] AA_FILES = {"AAARRANGEMENTACTIVITYINPUT.xsd", "AAPROPERTYCUSTOMER.xsd", "AAPROPERTYACCOUNT.xsd",
        "AAARRANGEMENTACTIVITY.xsd"};

    /**
     * Validates an answer against the output port that discovery builds for the operation.
     */
    private static void validate(String operation, String answer) throws Exception {
        // Discovery runs afresh on every call, so each validation goes to the metadata server.
        OutboundMetadataDiscoveryService outbound = new WebserviceMetadataDiscoveryService(StandIns.server().getMetadataUrl(),
            "INPUTT", "123456").getOutboundService();
        AdapterPortMetadata port = outbound.getMetadataDescription(outbound.getMetadataTree().getMetadata(operation)).getOutputPortMetadata();
        List<Source> schemas = new ArrayList<Source>();
        // The imported schemas come first and the master last; all are combined into one Schema
        // for validation.
        for (MetadataSchema imported : port.getImportedSchemas().values()) {
            schemas.add(new StreamSource(new StringReader(imported.getSchema())));
        }
        schemas.add(new StreamSource(new StringReader(port.getMasterSchema().getSchema())));
        // validate throws SAXException when the answer breaks the schema, which fails the calling
        // test.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemas.toArray(new Source[0])).newValidator()
            .validate(new StreamSource(new StringReader(answer)));
    }

    @Test
    public void requestsBecomeOfs() throws Exception {
        T24OutboundRequestConverter newCustomer = provider(metadata("CUSTOMER", "new", "CUSTOMER.xsd")).getRequestConverter();
        // Repeated NAME.1 elements become multivalues 1 and 2, a value holding a comma is quoted,
        // and the root's namespace prefix and the whitespace between elements leave no trace.
        assertEquals("CUSTOMER,/I/PROCESS,INPUTT/123456/GB0010001,,MNEMONIC:1:1=SMITHJ,NAME.1:1:1=John,NAME.1:2:1=\"Smith, Jr\"",
            newCustomer.convertRequest("<ns:CUSTOMERRequest xmlns:ns=\"http://www.fendenor.com/T24/ofs/Request\">" + COMMON
                + "\n  <CUSTOMER><MNEMONIC>SMITHJ</MNEMONIC><NAME.1>John</NAME.1><NAME.1>Smith, Jr</NAME.1></CUSTOMER>\n"
                + "</ns:CUSTOMERRequest>"));

        T24OutboundRequestConverter view = provider(metadata("CUSTOMER", "view", "CUSTOMER.xsd")).getRequestConverter();
        // A view sends the /S function with the transactionId as record id and no fields.
        assertEquals("CUSTOMER,/S/PROCESS,INPUTT/123456/GB0010001,100001", view.convertRequest("<CUSTOMERRequest>" + COMMON
            + "<TransactionInput><transactionId>100001</transactionId></TransactionInput></CUSTOMERRequest>"));

        T24OutboundRequestConverter enquiry = provider(metadata("%CUSTOMER", "enquiry", "ENQUIRYCUSTOMER.xsd")).getRequestConverter();
        // An enquiry becomes ENQUIRY.SELECT with an empty function and the target as enquiry name,
        // and each collection becomes column:operand=value in document order.
        assertEquals("ENQUIRY.SELECT,,INPUTT/123456/GB0010001,%CUSTOMER,MNEMONIC:EQ=SMITHJ,SECTOR:EQ=1001",
            enquiry.convertRequest("<ENQUIRYCUSTOMERRequest>" + COMMON + "<EnquiryInput>"
                + "<enquiryInputCollection><columnName>MNEMONIC</columnName><criteriaValue>SMITHJ</criteriaValue><operand>EQ</operand></enquiryInputCollection>"
                + "<enquiryInputCollection><columnName>SECTOR</columnName><criteriaValue>1001</criteriaValue><operand>EQ</operand></enquiryInputCollection>"
                + "</EnquiryInput></ENQUIRYCUSTOMERRequest>"));

        T24OutboundRequestConverter activity = provider(metadata("AA.ARRANGEMENT.ACTIVITY", "new", AA_FILES)).getRequestConverter();
        // Each property block takes its own multivalue, CUSTOMER at 1 and ACCOUNT at 2, with the
        // block's suffix as PROPERTY and each field as a FIELD.NAME and FIELD.VALUE pair; ACTIVITY
        // comes from the input block.
        assertEquals("AA.ARRANGEMENT.ACTIVITY,/I/PROCESS,INPUTT/123456/GB0010001,,ACTIVITY:1:1=ACCOUNTS-NEW-ARRANGEMENT,"
            + "PROPERTY:1:1=CUSTOMER,FIELD.NAME:1:1=CUSTOMER,FIELD.VALUE:1:1=100001,"
            + "PROPERTY:2:1=ACCOUNT,FIELD.NAME:2:1=ACCOUNT.TITLE.1,FIELD.VALUE:2:1=Main",
            activity.convertRequest("<AAARRANGEMENTACTIVITYRequest>" + COMMON
                + "<AAARRANGEMENTACTIVITYINPUT><ACTIVITY>ACCOUNTS-NEW-ARRANGEMENT</ACTIVITY></AAARRANGEMENTACTIVITYINPUT>"
                + "<AAPROPERTYCUSTOMER><CUSTOMER>100001</CUSTOMER></AAPROPERTYCUSTOMER>"
                + "<AAPROPERTYACCOUNT><ACCOUNT.TITLE.1>Main</ACCOUNT.TITLE.1></AAPROPERTYACCOUNT></AAARRANGEMENTACTIVITYRequest>"));
    }

    @Test
    public void badRequestsAreRefused() throws Exception {
        T24OutboundRequestConverter newCustomer = provider(metadata("CUSTOMER", "new", "CUSTOMER.xsd")).getRequestConverter();
        // Four refused requests: an extra Operation element in RequestCommon, a field the schema
        // lacks, a root other than CUSTOMERRequest, and an unclosed document.
        for (String request : new String[] {
            "<CUSTOMERRequest>" + COMMON.replace("</Password>", "</Password><Operation>COMMIT</Operation>") + "<CUSTOMER/></CUSTOMERRequest>",
            "<CUSTOMERRequest>" + COMMON + "<CUSTOMER><UNKNOWN.FIELD>x</UNKNOWN.FIELD></CUSTOMER></CUSTOMERRequest>",
            "<OTHERRequest>" + COMMON + "</OTHERRequest>", "<CUSTOMERRequest>"}) {
            try {
                newCustomer.convertRequest(request);
                fail(request);
            } catch (T24RequestConverterException e) {
                // refused
            }
        }
    }

    @Test
    public void answersBecomeServiceXml() throws Exception {
        T24OutboundResponseConverter customer = provider(metadata("CUSTOMER", "new", "CUSTOMER.xsd")).getResponseConverter();
        // Answer form is id/message id/status 1, then fields; &quot; entities are unescaped in
        // element text and repeated NAME.1 values become repeated elements.
        String success = customer.convertResponse("100001/MSG1/1,MNEMONIC:1:1=SMITHJ,NAME.1:1:1=John,NAME.1:2:1=&quot;Smith, Jr&quot;");
        assertTrue(success, success.contains("<ns0:CUSTOMERResponse xmlns:ns0=\"http://www.fendenor.com/T24/ofs/Response\">"));
        assertTrue(success, success.contains("<successIndicator>Success</successIndicator><transactionId>100001</transactionId>"));
        assertTrue(success, success.contains("<CUSTOMER id=\"100001\"><MNEMONIC>SMITHJ</MNEMONIC><NAME.1>John</NAME.1>"
            + "<NAME.1>Smith, Jr</NAME.1></CUSTOMER>"));

        // Status -1 with an empty id gives T24Error, the raw field messages and no record element.
        String error = customer.convertResponse("//-1,MNEMONIC:1:1=INPUT MISSING");
        assertTrue(error, error.contains("<successIndicator>T24Error</successIndicator>"));
        assertTrue(error, error.contains("<messages>MNEMONIC:1:1=INPUT MISSING</messages>"));
        assertTrue(error, !error.contains("<CUSTOMER"));

        T24OutboundResponseConverter enquiry = provider(metadata("%CUSTOMER", "enquiry", "ENQUIRYCUSTOMER.xsd")).getResponseConverter();
        // Enquiry answer: enquiry id, column definitions, then comma-separated rows of
        // tab-separated quoted cells; each row becomes a record with ID and MNEMONIC elements.
        String rows = enquiry.convertResponse("%CUSTOMER//1,MNEMONIC::MNEMONIC/ID::ID,\"SMITHJ\"\t\"100001\",\"DOEJ\"\t\"100002\"");
        assertTrue(rows, rows.contains("<ENQUIRYCUSTOMER><record><ID>100001</ID><MNEMONIC>SMITHJ</MNEMONIC></record>"
            + "<record><ID>100002</ID><MNEMONIC>DOEJ</MNEMONIC></record></ENQUIRYCUSTOMER>"));
        validate("findCustomers", rows);

        T24OutboundResponseConverter activity = provider(metadata("AA.ARRANGEMENT.ACTIVITY", "new", AA_FILES)).getResponseConverter();
        String batch = activity.convertResponse("<requests><request>AAACT1/MSG2/1,ACTIVITY:1:1=ACCOUNTS-NEW-ARRANGEMENT</request>"
            + "<request>AAACT1/MSG2/1,PROPERTY:1:1=CUSTOMER,FIELD.NAME:1:1=CUSTOMER,FIELD.VALUE:1:1=100001,"
            + "FIELD.NAME:1:2=NAME,FIELD.VALUE:1:2=Smith</request></requests>");
        // split(...).length - 1 counts the occurrences, since the text does not end with the
        // marker: two answers for one activity give a single ResponseCommon but one activity
        // record each, both with id AAACT1.
        assertEquals(1, batch.split("<ResponseCommon>").length - 1);
        assertEquals(2, batch.split("<AAARRANGEMENTACTIVITY id=\"AAACT1\">").length - 1);
        // Multivalue 1 with subvalues 1 and 2 becomes repeated FIELD.NAME elements followed by
        // repeated FIELD.VALUE elements.
        assertTrue(batch, batch.contains("<PROPERTY>CUSTOMER</PROPERTY><FIELD.NAME>CUSTOMER</FIELD.NAME><FIELD.NAME>NAME</FIELD.NAME>"
            + "<FIELD.VALUE>100001</FIELD.VALUE><FIELD.VALUE>Smith</FIELD.VALUE>"));
        validate("createArrangement", batch);
        // An update answer with extra fields must also validate against the output port of
        // updateCustomer.
        validate("updateCustomer", provider(metadata("CUSTOMER", "update", "CUSTOMER.xsd")).getResponseConverter()
            .convertResponse("100001/MSG3/1,MNEMONIC:1:1=SMITHJ,STREET:1:1=High Street,SHORT.NAME:1:1=Smith"));

        try {
            // Text without the id/message id/status form must be refused.
            customer.convertResponse("not an OFS answer");
            fail();
        } catch (T24ResponseConverterException e) {
            // refused
        }
    }
}
