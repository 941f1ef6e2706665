/*
 * Tree table model that exposes its inherited listener support and makes no cell editable.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import org.jdesktop.swingx.tree.TreeModelSupport;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The default extensible tree model for {@link IObjectTreeTable} objects.
 * 
 */
@ExtensionInterface
public class IObjectTreeTableModel
		extends DefaultTreeTableModel {

	/**
	 * Column class of the tree column.
	 */
	protected static final Class TREE_COLUMN_CLASS = TreeTableModel.class;

	public IObjectTreeTableModel() {
		super();
	}

	public IObjectTreeTableModel(TreeTableNode root) {
		super(root);
	}

	public TreeModelSupport getModelSupport() {
		return modelSupport;
	}

	/**
	 * Every column returns the node itself rather than a column value, which lets the table read
	 * column 0 and test it for an IObjectTreeTableNode.
	 */
	public Object getValueAt(Object node, int column) {
		return node;
	}

	public boolean isCellEditable(Object node, int column) {
		return false;
	}
}
