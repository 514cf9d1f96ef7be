/*
 * A service operation identified by its name, target and action strings.
 */
package com.fendenor.adapter.common.metadata;

public interface ServiceOperation {
    public String getName();
    
    public String getTarget();
    
    public String getAction();
}
