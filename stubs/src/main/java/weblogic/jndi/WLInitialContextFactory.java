// Stand-in for the WebLogic 12c naming client (a host no registry serves): it reads
// PROVIDER_URL t3://host:port,... and serves the names the WebLogic providers look up.
package weblogic.jndi;

import com.fendenor.adapter.standin.AppServerContext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        String[] address = AppServerContext.hostsAndPorts(environment.get(Context.PROVIDER_URL));
        return new AppServerContext(environment, address[0], address[1], "javax.transaction.UserTransaction",
            "ejb/OFSConnectorServiceBeanRemote", "ejb/IntegrationFrameworkServiceBeanRemote");
    }
}
