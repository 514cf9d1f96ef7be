/*
 * Turns the runtime configuration's connection properties into JBoss EJB-client remoting
 * properties: a single host, a list of hosts and ports, or a verbatim copy when neither host
 * property is set. The first provider built in the JVM installs an EJB client context selector
 * from those properties. Each instance then lazily builds a JNDI initial context and the "ejb:"
 * root context, looks up the remote bean whose name the subclass supplies, and fetches a user
 * transaction by trying the configured JBoss node names in order. The contexts, bean and
 * transaction are cached in fields until cleanUp clears them, and a failed bean lookup clears the
 * cache and retries once with fresh contexts.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.jboss.ejb.client.ContextSelector;
import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.EJBClientConfiguration;
import org.jboss.ejb.client.EJBClientContext;
import org.jboss.ejb.client.PropertiesBasedEJBClientConfiguration;
import org.jboss.ejb.client.remoting.ConfigBasedEJBClientContextSelector;

/**
 * Obtains the JNDI InitialContext, the user transaction and service API
 * remote bean for a JBoss 7.2 connection.
 */
public abstract class TafjJboss72ApiProvider {

    /**
     * Kept after construction because initialiseNodeNames reads the node-name properties from it
     * on the first getUserTransaction call.
     */
    private T24RuntimeConfiguration runtimeConfiguration;
    /**
     * Built once in the constructor; it feeds both the EJB client selector and every
     * InitialContext this instance creates.
     */
    private Properties ejbJndiProperties;

    /**
     * Stays null until the first getUserTransaction call, and cleanUp does not reset it, so node
     * names are read only once per instance.
     */
    private Collection<String> nodeNames;
    private Context initialContext;
    private Context ejbRootNamingContext;
    private Object serviceApi;
    private UserTransaction userTransaction;

    /**
     * Static because the EJB client selector is JVM-wide: only the first provider's properties are
     * installed, and later instances, even with different hosts, do not replace it.
     */
    private static volatile boolean ejbClientContextInitialized = false;
    private static final Logger logger = Logger.getLogger(TafjJboss72ApiProvider.class.getName());

