/*
 * Adapts a Metadata node to the TreeNode interface so a hierarchy can be shown as a tree. Every
 * answer is read live from the wrapped Metadata, and children and parent are wrapped anew on each
 * call, so two nodes for the same Metadata are different objects; compare them through
 * getMetadata.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

public class T24MetadataNode implements TreeNode {
    private Metadata metadata;
    
    public T24MetadataNode(Metadata metadata) {
        // Null is rejected at once because every method dereferences the wrapped metadata.
        if (metadata == null)
            throw new NullPointerException("Metadata is null");
        
        this.metadata = metadata;
    }
    
    public String getLabel() {
        return metadata.getName();
    }

    public boolean hasChildren() {
        return !metadata.getChildren().isEmpty();
    }
    
    public TreeNode[] getChildren() {
        List<Metadata> children = metadata.getChildren();
        int childrenSize = children.size();
        TreeNode[] childNodes = new TreeNode[childrenSize];
        for (int childCnt = 0; childCnt<childrenSize; childCnt++) {
            childNodes[childCnt] = new T24MetadataNode(children.get(childCnt));
        }
        
        return childNodes;
    }
    
    public TreeNode getParent() {
        Metadata parent = metadata.getParent();
        // A null parent marks the root, so the root node's parent is null too.
        if (parent != null) {
            return new T24MetadataNode(parent);
        } else {
            return null;
        }
    }
    
    public boolean isSelectable() {
        return metadata.isSelectable();
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
