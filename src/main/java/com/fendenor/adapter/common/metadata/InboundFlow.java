/*
 * Names an inbound flow chosen from a metadata node during inbound discovery.
 */
package com.fendenor.adapter.common.metadata;

public interface InboundFlow {
    public String getFlowName();
}
