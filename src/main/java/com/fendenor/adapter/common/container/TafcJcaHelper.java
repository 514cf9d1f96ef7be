/*
 * Gives TAFC callers a connection factory and local transactions backed by one lazily built JCA
 * container, created from either a full runtime configuration or ready-made connection properties.
 * The same properties object is shared with the container, so getTafcConnectionProperties returns
 * the very object the container reads its settings from.
 */
package com.fendenor.adapter.common.container;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.TafcLocalTransaction;
import com.fendenor.adapter.common.runtime.TafcRuntimeConnectionProperties;
import com.fendenor.tocf.t24ra.T24ConnectionFactory;

import javax.transaction.UserTransaction;

//  Encapsulates generation of Jencks container for TAFC.
public class TafcJcaHelper {   
    private JencksJcaContainer jcaContainer;
    public TafcRuntimeConnectionProperties connectionProperties;

    public TafcJcaHelper(T24RuntimeConfiguration runtimeConfiguration) {
        // Only the connection properties of the configuration are used; its authentication
        // properties are not read.
        connectionProperties = new TafcRuntimeConnectionProperties(runtimeConfiguration.getConnectionProperties());
        jcaContainer = new JencksJcaContainer(connectionProperties);
    }
    
    /**
     * As above, the Spring context inside the container is built only on first use.
     */
    public TafcJcaHelper(TafcRuntimeConnectionProperties newConnectionProperties) {
        connectionProperties = newConnectionProperties;
        jcaContainer = new JencksJcaContainer(connectionProperties);
    }

    public T24ConnectionFactory getConnectionFactory() {
        return jcaContainer.getConnectionFactory();
    }

    public TafcLocalTransaction getTransaction() {
        UserTransaction ut = jcaContainer.getUserTransaction();
        // Each call wraps a new user transaction, though all of them share the container's
        // transaction manager.
        return new TafcLocalTransaction(ut);
    }
    
    public TafcRuntimeConnectionProperties getTafcConnectionProperties() {
        return connectionProperties;
    }

}
