package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote;

import javax.transaction.UserTransaction;

/**
 * Interfaces that define the methods to obtain TAFJ OFSConnectorServiceBean APIs and Transactions.
 */
public interface TafjOutboundApiProvider {
	
	/**
	 * Returns the Remote OFSConnectorService Bean API.  Through this API, the adapter calls are routed to the TAFJ server.
	 * 
	 * @return the OFSConnector remote bean.
	 * @exception T24RuntimeException if an error occurs trying to obtain the remote bean reference.
	 */
	public OFSConnectorServiceBeanRemote getServiceApi() throws T24RuntimeException;
	
	 /**
     * Obtains the user transaction.
     * 
     * @return the transaction for the remote server.
     * @exception T24RuntimeException when an error occurs trying to obtain the transaction.
     */
	public UserTransaction getUserTransaction() throws T24RuntimeException;
	
	 /**
     * Cleans up any remaining references and resources.
     **/
	public void cleanUp();
}