    /**
     * Constructor.
     * 
     * @param runtimeConfiguration to use for obtaining JNDI initial context, user transaction and remote beans.
     */
    protected TafjJboss72ApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
        // Assigned before the null check, so a null configuration is stored briefly and then
        // rejected with a NullPointerException.
        this.runtimeConfiguration = runtimeConfiguration;
        if (runtimeConfiguration == null)
            throw new NullPointerException("T24 Configuration is null");
        // Must run before initialiseEjbClient, which reads the ejbJndiProperties built here.
        mapToJndiProperties(runtimeConfiguration);
        // Double-checked locking: the volatile flag lets most calls skip the lock, and the second
        // check stops two threads that both passed the first from each setting the selector.
        if (!ejbClientContextInitialized) {
            synchronized(TafjJboss72ApiProvider.class) {
                if (!ejbClientContextInitialized) {
                    initialiseEjbClient();
                    ejbClientContextInitialized = true;
                }
            }
        }
    }

    /**
     * Builds the lookup string of the service API remote bean, relative to the "ejb:" naming context.
     * 
     * @return the lookup string
     */
    protected abstract String buildLookupString();

    /**
     * Obtains a user transaction.
     * 
     * @return the user transaction
     * @throws T24RuntimeException if JBoss cannot find the user transaction.
     */
    protected UserTransaction getUserTransaction() throws T24RuntimeException {
        initialiseNodeNames();
        // Reuses the cached transaction; cleanUp nulls it, so the nodes are probed again after a
        // cleanup.
        if (userTransaction == null) {
            userTransaction = obtainUserTransaction();
        }
        // Still null when obtainUserTransaction found no node that returned a transaction and
        // passed its probe.
        if (userTransaction == null) {
            String errorMessage = "Failed to obtain user transaction from nodes [" + nodeNames + "]";
            logger.info(errorMessage);
            throw new T24RuntimeException(errorMessage);
        }
        return userTransaction;
    }

    /**
     * Returns the service API remote bean which will implicitly calls the JNDI lookup if not yet done.
     * 
     * @return the service API remote bean
     * @throws T24RuntimeException if the JNDI initial context cannot be created or if it cannot lookup the remote bean
     */
    protected Object getRemoteBean() throws T24RuntimeException {
        // A null root context means either first use or an earlier cleanUp, so both contexts are
        // rebuilt.
        if (ejbRootNamingContext == null) {
            createInitialContext();
        }
        try {
            if (serviceApi == null) {
                lookupRemoteBean();
            }
        } catch (NamingException e) {
            // A NamingException may mean the cached contexts have gone stale, so they are closed
            // and rebuilt and the lookup is retried exactly once; createInitialContext can itself
            // throw T24RuntimeException here.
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

    /**
     * Closes the root context before the initial context it was looked up from. Close errors are
     * ignored, and each field is nulled in finally so the next call always rebuilds.
     */
    protected void cleanUp() {
        if (ejbRootNamingContext != null) {
            logger.fine("Closing EJB root naming context");
            try {
                ejbRootNamingContext.close();
                logger.fine("EJB root naming context closed");
            } catch (NamingException e) {
                // ignored
            } finally {
                ejbRootNamingContext = null;
            }
        }
        if (initialContext != null) {
            logger.fine("Closing initial context");
            try {
                initialContext.close();
                logger.fine("Initial context closed");
            } catch (NamingException e) {
                // ignored
            } finally {
                initialContext = null;
            }
        }
        logger.fine("Cleaning up service API");
        serviceApi = null;
        userTransaction = null;
    }

    private void createInitialContext() throws T24RuntimeException {
        logger.fine("Creating initial and EJB root naming contexts");
        // A copy, so the URL package entry below is added to this context only and never to the
        // shared ejbJndiProperties.
        Properties jndiProperties = new Properties();
        jndiProperties.putAll(ejbJndiProperties);
        // Registers the JBoss EJB client naming package as a URL context factory prefix, so that
        // "ejb:" names resolve through the EJB client.
        jndiProperties.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
        try {
            initialContext = new InitialContext(jndiProperties);
            // All bean names from buildLookupString are resolved relative to this "ejb:" root
            // context.
            ejbRootNamingContext = (Context) initialContext.lookup("ejb:");
        } catch (NamingException e) {
            // If the root lookup fails after the initial context was created, cleanUp closes that
            // half-built context before the exception is wrapped.
            cleanUp();
            throw new T24RuntimeException("Failed to create JNDI contexts. " + e.getMessage(), e);
        }
    }

    private void lookupRemoteBean() throws NamingException {
        logger.fine("Looking up for the EJB remote interface");
        serviceApi = ejbRootNamingContext.lookup(buildLookupString());
    }

    private void initialiseEjbClient() {
        // The selector is built from the same remoting properties that are later passed to
        // InitialContext.
        EJBClientConfiguration ejbClientConfiguration = new PropertiesBasedEJBClientConfiguration(ejbJndiProperties);
        final ContextSelector<EJBClientContext> ejbContextSelector = new ConfigBasedEJBClientContextSelector(ejbClientConfiguration);
        EJBClientContext.setSelector(ejbContextSelector);
    }

    /**
     * Order of precedence: a non-empty RemoteConnectionHost wins even if RemoteConnectionHosts is
     * also set, and only when both are empty are the raw properties copied across unchanged.
     */
    private void mapToJndiProperties(T24RuntimeConfiguration runtimeConfiguration) {
        Properties connectionProperties = runtimeConfiguration.getConnectionProperties();
        ejbJndiProperties = new Properties();
        // Check single server
        if (ConfigDataUtil.isNotEmpty(connectionProperties.getProperty("RemoteConnectionHost"))) {
            setSingleServerProperties(connectionProperties);
        }
        // Else, check HA servers
        else if (ConfigDataUtil
                .isNotEmpty(connectionProperties.getProperty("RemoteConnectionHosts"))) {
            setHighAvailabilityServersProperties(connectionProperties);
        }
        // Else fall back to whatever is set in the given properties
        else {
            logger.fine("Mapping EJB JNDI properties for high-availability connection");
            ejbJndiProperties.putAll(connectionProperties);
        }

        // Sensitive entries are stripped before the properties reach the log, because they include
        // the credentials copied below.
        logger.fine("EJB JNDI connection properties set as [" + ConfigDataUtil.removeSensitiveInfoForLogging(ejbJndiProperties)
                + "]");
    }

    void setHighAvailabilityServersProperties(Properties connectionProperties) {
        List<String> remotingHosts = getTokenizedRemotingPropertyValues(
                connectionProperties.getProperty("RemoteConnectionHosts"));
        List<String> remotingPorts = getTokenizedRemotingPropertyValues(
                connectionProperties.getProperty("RemoteConnectionPorts", ""));
        logger.fine("Mapping EJB JNDI properties for high-availability connection for remoting hosts [" + remotingHosts
                + "], ports [" + remotingPorts + "]");
        // A count mismatch only logs a warning. Surplus ports are never used, and surplus hosts
        // are dropped by the break in the loop.
        if (remotingHosts.size() != remotingPorts.size()) {
            logger.warning(
                    "Remoting hosts and ports counts do not match. Missing port combination ignored for initial connection during deployment node selector.");
        }
        int serverCount = 0;
        StringBuffer remotingServerNames = new StringBuffer();
        // Read once outside the loop. When it is non-empty, the base64 credential is used for
        // every server in place of SecurityCredential.
        final String passwordBase64 = connectionProperties.getProperty("SecurityCredentialBase64");
        // Example: hosts "a, b, c" and ports "1,2" give server0=a:1 and server1=b:2, then c hits
        // the break because the port count 2 is not greater than serverCount 2.
        for (String remotingHost : remotingHosts) {
            // if remoting host count exceeds remoting port count and the port combination is missing
            if (remotingPorts.size() <= serverCount) {
                logger.warning("All ports combinations are used with servers [" + remotingServerNames
                        + "]. Remaining hosts, if any, are ignored.");
                break;
            }
            // Using serverCount both as the name suffix and as the port index keeps each host
            // paired with the port in the same position.
            String server = "server" + serverCount;
            remotingServerNames.append(server);
            remotingServerNames.append(",");
            ejbJndiProperties.put("remote.connection." + server + ".host", remotingHost);
            ejbJndiProperties.put("remote.connection." + server + ".port", remotingPorts.get(serverCount));
            ejbJndiProperties.put("remote.connection." + server + ".connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS",
                    "false");
            ejbJndiProperties.put("remote.connection." + server + ".connect.options.org.xnio.Options.SASL_POLICY_NOPLAINTEXT",
                    "true");
            ejbJndiProperties.put("remote.connection." + server + ".username",
                    connectionProperties.getProperty("SecurityPrincipal"));
            if (ConfigDataUtil.isNotEmpty(passwordBase64)) {
                ejbJndiProperties.put("remote.connection." + server + ".password.base64", passwordBase64);
            } else {
                ejbJndiProperties.put("remote.connection." + server + ".password",
                        connectionProperties.getProperty("SecurityCredential"));
            }
            // Connect and socket timeouts are 30000 ms, matching the single-server mapping.
            ejbJndiProperties.put("remote.connection." + server + ".connect.timeout", "30000");
            ejbJndiProperties.put("remote.connection." + server + ".connect.sotimeout", "30000");
            serverCount++;
        }
        // The cluster and SSL settings below are written even when the loop configured no server.
        ejbJndiProperties.put("jboss.naming.client.ejb.context", "true");
        ejbJndiProperties.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");
        // The value keeps a trailing comma, for example "server0,server1,".
        ejbJndiProperties.put("remote.connections", remotingServerNames.toString());
        ejbJndiProperties.put("remote.clusters", "ejb");
        ejbJndiProperties.put("remote.cluster.ejb.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        ejbJndiProperties.put("remote.cluster.ejb.connect.options.org.xnio.Options.SSL_ENABLED", "false");

    }

    /**
     * @param remotingProperty contains comma-separated host or ports
     * @return the list of tokenised values without any leading and trailing spaces
     */
    List<String> getTokenizedRemotingPropertyValues(String remotingProperty) {
        List<String> remotingValues = new ArrayList<>();
        // The input must not be null. Both callers pass either a value already checked as
        // non-empty or the "" default.
        StringTokenizer hostsTokenizer = new StringTokenizer(remotingProperty, ",");

        while (hostsTokenizer.hasMoreTokens()) {
            String remotingValue = hostsTokenizer.nextToken().trim();

            // Skips blank tokens, so " a , ,b" gives [a, b].
            if (!remotingValue.isEmpty()) {
                remotingValues.add(remotingValue);
            }
        }

        return remotingValues;
    }

    /**
     * Uses a single connection named "default". Host and port are copied as given, without
     * parsing.
     */
    private void setSingleServerProperties(Properties connectionProperties) {
        ejbJndiProperties.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");
        ejbJndiProperties.put("remote.connections", "default");
        final String host = connectionProperties.getProperty("RemoteConnectionHost");
        ejbJndiProperties.put("remote.connection.default.host", host);
        final String port = connectionProperties.getProperty("RemoteConnectionPort");
        ejbJndiProperties.put("remote.connection.default.port", port);
        ejbJndiProperties.put("remote.connection.default.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        ejbJndiProperties.put("remote.connection.default.connect.options.org.xnio.Options.SASL_POLICY_NOPLAINTEXT", "true");
        ejbJndiProperties.put("remote.connection.default.username",
                connectionProperties.getProperty("SecurityPrincipal"));
        final String passwordBase64 = connectionProperties.getProperty("SecurityCredentialBase64");
        // The base64 credential takes precedence; the plain SecurityCredential is used only when
        // it is empty.
        if (ConfigDataUtil.isNotEmpty(passwordBase64)) {
            ejbJndiProperties.put("remote.connection.default.password.base64", passwordBase64);
        } else {
            ejbJndiProperties.put("remote.connection.default.password",
                    connectionProperties.getProperty("SecurityCredential"));
        }
        // Timeout in milliseconds for connecting a channel. A zero value means no timeout, an undefined value means to use the
        // default timeout (30 seconds)
        ejbJndiProperties.put("remote.connection.default.connect.timeout", "30000");

        // SO_TIMEOUT for the socket underlying the channel. A zero value means infinite timeout, an undefined value means
        // to be backed by SO_TIMEOUT for blocking sockets to the read timeout
        // Note : This is not connect timeout.(see connect.timeout for it)
        ejbJndiProperties.put("remote.connection.default.connect.sotimeout", "30000");

        // Set here for the single-server case as it is for the multi-host case.
        ejbJndiProperties.put("jboss.naming.client.ejb.context", "true");
        logger.fine("Mapping EJB JNDI properties for the default server connection. Host [" + host + "], port [" + port + "]");
    }

    /**
     * Returns the first node whose transaction is non-null and passes the probe, or null if none
     * does.
     */
    private UserTransaction obtainUserTransaction() {
        UserTransaction userTransaction = null;
        for (String nodeName : nodeNames) {
            userTransaction = EJBClient.getUserTransaction(nodeName);
            if (userTransaction == null) {
                continue;
            }
            try {
                // A transaction that is not active is checked with a begin followed by an
                // immediate rollback, so an unreachable node fails here instead of at first use.
                // An already active transaction is accepted without the check.
                if (userTransaction.getStatus() != Status.STATUS_ACTIVE) {
                    userTransaction.begin();
                    userTransaction.rollback();
                }
                logger.fine("UserTransaction obtained for node [" + nodeName + "]");
            } catch (Exception e) {
                logger.warning("Failed to obtain UserTransaction from node [" + nodeName + "]. Continuing to next available nodes.");
                userTransaction = null;
                continue;
            }
            break;
        }
        return userTransaction;
    }

    private void initialiseNodeNames() {
        if (nodeNames == null) {
            Properties connectionProperties = runtimeConfiguration.getConnectionProperties();
            // Fall back to the single node name property when no node names list is set
            String nodeNamesPropValue = connectionProperties.getProperty("JbossNodeNames", "");
            // The list property JbossNodeNames is preferred; the single JbossNodeName is used only
            // when the list is blank.
            if (nodeNamesPropValue.trim().isEmpty()) {
                nodeNamesPropValue = connectionProperties.getProperty("JbossNodeName", "");
            }
            // Splits on commas together with any surrounding whitespace: " n1 , n2 " becomes [n1,
            // n2]. When both properties are blank, the result is a single empty name.
            String[] nodeNamesArr = nodeNamesPropValue.trim().split("\\s*,\\s*");
            nodeNames = Arrays.asList(nodeNamesArr);
            logger.fine("JBoss node names to be used to obtain user transaction are [" + nodeNames + "]");
        }
    }
}
