package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjJboss72ApiProvider;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote;

import javax.transaction.UserTransaction;

/**
 * Implementation of the interface TafjOutboundApiProvider that is specific to
 * the Jboss 7.2 remote connections.
 **/
public class TafjOutboundJboss72ApiProvider extends TafjJboss72ApiProvider implements TafjOutboundApiProvider {
		private String ejbJndiName;
		private String lookupString;

		/**
		 * Constructs an instance of the Jboss server API providers, initialized with
		 * the runtime configuration settings.
		 * 
		 * @param runtimeConfiguration the T24 runtime configuration properties
		 * that are used to connect to the remote server for OFS based TAFJ
		 * calls.
		 **/
		public TafjOutboundJboss72ApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
			super(runtimeConfiguration);
			// Runs after the superclass constructor returns. Only an exactly empty TafjEjbBeanName
			// selects the default; a value of spaces is kept as the bean name.
			initEjbJndiName(runtimeConfiguration);
		}

		@Override
		public UserTransaction getUserTransaction() throws T24RuntimeException {
			return super.getUserTransaction();
		}
		
		@Override
		public OFSConnectorServiceBeanRemote getServiceApi() throws T24RuntimeException {
			// The instanceof check below also rejects a null bean, so callers get a
			// T24RuntimeException and never null.
			Object serviceApi =  super.getRemoteBean();
			
			if(!(serviceApi instanceof OFSConnectorServiceBeanRemote)) {
				throw new T24RuntimeException("Invalid remote bean returned. Expected type ["
				+ OFSConnectorServiceBeanRemote.class.getName() + "], " + "actual [" + serviceApi + "]");
			}
			
			return (OFSConnectorServiceBeanRemote) serviceApi;				
		}

		@Override
		protected String buildLookupString() {
			// Built once and cached; later changes to ejbJndiName are not reflected. With no
			// TafjEjbBeanName the result is
			// "/t24-EB_OFSConnectorService-ejb/OFSConnectorServiceBeanTAFJ!com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote".
			if(lookupString == null) {
				String moduleName = "t24-EB_OFSConnectorService-ejb";
				String beanName = ejbJndiName;
				String viewClassName = OFSConnectorServiceBeanRemote.class.getName();

				lookupString = "/"+moduleName +"/"+ beanName + "!" + viewClassName;				
			}

			return lookupString;
		}

		@Override
		public void cleanUp() {
			super.cleanUp();
		}
		
		/**
		 * Initializes the EJB bean name, falling back to the default name.
		 * 
		 * @param runtimeConfiguration the T24 runtime configuration properties that
		 * are used to connect to the remote server for OFS based TAFJ calls.
		 */
		private void initEjbJndiName(T24RuntimeConfiguration runtimeConfiguration) {
			//Fetch the EJB name from the connection properties
			ejbJndiName = runtimeConfiguration.getConnectionProperties().getProperty("TafjEjbBeanName","");
			
			//If the configured EJB name is blank the EJB name defaults to OFSConnectorServiceBeanTAFJ
			if(ejbJndiName.isEmpty()) {
				ejbJndiName = "OFSConnectorServiceBeanTAFJ";
			}
		}
}
