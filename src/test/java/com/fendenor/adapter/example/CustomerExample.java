/*
 * Runs one create-customer round trip against a T24Server started here, then polls CUSTOMER events
 * through the same runtime configuration. Metadata discovered over the server's web service URL
 * supplies what T24ServiceXmlMetadataImpl needs: the service operation, the input and output root
 * elements, and the schema documents. Discovery therefore has to finish before the outbound
 * provider is built. The TAFC configuration is built once and serves both the outbound provider
 * and the inbound polling service. The server stays open until polling ends.
 */
package com.fendenor.adapter.example;

import com.fendenor.adapter.common.conf.DefaultRuntimeConfiguration;
import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.conf.T24RuntimeConfigurationFactory;
import com.fendenor.adapter.common.metadata.Metadata;
import com.fendenor.adapter.common.metadata.OutboundMetadataDescription;
import com.fendenor.adapter.common.metadata.OutboundMetadataDiscoveryService;
import com.fendenor.adapter.common.metadata.WebserviceMetadataDiscoveryService;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.inbound.T24Event;
import com.fendenor.adapter.common.runtime.inbound.T24EventPollingService;
import com.fendenor.adapter.common.runtime.inbound.T24InboundServiceProviderFactory;
import com.fendenor.adapter.common.runtime.outbound.RequestType;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProvider;
import com.fendenor.adapter.common.runtime.outbound.T24OutboundServiceProviderFactory;
import com.fendenor.adapter.common.runtime.outbound.T24ServiceXmlMetadataImpl;
import com.fendenor.adapter.standin.T24Server;

import java.util.Properties;

/**
 * A caller of the library: creates a customer with the given mnemonic and name through service
 * XML over TAFC, then polls the CUSTOMER event it caused. Arguments: MNEMONIC NAME.
 */
public class CustomerExample {
    public static void main(String[] args) throws Exception {
        // Try-with-resources keeps the server up for every step below, since its metadata URL and
        // port are read from it, and closes it after polling or on any exception.
        try (T24Server server = T24Server.start()) {
            OutboundMetadataDiscoveryService discovery =
                new WebserviceMetadataDiscoveryService(server.getMetadataUrl(), "INPUTT", "123456").getOutboundService();
            Metadata createCustomer = discovery.getMetadataTree().getMetadata("createCustomer");
            OutboundMetadataDescription description = discovery.getMetadataDescription(createCustomer);

            Properties connection = new DefaultRuntimeConfiguration().getTafcProperties();
            // Only the port is overridden, so the TAFC connection reaches the server started above
            // while the other default properties stay as they are.
            connection.setProperty("Ports", String.valueOf(server.getPort()));
            Properties authentication = new Properties();
            authentication.setProperty("userName", "INPUTT");
            authentication.setProperty("password", "123456");
            T24RuntimeConfiguration configuration =
                T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFC, connection, authentication, true);

            T24OutboundServiceProvider provider = T24OutboundServiceProviderFactory.getServiceProvider(RequestType.SERVICE_XML,
                configuration, new T24ServiceXmlMetadataImpl(discovery.getServiceOperation(createCustomer),
                    description.getInputPortMetadata().getRootElement(), description.getOutputPortMetadata().getRootElement(),
                    description.getInputSchemaDocuments(), description.getOutputSchemaDocuments()));
            // With the arguments MNEM1 and "Test Name" the body becomes
            // <CUSTOMER><MNEMONIC>MNEM1</MNEMONIC><NAME.1>Test Name</NAME.1></CUSTOMER>; with
            // fewer than two arguments this line throws ArrayIndexOutOfBoundsException before
            // anything is sent.
            String request = "<CUSTOMERRequest><RequestCommon><UserName>INPUTT</UserName><Password>123456</Password></RequestCommon>"
                + "<CUSTOMER><MNEMONIC>" + args[0] + "</MNEMONIC><NAME.1>" + args[1] + "</NAME.1></CUSTOMER></CUSTOMERRequest>";
            String ofsAnswer = provider.getRequestExecutor().execute(provider.getRequestConverter().convertRequest(request));
            System.out.println("Answer: " + provider.getResponseConverter().convertResponse(ofsAnswer));

            // Built from the same configuration as the outbound provider, so polling uses the same
            // port and credentials; it runs after the request so that the event the new customer
            // caused can be read.
            T24EventPollingService events = T24InboundServiceProviderFactory.getServiceProvider("CUSTOMER", 1, configuration).getService();
            for (T24Event event : events.execute()) {
                System.out.println("Event " + event.getId() + ": " + event.getData());
            }
        }
    }
}
