/*
 * Builds a tree of named nodes. addChild links the child back to this node and appends it, so
 * getChildren keeps insertion order. getChild searches the children one by one for an exact name.
 */
package com.fendenor.adapter.common.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A named node of a metadata tree; adding a child sets its parent.
 */
public class MetadataNode implements Metadata {
    private String name;

    private Metadata parent;

    private List<Metadata> children = new ArrayList<Metadata>();

    private boolean selectable;

    public MetadataNode(String name, boolean selectable) {
        this.name = name;
        this.selectable = selectable;
    }

    /**
     * The parent is set only here, so a node added under two parents is listed under both but
     * reports the last one as its parent.
     */
    public void addChild(MetadataNode child) {
        child.parent = this;
        children.add(child);
    }

    public String getName() {
        return name;
    }

    public Metadata getParent() {
        return parent;
    }

    public List<Metadata> getChildren() {
        return children;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * When names repeat, the first match in insertion order wins; null means no child has that
     * name.
     */
    public Metadata getChild(String childName) {
        for (Metadata child : children) {
            if (child.getName().equals(childName)) {
                return child;
            }
        }
        return null;
    }
}
