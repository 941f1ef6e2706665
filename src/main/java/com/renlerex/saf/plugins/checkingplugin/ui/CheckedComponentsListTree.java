/*
 * Tree table listing the components that have issues, built on HierarchyTree with item-type icons.
 * Its root node takes the tree's inherited components collection as its children and wraps each
 * one as a leaf, so the list is one level deep under a root labelled by getRootNodeName.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.selectionplugin.ui.HierarchyTree;

import java.util.Collection;

import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table for displaying components that have issues.
 *
 */
final class CheckedComponentsListTree extends HierarchyTree {

    private static final long serialVersionUID = 1L;

    CheckedComponentsListTree(TreeTableModel aModel, ListSelectionListener aTableListener) {
        super(aModel, true, aTableListener);
        setCellRenderer(new ItemTreeCellRenderer());
        setRoot(new RootNode());
        // The column margin of 1 replaces the inherited default spacing between columns.
        setShowVerticalLines(true);
        // Override default value
        setColumnMargin(1);
    }

    /**
     * A non-static inner class, so it can read the outer tree's components field and root name.
     */
    private final class RootNode extends IObjectTreeTableNode {

        private RootNode() {
            super("");
        }

        @Override
        protected IObjectTreeTableNode create(Object aUserData) {
            // Every child becomes a leaf, so no component expands into further rows.
            return new IObjectTreeTableLeafNode(aUserData);
        }

        @Override
        protected Collection<?> getChildren() {
            // Returns the tree's own components field, so the rows reflect that collection's
            // current contents.
            return components;
        }

        @Override
        public String toString() {
            return getRootNodeName();
        }
    }
}
