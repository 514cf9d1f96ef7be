/*
 * A flat view of a metadata hierarchy: nodes fetched by name, plus all names and all nodes.
 */
package com.fendenor.adapter.common.metadata;

import java.util.Collection;

public interface MetadataTree {
    public Metadata getMetadata(String name);
    
    public Collection<String> getAllNames();
    
    public Collection<Metadata> getAllMetadata();
}
