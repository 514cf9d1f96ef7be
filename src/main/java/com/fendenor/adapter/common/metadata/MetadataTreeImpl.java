/*
 * Flattens the given trees depth first, parents before their children, into one map keyed by node
 * name, so any node can be found by name. The getters return new lists each time.
 */
package com.fendenor.adapter.common.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every node of the given roots and their descendants, looked up by name.
 */
public class MetadataTreeImpl implements MetadataTree {
    private Map<String, Metadata> nodes = new LinkedHashMap<String, Metadata>();

    public MetadataTreeImpl(List<? extends Metadata> roots) {
        for (Metadata root : roots) {
            add(root);
        }
    }

    private void add(Metadata node) {
        // A later node with the same name replaces the earlier one in the map but keeps the
        // earlier key's position in the LinkedHashMap.
        nodes.put(node.getName(), node);
        for (Metadata child : node.getChildren()) {
            add(child);
        }
    }

    public Metadata getMetadata(String name) {
        return nodes.get(name);
    }

    public Collection<String> getAllNames() {
        return new ArrayList<String>(nodes.keySet());
    }

    public Collection<Metadata> getAllMetadata() {
        return new ArrayList<Metadata>(nodes.values());
    }
}
