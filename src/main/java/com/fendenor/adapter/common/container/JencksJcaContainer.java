/*
 * Hosts a pooled JCA connection setup for TAFC inside a Spring application context, built from
 * Jencks factory beans and a Geronimo transaction manager. Nothing is created until the first call
 * to either getter; that call registers the bean definitions, refreshes the context and keeps it
 * in jcaContext for every later call. The connection factory is wired to the managed connection
 * factory and to a pooling connection manager, which in turn references the transaction manager
 * and connection tracker, while the JCA container links the resource adapter to that same
 * transaction manager. All pool and connection settings come from the properties given to the
 * constructor.
 */
package com.fendenor.adapter.common.container;

import com.fendenor.adapter.common.runtime.TafcRuntimeConnectionProperties;
import com.fendenor.tocf.t24ra.T24ConnectionFactory;
import com.fendenor.tocf.t24ra.T24ResourceAdapter;
import com.fendenor.tocf.t24ra.outbound.T24ManagedConnectionFactory;

import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.apache.geronimo.transaction.GeronimoUserTransaction;
import org.jencks.JCAContainer;
import org.jencks.factory.ConnectionFactoryFactoryBean;
import org.jencks.factory.ConnectionManagerFactoryBean;
import org.jencks.factory.ConnectionTrackerFactoryBean;
import org.jencks.factory.TransactionManagerFactoryBean;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

public class JencksJcaContainer {
    private static final String BEAN_JCA_CONTAINER = "JcaContainer";
    /**
     * Name of the managed connection factory definition, returned by buildManagedConnectionFactory
     * so the connection factory can reference it.
     */
    private static final String BEAN_T24MCF = "t24ManagedConnectionFactory";
    
    /**
     * Null until the first getter call; afterwards holds the refreshed context.
     */
    private GenericApplicationContext jcaContext = null;
    private TafcRuntimeConnectionProperties connectionProperties;
    
    public JencksJcaContainer(TafcRuntimeConnectionProperties connectionProperties) {
        this.connectionProperties = connectionProperties;
    }
    
    public UserTransaction getUserTransaction(){
        if(jcaContext == null){
            createContext();
        }       
        // The bean is defined by TransactionManagerFactoryBean, and Spring's getBean returns the
        // object a FactoryBean produces, hence the cast to TransactionManager. Each call wraps
        // that one shared manager in a new GeronimoUserTransaction.
        TransactionManager transactionManager = (TransactionManager) jcaContext.getBean("transactionManager");
        return new GeronimoUserTransaction(transactionManager);
    }

    public T24ConnectionFactory getConnectionFactory() {
        if(jcaContext == null){
            createContext();
        }       
        // Likewise ConnectionFactoryFactoryBean yields the connection factory created from the
        // managed connection factory and the connection manager.
        return (T24ConnectionFactory) jcaContext.getBean("t24ConnectionFactory");
    }

    /**
     * Every definition is registered before the refresh, which instantiates the singletons: the
     * JCA container among them, which starts the resource adapter.
     */
    private void createContext() {
        jcaContext = new GenericApplicationContext();
        buildConnectionFactory();
        buildContainer();
        jcaContext.refresh();
    }

    private void buildContainer() {
        BeanDefinitionBuilder containerBuilder = BeanDefinitionBuilder.rootBeanDefinition(JCAContainer.class);
        containerBuilder.addPropertyReference("resourceAdapter", buildT24ResourceAdapter());
        // Bean references are resolved at creation time; "transactionManager" is registered in
        // buildConnectionManager.
        containerBuilder.addPropertyReference("transactionManager", "transactionManager");
        jcaContext.registerBeanDefinition(BEAN_JCA_CONTAINER, containerBuilder.getBeanDefinition());
    }

    private String buildT24ResourceAdapter() {
        BeanDefinitionBuilder t24RaBuilder = BeanDefinitionBuilder.rootBeanDefinition(T24ResourceAdapter.class);
        String beanName = "t24ResourceAdapter";
        
        jcaContext.registerBeanDefinition(beanName, t24RaBuilder.getBeanDefinition());
        return beanName;
    }

