/*
 * Builds a tree table from a list of SMaterial. A MaterialTableModel over the same list supplies
 * the name and thickness cells and the column titles. Each material goes under a group node for
 * its layer set name, or straight under the hidden root when it has none. Groups are made the
 * first time their name appears and are added to the root at that point, and the tree is then
 * fully expanded.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTreeTable;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Materials of a component with their thickness; materials of a layer set are grouped under its
 * name.
 */
final class MaterialPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final SafTreeTable treeTable = new SafTreeTable();

    MaterialPanel(List<?> materials)
    {
        super(new BorderLayout());
        // Row i of this model is read together with materials.get(i), so both must keep the same
        // order and length.
        MaterialTableModel values = new MaterialTableModel(materials, true);
        DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode();
        Map<String, DefaultMutableTreeTableNode> layerSets = new LinkedHashMap<>();
        for (int row = 0; row < values.getRowCount(); row++) {
            // Every element must be an SMaterial, or this cast throws.
            SMaterial material = (SMaterial) materials.get(row);
            DefaultMutableTreeTableNode parent = material.getLayerSetName()
                .map(name -> layerSets.computeIfAbsent(name, key -> {
                    // A group row shows the layer set name and an empty thickness cell.
                    DefaultMutableTreeTableNode layerSet = new Node(new Object[] { key, null });
                    root.add(layerSet);
                    return layerSet;
                }))
                .orElse(root);
            parent.add(new Node(new Object[] { values.getValueAt(row, 0), values.getValueAt(row, 1) }));
        }
        treeTable.setTreeTableModel(new DefaultTreeTableModel(root,
            Arrays.asList(values.getColumnName(0), values.getColumnName(1))));
        // The root is hidden, so groups and loose materials appear as the top rows.
        treeTable.setRootVisible(false);
        treeTable.expandAll();
        add(Ui.createScrollPane(treeTable, -1, false), BorderLayout.CENTER);
    }

    JXTreeTable getTreeTable()
    {
        return treeTable;
    }

    /**
     * A row of cells: name and thickness.
     */
    private static final class Node extends DefaultMutableTreeTableNode
    {
        private final Object[] cells;

        private Node(Object[] cells)
        {
            // The first cell also becomes the node's user object.
            super(cells[0]);
            this.cells = cells;
        }

        @Override
        public Object getValueAt(int column)
        {
            // Asking for a column past the cells array throws.
            return cells[column];
        }

        @Override
        public int getColumnCount()
        {
            return cells.length;
        }
    }
}
