// Stand-in for the naming service of a TAFJ application server (a host no registry serves).
package com.fendenor.adapter.standin;

import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanTAFJ;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanTAFJ;
import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Serves the user transaction and the OFS connector and integration framework beans under the
 * names a server type binds them to. All of them share one connection to the T24 server
 * stand-in, so a transaction covers the beans' calls. The context signs on to T24 with the
 * principal and credentials, and the beans run T24 as that principal.
 */
public class AppServerContext extends InitialContext {
    private final JConnection connection;
    private final ServerUserTransaction userTransaction;
    private final String userTransactionName;
    private final String ofsConnectorName;
    private final String integrationFrameworkName;
    private final Hashtable<?, ?> environment;

    public AppServerContext(Hashtable<?, ?> environment, String hosts, String ports, String userTransactionName,
                            String ofsConnectorName, String integrationFrameworkName) throws NamingException {
        super(true);
        this.environment = environment;
        this.connection = new JConnection(hosts, ports, 30000);
        signOn(connection, String.valueOf(environment.get(Context.SECURITY_PRINCIPAL)),
            String.valueOf(environment.get(Context.SECURITY_CREDENTIALS)));
        this.userTransaction = new ServerUserTransaction(connection);
        this.userTransactionName = userTransactionName;
        this.ofsConnectorName = ofsConnectorName;
        this.integrationFrameworkName = integrationFrameworkName;
    }

    @Override
    public Object lookup(String name) throws NamingException {
        if (name.equals(userTransactionName)) {
            return userTransaction;
        } else if (name.equals(ofsConnectorName)) {
            return new OFSConnectorServiceBeanTAFJ(connection);
        } else if (name.equals(integrationFrameworkName)) {
            return new IntegrationFrameworkServiceBeanTAFJ(connection, String.valueOf(environment.get(Context.SECURITY_PRINCIPAL)),
                String.valueOf(environment.get(Context.SECURITY_CREDENTIALS)));
        }
        throw new NameNotFoundException("Name [" + name + "] is not bound");
    }

    @Override
    public void close() {
        connection.close();
    }

    /**
     * Signs on to the T24 server stand-in as the server's principal; a refused sign-on fails with
     * AuthenticationException, an unreachable server with CommunicationException, and closes the
     * connection.
     */
    static void signOn(JConnection connection, String principal, String credential) throws NamingException {
        try {
            connection.call("JF.INITIALISE.CONNECTION", Arrays.asList(principal, credential));
        } catch (JRemoteException e) {
            connection.close();
            NamingException failure = e.getCause() == null ? new AuthenticationException(e.getMessage())
                : new CommunicationException(e.getMessage());
            failure.setRootCause(e);
            throw failure;
        }
    }

    /**
     * Splits scheme://host:port,host:port into comma separated hosts and ports.
     */
    public static String[] hostsAndPorts(Object providerUrl) throws NamingException {
        String url = String.valueOf(providerUrl);
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            throw new NamingException("Invalid provider URL [" + url + "]");
        }
        StringBuilder hosts = new StringBuilder();
        StringBuilder ports = new StringBuilder();
        for (String address : url.substring(scheme + 3).split(",")) {
            int colon = address.lastIndexOf(':');
            hosts.append(hosts.length() > 0 ? "," : "").append(address.substring(0, colon));
            ports.append(ports.length() > 0 ? "," : "").append(address.substring(colon + 1));
        }
        return new String[] {hosts.toString(), ports.toString()};
    }
}
