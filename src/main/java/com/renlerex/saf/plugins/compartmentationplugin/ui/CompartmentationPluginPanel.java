/*
 * Shows the current building model as a tree table with four top-level groups: apparent exterior
 * walls and columns by storey, plus gross-area, fire and secure compartments. It also turns the
 * user's row selection into edits and 3D highlighting. Each node works out its children from the
 * current model through getChildren, so the tree follows the model and not a stored copy.
 * Selection changes enable or disable the plugin's actions and call visualizeSelected, which fills
 * a compartment task or the shared external-elements task before handing it to the visualizer.
 * Edit methods (addToSelected, removeFromSelected, removeSelected) change compartments or external
 * flags, mark the model modified and call update to refresh the groups.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentVisualizationTask;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The panel has two cards: "NO_MODEL" shows an empty panel and "MODEL" shows the tree table;
 * update picks one from whether a model is loaded.
 */
@ExtensionInterface
public class CompartmentationPluginPanel extends ViewPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getTreeTable; always go through the getter, because the field stays null
	 * until the first call.
	 */
	private IObjectTreeTable treeTable = null;
	private CompartmentTreeTableModel treeTableModel = null;
	private JScrollPane treeTableScrollPane = null;
	/**
	 * The four container nodes are created once and then reused. Code elsewhere compares rows to
	 * them by identity (node == getFireCompartmentContainerNode()), so replacing an instance would
	 * break popup, column and dialog logic.
	 */
	private IObjectTreeTableNode externalContainerNode = null;
	private IObjectTreeTableNode grossAreaContainerNode = null;
	private IObjectTreeTableNode fireCompartmentContainerNode = null;
	private IObjectTreeTableNode secureCompartmentContainerNode = null;

	private final CompartmentationPlugin plugin;
	private CompartmentVisualizationTask compartmentVisualizationTask;

	/**
	 * Built on first use by getTreeTableMenu and reused for every popup.
	 */
	JPopupMenu treeTableMenu = null;

	/**
	 * One task instance is reused: visualizeSelected sets its elements and clearFirst before each
	 * visualize call, and the task sets elements back to null once it has run.
	 */
	private final ExternalElementsVisualizationTask externalElementsVisualizationTask = new ExternalElementsVisualizationTask();

	/**
	 * Orders compartments by the first storey they belong to, using the storey comparator, and
	 * then by display name. A compartment with a storey sorts before one without: if A has a
	 * storey and B has none, the result is -1 and A comes first. Two objects that are not both
	 * compartments compare as equal.
	 */
	private static final Comparator compartmentComparator = new Comparator() {
		private Comparator storeyComparator = SBuildingStorey.getBuildingStoreyComparator();

		@Override
		public int compare(Object o1, Object o2)
		{
			int ret = 0;
			if (o1 instanceof SCompartment && o2 instanceof SCompartment) {
				SCompartment c1 = (SCompartment) o1;
				SCompartment c2 = (SCompartment) o2;
				// The storeys related to each compartment through SContains. These are sorted
				// sets, so first() gives one fixed storey to compare by.
				SortedSet set1 = c1.getRelated(SContains.class, false, SBuildingStorey.class);
				SortedSet set2 = c2.getRelated(SContains.class, false, SBuildingStorey.class);
				if (!set1.isEmpty() && !set2.isEmpty()) {
					ret = storeyComparator.compare(set1.first(), set2.first());
				} else if (!set1.isEmpty()) {
					ret = -1;
				} else if (!set2.isEmpty()) {
					ret = 1;
				}

				// Used both when the storeys tie and when neither compartment has a storey, so the
				// order within a storey, or among compartments with no storey, is alphabetical by
				// display name.
				if (ret == 0) {
					ret = c1.getDisplayName().compareTo(c2.getDisplayName());
				}
			}
			return ret;
		}
	};

	/**
	 * getTreeTableScrollPane builds the table, its model and the root node on its first call, so
	 * the "MODEL" card is fully wired once the constructor returns.
	 */
	public CompartmentationPluginPanel(CompartmentationPlugin plugin, IView view)
	{
		super(view);
		this.plugin = plugin;
		addCard(getEmptyPanel(), "NO_MODEL");
		addCard(getTreeTableScrollPane(), "MODEL");
	}

	private IObjectTreeTable getTreeTable()
	{
		// The root must be set on the model before the model is given to the table. The root is
		// then hidden and its path expanded, so the four container nodes show as the top-level
		// rows.
		if (treeTable == null) {
			treeTable = new IObjectTreeTable();
			treeTable.setObjectTreeCellRenderer(new ItemTreeCellRenderer());
			RootNode root = new RootNode();
			getTreeTableModel().setRoot(root);
			treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			treeTable.setTreeTableModel(getTreeTableModel());
			treeTable.setRootVisible(false);
			treeTable.expandPath(new TreePath(root));

			// Column 0 is the tree column holding node names, so it gets the widest preferred
			// width.
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);

			// Selection changes drive which actions are enabled and what the 3D view highlights;
			// see SelectionChangeListener.
			treeTable.getTreeSelectionModel().addTreeSelectionListener(new SelectionChangeListener());

			// Delete removes stuff from the treetable
			treeTable.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt)
				{
					// Delete goes through removeSelected, which deletes selected compartments,
					// removes selected element rows from their compartment, or clears the external
					// flag for rows under a storey.
					if (Shortcuts.isDeleteKeyEvent(evt)) {
						removeSelected();
					}
				}
			});

			// Show a popup menu when the user right clicks,
			// zoom to the selection on double-click

			treeTable.addMouseListener(new PopupMenuListener() {

				@Override
				public void showPopup(MouseEvent e)
				{
					showTreePopup(e);
				}

				@Override
				public void mouseClicked(MouseEvent e)
				{
					// A double-click zooms the camera to the selected elements; the click count is
					// checked on top of the popup handling.
					if (e.getClickCount() == 2) {
						zoomToSelected();
					}
				}
			});
		}
		return treeTable;
	}

	private void zoomToSelected()
	{
		// Only SElement objects count, so a selected compartment on its own gives an empty set and
		// the camera does not move; exterior-wall and storey rows expand to their walls and
		// columns.
		Set selection = getSelectedUserObjects(SElement.class);
		if (!selection.isEmpty()) {
			Java3dPlugin.getInstance().getCamera().lookAtComponents(selection, true);
		}
	}

	/**
	 * Context menu for editing properties.
	 */
	private JPopupMenu getTreeTableMenu()
	{
		// Holds a single properties action; showTreePopup decides which rows may open it.
		if (treeTableMenu == null) {
			treeTableMenu = new JPopupMenu();
			treeTableMenu.add(new ShowPropertiesDialogAction());
		}
		return treeTableMenu;
	}

	/**
	 * Model of the tree table, created on first use.
	 */
	private CompartmentTreeTableModel getTreeTableModel()
	{
		if (treeTableModel == null) {
			treeTableModel = new CompartmentTreeTableModel();
		}
		return treeTableModel;
	}

	/**
	 * Scroll pane for containing the main tree view
	 */
	private JScrollPane getTreeTableScrollPane()
	{
		if (treeTableScrollPane == null) {
			treeTableScrollPane = Ui.createScrollPane(getTreeTable(), -1, false);
		}
		return treeTableScrollPane;
	}

	/**
	 * Container for selecting apparent exterior elements
	 */
	private IObjectTreeTableNode getExternalContainerNode()
	{
		// ResourceBundle.getString throws MissingResourceException if the key is absent, so the
		// node would fail to build.
		if (externalContainerNode == null) {
			String title = plugin.getResources().getString(
					"CompartmentationPluginPanel.EXTERNAL_WALLS");
			externalContainerNode = new ExternalWallsNode(title);
		}
		return externalContainerNode;
	}

	/**
	 * Container for collecting gross areas
	 */
	private IObjectTreeTableNode getGrossAreaContainerNode()
	{
		if (grossAreaContainerNode == null) {
			String title = plugin.getResources().getString(
					"CompartmentationPluginPanel.GROSS_AREAS");
			// Lists every SGrossAreaCompartment in the model as a CompartmentNode, sorted by
			// compartmentComparator.
			grossAreaContainerNode = new ContainerNode(title, SGrossAreaCompartment.class);
		}
		return grossAreaContainerNode;
	}

	/**
	 * Container for collecting fire areas
	 */
	private IObjectTreeTableNode getFireCompartmentContainerNode()
	{
		if (fireCompartmentContainerNode == null) {
			String title = plugin.getResources().getString(
					"CompartmentationPluginPanel.FIRE_COMPARTMENTS");
			fireCompartmentContainerNode = new ContainerNode(title, SFireCompartment.class);
		}
		return fireCompartmentContainerNode;
	}

	/**
	 * Container for collecting security areas
	 */
	private IObjectTreeTableNode getSecureCompartmentContainerNode()
	{
		if (secureCompartmentContainerNode == null) {
			String title = plugin.getResources().getString(
					"CompartmentationPluginPanel.SECURE_COMPARTMENTS");
			secureCompartmentContainerNode = new ContainerNode(title, SSecureCompartment.class);
		}
		return secureCompartmentContainerNode;
	}

	private void showTreePopup(MouseEvent evt)
	{
		Model model = ProductModelFactory.getInstance().getModel();
		// Without a model no popup is shown at all.
		if (model == null) {
			return;
		}

		Object source = evt.getSource();

		// The row kind is decided from the selected row, not the row under the cursor. The mouse
		// position is only checked to make sure the click landed on some row of the table.
		int row = getTreeTable().getSelectedRow();
		if (row >= 0) {
			IObjectTreeTableNode node = (IObjectTreeTableNode) getTreeTable().getValueAt(row, 0);

			// The popup is offered only for the fire-compartment container, where it edits the
			// building fire rating, and for fire or secure compartment rows.
			if (node == getFireCompartmentContainerNode()
					|| node.getUserObject() instanceof SFireCompartment
					|| node.getUserObject() instanceof SSecureCompartment) {
				if (source == getTreeTable()) {
					int mouseRow = getTreeTable().rowAtPoint(new Point(evt.getX(), evt.getY()));

					if (mouseRow >= 0) {
						getTreeTableMenu().show(getTreeTable(), evt.getX(), evt.getY());
					}
				}
			}
		}
	}

	/**
	 * Works in one of two modes. If any storey row is selected, directly or through the
	 * exterior-walls container (which getSelectedNodes expands into its storey nodes), the given
	 * elements are flagged as external. Otherwise the elements are added as walls to every
	 * selected compartment, and a selected container counts as all compartments of its type. Every
	 * member of set is cast to SElement.
	 */
	public void addToSelected(Set set)
	{
		if (!getSelectedNodes(StoreyNode.class).isEmpty()) {
			for (SElement element : (Set<SElement>) set) {
				CompartmentationPlugin.setExternalElement(element, true, true);
			}
			// Only the external-flag path marks the model modified and refreshes the tree here;
			// the compartment path leaves that to plugin.addWallsToCompartment.
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
			update();
		} else {
			Set<SCompartment> compartments = getSelectedUserObjects(SCompartment.class);
			for (SCompartment compartment : compartments) {
				plugin.addWallsToCompartment(compartment, set);
			}
		}

		// Redraws the 3D view and the table, so the highlighting and the area and properties
		// columns show the change.
		visualizeSelected();
		getTreeTable().repaint();
	}

	/**
	 * Mirror of addToSelected: it clears external flags when a storey row is selected, and
	 * otherwise removes the given walls from each selected compartment.
	 */
	public void removeFromSelected(Set set)
	{
		if (!getSelectedNodes(StoreyNode.class).isEmpty()) {
			for (SElement element : (Set<SElement>) set) {
				CompartmentationPlugin.setExternalElement(element, false, true);
			}
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
			update();
		} else {
			Set<SCompartment> compartments = getSelectedUserObjects(SCompartment.class);
			for (SCompartment compartment : compartments) {
				plugin.removeWallsFromCompartment(compartment, set);
			}
		}

		visualizeSelected();
		getTreeTable().repaint();
	}

	/**
	 * Visualize the selected compartments or items
	 */
	public void visualizeSelected()
	{
		// A compartment selection and an exterior selection are shown in one pass.
		// collectSelectedExternal returns true when a whole container or storey row is picked,
		// meaning the view should start cleared.
		Set<SCompartment> compartments = getSelectedUserObjects(SCompartment.class);
		Set<SElement> elements = new HashSet<SElement>();
		boolean clear = collectSelectedExternal(elements);

		// If compartments are drawn first, clear is turned off so the exterior pass adds to that
		// picture instead of wiping it. For example, selecting the fire container plus a storey
		// row draws the fire compartments first and then overlays that storey's external walls.
		if (!compartments.isEmpty()) {
			CompartmentVisualizationTask task = getCompartmentVisualizationTask();
			// The task holds the compartments only for this call and gets an empty list back
			// afterwards.
			task.setCompartments(compartments);
			VisualizationPlugin.getInstance().getVisualizer().visualize(task);
			task.setCompartments(Collections.EMPTY_LIST);
			clear = false;
		}

		if (!elements.isEmpty()) {
			VisualizerInterface visualizer = VisualizationPlugin.getInstance().getVisualizer();
			// These fields are read by ExternalElementsVisualizationTask.visualize, which resets
			// elements to null when it finishes.
			externalElementsVisualizationTask.elements = elements;
			externalElementsVisualizationTask.clearFirst = clear;
			visualizer.visualize(externalElementsVisualizationTask);
		}
	}

	/**
	 * Runs in three stages. First it deletes selected compartments, where a selected container
	 * stands for every compartment of its type. Then it handles the selected element and storey
	 * rows. Finally it removes the gathered walls from their compartments.
	 */
	public void removeSelected()
	{
		Set<SCompartment> compartments = getSelectedUserObjects(SCompartment.class);
		for (SCompartment compartment : compartments) {
			compartment.delete();
		}
		// Only deletions mark the model and refresh here; the element stages below do their own
		// marking.
		if (!compartments.isEmpty()) {
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
			update();
		}

		boolean modified = false;
		Set<SCompartment> modifiedCompartments = new HashSet<SCompartment>();
		Map<SCompartment, ArrayList<Item>> compartmentItems = new HashMap<SCompartment, ArrayList<Item>>();
		// Only element rows that are directly selected count here. A row under a compartment is
		// grouped by that compartment, and a row under a storey has its external flag cleared.
		for (ElementNode node : (Collection<ElementNode>) getSelectedNodes(ElementNode.class)) {
			TreeTableNode parent = node.getParent();
			if (parent instanceof CompartmentNode) {
				// Items are grouped per compartment, so removeWallsFromCompartment runs once per
				// compartment with all of its items instead of once per row.
				SCompartment compartment = ((CompartmentNode) node.getParent()).getCompartment();
				modifiedCompartments.add(compartment);
				ArrayList<Item> items = compartmentItems.get(compartment);
				if (items == null) {
					items = new ArrayList<Item>();
					compartmentItems.put(compartment, items);
				}

				items.add(node.getItem());
			} else if (parent instanceof StoreyNode) {
				CompartmentationPlugin.setExternalElement((SElement) node.getItem(), false, true);
				modified = true;
			}
		}

		// Selecting a storey row, or the exterior container that expands to all storey nodes,
		// clears the external flag on every wall and column that storey currently lists.
		for (StoreyNode storeyNode : (Collection<StoreyNode>) getSelectedNodes(StoreyNode.class)) {
			// getChildren recomputes the storey's external walls and columns from the model,
			// rather than reading the rows the tree already shows.
			for (SElement element : (Collection<SElement>) storeyNode.getChildren()) {
				CompartmentationPlugin.setExternalElement(element, false, true);
			}
			modified = true;
		}

		if (modified) {
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
			update();
		}

		// This runs last, after any update has been queued. The grouped items were collected from
		// the selection before this point.
		for (SCompartment compartment : modifiedCompartments) {
			ArrayList<Item> items = compartmentItems.get(compartment);
			if (items != null) {
				plugin.removeWallsFromCompartment(compartment, items);
			}
		}
	}

	/**
	 * The four container nodes get an accept-all filter against the shared model on the Swing
	 * event thread. The card switch below runs at once on the calling thread, so it can happen
	 * before that refresh.
	 */
	public void update()
	{
		final CompartmentTreeTableModel treeModel = getTreeTableModel();

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run()
			{
				getExternalContainerNode().applyFilter(IObjectTreeTableNode.ACCEPT_ALL_FILTER,
						treeModel);
				getGrossAreaContainerNode().applyFilter(IObjectTreeTableNode.ACCEPT_ALL_FILTER,
						treeModel);
				getFireCompartmentContainerNode().applyFilter(
						IObjectTreeTableNode.ACCEPT_ALL_FILTER, treeModel);
				getSecureCompartmentContainerNode().applyFilter(
						IObjectTreeTableNode.ACCEPT_ALL_FILTER, treeModel);
			}
		});

		String card = ProductModelHandlingPlugin.getInstance().isModel() ? "MODEL" : "NO_MODEL";
		getView().getViewPanel().showCard(card);
	}

	/**
	 * Adds the walls and columns behind the selected exterior rows to set. It returns true only if
	 * a whole container or storey row is selected. An element row under a storey adds its element
	 * but leaves the result false, so that element is drawn over the current view.
	 */
	private boolean collectSelectedExternal(Set<SElement> set)
	{
		boolean changed = false;

		int[] rows = getTreeTable().getSelectedRows();
		for (int row = 0; row < rows.length; row++) {
			IObjectTreeTableNode node = (IObjectTreeTableNode) getTreeTable().getValueAt(rows[row],
					0);
			if ((node instanceof ExternalWallsNode)) {
				for (Object o : ((ExternalWallsNode) node).getChildren()) {
					// The exterior container lists storeys, or buildings when the model has no
					// storeys. A building child means every external wall and column in the model.
					if (o instanceof SBuildingStorey) {
						collectStoreyElements(set, (SBuildingStorey) o, false);
					} else if (o instanceof SBuilding) {
						collectWallsAndColumns(set, false);
					}
				}
				changed = true;
			} else if (node instanceof StoreyNode) {
				StoreyNode storeyNode = (StoreyNode) node;
				set.addAll(storeyNode.getChildren());
				changed = true;
			} else if (node instanceof ElementNode && node.getParent() instanceof StoreyNode) {
				Object userObject = node.getUserObject();
				if (userObject != null) {
					set.add((SElement) userObject);
				}
			}
		}
		return changed;
	}

	/**
	 * Return selected user objects of the specified type
	 */
	public Set getSelectedUserObjects(Class className)
	{
		int[] rows = getTreeTable().getSelectedRows();
		// The shared immutable empty set is returned when nothing is selected, so callers must not
		// add to the result.
		Set set = rows.length == 0 ? Collections.EMPTY_SET : new HashSet();
		for (int row = 0; row < rows.length; row++) {
			IObjectTreeTableNode node = (IObjectTreeTableNode) getTreeTable().getValueAt(rows[row],
					0);
			// isAssignableFrom lets a query for a supertype match: asking for the common
			// compartment type on a selected fire-compartment container returns every entity of
			// that container's class.
			if (node instanceof ContainerNode
					&& className.isAssignableFrom(((ContainerNode) node).componentClass)) {
				// Node matches what we are looking for, so fetch all objects of that type
				Model model = ProductModelFactory.getInstance().getModel();
				if (model != null) {
					set.addAll(Arrays.asList(model.findAll(((ContainerNode) node).componentClass)));
				}
			}
			if ((node instanceof ExternalWallsNode) && className.isAssignableFrom(SElement.class)) {
				for (Object o : ((ExternalWallsNode) node).getChildren()) {
					if (o instanceof SBuildingStorey) {
						collectStoreyElements(set, (SBuildingStorey) o, false);
					} else if (o instanceof SBuilding) {
						collectWallsAndColumns(set, false);
					}
				}
			} else if (node instanceof StoreyNode && className.isAssignableFrom(SElement.class)) {
				StoreyNode storeyNode = (StoreyNode) node;
				set.addAll(storeyNode.getChildren());
			} else {
				// Assume it is a user object.
				Object o = node.getUserObject();
				if (className.isInstance(o)) {
					set.add(o);
				}
			}
		}
		return set;
	}

	/**
	 * Returns tree nodes instead of model objects. A container row expands into its displayed
	 * child nodes when CompartmentNode is asked for, and the exterior container expands into its
	 * storey nodes when StoreyNode is asked for. Any other row counts only if it is an instance of
	 * type. The result is the immutable empty set when nothing is selected.
	 */
	private Collection getSelectedNodes(Class type)
	{
		int[] rows = getTreeTable().getSelectedRows();
		Collection collection = rows.length == 0 ? Collections.EMPTY_SET : new HashSet();
		for (int row = 0; row < rows.length; row++) {
			IObjectTreeTableNode node = (IObjectTreeTableNode) getTreeTable().getValueAt(rows[row],
					0);
			if (node instanceof ContainerNode && type == CompartmentNode.class) {
				collection.addAll(Collections.list(node.children()));
			} else if (node instanceof ExternalWallsNode && type == StoreyNode.class) {
				collection.addAll(Collections.list(node.children()));
			} else if (type.isInstance(node)) {
				collection.add(node);
			}
		}
		return collection;
	}

	/**
	 * Text for the fire-compartment container's properties column. Only the first building
	 * returned by findAll is read, and a null rating becomes an empty value, giving "<label>: ".
	 * With no model or no building the result is an empty string.
	 */
	private String getFireRatingText()
	{
		Model model = ProductModelFactory.getInstance().getModel();
		StringBuilder sb = new StringBuilder();
		if (model != null) {
			SBuilding[] buildings = model.findAll(SBuilding.class);
			if (buildings != null && buildings.length > 0) {
				String fireDescription = buildings[0].getFireRatingProperty().getStringValue();
				if (fireDescription == null) {
					fireDescription = "";
				}
				sb.append(plugin.getResources().getString("CompartmentationPluginPanel.FIRE_RATING"));
				sb.append(": ").append(fireDescription);
			}
		}
		return sb.toString();
	}

	/**
	 * Text for the properties column. A fire compartment gives its use class and the sprinklered
	 * label, with a comma between them only when both are present: a use class with sprinklered
	 * false gives just the use class, and no use class with sprinklered true gives just the label.
	 * A secure compartment gives its name, and a fire wall gives the fire-wall label. Anything
	 * else gives an empty string.
	 */
	private String describeEntity(SEntity entity)
	{
		StringBuilder sb = new StringBuilder();
		if (entity instanceof SFireCompartment) {
			SFireCompartment fc = (SFireCompartment) entity;
			String useClass = fc.getUseClassProperty().getStringValue();
			boolean sprinklered = fc.getSprinkleredProperty().getBooleanValue();
			if (useClass != null) {
				sb.append(useClass);
			}
			if (useClass != null && sprinklered) {
				sb.append(",");
			}
			if (sprinklered) {
				sb.append(plugin.getResources().getString(
						"CompartmentationPluginPanel.SPRINKLERED"));
			}
		} else if (entity instanceof SSecureCompartment) {
			String name = ((SSecureCompartment) entity).getNameProperty().getStringValue();
			if (name != null) {
				sb.append(name);
			}
		} else if (entity instanceof SElement && SFireCompartment.isFireWall((SElement) entity)) {
			sb.append(plugin.getResources()
					.getString("CompartmentationPluginPanel.FIRE_WALL"));
		}

		return sb.toString();
	}

	/**
	 * Adds every model entity of componentClass to collection; with no model it adds nothing.
	 */
	private void collectEntities(Class componentClass, Collection collection)
	{
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return;
		}

		Enumeration iter = model.getEntities(componentClass);
		while (iter.hasMoreElements()) {
			collection.add(iter.nextElement());
		}
	}

	/**
	 * Covers the whole model, not one storey. With all false, only walls and columns flagged
	 * external are kept; with all true, every wall and column is added.
	 */
	private void collectWallsAndColumns(Collection collection, boolean all)
	{
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return;
		}

		Enumeration iter = model.getEntities(SWall.class);
		while (iter.hasMoreElements()) {
			SElement element = (SElement) iter.nextElement();
			if (all || CompartmentationPlugin.isExternalElement(element)) {
				collection.add(element);
			}
		}

		iter = model.getEntities(SColumn.class);
		while (iter.hasMoreElements()) {
			SElement element = (SElement) iter.nextElement();
			if (all || CompartmentationPlugin.isExternalElement(element)) {
				collection.add(element);
			}
		}
	}

	/**
	 * Walls and columns held by this storey through SContains, filtered the same way as
	 * collectWallsAndColumns. A null storey adds nothing.
	 */
	private void collectStoreyElements(Collection collection, SBuildingStorey storey, boolean all)
	{
		if (storey == null) {
			return;
		}

		for (SElement element : storey.getRelated(SContains.class, true,
				SWall.class)) {
			if (all || CompartmentationPlugin.isExternalElement(element)) {
				collection.add(element);
			}
		}

		for (SElement element : storey.getRelated(SContains.class, true,
				SColumn.class)) {
			if (all || CompartmentationPlugin.isExternalElement(element)) {
				collection.add(element);
			}
		}
	}

	/**
	 * Built once. The supplier reads the "visualize other transparent" toggle on every call, so
	 * flipping it takes effect without rebuilding the task.
	 */
	private CompartmentVisualizationTask getCompartmentVisualizationTask()
	{
		if (compartmentVisualizationTask == null) {
			compartmentVisualizationTask = new CompartmentVisualizationTask(true, () -> {
				return CompartmentationPlugin.getInstance().getVisualizeOtherTransparentAction()
						.isSelected();
			});
		}
		return compartmentVisualizationTask;
	}

	/**
	 * Columns: 0 is the tree column, showing the node itself; 1 is the storey; 2 is the formatted
	 * area; 3 is a properties summary.
	 */
	private class CompartmentTreeTableModel extends IObjectTreeTableModel
	{
		@Override
		public int getColumnCount()
		{
			return 4;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			String name;
			ResourceBundle resources = plugin.getResources();
			switch (columnIndex) {
				case 0:
					name = resources.getString("CompartmentationPluginPanel.COMPONENT");
					break;
				case 1:
					name = resources.getString("CompartmentationPluginPanel.STOREY");
					break;
				case 2:
					name = resources.getString("CompartmentationPluginPanel.AREA");
					break;
				case 3:
					name = resources.getString("CompartmentationPluginPanel.PROPERTIES");
					break;
				default:
					// An index outside 0 to 3 gets a readable placeholder instead of an exception.
					name = "unknown column. Index = " + columnIndex;
			}
			return name;
		}

		@Override
		public Class getColumnClass(int columnIndex)
		{
			switch (columnIndex) {
				case 0:
					return TREE_COLUMN_CLASS;
				case 1:
					return String.class;
				case 2:
					return AreaFormat.class;
				// Any index other than 0, 1 or 2 falls through to case 3 and is typed Object.
				default:
				case 3:
					return Object.class;
			}

		}

		/**
		 * Column 0 returns the node itself so the tree renderer can draw it. The other columns are
		 * worked out from the node's user object, and the value stays null when no case applies,
		 * such as a container row in the area column.
		 */
		@Override
		public Object getValueAt(Object node, int columnIndex)
		{
			Object value = null;
			if (node instanceof IObjectTreeTableNode) {
				Object userObject = ((IObjectTreeTableNode) node).getUserObject();
				switch (columnIndex) {
					case 0:
						value = node;
						break;
					case 1:
						if (userObject instanceof SBuildingStorey) {
							value = ((SBuildingStorey) userObject).getDisplayName();
						} else if (userObject instanceof Item) {
							Item item = (Item) userObject;
							// An item is shown with its first related storey, or "-" if it is on
							// none.
							SortedSet storeys = item.getRelated(SContains.class, false,
									SBuildingStorey.class);
							value = storeys.isEmpty() ? "-" : ((SBuildingStorey) storeys.first())
									.getDisplayName();
						}
						break;
					case 2:
						if (userObject instanceof SCompartment) {
							SCompartment compartment = (SCompartment) userObject;
							double area = compartment.getAreaProperty().getDoubleValue();
							// The compartment's area property is formatted with the area format
							// currently chosen in unit settings.
							value = UnitSettingPlugin.getInstance().getAreaFormat().format(area);
						}
						break;
					case 3:
						if (userObject instanceof SCompartment) {
							SCompartment compartment = (SCompartment) userObject;
							value = describeEntity(compartment);
						} else if (node == getFireCompartmentContainerNode()) {
							value = getFireRatingText();
						} else if (userObject instanceof SElement) {
							value = describeEntity((SElement) userObject);
						}
						break;
					default:
						break;
				}

			} else if (node instanceof ContainerNode) {
			}
			return value;
		}
	}

	/**
	 * Invisible root node holding the container nodes.
	 */
	private class RootNode extends IObjectTreeTableNode
	{
		public RootNode()
		{
			super("");
		}

		@Override
		protected IObjectTreeTableNode create(Object userObject)
		{
			// getChildren already returns ready-made container nodes, so create just casts them
			// back instead of wrapping them.
			return (IObjectTreeTableNode) userObject;
		}

		@Override
		protected Collection getChildren()
		{
			ArrayList list = new ArrayList();
			list.add(getExternalContainerNode());
			list.add(getGrossAreaContainerNode());
			list.add(getFireCompartmentContainerNode());
			list.add(getSecureCompartmentContainerNode());
			return list;
		}
	}

	/**
	 * Container node listing all compartments of the given entity type.
	 */
	private class ContainerNode extends IObjectTreeTableNode
	{
		/**
		 * getSelectedUserObjects also reads this to expand a selected container into every entity
		 * of its class.
		 */
		private final Class componentClass;

		private ContainerNode(String name, Class componentClass)
		{
			super(name);
			this.componentClass = componentClass;
		}

		@Override
		protected IObjectTreeTableNode create(Object userObject)
		{
			return new CompartmentNode((SCompartment) userObject);
		}

		@Override
		protected Collection getChildren()
		{
			Collection list = new ArrayList();
			collectEntities(componentClass, list);
			return list;
		}

		@Override
		protected Comparator getComparator()
		{
			return compartmentComparator;
		}
	}

	/**
	 * Container node for adding apparent exterior walls.
	 */
	private class ExternalWallsNode extends IObjectTreeTableNode
	{
		private boolean showingStoreys = false;

		private ExternalWallsNode(String name)
		{
			super(name);
		}

		@Override
		protected IObjectTreeTableNode create(Object userObject)
		{
			return new StoreyNode(userObject);
		}

		@Override
		protected Collection getChildren()
		{
			Collection list = new ArrayList();
			collectEntities(SBuildingStorey.class, list);

			if (list.isEmpty()) {
				collectEntities(SBuilding.class, list);
				showingStoreys = false;
			} else {
				showingStoreys = true;
			}

			return list;
		}

		@Override
		protected Comparator getComparator()
		{
			return showingStoreys ? SBuildingStorey.STOREY_COMPARATOR : DISPLAY_NAME_COMPARATOR;
		}
	}

	/**
	 * Storey or building node listing its apparent exterior walls and columns.
	 */
	private class StoreyNode extends IObjectTreeTableNode
	{
		public StoreyNode(Object userObject)
		{
			super(userObject);
		}

		@Override
		protected IObjectTreeTableNode create(Object userObject)
		{
			return new ElementNode((Item) userObject);
		}

		@Override
		protected Collection getChildren()
		{
			// A HashSet has no order of its own; any order on screen comes from the node's
			// comparator.
			Set set = new HashSet();
			if (userObject instanceof SBuildingStorey) {
				collectStoreyElements(set, (SBuildingStorey) userObject, false);
			} else if (userObject instanceof SBuilding) {
				collectWallsAndColumns(set, false);
			}
			return set;
		}
	}

	/**
	 * Its children are the items that bound the compartment through SBoundedBy. These are the
	 * walls that addWallsToCompartment and removeWallsFromCompartment change.
	 */
	private class CompartmentNode extends IObjectTreeTableNode
	{
		private CompartmentNode(SCompartment compartment)
		{
			super(compartment);
		}

		private SCompartment getCompartment()
		{
			return (SCompartment) userObject;
		}

		@Override
		protected IObjectTreeTableNode create(Object userObject)
		{
			return new ElementNode((Item) userObject);
		}

		@Override
		protected Collection getChildren()
		{
			return getCompartment().getRelated(SBoundedBy.class, true);
		}

	}

	/**
	 * Always a leaf with no children, so create is never needed and returns null.
	 */
	private class ElementNode extends IObjectTreeTableNode
	{

		public ElementNode(Item item)
		{
			super(item);
		}

		private Item getItem()
		{
			return (Item) userObject;
		}

		@Override
		protected IObjectTreeTableNode create(Object obj)
		{
			return null;
		}

		@Override
		protected Collection getChildren()
		{
			return Collections.EMPTY_LIST;
		}

		@Override
		public boolean isLeaf()
		{
			return true;
		}
	}

	private class SelectionChangeListener implements TreeSelectionListener
	{
		/**
		 * The last lead node handled, so that re-selecting the same lead does nothing. A change
		 * that keeps the lead (such as ctrl-adding rows) therefore does not re-run
		 * visualizeSelected.
		 */
		IObjectTreeTableNode lastNode = null;

		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			TreePath selectedPath = e.getNewLeadSelectionPath();
			IObjectTreeTableNode newSelectedNode = selectedPath != null ? (IObjectTreeTableNode) selectedPath
					.getLastPathComponent() : null;
			// A cleared selection (null lead) is ignored, so the actions keep their previous
			// enabled state.
			if (newSelectedNode != lastNode && newSelectedNode != null) {
				lastNode = newSelectedNode;
				boolean hasModel = ProductModelFactory.getInstance().getModel() != null;
				// Exterior and storey rows enable every action, as long as a model is loaded.
				if ((newSelectedNode instanceof ExternalWallsNode)
						|| (newSelectedNode instanceof StoreyNode)) {
					plugin.getRemoveAction().setEnabled(hasModel);
					plugin.getRemoveWallsAction().setEnabled(hasModel);
					plugin.getAddWallsAction().setEnabled(hasModel);
					plugin.getAddToSelectionAction().setEnabled(hasModel);
					plugin.getRemoveFromSelectionAction().setEnabled(hasModel);
					plugin.getSetToSelectionAction().setEnabled(hasModel);
				} else if (newSelectedNode instanceof ContainerNode
						&& newSelectedNode.getChildCount() > 0) {
					plugin.getRemoveAction().setEnabled(hasModel);
					plugin.getRemoveWallsAction().setEnabled(false);
					plugin.getAddWallsAction().setEnabled(false);
					plugin.getAddToSelectionAction().setEnabled(hasModel);
					plugin.getRemoveFromSelectionAction().setEnabled(hasModel);
					plugin.getSetToSelectionAction().setEnabled(hasModel);
				} else if (newSelectedNode != null
						&& newSelectedNode.getUserObject() instanceof IComponent) {
					IComponent component = (IComponent) newSelectedNode.getUserObject();
					plugin.getRemoveAction().setEnabled(hasModel);
					plugin.getAddToSelectionAction().setEnabled(hasModel);
					plugin.getRemoveFromSelectionAction().setEnabled(hasModel);
					plugin.getSetToSelectionAction().setEnabled(hasModel);
					// Only a compartment allows wall editing. A compartment is shown in the
					// component viewer through the two-argument call and other components through
					// the single-argument one.
					if (component instanceof SCompartment) {
						plugin.getRemoveWallsAction().setEnabled(hasModel);
						plugin.getAddWallsAction().setEnabled(hasModel);
						ComponentViewerPlugin.getInstance().viewComponent(component, false);
					} else {
						plugin.getRemoveWallsAction().setEnabled(false);
						plugin.getAddWallsAction().setEnabled(false);
						ComponentViewerPlugin.getInstance().viewComponent(component);
					}
				} else {
					plugin.getRemoveAction().setEnabled(false);
					plugin.getRemoveWallsAction().setEnabled(false);
					plugin.getAddWallsAction().setEnabled(false);
					plugin.getAddToSelectionAction().setEnabled(false);
					plugin.getRemoveFromSelectionAction().setEnabled(false);
					plugin.getSetToSelectionAction().setEnabled(false);
				}
				visualizeSelected();
			}
		}
	}

	/**
	 * Highlights a set of walls and columns, together with the items filling their openings. When
	 * clearFirst is set it first clears earlier visualizations and highlights and hides
	 * everything. If the transparency toggle is on, the other walls and columns of the same
	 * storeys are drawn transparent for context.
	 */
	private class ExternalElementsVisualizationTask extends VisualizationTask
	{
		private Set elements = null;
		private boolean clearFirst = false;

		@Override
		public void visualize(VisualizationInterface vi)
		{
			if (clearFirst) {
				vi.clearVisualizations();
				vi.resetHighlighted();
				vi.setVisible(false);
			}

			// Collects the storeys holding the highlighted elements; only these storeys get
			// transparent context.
			Set set = new HashSet(31);
			for (SElement element : (Set<SElement>) elements) {
				set.addAll(element.getRelated(SContains.class, false, SBuildingStorey.class));
			}

			visualizeElements(vi, elements);

			if (CompartmentationPlugin.getInstance().getVisualizeOtherTransparentAction().isSelected()) {
				visualizeTransparent(vi, elements, set);
			}
			// The task is reused, so elements must be set again before the next visualize call.
			elements = null;
		}

		/**
		 * set holds the highlighted elements and set2 holds their storeys. Every wall and column
		 * on those storeys goes into transparent, then the highlighted ones are removed so they
		 * keep their highlight.
		 */
		private void visualizeTransparent(VisualizationInterface vi, Set set, Set set2)
		{
			Set transparent = new HashSet();
			for (Object storey : set2) {
				if (storey instanceof SBuildingStorey) {
					collectStoreyElements(transparent, (SBuildingStorey) storey, true);
				}
			}

			// Don't color elements visible as highlighted
			transparent.removeAll(set);
			if (!transparent.isEmpty()) {
				vi.setTransparent(transparent);
			}
		}

		private void visualizeElements(VisualizationInterface vi, Set set)
		{
			ArrayList fillings = new ArrayList();

			// For each wall, the items related through SFills to the openings that void it are
			// also shown, so highlighted walls appear with their fillings.
			for (Object obj : set) {
				if (obj instanceof SWall) {
					SWall wall = (SWall) obj;
					for (SOpening opening : (Set<SOpening>) wall.getRelated(SVoids.class, false,
							SOpening.class)) {
						fillings.addAll(opening.getRelated(SFills.class, false));
					}
				}
			}

			// Show visible highlighted
			vi.setVisible(set, true);
			if (!fillings.isEmpty()) {
				vi.setVisible(fillings, true);
			}
		}
	}

	/**
	 * The three property panels are created lazily and reused across dialogs, while a new dialog
	 * is built on each call. The chosen panel depends on the selected row: the fire container
	 * edits the building's fire properties, and a fire or secure compartment row edits every
	 * selected compartment of that type.
	 */
	private class ShowPropertiesDialogAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private FirePropertiesPanel firePropertiesPanel = null;
		private FireCompartmentPropertiesPanel fireCompartmentPropertiesPanel = null;
		private SecureCompartmentPropertiesPanel secureCompartmentPropertiesPanel = null;

		private ShowPropertiesDialogAction()
		{
			// The label reuses the properties-column resource with "..." added, because it opens a
			// dialog.
			putValue(NAME, plugin.getResources().getString(
					"CompartmentationPluginPanel.PROPERTIES")
					+ "...");
		}

		private FirePropertiesPanel getFirePropertiesPanel()
		{
			if (firePropertiesPanel == null) {
				firePropertiesPanel = new FirePropertiesPanel();
			}
			return firePropertiesPanel;
		}

		private FireCompartmentPropertiesPanel getFireCompartmentPropertiesPanel()
		{
			if (fireCompartmentPropertiesPanel == null) {
				fireCompartmentPropertiesPanel = new FireCompartmentPropertiesPanel();
			}
			return fireCompartmentPropertiesPanel;
		}

		private SecureCompartmentPropertiesPanel getSecureCompartmentPropertiesPanel()
		{
			if (secureCompartmentPropertiesPanel == null) {
				secureCompartmentPropertiesPanel = new SecureCompartmentPropertiesPanel();
			}
			return secureCompartmentPropertiesPanel;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			int row = getTreeTable().getSelectedRow();
			if (row >= 0) {
				IObjectTreeTableNode node = (IObjectTreeTableNode) getTreeTable().getValueAt(row, 0);
				if (node != null) {
					Set set;
					PropertiesEditDialog dialog = new PropertiesEditDialog();
					if (node == getFireCompartmentContainerNode()) {
						dialog.setPropertiesPanel(getFirePropertiesPanel());
					} else if (node.getUserObject() instanceof SFireCompartment) {
						set = getSelectedUserObjects(SFireCompartment.class);
						getFireCompartmentPropertiesPanel().setProperties(set);
						dialog.setPropertiesPanel(getFireCompartmentPropertiesPanel());
					} else if (node.getUserObject() instanceof SSecureCompartment) {
						set = getSelectedUserObjects(SSecureCompartment.class);
						getSecureCompartmentPropertiesPanel().setProperties(set);
						dialog.setPropertiesPanel(getSecureCompartmentPropertiesPanel());
					}
					// The dialog is centred on this panel. The table is repainted after setVisible
					// returns so the edited values show in the properties column.
					Ui.centerInContainer(dialog, CompartmentationPluginPanel.this);
					dialog.setVisible(true);
					getTreeTable().repaint();
				}
			}
		}
	}
}
