/*
 * Sends outbound requests to the runtime built by tafc(): a single OFS input and see, batch OFS,
 * single and batch OFSML, one committed and one rolled-back transaction, a service XML round trip,
 * and retries against a closed port. Requests go through executors from the provider factory,
 * apart from one test that builds the executor directly from a helper over the connection
 * properties. Records are told apart by their mnemonics, and idOf takes the record id from an
 * answer so a later see request can read the record back.
 */
package com.fendenor.adapter.common.runtime.outbound;

import static com.fendenor.adapter.common.StandIns.newCustomerOfs;
import static com.fendenor.adapter.common.StandIns.tafc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.container.TafcJcaHelper;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafcRuntimeConnectionProperties;

import java.net.ServerSocket;

import org.junit.Test;

public class TafcOutboundTest {

    static String execute(T24RuntimeConfiguration configuration, RequestType type, String request) throws Exception {
        // A new provider and executor on each call, so no transaction state carries from one call
        // to the next.
        return T24OutboundServiceProviderFactory.getServiceProvider(type, configuration).getRequestExecutor().execute(request);
    }

    static String idOf(String ofsAnswer) {
        // The id is the text before the first slash, e.g. 100001/MSG1/1 gives 100001; an answer
        // with no slash throws StringIndexOutOfBoundsException because indexOf returns -1.
        return ofsAnswer.substring(0, ofsAnswer.indexOf('/'));
    }

    /**
     * Two %s slots: the mnemonic, and text placed after the first serviceRequest, which is used to
     * append more requests; the NAME.1 value holds an escaped ampersand and a comma and must come
     * back unchanged.
     */
    static final String OFSML = "<T24><serviceRequest><securityContext userName=\"INPUTT\" password=\"123456\" company=\"GB0010001\"/>"
        + "<transaction application=\"CUSTOMER\" version=\"\" function=\"I\" process=\"PROCESS\" id=\"\">"
        + "<field name=\"MNEMONIC\" mv=\"1\" sv=\"1\">%s</field><field name=\"NAME.1\" mv=\"1\" sv=\"1\">A &amp; B, Co</field>"
        + "</transaction></serviceRequest>%s</T24>";

    @Test
    public void singleOfsInputThenSee() throws Exception {
        T24RuntimeConfiguration configuration = tafc();
        String input = execute(configuration, RequestType.SINGLE_OFS, newCustomerOfs("TAFCONE"));
        // A successful input answers id/MSGn/1 with the stored fields, including the short name
        // built from the mnemonic.
        assertTrue(input, input.matches("\\d+/MSG\\d+/1,MNEMONIC:1:1=TAFCONE,SHORT.NAME:1:1=TAFCONE LTD"));
        String see = execute(configuration, RequestType.SINGLE_OFS, "CUSTOMER,/S/PROCESS,INPUTT/123456/GB0010001," + idOf(input));
        assertTrue(see, see.endsWith("/1,MNEMONIC:1:1=TAFCONE,SHORT.NAME:1:1=TAFCONE LTD"));

        // Without a mnemonic the answer has status -1 and INPUT MISSING rather than an exception.
        String missing = execute(configuration, RequestType.SINGLE_OFS, "CUSTOMER,/I/PROCESS,INPUTT/123456/GB0010001,,SECTOR:1:1=1");
        assertTrue(missing, missing.endsWith("/-1,MNEMONIC:1:1=INPUT MISSING"));
        // A changed password also yields an answer with status -1, not an exception.
        String intruder = execute(configuration, RequestType.SINGLE_OFS, newCustomerOfs("X").replace("123456", "wrong"));
        assertTrue(intruder, intruder.contains("/-1,"));
    }

    @Test
    public void helperFromConnectionPropertiesSends() throws Exception {
        // Builds the executor without the factory, from the same connection properties.
        TafcJcaHelper helper = new TafcJcaHelper(new TafcRuntimeConnectionProperties(tafc().getConnectionProperties()));
        String input = new TafcOutboundRequestExecutor(RequestType.SINGLE_OFS, helper).execute(newCustomerOfs("HELPER"));
        assertTrue(input, input.endsWith("/1,MNEMONIC:1:1=HELPER,SHORT.NAME:1:1=HELPER LTD"));
    }

    @Test
    public void batchAndOfsml() throws Exception {
        T24RuntimeConfiguration configuration = tafc();
        String batch = execute(configuration, RequestType.BATCH_OFS, "<requests><request>" + newCustomerOfs("BATCHA")
            + "</request><request>" + newCustomerOfs("BATCHB") + "</request></requests>");
        // Splitting an answer holding two requests on <request> gives three pieces.
        assertEquals(batch, 3, batch.split("<request>").length);
        assertTrue(batch, batch.contains("MNEMONIC:1:1=BATCHB"));

        // An empty second slot leaves a single service request.
        String single = execute(configuration, RequestType.SINGLE_OFSML, String.format(OFSML, "OFSMLONE", ""));
        assertTrue(single, single.matches("<T24><serviceResponse><transaction application=\"CUSTOMER\" id=\"\\d+\" status=\"1\".*"));
        assertTrue(single, single.contains("<field name=\"NAME.1\" mv=\"1\" sv=\"1\">A &amp; B, Co</field>"));
    }

