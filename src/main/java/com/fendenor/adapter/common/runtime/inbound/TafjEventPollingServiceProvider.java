/*
 * Stores the polling data and configuration and, on every getService call, returns a new
 * TafjEventPollingService, so each service gets its own API provider from
 * TafjInboundApiProviderFactory.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;

/**
 * Provides an implemented tafj inbound service
 */
public class TafjEventPollingServiceProvider implements T24InboundServiceProvider {

    private EventPollingData eventPollingData;

    private T24RuntimeConfiguration runtimeConfiguration;

    public TafjEventPollingServiceProvider(EventPollingData eventPollingData,
                                           T24RuntimeConfiguration runtimeConfiguration) {
        this.eventPollingData        = eventPollingData;
        this.runtimeConfiguration    = runtimeConfiguration;
    }

    @Override
    public TafjEventPollingService getService() {

        // No caching here: each call creates a new service and, through its constructor, a new API
        // provider.
        return new TafjEventPollingService(eventPollingData, runtimeConfiguration);
    }
}
