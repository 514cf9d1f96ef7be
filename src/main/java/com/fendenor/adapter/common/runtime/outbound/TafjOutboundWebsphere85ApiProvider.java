/*
 * Looks up the remote OFS connector EJB on WebSphere 8.5 and returns it as
 * OFSConnectorServiceBeanRemote, reusing the inherited lookup and transaction support. The
 * constructor reads the bean name from the connection properties before any lookup.
 * buildLookupString puts that name into the JNDI path. getServiceApi narrows whatever
 * getRemoteBean returns to the connector interface.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjWebsphere85ApiProvider;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote;

import java.util.logging.Logger;

import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

public class TafjOutboundWebsphere85ApiProvider extends
		TafjWebsphere85ApiProvider implements TafjOutboundApiProvider {

	/**
	 * Set once in the constructor and never empty after that, because an absent or empty property
	 * falls back to the default name.
	 */
	private String ejbJndiName;
	private final static Logger logger = Logger
			.getLogger(TafjOutboundWebsphere85ApiProvider.class.getName());
	
	public TafjOutboundWebsphere85ApiProvider(
			T24RuntimeConfiguration runtimeConfiguration) {
		super(runtimeConfiguration);
		// Runs right after super(...) so the bean name is in place before any lookup string is
		// built.
		initEjbJndiName(runtimeConfiguration);
	}
	
	@Override
	public UserTransaction getUserTransaction() throws T24RuntimeException {
		return super.getUserTransaction();
	}

	public OFSConnectorServiceBeanRemote getServiceApi() throws T24RuntimeException {
		Object serviceApi = super.getRemoteBean();
		try {
			// narrow is the portable cast for RMI-IIOP stubs; an object of another type raises
			// ClassCastException, which is rethrown below with the actual object in the message.
			return (OFSConnectorServiceBeanRemote) PortableRemoteObject
					.narrow(serviceApi, OFSConnectorServiceBeanRemote.class);
		} catch (ClassCastException e) {
			throw new T24RuntimeException(
					"Invalid remote bean returned. Expected type ["
							+ OFSConnectorServiceBeanRemote.class.getName()
							+ "], actual [" + serviceApi + "]", e);
		}
	}

	@Override
	protected String buildLookupString() {
         // The bean name sits between the module path and '#' plus the remote interface; with the
         // default name the string ends
         // ".../OFSConnectorServiceBeanTAFJ#com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote".
         return "ejb/t24-EB_OFSConnectorService-ejb_jar/t24-EB_OFSConnectorService-ejb.jar/"+ejbJndiName+"#com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote";
	}

	@Override
	public void cleanUp(){
		super.cleanUp();
	}
	
	private void initEjbJndiName(T24RuntimeConfiguration runtimeConfiguration){

		// A missing key and an empty value both come back as "", so the check below covers both;
		// for example TafjEjbBeanName=MyBean gives a lookup string ending ".../MyBean#...".
		ejbJndiName=runtimeConfiguration.getConnectionProperties().getProperty("TafjEjbBeanName","");
		
		if (ejbJndiName.isEmpty()){
			ejbJndiName="OFSConnectorServiceBeanTAFJ";		
		}		
		logger.fine("Using ejbJndiName as [ "+ejbJndiName+" ]");
	}
	

}
