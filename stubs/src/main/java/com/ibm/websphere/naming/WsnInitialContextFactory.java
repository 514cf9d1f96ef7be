// Stand-in for the WebSphere 8.5 naming client (a host no registry serves): it reads
// PROVIDER_URL iiop://host:port and serves the names the WebSphere providers look up.
package com.ibm.websphere.naming;

import com.fendenor.adapter.standin.AppServerContext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory {
    private static final String OFS_CONNECTOR = "ejb/t24-EB_OFSConnectorService-ejb_jar/t24-EB_OFSConnectorService-ejb.jar/"
        + "OFSConnectorServiceBeanTAFJ#com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote";
    private static final String INTEGRATION_FRAMEWORK = "ejb/t24-IF_IntegrationFrameworkService-ejb_jar/"
        + "t24-IF_IntegrationFrameworkService-ejb.jar/IntegrationFrameworkServiceBeanTAFJ"
        + "#com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote";

    /**
     * The WebSphere client resolves names through the server's name space over IIOP; this stub
     * instead passes three fixed names to AppServerContext.
     */
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        String[] address = AppServerContext.hostsAndPorts(environment.get(Context.PROVIDER_URL));
        return new AppServerContext(environment, address[0], address[1], "jta/usertransaction", OFS_CONNECTOR, INTEGRATION_FRAMEWORK);
    }
}
