/*
 * Runs the same runtime checks once for each of three remote server types through JUnit's
 * Parameterized runner. The checks are outbound single OFS with commit and rollback, a service XML
 * round trip, batch OFSML and inbound polling of customer inputs. Each server type yields a prefix
 * that goes into record mnemonics, so records made for different types stay apart. Tests meant for
 * some types only are skipped elsewhere through assumeTrue or assumeFalse, and further tests cover
 * refused sign-on, an unknown bean name and an unsupported server version. The outbound and
 * inbound helpers are shared with TafcOutboundTest and TafcInboundTest.
 */
package com.fendenor.adapter.common.runtime;

import static com.fendenor.adapter.common.StandIns.newCustomerOfs;
import static com.fendenor.adapter.common.StandIns.tafj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.inbound.T24EventPollingException;
import com.fendenor.adapter.common.runtime.inbound.T24EventPollingService;
import com.fendenor.adapter.common.runtime.inbound.T24InboundServiceProviderFactory;
import com.fendenor.adapter.common.runtime.inbound.TafcInboundTest;
import com.fendenor.adapter.common.runtime.outbound.RequestType;
import com.fendenor.adapter.common.runtime.outbound.ServiceXmlConversionTest;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundRequestExecutor;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProvider;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProviderFactory;
import com.fendenor.adapter.common.runtime.outbound.TafcOutboundTest;

import java.util.Arrays;
import java.util.List;

import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