    /**
     * Two CUSTOMER inputs and one without its mnemonic, answered in order.
     */
    public static void assertBatchOfsml(T24OutboundRequestExecutor executor) throws Exception {
        // The second request with the root wrapper removed, so it can be placed inside the first
        // document.
        String second = String.format(OFSML, "OFSMLTWO", "").replace("<T24>", "").replace("</T24>", "");
        // A copy of the second request with its mnemonic field removed.
        String invalid = second.replace("<field name=\"MNEMONIC\" mv=\"1\" sv=\"1\">OFSMLTWO</field>", "");
        // One document holding three serviceRequest elements: the first, the second and the
        // invalid one, answered in that order.
        String answer = executor.execute(String.format(OFSML, "OFSMLONE", second + invalid));
        // Three serviceResponse elements give four split pieces.
        assertEquals(answer, 4, answer.split("<serviceResponse>").length);
        // In the answer the field attributes come in the order mv, name, sv, unlike the request.
        assertTrue(answer, answer.matches(".*<transaction application=\"CUSTOMER\" id=\"\\d+\" msgId=\"MSG\\d+\" status=\"1\">"
            + "<field mv=\"1\" name=\"MNEMONIC\" sv=\"1\">OFSMLTWO</field>.*"));
        assertTrue(answer, answer.contains("status=\"-1\""));
        assertTrue(answer, answer.contains(">INPUT MISSING</field>"));
    }

    @Test
    public void batchOfsmlAnswersEachServiceRequest() throws Exception {
        assertBatchOfsml(T24OutboundServiceProviderFactory.getServiceProvider(RequestType.BATCH_OFSML, tafc()).getRequestExecutor());

        try {
            // A document without any serviceRequest must be refused.
            new BatchOfsmlFormatter().buildOfsRequest("<T24/>");
            fail();
        } catch (T24RequestConverterException e) {
            // no serviceRequest
        }
        try {
            // A batch whose request is not an OFS answer must be refused.
            new BatchOfsmlFormatter().buildFromOfsResponse("<requests><request>garbage</request></requests>");
            fail();
        } catch (T24ResponseConverterException e) {
            // unreadable answer
        }
    }

    @Test
    public void commitKeepsAndRollbackDrops() throws Exception {
        T24OutboundRequestExecutor executor = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SINGLE_OFS, tafc())
            .getRequestExecutor();
        executor.begin();
        String kept = idOf(executor.execute(newCustomerOfs("COMMITTED")));
        executor.commit();
        executor.begin();
        String dropped = idOf(executor.execute(newCustomerOfs("ROLLEDBACK")));
        executor.rollback();

        String see = "CUSTOMER,/S/PROCESS,INPUTT/123456/GB0010001,";
        assertTrue(executor.execute(see + kept).contains("MNEMONIC:1:1=COMMITTED"));
        // The rolled-back record must not be found.
        assertTrue(executor.execute(see + dropped).contains("RECORD NOT FOUND"));
    }

    @Test
    public void serviceXmlEndToEnd() throws Exception {
        T24OutboundServiceProvider provider = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML, tafc(),
            ServiceXmlConversionTest.metadata("CUSTOMER", "new", "CUSTOMER.xsd"));
        // Quotes and a comma in NAME.1 must survive conversion to OFS and back to XML.
        String ofs = provider.getRequestConverter().convertRequest("<CUSTOMERRequest>" + ServiceXmlConversionTest.COMMON
            + "<CUSTOMER><MNEMONIC>SERVICEXML</MNEMONIC><NAME.1>Quote \"Q\", Ltd</NAME.1></CUSTOMER></CUSTOMERRequest>");
        String answer = provider.getResponseConverter().convertResponse(provider.getRequestExecutor().execute(ofs));
        assertTrue(answer, answer.contains("<successIndicator>Success</successIndicator>"));
        assertTrue(answer, answer.contains("<MNEMONIC>SERVICEXML</MNEMONIC><NAME.1>Quote \"Q\", Ltd</NAME.1>"));

        T24OutboundServiceProvider activity = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML, tafc(),
            ServiceXmlConversionTest.metadata("AA.ARRANGEMENT.ACTIVITY", "new", ServiceXmlConversionTest.AA_FILES));
        String aaAnswer = activity.getResponseConverter().convertResponse(activity.getRequestExecutor().execute(
            activity.getRequestConverter().convertRequest("<AAARRANGEMENTACTIVITYRequest>" + ServiceXmlConversionTest.COMMON
                + "<AAARRANGEMENTACTIVITYINPUT><ACTIVITY>ACCOUNTS-NEW-ARRANGEMENT</ACTIVITY></AAARRANGEMENTACTIVITYINPUT>"
                + "<AAPROPERTYCUSTOMER><CUSTOMER>100001</CUSTOMER></AAPROPERTYCUSTOMER></AAARRANGEMENTACTIVITYRequest>")));
        // Three split pieces mean two activity records in the converted answer.
        assertEquals(aaAnswer, 3, aaAnswer.split("<AAARRANGEMENTACTIVITY id=").length);
    }

    @Test
    public void retriesThenFails() throws Exception {
        int closedPort;
        // Opens a server socket on a free port and closes it at once, so the port is most likely
        // closed when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Two retries, 200 ms apart.
        T24RuntimeConfiguration configuration = tafc("Ports", String.valueOf(closedPort), "RetryCount", "2", "RetryInterval", "200");
        long start = System.currentTimeMillis();
        try {
            execute(configuration, RequestType.SINGLE_OFS, newCustomerOfs("NOBODY"));
            fail();
        } catch (T24RuntimeException e) {
            // At least 400 ms, i.e. 2 × 200, shows that both retry waits took place before the
            // failure.
            assertTrue(System.currentTimeMillis() - start >= 400);
        }
        try {
            // An empty request must be refused as a converter error before any connection is
            // tried.
            execute(configuration, RequestType.SINGLE_OFS, "");
            fail();
        } catch (T24RequestConverterException e) {
            // refused before any connection
        }
    }
}
