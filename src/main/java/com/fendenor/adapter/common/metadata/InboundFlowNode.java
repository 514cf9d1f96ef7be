/*
 * Wraps a flow name as a selectable metadata node whose name is the flow name.
 */
package com.fendenor.adapter.common.metadata;

/**
 * A selectable inbound flow.
 */
public class InboundFlowNode extends MetadataNode implements InboundFlow {
    public InboundFlowNode(String flowName) {
        super(flowName, true);
    }

    public String getFlowName() {
        return getName();
    }
}
