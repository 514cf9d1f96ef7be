/*
 * A named node in a metadata hierarchy, with parent, children looked up by name, and a selectable
 * flag.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

public interface Metadata {
    public String getName();
    
    public Metadata getParent();
    
    public List<Metadata> getChildren();
    
    public boolean isSelectable();

    public Metadata getChild(String childName);
}
