/*
 * Validates the polling request, packs the event name and maximum count into an EventPollingData,
 * and picks a provider by the configuration's runtime type. TAFC and TAFJ each get their own
 * provider class, and any other type is rejected.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.util.ConfigDataUtil;

/**
 * get instance of T24InboundServiceProvider
 */
public class T24InboundServiceProviderFactory {

    /**
     * get an instance of T24InboundServiceProvider
     * 
     * @param eventName
     * @param maxNoOfEvents
     * @param t24RuntimeConfiguration
     * @return T24InboundServiceProvider
     */
    public static T24InboundServiceProvider getServiceProvider(String eventName,
                                                               int maxNoOfEvents,
                                                               T24RuntimeConfiguration t24RuntimeConfiguration) {

        // Runs before any object is built, so invalid input never reaches a provider. The checks
        // run in order: event name, then count, then configuration.
        validateInput(eventName, maxNoOfEvents, t24RuntimeConfiguration);

        EventPollingData eventPollingData = EventPollingData.newInstance(eventName, maxNoOfEvents);

        // The constant is on the left, so a null runtime type compares unequal to both and ends in
        // the IllegalArgumentException below rather than a NullPointerException.
        if (RuntimeType.TAFC.equals(t24RuntimeConfiguration.getRuntimeType())) {

            return new TafcEventPollingServiceProvider(eventPollingData, t24RuntimeConfiguration);

        } else if (RuntimeType.TAFJ.equals(t24RuntimeConfiguration.getRuntimeType())) {

            return new TafjEventPollingServiceProvider(eventPollingData, t24RuntimeConfiguration);

        } else {
            throw new IllegalArgumentException("Invalid or unsupported runtime type [" + t24RuntimeConfiguration.getRuntimeType() + "]");
        }
    }

    private static void validateInput(String eventName, int maxNoOfEvents, T24RuntimeConfiguration t24RuntimeConfiguration) {

        if (ConfigDataUtil.isNullOrEmpty(eventName)) {
            throw new IllegalArgumentException("Event name [" + eventName + "] is invalid");
        }

        // Zero passes; only negatives fail. For example, -1 throws here, while 0 reaches
        // EventPollingData unchanged.
        if (maxNoOfEvents < 0) {
            throw new IllegalArgumentException("Maximum events count [" + maxNoOfEvents + "] is invalid");
        }

        // Checked last but still before getRuntimeType is called; the message then shows "null".
        if (t24RuntimeConfiguration == null) {
            throw new IllegalArgumentException("T24 runtime configuration [" + t24RuntimeConfiguration + "] is invalid");
        }
    }

    /**
     * All access is through the static method.
     */
    private T24InboundServiceProviderFactory() {
        // hide constructor
    }
}
