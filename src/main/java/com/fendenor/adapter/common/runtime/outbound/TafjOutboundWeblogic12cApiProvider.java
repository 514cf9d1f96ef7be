package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjWeblogic12cApiProvider;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote;

import javax.transaction.UserTransaction;

/**
 * The Class TafjOutboundWeblogic12cApiProvider is an EJB API class specific to weblogic v12c remote connections.
 */
public class TafjOutboundWeblogic12cApiProvider extends TafjWeblogic12cApiProvider implements TafjOutboundApiProvider {

	/** The ejb jndi name. */
	private String ejbJndiName;
	 
    /**
     * Instantiates a new outbound weblogic12c api provider.
     *
     * @param runtimeConfiguration the runtime configuration
     */
    public TafjOutboundWeblogic12cApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
        super(runtimeConfiguration);
        // Runs after the superclass constructor returns. Only an exactly empty TafjEjbBeanName
        // selects the default.
        initEjbJndiName(runtimeConfiguration);
    }
 
    /* (non-Javadoc)
     * @see com.fendenor.adapter.common.runtime.outbound.TafjOutboundApiProvider#getServiceApi()
     */
    @Override
    public OFSConnectorServiceBeanRemote getServiceApi() throws T24RuntimeException {
    	Object serviceApi = super.getRemoteBean();
    	
    	// Also rejects a null bean, so callers get a T24RuntimeException and never null.
    	if(!(serviceApi instanceof OFSConnectorServiceBeanRemote)) {
			throw new T24RuntimeException("Invalid remote bean returned. Expected type ["
					+ OFSConnectorServiceBeanRemote.class.getName() + "], " + "actual [" + serviceApi + "]");
		}
	
    	return (OFSConnectorServiceBeanRemote) serviceApi;
	}
 
    /* (non-Javadoc)
     * @see com.fendenor.adapter.common.runtime.outbound.TafjOutboundApiProvider#getUserTransaction()
     */
    @Override
    public UserTransaction getUserTransaction() throws T24RuntimeException {
        return super.getUserTransaction();
    }

    /* (non-Javadoc)
     * @see com.fendenor.adapter.common.runtime.TafjWeblogic12cApiProvider#buildLookupString()
     */
    @Override
    protected String buildLookupString() {
        // The configured name is used directly as the lookup string, unlike the JBoss provider,
        // which composes module, bean and interface names. With no TafjEjbBeanName the lookup is
        // "ejb/OFSConnectorServiceBeanRemote".
        return ejbJndiName;
    }
    
    /**
     * Initializes the EJB JNDI name, falling back to the default name.
     * 
     * @param runtimeConfiguration the T24 runtime configuration properties that
	 * are used to connect to the remote server for OFS based TAFJ calls.
     */
    private void initEjbJndiName(T24RuntimeConfiguration runtimeConfiguration) {
    	//Fetch the EJB name from the connection properties
    	ejbJndiName = runtimeConfiguration.getConnectionProperties().getProperty("TafjEjbBeanName","");
    	
    	//If the configured EJB name is blank the EJB name defaults to ejb/OFSConnectorServiceBeanRemote
    	if("".equals(ejbJndiName)) {
    		ejbJndiName = "ejb/OFSConnectorServiceBeanRemote";
    	}
    }

    /* (non-Javadoc)
     * @see com.fendenor.adapter.common.runtime.TafjWeblogic12cApiProvider#cleanUp()
     */
    @Override
    public void cleanUp() {
        super.cleanUp();
    }
}
