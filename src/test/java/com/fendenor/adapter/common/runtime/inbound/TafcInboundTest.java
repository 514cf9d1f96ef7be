/*
 * Polls CUSTOMER events through the event polling service. It first drains events left by earlier
 * tests, then makes three inputs and expects them back in batches of two and then one, with a
 * rolled-back batch returned again unchanged. Two public static helpers do this work and TafjTest
 * reuses them with its own configurations. Other tests check that bad credentials fail the poll
 * and that the factory refuses bad arguments.
 */
package com.fendenor.adapter.common.runtime.inbound;

import static com.fendenor.adapter.common.StandIns.newCustomerOfs;
import static com.fendenor.adapter.common.StandIns.tafc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenor.adapter.common.StandIns;
import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.conf.T24RuntimeConfigurationFactory;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.outbound.RequestType;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundRequestExecutor;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProviderFactory;

import java.util.List;

import org.junit.Test;

public class TafcInboundTest {

    /**
     * Takes the CUSTOMER events left by earlier tests, then makes three inputs.
     */
    public static void threeCustomerInputs(T24EventPollingService service, T24RuntimeConfiguration outbound, String prefix) throws Exception {
        // Each execute returns the next batch, and the loop stops at the first empty one, so
        // afterwards only the inputs made below remain; leftovers would break the counts in
        // pollTwoThenOne.
        while (!service.execute().isEmpty()) {
            // drained
        }
        // Inputs go through a separate outbound executor built from the outbound configuration,
        // which need not be the one the polling service uses.
        T24OutboundRequestExecutor executor = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SINGLE_OFS, outbound)
            .getRequestExecutor();
        // Mnemonics prefix1, prefix2 and prefix3 in that order, which pollTwoThenOne relies on.
        for (int i = 1; i <= 3; i++) {
            executor.execute(newCustomerOfs(prefix + i));
        }
    }

    /**
     * Two events given back by a rollback, the same two again, then the third, as in a polling
     * loop with a count of 2.
     */
    public static void pollTwoThenOne(T24EventPollingService service, String prefix) throws Exception {
        // The service must have been built with a count of 2 for the sizes checked below.
        service.begin();
        List<T24Event> rolledBack = service.execute();
        // The rollback must leave both events to be polled again.
        service.rollback();
        service.begin();
        List<T24Event> events = service.execute();
        service.commit();
        assertEquals(2, events.size());
        // The same ids in the same order show that the rollback gave back the whole batch.
        assertEquals(rolledBack.get(0).getId(), events.get(0).getId());
        assertEquals(rolledBack.get(1).getId(), events.get(1).getId());
        // The event data must start with a CUSTOMER element carrying a numeric id attribute,
        // followed by the first mnemonic.
        assertTrue(events.get(0).getData(), events.get(0).getData().matches("<CUSTOMER id=\"\\d+\"><MNEMONIC>" + prefix + "1</MNEMONIC>.*"));
        assertTrue(events.get(1).getData().contains(prefix + "2"));
        // Polled outside begin once the first two are committed, only the third event is left.
        List<T24Event> last = service.execute();
        assertEquals(1, last.size());
        assertTrue(last.get(0).getData().contains(prefix + "3"));
    }

    @Test
    public void pollsCommittedInputs() throws Exception {
        T24EventPollingService service = T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 2, tafc()).getService();
        threeCustomerInputs(service, tafc(), "TAFCEVENT");
        pollTwoThenOne(service, "TAFCEVENT");
    }

    @Test
    public void refusedCredentialsFailThePoll() throws Exception {
        // Both a wrong and an empty password must fail with SECURITY VIOLATION on execute rather
        // than when the provider is built.
        for (String password : new String[] {"wrong", ""}) {
            T24RuntimeConfiguration configuration = T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFC,
                tafc().getConnectionProperties(), StandIns.auth(password), false);
            try {
                T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 1, configuration).getService().execute();
                fail(password);
            } catch (T24EventPollingException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("SECURITY VIOLATION"));
            }
        }
    }

    @Test
    public void factoryRefusesBadInput() throws Exception {
        // An empty application name and a negative count must each make the factory itself throw
        // IllegalArgumentException.
        for (Object[] input : new Object[][] {{"", 1}, {"CUSTOMER", -1}}) {
            try {
                T24InboundServiceProviderFactory.getServiceProvider((String) input[0], (Integer) input[1], tafc());
                fail();
            } catch (IllegalArgumentException e) {
                // refused
            }
        }
    }
}
