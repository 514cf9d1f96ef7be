// Stand-in for a JBoss 7.2 server running TAFJ (a host no registry serves): an EJB receiver for
// the real jboss-ejb-client, registered on each new EJB client context whose configuration names
// remote connections, once the T24 server stand-in at the first configured host and port accepts
// the connection's user and password. It serves the OFS connector and integration framework
// modules, stateless or as stateful sessions, over a connection to that server, and answers
// transaction commit and rollback. Its node name is the system property jboss.node.name, or
// "node1".
package com.fendenor.adapter.standin;

import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanTAFJ;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanTAFJ;
import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

import javax.ejb.NoSuchEJBException;
import javax.naming.NamingException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.transaction.xa.XAException;

import org.jboss.ejb.client.AttachmentKeys;
import org.jboss.ejb.client.EJBClientConfiguration;
import org.jboss.ejb.client.EJBClientContext;
import org.jboss.ejb.client.EJBClientContextInitializer;
import org.jboss.ejb.client.EJBClientInvocationContext;
import org.jboss.ejb.client.EJBReceiver;
import org.jboss.ejb.client.EJBReceiverContext;
import org.jboss.ejb.client.EJBReceiverInvocationContext;
import org.jboss.ejb.client.NodeAffinity;
import org.jboss.ejb.client.SessionID;
import org.jboss.ejb.client.StatefulEJBLocator;
import org.jboss.ejb.client.TransactionID;

public class JbossEjbReceiver extends EJBReceiver {
    static final String OFS_MODULE = "t24-EB_OFSConnectorService-ejb";
    static final String IF_MODULE = "t24-IF_IntegrationFrameworkService-ejb";

    private final JConnection connection;
    private final Object ofsConnector;
    private final Object integrationFramework;
    private TransactionID transaction;

    JbossEjbReceiver(JConnection connection, String user, String password) {
        super(System.getProperty("jboss.node.name", "node1"));
        this.connection = connection;
        this.ofsConnector = new OFSConnectorServiceBeanTAFJ(connection);
        this.integrationFramework = new IntegrationFrameworkServiceBeanTAFJ(connection, user, password);
    }

    @Override
    protected void associate(EJBReceiverContext context) {
        registerModule("", OFS_MODULE, "");
        registerModule("", IF_MODULE, "");
    }

    @Override
    protected void processInvocation(EJBClientInvocationContext invocation, EJBReceiverInvocationContext receiverContext) throws Exception {
        Object bean = bean(invocation.getLocator().getModuleName(), invocation.getLocator().getBeanName());
        TransactionID current = invocation.getAttachment(AttachmentKeys.TRANSACTION_ID_KEY);
        synchronized (this) {
            // Only one transaction id is tracked for the shared connection: an invocation under a
            // different id calls TX.BEGIN again without ending the earlier one, unlike a JBoss
            // server, which keeps concurrent transactions apart.
            if (current != null && !same(current)) {
                connection.call("TX.BEGIN", null);
                transaction = current;
            }
        }
        Object result;
        try {
            result = invocation.getInvokedMethod().invoke(bean, invocation.getParameters());
        } catch (InvocationTargetException e) {
            result = e.getCause();
        }
        final Object answer = result;
        receiverContext.resultReady(new EJBReceiverInvocationContext.ResultProducer() {
            public Object getResult() throws Exception {
                if (answer instanceof Exception) {
                    throw (Exception) answer;
                }
                return answer;
            }

            public void discardResult() {
            }
        });
    }

    @Override
    protected <T> StatefulEJBLocator<T> openSession(EJBReceiverContext context, Class<T> viewType, String appName,
                                                    String moduleName, String distinctName, String beanName) {
        if (!exists(appName, moduleName, distinctName, beanName)) {
            throw new IllegalArgumentException("No bean [" + beanName + "] in module [" + moduleName + "]");
        }
        // Each session gets a fresh random id, but processInvocation finds beans by module and
        // bean name alone, so all stateful sessions share one bean instance in this stub, unlike a
        // JBoss server, which gives each stateful session its own.
        SessionID session = SessionID.createSessionID(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        return new StatefulEJBLocator<T>(viewType, appName, moduleName, beanName, distinctName, session, new NodeAffinity(getNodeName()));
    }

    @Override
    protected boolean exists(String appName, String moduleName, String distinctName, String beanName) {
        try {
            bean(moduleName, beanName);
            return true;
        } catch (NoSuchEJBException e) {
            return false;
        }
    }

    @Override
    protected void sendCommit(EJBReceiverContext context, TransactionID transactionID, boolean onePhase) throws XAException {
        // onePhase is ignored here, so a one-phase and a two-phase commit both just call
        // TX.COMMIT.
        end(transactionID, "TX.COMMIT");
    }

    @Override
    protected void sendRollback(EJBReceiverContext context, TransactionID transactionID) throws XAException {
        end(transactionID, "TX.ROLLBACK");
    }

    private synchronized void end(TransactionID transactionID, String subroutine) throws XAException {
        if (!same(transactionID)) {
            return;
        }
        transaction = null;
        try {
            connection.call(subroutine, null);
        } catch (JRemoteException e) {
            throw new XAException(e.getMessage());
        }
    }

    /**
     * Whether the id is the transaction begun on the server (TransactionID.equals fails on null).
     */
    private boolean same(TransactionID transactionID) {
        return transaction != null && transaction.equals(transactionID);
    }

    private Object bean(String moduleName, String beanName) {
        if (OFS_MODULE.equals(moduleName) && "OFSConnectorServiceBeanTAFJ".equals(beanName)) {
            return ofsConnector;
        } else if (IF_MODULE.equals(moduleName) && "IntegrationFrameworkServiceBeanTAFJ".equals(beanName)) {
            return integrationFramework;
        }
        throw new NoSuchEJBException("No bean [" + beanName + "] in module [" + moduleName + "]");
    }

    /**
     * Registers the receiver on each new context configured with remote connections.
     */
    public static class Initializer implements EJBClientContextInitializer {
        public void initialize(EJBClientContext context) {
            EJBClientConfiguration configuration = context.getEJBClientConfiguration();
            if (configuration == null) {
                return;
            }
            Iterator<EJBClientConfiguration.RemotingConnectionConfiguration> connections = configuration.getConnectionConfigurations();
            if (!connections.hasNext()) {
                return;
            }
            EJBClientConfiguration.RemotingConnectionConfiguration first = connections.next();
            NameCallback name = new NameCallback("user");
            PasswordCallback password = new PasswordCallback("password", false);
            try {
                first.getCallbackHandler().handle(new Callback[] {name, password});
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the connection credentials", e);
            }
            JConnection connection = new JConnection(first.getHost(), String.valueOf(first.getPort()), 30000);
            String user = name.getName();
            String secret = password.getPassword() == null ? "" : new String(password.getPassword());
            try {
                AppServerContext.signOn(connection, user, secret);
            } catch (NamingException e) {
                // a server that refuses the sign-on serves nothing
                return;
            }
            context.registerEJBReceiver(new JbossEjbReceiver(connection, user, secret));
        }
    }
}
