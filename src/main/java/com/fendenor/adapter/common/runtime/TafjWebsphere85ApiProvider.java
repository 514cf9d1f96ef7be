/*
 * Turns the connection settings into one JNDI environment per host/port pair and opens an
 * InitialContext from the first of them when a getter first needs it. That context is then used to
 * look up the UserTransaction and a remote bean whose JNDI name subclasses supply through
 * buildLookupString. The context and the bean are cached in fields shared by the getters. cleanUp
 * closes and clears both, so the next getter call reconnects, and getRemoteBean retries a failed
 * lookup once on a fresh context. Construction fails fast on a null configuration, missing host or
 * port settings, or host and port lists of different lengths.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Common base class for all WebSphere 8.5 related API provider implementations
 */
public abstract class TafjWebsphere85ApiProvider {

    /**
     * One JNDI environment per configured host/port pair, in the order the hosts are listed; the
     * constructor fills it once.
     */
    private List<Properties> ejbJndiProperties = new ArrayList<Properties>();

    /**
     * Opened lazily by createInitialContext and set back to null by cleanUp, so a null value means
     * the next getter must reconnect.
     */
    private InitialContext initialContext;

    /**
     * Cached result of the bean lookup; cleanUp clears it so the bean is looked up again on a
     * fresh context.
     */
    private Object serviceApi;

    private static final String JNDI_USER_TRANSACTION = "jta/usertransaction";

    private static final String WAS_INIT_CTX_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";

    private static final Logger logger = Logger.getLogger(TafjWebsphere85ApiProvider.class.getName());

    protected TafjWebsphere85ApiProvider(T24RuntimeConfiguration runtimeConfiguration) {

        if (runtimeConfiguration == null) {
            // Checked before mapToJndiProperties, which would otherwise fail when it calls
            // getConnectionProperties.
            throw new NullPointerException("T24 Configuration is null");
        }

        mapToJndiProperties(runtimeConfiguration);
    }

    /**
     * Subclasses return the JNDI name used to look up the remote bean; it is called on every
     * lookup, including the retry in getRemoteBean.
     */
    protected abstract String buildLookupString();

    protected UserTransaction getUserTransaction() throws T24RuntimeException {

        if (initialContext == null) {
            createInitialContext();
        }

        try {
            // Not cached: each call does a new lookup on the shared context. Because getStatus is
            // called for the log line, a SystemException from it also fails the call.
            UserTransaction ut = (UserTransaction) initialContext.lookup(JNDI_USER_TRANSACTION);
            logger.fine("UserTransaction obtained with status " + ut.getStatus());

            return ut;

        } catch (NamingException e) {
            throw new T24RuntimeException("Failed to obtain UserTransaction instance. " + e.getMessage(), e);
        } catch (SystemException e) {
            throw new T24RuntimeException("Failed to obtain UserTransaction status. " + e.getMessage(), e);
        }
    }

    protected Object getRemoteBean() throws T24RuntimeException {

        if (initialContext == null) {
            createInitialContext();
        }

        try {
            // Only the first call, or the first call after cleanUp, does a lookup; later calls
            // return the cached bean.
            if (serviceApi == null) {
                lookupRemoteBean();
            }
        } catch (NamingException e) {
            // One retry. For example, a stale context whose lookup throws is closed, a new one is
            // opened and the lookup is repeated once. A second NamingException clears state and is
            // wrapped, while a failure to open the context propagates as thrown.
            cleanUp();
            createInitialContext();

            try {
                lookupRemoteBean();
            } catch (NamingException ne) {
                cleanUp();
                throw new T24RuntimeException("Failed to lookup remote bean. " + ne.getMessage(), ne);
            }
        }

        return serviceApi;
    }

    protected void cleanUp() {

        logger.fine("Cleaning up initial context and the remote interface");

        if (initialContext != null) {
            try {
                initialContext.close();
                logger.fine("Initial context closed");
            } catch (NamingException e) {
                // Ignored
            } finally {
                // Reset in finally so that a failed close, whose error is ignored, still leaves
                // the provider ready to reconnect.
                initialContext = null;
            }
        }
        serviceApi = null;
    }

    private void createInitialContext() throws T24RuntimeException {

        logger.fine("Creating initial context");

        try {
            // The context is always opened from the first host's environment.
            initialContext = new InitialContext(ejbJndiProperties.get(0));

        } catch (NamingException e) {
            throw new T24RuntimeException("Failed to create initial context. " + e.getMessage(), e);
        }
    }

    private void lookupRemoteBean() throws NamingException {

        logger.fine("Looking up for the EJB remote interface");
        serviceApi = initialContext.lookup(buildLookupString());

    }

    private void mapToJndiProperties(T24RuntimeConfiguration runtimeConfiguration) {

        Properties connectionProperties = runtimeConfiguration.getConnectionProperties();

        // Each custom key is removed so that the putAll in buildJndiProperties does not copy it
        // into the JNDI environment.
        String remotingHostsValue = (String) connectionProperties.remove("RemoteConnectionHosts");

        String remotingPortsValue = (String) connectionProperties.remove("RemoteConnectionPorts");

        String securityPrincipal = (String) connectionProperties.remove("SecurityPrincipal");
        // The principal is trimmed but the credential is kept as given; missing values become
        // empty strings because Properties does not accept null values.
        securityPrincipal = securityPrincipal == null ? "" : securityPrincipal.trim();

        String securityCredential = (String) connectionProperties.remove("SecurityCredential");
        securityCredential = securityCredential == null ? "" : securityCredential;

        if ((ConfigDataUtil.isNullOrEmpty(remotingHostsValue)) || (ConfigDataUtil.isNullOrEmpty(remotingPortsValue))) {
            throw new IllegalArgumentException("Invalid remoting hosts or ports ["
                    + remotingHostsValue + "], ["
                    + remotingPortsValue + "]");
        }

        String[] remotingHosts = remotingHostsValue.split(",");
        String[] remotingPorts = remotingPortsValue.split(",");

        // A count mismatch, such as two hosts and one port, is rejected here, before any port
        // index is read.
        if (remotingHosts.length != remotingPorts.length) {
            throw new IllegalArgumentException("Invalid remoting hosts ports combination ["
                    + remotingHostsValue + "],["
                    + remotingPortsValue + "]");
        }

        connectionProperties.remove("RemoteServerType");

        buildJndiProperties(remotingHosts, remotingPorts, securityPrincipal, securityCredential, connectionProperties);

    }

    private void buildJndiProperties(String[] remotingHosts,
            String[] remotingPorts,
            String principal,
            String credential,
            Properties connectionProperties) {

        int remoteCount = 0;

        for (String remotingHost : remotingHosts) {

            Properties jndiProperties = new Properties();

            jndiProperties.put(Context.SECURITY_PRINCIPAL, principal);
            jndiProperties.put(Context.SECURITY_CREDENTIALS, credential);
            jndiProperties.put(Context.INITIAL_CONTEXT_FACTORY, WAS_INIT_CTX_FACTORY);
            jndiProperties.put(Context.PROVIDER_URL, buildProviderUrl(remotingHost.trim(), remotingPorts[remoteCount++].trim()));

            // Added after the standard keys, so a remaining connection property with the same key
            // overrides the principal, credentials, factory or URL.
            jndiProperties.putAll(connectionProperties);

            ejbJndiProperties.add(jndiProperties);
        }
    }

    private String buildProviderUrl(String host, String port) {

        return "iiop://" + host +":"+ port;
    }
}
