package com.renlerex.sae.ui;

import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.CustomTableHeaderRenderer;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Base class for object tree tables.
 * Left and right arrow keys expand and collapse rows; double clicks toggle them.
 */
@ExtensionInterface
public class IObjectTreeTable
		extends JXTreeTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Width in pixels reserved for a column that only shows an icon.
	 */
	public static final int ICON_COLUMN_WIDTH = 21;
	
	protected ObjectTreeCellRenderer objectTreeCellRenderer = null;
	
	/**
	 * Creates a <code>IObjectTreeTable</code>.
	 */
	public IObjectTreeTable() {
		super();
		
		setRowMargin(0);
		setRowHeight(Theme.getTableRowHeight());
		setColumnMargin(1);
		setOpaque(false);
		setRolloverEnabled(true);

		addHighlighter(new AlternateColorHighlighter());

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setDefaultRenderer(new CustomTableHeaderRenderer());

		addKeyListener(new ArrowKeyExpandListener());
		addMouseListener(new DoubleClickToggleListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		Highlighter[] highlighters = getHighlighters();
		for (Highlighter highlighter : highlighters) {
			AlternateColorHighlighter.setForeground(highlighter, color);
		}
	}

	/**
	 * Creates a <code>IObjectTreeTable</code> for the model passed in.
	 * @param model the model containing the table data
	 */
	public IObjectTreeTable(IObjectTreeTableModel model) {
		this();
		setTreeTableModel(model);
	}

	public void setCellRenderer(TreeCellRenderer cellRenderer)
	{
		super.setTreeCellRenderer(cellRenderer);
	}

	public ObjectTreeCellRenderer getObjectTreeCellRenderer()
	{
		return objectTreeCellRenderer;
	}

	public void setObjectTreeCellRenderer(ObjectTreeCellRenderer objectTreeCellRenderer)
	{
		this.objectTreeCellRenderer = objectTreeCellRenderer;
	}

	/**
	 * Uses the object tree cell renderer for the tree column when one is set
	 * and the cell holds an {@link IObjectTreeTableNode}.
	 */
	@Override
	public synchronized Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// Column 0 is the tree column. Its renderer must be a JXTree or the cast throws
		// ClassCastException.
		if (column == 0) {
			JXTree tree = (JXTree) renderer;

			// Set a correct renderer
			if ((getValueAt(row, column) instanceof IObjectTreeTableNode) && objectTreeCellRenderer != null) {
				tree.setCellRenderer(objectTreeCellRenderer);
			} 
		} 
		// The swapped renderer stays on the tree after this call. Rows that fail the check still
		// use whatever renderer was set last.
		return super.prepareRenderer(renderer, row, column);
	}

	/**
	 * Selects and scrolls to the first node whose user object is the given object.
	 */
	public boolean selectAndScrollToUserObject(Object userObject) {

		TreeTableModel model = getTreeTableModel();
		if (model instanceof DefaultTreeTableModel && model.getRoot() instanceof IObjectTreeTableNode) {
			DefaultTreeTableModel treeModel = (DefaultTreeTableModel) model;
			Enumeration nodes = ((IObjectTreeTableNode) model.getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				TreeNode node = (TreeNode) nodes.nextElement();
				if (node instanceof AbstractMutableTreeTableNode) {
					AbstractMutableTreeTableNode nodeToFind = (AbstractMutableTreeTableNode) node;
					// Compare objects (if they are same (==) or not (!)
					if (nodeToFind.getUserObject() == userObject) {

						ListSelectionModel selectionModel = getSelectionModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(nodeToFind));
						// Expand parents to make the selected node visible
						TreePath parentPath = path.getParentPath();
						// The parent must be expanded before getRowForPath; a node under a
						// collapsed ancestor has no row and yields -1.
						expandPath(parentPath);

						int row = getRowForPath(path);
						selectionModel.setSelectionInterval(row, row);

						scrollPathToVisible(path);
						return true;
					}
				}
			}
		}
		return false;
	}

  /**
	 * Select all items that accept in the filter.
	 */
  public boolean selectAndScrollToUserObject(ItemFilter<AbstractMutableTreeTableNode> filter) {
    TreeTableModel model = getTreeTableModel();
    boolean foundAtLeastOne = false;

		if (model instanceof DefaultTreeTableModel && model.getRoot() instanceof IObjectTreeTableNode) {
			DefaultTreeTableModel treeModel = (DefaultTreeTableModel) model;
			Enumeration nodes = ((IObjectTreeTableNode) model.getRoot()).depthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				TreeNode node = (TreeNode) nodes.nextElement();
				if (node instanceof AbstractMutableTreeTableNode) {
          AbstractMutableTreeTableNode nodeToFind = (AbstractMutableTreeTableNode) node;

          if (filter.accept(nodeToFind)) {
            foundAtLeastOne = true;
						ListSelectionModel selectionModel = getSelectionModel();
            TreePath path = new TreePath(treeModel.getPathToRoot(nodeToFind));

            // Expand parents to make the selected node visible
            TreePath parentPath = path.getParentPath();
						expandPath(parentPath);

						int row = getRowForPath(path);
            // addSelectionInterval only accumulates when the selection mode allows several rows.
            // Under the SINGLE_SELECTION mode set in the constructor, each call replaces the
            // previous row, leaving the last accepted node selected.
            selectionModel.addSelectionInterval(row, row);

						scrollPathToVisible(path);
          }
        }
      }
    }
    return foundAtLeastOne;
  }

	public void hideHeader() {
		setTableHeader(null);
	}

	@SuppressWarnings("unchecked")
	protected void getUserObjects(IObjectTreeTableNode iObjectTreeTableNode, Collection result,
			boolean leavesOnly, Class classNotNecessary) {
		getUserObjects(iObjectTreeTableNode, result, leavesOnly, classNotNecessary, true);
	}

	public Object getUserObjectAtPoint(Point point) {
		int rowAtPoint = rowAtPoint(point);
		if (rowAtPoint != -1) {
			Object valueAt = getValueAt(rowAtPoint, 0);
			if (valueAt instanceof IObjectTreeTableNode) {
				IObjectTreeTableNode node = (IObjectTreeTableNode) valueAt;
				return node.getUserObject();
			}
		}
		return null;
	}

	public Object getUserObjectAtMouseCursor() {
		Point absoluteMousePosition = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(absoluteMousePosition, this);
		return getUserObjectAtPoint(absoluteMousePosition);
	}

	@SuppressWarnings("unchecked")
	protected void getUserObjects(IObjectTreeTableNode iObjectTreeTableNode, Collection result,
			boolean leavesOnly, Class classNotNecessary, boolean iterateSelected) {
		Object userObject = iObjectTreeTableNode.getUserObject();
		// A node whose user object is already collected is skipped together with its whole
		// subtree. This keeps objects shared by several selected branches from being listed twice.
		if (!result.contains(userObject)) {
			if ((!leavesOnly || (leavesOnly && iObjectTreeTableNode.isLeaf()))
					&& (classNotNecessary.isInstance(userObject))) {
				result.add(userObject);
			}
			if (iterateSelected) {
				for (int i = 0; i < iObjectTreeTableNode.getChildCount(); i++) {
					// The recursion goes through the four-argument overload, which passes
					// iterateSelected as true. Once children of a selected node are entered, all
					// deeper levels are visited too.
					getUserObjects((IObjectTreeTableNode) iObjectTreeTableNode.getChildAt(i), result,
							leavesOnly, classNotNecessary);
				}
			}
		}
	}

	/**
	 * Returns the user objects of all selected nodes in the tree.
	 * @param leavesOnly - if true, only leaves will be included in the result
	 */
	public Collection getSelectedUserObjects(boolean leavesOnly) {
		return getSelectedUserObjects(leavesOnly, Object.class, true);
	}
	
	/**
	 * Returns the user objects of all selected nodes in the tree. 
	 * @param leavesOnly - if true, only leaves will be included in the result
	 * @param classNotNecessary - only class instances of this type will be included in the result
	 */
	public Collection getSelectedUserObjects(boolean leavesOnly, Class classNotNecessary) {
		return getSelectedUserObjects(leavesOnly, classNotNecessary, true);
	}

	/**
	 * Returns the user objects of all selected nodes in the tree.
	 * @param leavesOnly - if true, only leaves will be included in the result
	 * @param classNotNecessary - only class instances of this type will be included in the result
	 * @param iterateSelected - if true, the children of the selected nodes are included as well
	 */
	@SuppressWarnings("unchecked")
	public Collection getSelectedUserObjects(boolean leavesOnly, Class classNotNecessary, boolean iterateSelected) {
		int[] selectedRows = getSelectedRows();
		// With no selected rows, the immutable Collections.EMPTY_SET is returned, so callers must
		// not add to the result. Otherwise a LinkedHashSet keeps row order and drops duplicates.
		Set result = selectedRows.length == 0 ? Collections.EMPTY_SET : new LinkedHashSet();

		for (int i = 0; i < selectedRows.length; i++) {
			// Get node at row
			IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(selectedRows[i], 0);
			getUserObjects(node, result, leavesOnly, classNotNecessary, iterateSelected);
		}
		return result;
	}

	/**
	 * Returns all selected nodes in the tree.
	 * 
	 * @param leavesOnly
	 *            - if true, only IObjectTreeTableNodes that are leafs will be included in the result
	 * @param classNotNecessary
	 *            - only IObjectTreeTableNodes compatible with this type will be included in the result
	 * @param iterateSelected
	 *            - if true, the children of the selected nodes are included as well
	 */
	public Collection<IObjectTreeTableNode> getSelectedNodes(boolean leavesOnly, Class<?> classNotNecessary,
	                                                         boolean iterateSelected) {
		int[] selectedRows = getSelectedRows();
		Set<IObjectTreeTableNode> result = selectedRows.length == 0 ? Collections.EMPTY_SET : new LinkedHashSet<IObjectTreeTableNode>();

		for (int i = 0; i < selectedRows.length; i++) {
			// Get node at row
			IObjectTreeTableNode node = (IObjectTreeTableNode) getValueAt(selectedRows[i], 0);
			collectNodes(node, result, leavesOnly, classNotNecessary, iterateSelected);
		}
		return result;
	}

	private void collectNodes(IObjectTreeTableNode iObjectTreeTableNode, 
	                          Collection<IObjectTreeTableNode> result,
	                          boolean leavesOnly, 
	                          Class<?> classNotNecessary, 
	                          boolean iterateSelected) {
		// Unlike getUserObjects, this dedups by node, and the recursion keeps the caller's
		// iterateSelected flag.
		if (!result.contains(iObjectTreeTableNode)) {
			if ((!leavesOnly || (leavesOnly && iObjectTreeTableNode.isLeaf()))
					&& (classNotNecessary.isInstance(iObjectTreeTableNode))) {
				result.add(iObjectTreeTableNode);
			}
			if (iterateSelected) {
				for (int i = 0; i < iObjectTreeTableNode.getChildCount(); i++) {
					collectNodes((IObjectTreeTableNode) iObjectTreeTableNode.getChildAt(i), result,
							leavesOnly, classNotNecessary, iterateSelected);
				}
			}
		}
	}

	@Override
	public void expandRow(int row) {
		super.expandRow(row);
		if(Utils.isMac) {
			repaint();
		}
	}

	@Override
	public void collapseRow(int row) {
		super.collapseRow(row);
		if(Utils.isMac) {
			repaint();
		}
	}

	/**
	 * Recursively expands or collapses the given path and all paths below it.
	 */
	public void expandAll(TreePath startingPath, boolean expand) {
		if (startingPath == null) {
			return;
		}
		// Traverse children
		if(startingPath.getLastPathComponent() instanceof TreeTableNode) {
			TreeTableNode node = (TreeTableNode)startingPath.getLastPathComponent();
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				TreeTableNode n = (TreeTableNode)e.nextElement();
				// TreePath's (parent, lastComponent) constructor is protected, so this subclass
				// exists only to build child paths cheaply.
				TreePath path = new ExpandPath(startingPath, n);
				expandAll(path, expand);
			}
		}
		// Expansion or collapse must be done bottom-up
		if (expand) {
			expandPath(startingPath);
		} else {
			collapsePath(startingPath);
		}
	}

	public void expandRow(int row, boolean expand){
		 if(getValueAt(row,0)instanceof TreeTableNode){
			 expandAll(getPathForRow(row),expand);
			 if(Utils.isMac) {
				repaint();
			 } 
		 }
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// getLocationOnScreen throws IllegalComponentStateException when the table is not showing,
		// so the check must come first.
		if (isShowing()) {
			final Point location = MouseInfo.getPointerInfo().getLocation();
			final Point point = getLocationOnScreen();
			final Rectangle r = new Rectangle(point.x, point.y, getWidth(), getHeight());
			// Focus is taken only when the pointer is over the table, so a selection changed from
			// elsewhere does not steal focus.
			if(r.contains(location)){
				requestFocus();
			}
		}
		super.valueChanged(e);
	}

	public IObjectTreeTableNode getRoot() {
		return (IObjectTreeTableNode) getTreeTableModel().getRoot();
	}

	public void setColumnWidth(int viewColumnIndex, int width, boolean exactWidth) {
		TableColumnModel colModel = getColumnModel();
		if (colModel != null) {
			TableColumn column = colModel.getColumn(viewColumnIndex);
			if (column != null) {
				column.setPreferredWidth(width);
				column.setWidth(width);
				if (exactWidth) {
					// Setting min and max to the same value and disabling resizing pins the
					// column. An index outside the column model throws from getColumn.
					column.setMinWidth(width);
					column.setMaxWidth(width);
					column.setResizable(false);
				}
			}
		}
	}

	/**
	 * Columns are created from the model only when a model is set and no
	 * columns exist yet.
	 */
	@Override
	public boolean getAutoCreateColumnsFromModel() {
		// Once columns exist, later model changes keep them and their configured widths.
		return super.getAutoCreateColumnsFromModel() && getModel() != null && getColumnCount() == 0;
	}

	/**
	 * Returns a list of currently expanded tree paths.
	 */
	public List<TreePath> getExpandedPaths() {
		List<TreePath> expandedPaths = new ArrayList<TreePath>();

		// This assumes the model is an IObjectTreeTableModel; any other model throws
		// ClassCastException.
		IObjectTreeTableModel treeModel = (IObjectTreeTableModel) getTreeTableModel();

		// Only visible rows are examined, so an expanded node beneath a collapsed ancestor is not
		// reported.
		for (int i = 0; i < getRowCount(); i++) {
			Object valueAt = getValueAt(i, 0);
			if (valueAt instanceof IObjectTreeTableNode) {
				IObjectTreeTableNode node = (IObjectTreeTableNode) valueAt;
				TreePath treePath = new TreePath(treeModel.getPathToRoot(node));
				if (isExpanded(treePath)) {
					expandedPaths.add(treePath);
				}
			}
		}

		return expandedPaths;
	}

	/**
	 * Expands the given paths.
	 */
	public void expandPaths(List<TreePath> paths) {
		// Paths from getExpandedPaths come in row order, parents before children, so they can be
		// replayed directly.
		for (TreePath path : paths) {
			expandPath(path);
		}
	}
	
	private class DoubleClickToggleListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent mouseEvent) {
			if (!isEnabled()){
				return;
			}

			int clickCount = mouseEvent.getClickCount();
			// Each even click count toggles. A quadruple click therefore expands and then
			// collapses again.
			if (clickCount % 2 == 0) { // even number of clicks (2,4,6...)
				// This returns null when the click is outside any row.
				final TreePath path = getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
				if (path != null) {

					int row = getRowForPath(path);
					if (row >= 0) {
						if (isExpanded(row)) {
							collapseRow(row);
						} else {
							expandRow(row);
						}
						repaint();
					}
				}
			}
		}
	}

	private class ArrowKeyExpandListener extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent event) {

			if (!isEnabled()){
				return;
			}

			if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
				int selectedRow = getSelectedRow();
				if (selectedRow < 0) {
					return;
				}else{
					// With the multi-select modifier the whole subtree is expanded recursively;
					// without it only the selected row is.
					if (Utils.isMultiSelectEvent(event)){
						expandRow(selectedRow, true);
					}else{
						expandRow(selectedRow);
					}
				}
			} else if (event.getKeyCode() == KeyEvent.VK_LEFT) {
				int selectedRow = getSelectedRow();
				if (selectedRow < 0) {
					return;
				}else{
					// With the multi-select modifier the whole subtree is collapsed bottom-up;
					// without it only the selected row is.
					if (Utils.isMultiSelectEvent(event)){
						expandRow(selectedRow, false);
					}else{
						collapseRow(selectedRow);
					}
				}
			}
		}
	}

	private static final class ExpandPath extends TreePath {
		private static final long serialVersionUID = 1L;

		public ExpandPath(final TreePath parent, final Object lastElement) {
			super(parent, lastElement);
		}
	}
}