import org.jboss.ejb.client.EJBClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class TafjTest {

    /**
     * The name pattern puts the server type in each test's display name.
     */
    @Parameters(name = "{0}")
    public static List<String> serverTypes() {
        return Arrays.asList("JBoss 7.2", "Websphere AS 8.5", "WebLogic 12c");
    }

    private final String serverType;

    private final String prefix;

    public TafjTest(String serverType) {
        this.serverType = serverType;
        // Keeps only ASCII letters, upper-cased: "JBoss 7.2" gives JBOSS, "Websphere AS 8.5" gives
        // WEBSPHEREAS and "WebLogic 12c" gives WEBLOGICC.
        this.prefix = serverType.replaceAll("[^A-Za-z]", "").toUpperCase();
    }

    private T24OutboundRequestExecutor executor(RequestType type) throws Exception {
        // Each call builds a new provider from this server type's configuration.
        return T24OutboundServiceProviderFactory.getServiceProvider(type, tafj(serverType)).getRequestExecutor();
    }

    @Test
    public void outboundRequestsAndTransactions() throws Exception {
        T24OutboundRequestExecutor executor = executor(RequestType.SINGLE_OFS);
        // The first input is committed and the second rolled back; the see requests after them run
        // outside any begin.
        executor.begin();
        String kept = executor.execute(newCustomerOfs(prefix + "KEPT"));
        executor.commit();
        executor.begin();
        String dropped = executor.execute(newCustomerOfs(prefix + "DROPPED"));
        executor.rollback();
        // A see request on the record id, which is the answer's text before its first slash.
        String see = "CUSTOMER,/S/PROCESS,INPUTT/123456/GB0010001,";
        assertTrue(executor.execute(see + kept.substring(0, kept.indexOf('/'))).contains(prefix + "KEPT"));
        // The rolled-back input must no longer exist.
        assertTrue(executor.execute(see + dropped.substring(0, dropped.indexOf('/'))).contains("RECORD NOT FOUND"));
        executor.cleanUp();

        // Service XML round trip: convert the request, execute it, then convert the answer, with
        // metadata built from the CUSTOMER schema file.
        T24OutboundServiceProvider provider = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML,
            tafj(serverType), ServiceXmlConversionTest.metadata("CUSTOMER", "new", "CUSTOMER.xsd"));
        String answer = provider.getResponseConverter().convertResponse(provider.getRequestExecutor().execute(
            provider.getRequestConverter().convertRequest("<CUSTOMERRequest>" + ServiceXmlConversionTest.COMMON
                + "<CUSTOMER><MNEMONIC>" + prefix + "XML</MNEMONIC></CUSTOMER></CUSTOMERRequest>")));
        assertTrue(answer, answer.contains("<successIndicator>Success</successIndicator>"));

        // Batch OFSML runs through its own executor, built for that request type.
        TafcOutboundTest.assertBatchOfsml(executor(RequestType.BATCH_OFSML));
    }

    @Test
    public void inboundPollsEarlierInputs() throws Exception {
        pollEarlierInputs(prefix + "EVENT");
    }

    @Test
    public void jbossStatefulBeanPollsEarlierInputs() throws Exception {
        // Only server types whose name starts with JBoss run this; it repeats the polling with the
        // stateful bean property set to true.
        assumeTrue(serverType.startsWith("JBoss"));
        pollEarlierInputs(prefix + "STATEFUL", "TafjEjbBeanStateful", "true");
    }

    private void pollEarlierInputs(String eventPrefix, String... extra) throws Exception {
        // Events are polled in batches of two; the extra properties go only into the polling
        // configuration, while the inputs are made with the plain one.
        T24EventPollingService service = T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 2, tafj(serverType, extra)).getService();
        TafcInboundTest.threeCustomerInputs(service, tafj(serverType), eventPrefix);
        TafcInboundTest.pollTwoThenOne(service, eventPrefix);
        service.cleanUp();
    }

    @Test
    public void jbossTransactionMarkedForRollbackEnds() throws Exception {
        // Only for JBoss types: setRollbackOnly on the EJB client's user transaction is expected
        // to mark the one the service began.
        assumeTrue(serverType.startsWith("JBoss"));
        T24EventPollingService service = T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 1, tafj(serverType)).getService();
        UserTransaction transaction = EJBClient.getUserTransaction("node1");
        service.begin();
        transaction.setRollbackOnly();
        // Rollback on a transaction marked rollback-only must succeed quietly.
        service.rollback();
        service.begin();
        transaction.setRollbackOnly();
        try {
            // Commit on a rollback-only transaction must throw T24RuntimeException wrapping
            // RollbackException.
            service.commit();
            fail();
        } catch (T24RuntimeException e) {
            assertTrue(e.getCause() instanceof RollbackException);
        }
        // A new begin after the failed commit must succeed, showing that the failed transaction
        // was ended.
        service.begin();
        service.rollback();
        service.cleanUp();
    }

    @Test
    public void refusedServerSignOnFailsTheExecutor() throws Exception {
        // Skipped for JBoss types; for the others, a wrong security credential must surface on the
        // first execute as a SECURITY VIOLATION message.
        assumeFalse(serverType.startsWith("JBoss"));
        try {
            T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SINGLE_OFS, tafj(serverType, "SecurityCredential", "WRONG"))
                .getRequestExecutor().execute(newCustomerOfs("SIGNON"));
            fail();
        } catch (T24RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SECURITY VIOLATION"));
        }
    }

    @Test
    public void unknownBeanFailsAtLookup() throws Exception {
        T24RuntimeConfiguration configuration = tafj(serverType, "TafjEjbBeanName", "NoSuchBean");
        // The lookup failure is checked outbound on WebLogic and inbound on Websphere; for JBoss
        // types this test asserts nothing.
        if (serverType.startsWith("WebLogic")) {
            try {
                T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SINGLE_OFS, configuration).getRequestExecutor()
                    .execute(newCustomerOfs("NOBEAN"));
                fail();
            } catch (T24RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Failed to lookup"));
            }
        } else if (serverType.startsWith("Websphere")) {
            try {
                T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 1, configuration).getService().execute();
                fail();
            } catch (T24EventPollingException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Failed to lookup"));
            }
        }
    }

    @Test
    public void jboss423IsRefused() throws Exception {
        try {
            // An unsupported version must fail inside getRequestExecutor, before any request, with
            // a plain RuntimeException that names the type in brackets.
            T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SINGLE_OFS, tafj("JBoss 4.2.3")).getRequestExecutor();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Invalid or unsupported remote server type [JBoss 4.2.3]", e.getMessage());
        }
    }
}
