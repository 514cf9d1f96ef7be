/*
 * Supplies the integration framework remote EJB for inbound polling on WebLogic, looked up under a
 * fixed JNDI name rather than one built from configuration. getServiceApi checks the type of the
 * bean from the parent's getRemoteBean and remembers it. cleanUp then removes that bean on the
 * server before running the parent cleanup.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjWeblogic12cApiProvider;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote;

import javax.ejb.NoSuchEJBException;
import javax.transaction.UserTransaction;

public class TafjInboundWeblogic12cApiProvider extends TafjWeblogic12cApiProvider
    implements TafjInboundApiProvider {

  /**
   * Returned unchanged by buildLookupString, whatever the connection properties hold.
   */
  private static final String JNDI_EJB_NAME = "ejb/IntegrationFrameworkServiceBeanRemote";

  private IntegrationFrameworkServiceBeanRemote serviceApi;

  public TafjInboundWeblogic12cApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
    super(runtimeConfiguration);
  }

  public IntegrationFrameworkServiceBeanRemote getServiceApi()
      throws T24EventPollingException {
    Object remoteBean;
    try {
      remoteBean = super.getRemoteBean();
    } catch (T24RuntimeException e) {
      // Only the message and the underlying cause are carried over, not the runtime exception
      // itself.
      throw new T24EventPollingException(e.getMessage(), e.getCause());
    }

    // A null bean also fails instanceof and is reported here as "actual [null]".
    if (!(remoteBean instanceof IntegrationFrameworkServiceBeanRemote)) {
      throw new T24EventPollingException(
          "Invalid remote bean returned. Expected type ["
              + IntegrationFrameworkServiceBeanRemote.class.getName()
              + "], actual [" + remoteBean + "]");
    }

    serviceApi = (IntegrationFrameworkServiceBeanRemote) remoteBean;
    return serviceApi;
  }

  @Override
  public UserTransaction getUserTransaction() throws
      T24RuntimeException {
    return super.getUserTransaction();
  }

  @Override
  protected String buildLookupString() {
    return JNDI_EJB_NAME;
  }

  @Override
  public void cleanUp() {
    // remove is tried only after getServiceApi has succeeded at least once. NoSuchEJBException
    // means the bean is already gone on the server; it is ignored so the parent cleanup still
    // runs.
    if (serviceApi != null) {
      try {
        serviceApi.remove();
      } catch (NoSuchEJBException e) {
        //noop
      }
    }
    super.cleanUp();
  }
}
