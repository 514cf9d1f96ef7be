/*
 * Read-only tree node for display: label, children, parent, and whether it can be selected.
 */
package com.fendenor.adapter.common.metadata;

public interface TreeNode {
    public String getLabel();
    
    public boolean hasChildren();
    
    public TreeNode[] getChildren();
    
    public TreeNode getParent();
    
    public boolean isSelectable();
}
