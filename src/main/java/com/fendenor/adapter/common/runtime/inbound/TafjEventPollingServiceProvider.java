package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;

/**
 * Provides an implemented tafj inbound service
 */
public class TafjEventPollingServiceProvider implements T24InboundServiceProvider {

    private EventPollingData eventMetaData;

    private T24RuntimeConfiguration runtimeConfiguration;

    public TafjEventPollingServiceProvider(EventPollingData eventMetaData,
                                           T24RuntimeConfiguration runtimeConfiguration) {
        this.eventMetaData           = eventMetaData;
        this.runtimeConfiguration    = runtimeConfiguration;
    }

    @Override
    public TafjEventPollingService getService() {

        // No caching: each call builds a new service and with it a new API provider, unlike the
        // TAFC provider.
        return new TafjEventPollingService(eventMetaData, runtimeConfiguration);
    }
}
