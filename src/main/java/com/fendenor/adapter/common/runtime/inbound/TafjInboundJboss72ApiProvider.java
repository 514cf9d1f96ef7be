/*
 * Supplies the integration framework remote EJB for inbound polling on JBoss 7.2. It overrides the
 * parent's lookup-string hook with a JNDI name built from the module, bean and view names.
 * getServiceApi takes the bean from the inherited getRemoteBean, checks its type and keeps it in a
 * field. cleanUp uses that field and calls the bean's own cleanup only when the connection
 * properties mark the EJB as stateful.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafjJboss72ApiProvider;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanRemote;
import com.fendenor.services.integrationframework.ejb.IntegrationFrameworkServiceBeanTAFJ;

import javax.transaction.UserTransaction;

public class TafjInboundJboss72ApiProvider extends TafjJboss72ApiProvider
    implements TafjInboundApiProvider {

  private T24RuntimeConfiguration runtimeConfiguration;
  private IntegrationFrameworkServiceBeanRemote serviceApi;
  /**
   * Filled on the first buildLookupString call and reused after that.
   */
  private String lookupString;

  public TafjInboundJboss72ApiProvider(T24RuntimeConfiguration runtimeConfiguration) {
    super(runtimeConfiguration);
    this.runtimeConfiguration = runtimeConfiguration;
  }

  public IntegrationFrameworkServiceBeanRemote getServiceApi()
      throws T24EventPollingException {
    Object serviceApiObj = null;
    try {
      serviceApiObj = super.getRemoteBean();
    } catch (T24RuntimeException e) {
      // Rewraps the failure as a polling exception. It keeps the message and the underlying cause,
      // not the runtime exception itself.
      throw new T24EventPollingException(e.getMessage(), e.getCause());
    }

    // instanceof is also false for null, so a null bean lands here and is reported as "actual
    // [null]".
    if (!(serviceApiObj instanceof IntegrationFrameworkServiceBeanRemote)) {
      throw new T24EventPollingException(
          "Invalid remote bean returned. Expected type ["
              + IntegrationFrameworkServiceBeanRemote.class.getName()
              + "], actual [" + serviceApiObj + "]");
    }

    // Stored so cleanUp can tell whether a bean was ever obtained.
    serviceApi = (IntegrationFrameworkServiceBeanRemote) serviceApiObj;
    return serviceApi;
  }

  @Override
  public UserTransaction getUserTransaction() throws
      T24RuntimeException {
    return super.getUserTransaction();
  }

  @Override
  protected String buildLookupString() {
    // Built once, so later changes to TafjEjbBeanStateful do not alter the cached string. The view
    // part is the fully qualified interface name and the bean part is the simple class name.
    // "?stateful" is appended only if the property was true at first build.
    if (lookupString == null) {
      String moduleName = "t24-IF_IntegrationFrameworkService-ejb";
      String beanName = IntegrationFrameworkServiceBeanTAFJ.class.getSimpleName();
      String viewClassName = IntegrationFrameworkServiceBeanRemote.class.getName();

      lookupString = "/" + moduleName + "/" + beanName + "!" + viewClassName;

      if (isEjbStateful()) {
        lookupString += "?stateful";
      }
    }

    return lookupString;
  }

  private boolean isEjbStateful() {
    // A missing property becomes "", which parses as false. The trim accepts " true ".
    // parseBoolean ignores case, and any text other than "true" gives false.
    String isEjbStatefulValue = runtimeConfiguration.getConnectionProperties()
            .getProperty("TafjEjbBeanStateful", "").trim();
    return Boolean.parseBoolean(isEjbStatefulValue);
  }

  @Override
  public void cleanUp() {

    // Reads the property again on each call, unlike the cached lookup string. A bean that was
    // never obtained, or a stateless one, is not sent cleanup.
    if (serviceApi != null && isEjbStateful()) {
      serviceApi.cleanup();

    }
    // The parent cleanup runs after the bean has been released.
    super.cleanUp();
  }
}
