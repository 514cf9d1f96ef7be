/*
 * Creates one TafcJcaHelper per provider. On the first getService call it builds a Spring context
 * holding one bean definition for the TAFC integration framework implementation. The bean is
 * constructed with a service handler, which carries the connection initialisation callback, and
 * the helper's connection factory. A user-context callback built from the authentication
 * properties is also set on it. Every getService call then fetches that bean and wraps it, with
 * the polling data and the shared helper, in a new TafcEventPollingService. Under Spring's default
 * singleton scope every service returned shares the same bean.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;
import com.jbase.jremote.JSubroutineNotFoundException;
import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.container.TafcJcaHelper;
import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.services.integrationframework.IntegrationFrameworkServiceProviderAPI;
import com.fendenor.services.integrationframework.tafc.IntegrationFrameworkServiceProviderImplTAFC;
import com.fendenor.soa.services.T24UserContextCallBackImpl;
import com.fendenor.soa.services.data.SSOUserDetails;
import com.fendenor.soa.services.data.T24UserDetails;
import com.fendenor.soa.services.data.UserDetails;
import com.fendenor.soa.services.tafc.TAFCDefaultServiceHandlerImpl;
import com.fendenor.soa.services.tafc.TAFCServiceCallBack;
import com.fendenor.tocf.t24ra.outbound.T24ConnectionFactoryImpl;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Provides an IntegrationFrameworkServiceProviderTAFC implementation.
 */
public class TafcEventPollingServiceProvider implements T24InboundServiceProvider {

    /**
     * Keys both the bean registration and the getBean lookup, so both stay in step.
     */
    public static final String INTEGRATION_FRAMEWORK = "IntegrationFrameworkServiceProviderTAFC";

    private EventPollingData eventPollingData;

    private T24RuntimeConfiguration configuration = null;

    /**
     * Stays null until the first getService call; it is built once and then reused.
     */
    private GenericApplicationContext serviceContext = null;

    private TafcJcaHelper tafcHelper;

    public TafcEventPollingServiceProvider(EventPollingData eventPollingData, T24RuntimeConfiguration configuration) {
        this.configuration = configuration;
        this.eventPollingData = eventPollingData;
        this.tafcHelper = new TafcJcaHelper(configuration);
    }

    @Override
    public T24EventPollingService getService() {

        if (serviceContext == null) {
            buildContext();
        }

        IntegrationFrameworkServiceProviderAPI integrationFrameworkApi = getIntegrationFrameworkApi();

        return new TafcEventPollingService(eventPollingData, integrationFrameworkApi, tafcHelper);
    }

    private void buildContext() {

        serviceContext = new GenericApplicationContext();

        BeanDefinitionBuilder integrationFrameworkBuilder = BeanDefinitionBuilder.rootBeanDefinition(IntegrationFrameworkServiceProviderImplTAFC.class);

        // The cast fails with ClassCastException if the helper returns a factory of another type.
        T24ConnectionFactoryImpl connectionFactory = (T24ConnectionFactoryImpl) tafcHelper.getConnectionFactory();

        TAFCDefaultServiceHandlerImpl tafcServiceHandler = new TAFCDefaultServiceHandlerImpl();
        tafcServiceHandler.registerServiceCallBack(new T24ConnectionInitialisationHandler());

        // Constructor arguments are matched by index in the order added: handler first, then
        // connection factory.
        integrationFrameworkBuilder.addConstructorArgValue(tafcServiceHandler);
        integrationFrameworkBuilder.addConstructorArgValue(connectionFactory);

        Properties authProperties = configuration.getAuthenticationProperties();

        // Injected by property name, so the implementation needs a matching setter. The user
        // details are read once here, and later changes to the authentication properties are not
        // seen.
        integrationFrameworkBuilder.addPropertyValue("userContextCallBack", new T24UserContextCallBackImpl(getUserDetails(authProperties)));

        serviceContext.registerBeanDefinition(INTEGRATION_FRAMEWORK, integrationFrameworkBuilder.getBeanDefinition());

        // refresh creates the singleton bean, so configuration or construction errors surface
        // inside the first getService call.
        serviceContext.refresh();
    }

    private IntegrationFrameworkServiceProviderAPI getIntegrationFrameworkApi() {
        return (IntegrationFrameworkServiceProviderAPI) serviceContext.getBean(INTEGRATION_FRAMEWORK);
    }

    private UserDetails getUserDetails(Properties authProperties) {

        String passwordValue = authProperties.getProperty("password");
        String userName = authProperties.getProperty("userName");
        String companyCode = authProperties.getProperty("companyCode");

        // A missing or empty password selects SSOUserDetails with only the user name. Otherwise
        // name, password and company code, possibly null, go into T24UserDetails.
        if (ConfigDataUtil.isNullOrEmpty(passwordValue)) {

            return new SSOUserDetails(userName);
        } else {
            return new T24UserDetails(userName, passwordValue, companyCode);
        }
    }

    /**
     * Callback for the service handler: initialise calls a remote subroutine on the connection,
     * and finalise does nothing.
     */
    private static class T24ConnectionInitialisationHandler implements TAFCServiceCallBack {

        private Logger logger = Logger.getLogger(T24ConnectionInitialisationHandler.class.getName());

        @Override
        public boolean initialise(JConnection connection) {

            try {
                // Called with null arguments; returns true only if the call completes without
                // either caught exception.
                connection.call("JF.INITIALISE.CONNECTION", null);
                return true;

            } catch (JSubroutineNotFoundException e) {
                // Each failure is logged at SEVERE with its own message, and the method then
                // returns false instead of throwing.
                logger.log(Level.SEVERE, "Unable to initialise connection - subroutine call failed", e);

            } catch (JRemoteException e) {
                logger.log(Level.SEVERE, "Unable to initialise connection", e);
            }

            return false;
        }

        @Override
        public boolean finalise(JConnection connection) {
            return true;
        }
    }
}