    private String buildTransactionManager() {
        BeanDefinitionBuilder tmBuilder = BeanDefinitionBuilder.rootBeanDefinition(TransactionManagerFactoryBean.class);
        String beanName = "transactionManager";
        
        jcaContext.registerBeanDefinition(beanName, tmBuilder.getBeanDefinition());
        return beanName;
    }

    private String buildConnectionTracker() {
        BeanDefinitionBuilder connTracker = BeanDefinitionBuilder.rootBeanDefinition(ConnectionTrackerFactoryBean.class);
        String beanName = "connectionTracker";

        jcaContext.registerBeanDefinition(beanName, connTracker.getBeanDefinition());
        return beanName;
    }

    private void buildConnectionFactory() {
        BeanDefinitionBuilder cfBuilder = BeanDefinitionBuilder.rootBeanDefinition(ConnectionFactoryFactoryBean.class);
        String beanName = "t24ConnectionFactory";
        // The helper methods register their own definitions and return the bean names, which
        // become references here; buildConnectionManager also registers the transaction manager
        // and connection tracker.
        cfBuilder.addPropertyReference("managedConnectionFactory", buildManagedConnectionFactory());
        cfBuilder.addPropertyReference("connectionManager", buildConnectionManager());
        jcaContext.registerBeanDefinition(beanName, cfBuilder.getBeanDefinition());
    }

    private String buildConnectionManager() {
        BeanDefinitionBuilder cmBuilder = BeanDefinitionBuilder.rootBeanDefinition(ConnectionManagerFactoryBean.class);
        // Local transactions, pooling always on and allConnectionsEqual set to false; the
        // remaining pool limits and timeouts are copied from the connection properties.
        cmBuilder.addPropertyValue("transaction", "local");
        cmBuilder.addPropertyValue("allConnectionsEqual", false);
        cmBuilder.addPropertyValue("pooling", true);
        cmBuilder.addPropertyValue("poolMaxSize", connectionProperties.maxPoolSize());
        cmBuilder.addPropertyValue("poolMinSize", connectionProperties.minPoolSize());
        // The blocking timeout becomes the longest wait for a free connection in milliseconds, and
        // the idle timeout is passed as minutes.
        cmBuilder.addPropertyValue("connectionMaxWaitMilliseconds", connectionProperties.blockingTimeoutinMilliSeconds());
        cmBuilder.addPropertyValue("connectionMaxIdleMinutes", connectionProperties.idleTimeout());
        cmBuilder.addPropertyReference("transactionManager", buildTransactionManager());
        cmBuilder.addPropertyReference("connectionTracker", buildConnectionTracker());
        String beanName = "connectionManager";
      
        jcaContext.registerBeanDefinition(beanName, cmBuilder.getBeanDefinition());
        return beanName;
    }

    private String buildManagedConnectionFactory() {
        BeanDefinitionBuilder mcfBuilder = BeanDefinitionBuilder.rootBeanDefinition(T24ManagedConnectionFactory.class);
        // Values are read once, when this definition is registered during the first context build.
        mcfBuilder.addPropertyValue("user", connectionProperties.user());
        mcfBuilder.addPropertyValue("password", connectionProperties.password());
        mcfBuilder.addPropertyValue("hosts", connectionProperties.hosts());
        mcfBuilder.addPropertyValue("ports", connectionProperties.ports());
        mcfBuilder.addPropertyValue("actionTimeout", connectionProperties.actionTimeoutInSeconds());
        mcfBuilder.addPropertyValue("envVariables", connectionProperties.envVars());
        mcfBuilder.addPropertyValue("charset", connectionProperties.charset());
        mcfBuilder.addPropertyValue("SSL", connectionProperties.ssl());
        mcfBuilder.addPropertyValue("naiveTrustManager", connectionProperties.naiveTrustManager());
        mcfBuilder.addPropertyValue("loadBalancing", connectionProperties.loadBalancingEnabled());
        jcaContext.registerBeanDefinition(BEAN_T24MCF, mcfBuilder.getBeanDefinition());
        return BEAN_T24MCF;
    }

}
