package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

/**
 * Obtains the JNDI InitialContext, the user transaction and service API remote bean for a Weblogic 12c connection.
 *
 */
public abstract class TafjWeblogic12cApiProvider {

    private static final String JNDI_USER_TXN = "javax.transaction.UserTransaction";

    private T24RuntimeConfiguration runtimeConfiguration;
    private Properties ejbJndiProperties;

    private InitialContext initialContext;
    private Object serviceApi;

    private static final Logger logger = Logger.getLogger(TafjWeblogic12cApiProvider.class.getName());

    /**
     * Constructor.
     * 
     * @param runtimeConfiguration to use for obtaining JNDI initial context, user transaction and remote beans.
     */
    protected TafjWeblogic12cApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
        this.runtimeConfiguration = runtimeConfiguration;
        if (runtimeConfiguration == null)
            throw new NullPointerException("T24 Configuration is null");
        mapToJndiProperties();
    }

    /**
     * Builds the JNDI name of the service API remote bean, looked up directly in the initial context.
     * 
     * @return the lookup string
     */
    protected abstract String buildLookupString();

    /**
     * Obtains a user transaction.
     * 
     * @return the user transaction
     * @throws T24RuntimeException if Weblogic cannot find the user transaction.
     */
    protected UserTransaction getUserTransaction() throws T24RuntimeException {
        if (initialContext == null) {
            createInitialContext();
        }
        try {
            return (UserTransaction) initialContext.lookup(JNDI_USER_TXN);
        } catch (NamingException e) {
            cleanUp();
            createInitialContext();
            try {
                return (UserTransaction) initialContext.lookup(JNDI_USER_TXN);
            } catch (NamingException ne) {
                throw new T24RuntimeException("Failed to obtain user transaction. " + ne.getMessage(), ne);
            }
        }
    }

    /**
     * Returns the service API remote bean which will implicitly calls the JNDI lookup if not yet done.
     * 
     * @return the service API remote bean
     * @throws T24RuntimeException if the JNDI initial context cannot be created or if it cannot lookup the remote bean
     */
    protected Object getRemoteBean() throws T24RuntimeException {
        if (initialContext == null) {
            createInitialContext();
        }
        try {
            if (serviceApi == null) {
                lookupRemoteBean();
            }
        } catch (NamingException e) {
            cleanUp();
            createInitialContext();
            try {
                lookupRemoteBean();
            } catch (NamingException ne) {
                cleanUp();
                throw new T24RuntimeException("Failed to lookup integration framework remote bean. " + ne.getMessage(), ne);
            }
        }
        return serviceApi;
    }

    protected void cleanUp() {
        if (initialContext != null) {
            try {
                initialContext.close();
            } catch (NamingException e) {
                // ignored
            } finally {
                initialContext = null;
            }
        }
        serviceApi = null;
    }

    private void createInitialContext() throws T24RuntimeException {
        try {
            initialContext = new InitialContext(ejbJndiProperties);
        } catch (NamingException e) {
            throw new T24RuntimeException("Failed to create initial context. " + e.getMessage(), e);
        }
    }

    private void lookupRemoteBean() throws NamingException {
        serviceApi = initialContext.lookup(buildLookupString());
    }

    private void mapToJndiProperties() {
        Properties connectionProperties = runtimeConfiguration.getConnectionProperties();
        String remoteConnectionHosts = connectionProperties.getProperty("RemoteConnectionHosts");
        ejbJndiProperties = new Properties();
        if (ConfigDataUtil.isNullOrEmpty(remoteConnectionHosts)) {
            logger.fine("Mapping EJB JNDI properties for connection with properties "
                    + ConfigDataUtil.removeSensitiveInfoForLogging(connectionProperties));
            ejbJndiProperties.putAll(connectionProperties);
        } else {
            ejbJndiProperties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
            ejbJndiProperties.put(Context.PROVIDER_URL, buildProviderUrl(connectionProperties));
            ejbJndiProperties.put(Context.SECURITY_PRINCIPAL, connectionProperties.getProperty(
                    "SecurityPrincipal", ""));
            ejbJndiProperties.put(Context.SECURITY_CREDENTIALS, connectionProperties.getProperty(
                    "SecurityCredential", ""));
        }
    }

    private String buildProviderUrl(Properties connectionProperties) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("t3://");
        buffer.append(buildHostAndPortList(connectionProperties.getProperty("RemoteConnectionHosts", ""),
                connectionProperties.getProperty("RemoteConnectionPorts", "")));

        return buffer.toString();
    }

    /**
     * Build host:port list - based on the number of defined connections.
     * 
     * @param hostsList comma separated hosts
     * @param portsList comma separated ports
     * @return comma separated list of cluster aware connections.
     */
    private String buildHostAndPortList(String hostsList, String portsList) {

        StringBuilder result = new StringBuilder();
        List<String> hosts = parseCSV(hostsList);
        List<String> ports = parseCSV(portsList);

        for (int i = 0; i < hosts.size(); i++) {

            result.append(hosts.get(i));
            result.append(":");
            result.append(ports.get(i)); // if no port is defined - throw IndexOutOfBounds
            result.append(",");
        }

        // take out the trailing comma

        return result.substring(0, result.length() - 1);
    }

    private static List<String> parseCSV(String val) {
        return val == null ? Collections.<String> emptyList() : Arrays.asList(val.split(","));
    }

}
