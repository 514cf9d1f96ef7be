/*
 * Supplies the integration framework remote EJB for inbound polling on WebSphere 8.5. The
 * constructor fixes the bean-name segment of the JNDI lookup string once, from the TafjEjbBeanName
 * connection property or a default. getServiceApi narrows the object from the parent's
 * getRemoteBean to the remote interface with RMI-IIOP narrowing. No bean is cached here, so
 * cleanUp only delegates to the parent.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjWebsphere85ApiProvider;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote;

import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

public class TafjInboundWebsphere85ApiProvider extends TafjWebsphere85ApiProvider
    implements TafjInboundApiProvider {

  /**
   * Set once in the constructor and never empty after initEjbJndiName has run.
   */
  private String ejbJndiName;

  public TafjInboundWebsphere85ApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
    super(runtimeConfiguration);
    initEjbJndiName(runtimeConfiguration);
  }

  public IntegrationFrameworkServiceBeanRemote getServiceApi()
      throws T24EventPollingException {
    Object serviceApi = null;
    try {
      serviceApi = super.getRemoteBean();
      // narrow throws ClassCastException when the object cannot be converted to the interface,
      // which the second catch handles. A null bean reaches the same catch only if narrow rejects
      // it.
      return (IntegrationFrameworkServiceBeanRemote) PortableRemoteObject
          .narrow(serviceApi, IntegrationFrameworkServiceBeanRemote.class);
    } catch (T24RuntimeException e) {
      // Unlike the JBoss and WebLogic providers, this keeps the runtime exception itself as the
      // cause.
      throw new T24EventPollingException(e.getMessage(), e);
    } catch (ClassCastException e) {
      // serviceApi still holds whatever getRemoteBean returned, so the message shows the object
      // that failed narrowing.
      throw new T24EventPollingException("Invalid remote bean returned. Expected type ["
          + IntegrationFrameworkServiceBeanRemote.class.getName() + "], actual [" + serviceApi
          + "]", e);
    }
  }

  @Override
  public UserTransaction getUserTransaction() throws
      T24RuntimeException {
    return super.getUserTransaction();
  }

  /**
   * Only the segment before '#' comes from configuration. The module and jar prefix and the
   * interface name after '#' are fixed.
   */
  @Override
  protected String buildLookupString() {

    // e.g (wsadmin) JNDI name to find out from the EJB default bindings from console
    // ejb/t24-IF_IntegrationFrameworkService-ejb_jar/
    //    t24-IF_IntegrationFrameworkService-ejb.jar/
    //    IntegrationFrameworkServiceBeanTAFJ#
    //    com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote

    return "ejb/t24-IF_IntegrationFrameworkService-ejb_jar/"
        + "t24-IF_IntegrationFrameworkService-ejb.jar/"
        + ejbJndiName + "#"
        + "com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote";
  }

  private void initEjbJndiName(T24RuntimeConfiguration runtimeConfiguration) {
    // A missing property yields "" and so the default. The value is not trimmed, so a value made
    // only of spaces is used as it is.
    ejbJndiName = runtimeConfiguration.getConnectionProperties()
        .getProperty("TafjEjbBeanName", "");

    if (ejbJndiName.isEmpty()) {
      ejbJndiName = "IntegrationFrameworkServiceBeanTAFJ"; //Set the default one
    }
  }

  @Override
  public void cleanUp() {
    super.cleanUp();
  }
}
