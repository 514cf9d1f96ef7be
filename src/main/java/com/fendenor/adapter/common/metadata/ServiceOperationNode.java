package com.fendenor.adapter.common.metadata;

/**
 * A selectable operation of a service: its name, target and action.
 */
public class ServiceOperationNode extends MetadataNode implements ServiceOperation {
    private String target;

    private String action;

    public ServiceOperationNode(String name, String target, String action) {
        super(name, true);
        this.target = target;
        this.action = action;
    }

    public String getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }
}
