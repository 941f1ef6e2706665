/*
 * Shows information about one selected object as a name label above a tabbed pane, and keeps the
 * selection-basket and expand/collapse actions in step with the tab the user is viewing. On each
 * selection, objectSelected asks the factory for tabs keyed by MainTab. It lays them out either
 * flat in the main pane or, in the advanced view, as one nested sub-pane per MainTab. Tab-change
 * listeners on the main pane and on every sub-pane re-evaluate the actions, which read the
 * selected component of the active pane. InfoTabPaneUI paints the tabs, with a separate colour
 * scheme and a coloured underline for the favorites group.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.formdev.flatlaf.ui.FlatTabbedPaneUI;
import com.formdev.flatlaf.ui.FlatUIUtils;
import com.google.common.collect.ListMultimap;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ObjectSelectedEvent;
import com.renlerex.sae.ui.ObjectSelectedListener;
import com.renlerex.saf.core.ui.ExpandCollapseAllTreeTableAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SingleSelectionModel;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXTreeTable;

@ExtensionInterface
public class DefaultComponentViewerPanel
	extends JPanel
	implements ObjectSelectedListener
{
	/**
	 * Empty insets of 5 pixels on top, left and right and 10 on the bottom, placed around the
	 * object name.
	 */
	public static final Border NAME_LABEL_BORDER = BorderFactory.createEmptyBorder(5, 5, 10, 5);

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the main tabbed pane. In the advanced info view each tab is an InfoTabbedPane itself.
	 * Otherwise tabs are directly added to this InfoTabbedPane.
	 */
	private final InfoTabbedPane mainTabbedPane = new InfoTabbedPane();

	/**
	 * Source of the MainTab-keyed cell labels built for every selected object; it is set once in
	 * the constructor.
	 */
	private final DefaultComponentViewFactory factory;

	/**
	 * Created lazily by getNameLabel. The constructor calls that getter before any selection
	 * arrives, so objectSelected can use the field directly.
	 */
	private JLabel nameLabel = null;
	private ComponentIconRenderer componentIconRenderer = new ComponentIconRenderer();

	private final ExpandCollapseAllTreeTableAction collapseAllTreeTableAction;

	private final AddToSelectionActionExtension addToSelectionAction;
	private final RemoveFromSelectionActionExtension removeFromSelectionAction;
	private final SetToSelectionActionExtension setToSelectionAction;

	private final ObjectBrowserToolBar toolbar;

	/**
	 * @param factory
	 * 			  Factory to create component views
	 */
	public DefaultComponentViewerPanel(DefaultComponentViewFactory factory)
	{
		super();

		// A method reference is passed rather than a tree table, so the action finds the active
		// tree table each time it runs, not once at construction.
		collapseAllTreeTableAction = new ExpandCollapseAllTreeTableAction(this::getActiveTreeTable);

		addToSelectionAction = new AddToSelectionActionExtension();
		removeFromSelectionAction = new RemoveFromSelectionActionExtension();
		setToSelectionAction = new SetToSelectionActionExtension();

		// The toolbar holds the current object, which refreshView, getSelectedItems and the name
		// label's double-click handler all read back.
		toolbar = new ObjectBrowserToolBar(this);

		this.factory = factory;
		this.setName("InfoPanel");
		this.setLayout(new BorderLayout());
		this.add(this.getNameLabel(), BorderLayout.NORTH);
		this.add(this.getMainPane(), BorderLayout.CENTER);

		// These listeners cover tab switches in the flat layout and between main groups. Sub-panes
		// of the grouped layout get their own pair in populateGroupedTabs.
		SingleSelectionModel model = getMainPane().getModel();
		model.addChangeListener(event -> updateSelectionActions());
		model.addChangeListener(event -> updateExpandCollapseAction());
	}

	/**
	 * @return The actions for adding, removing and setting items of the selection basket.
	 */
	AbstractAction[] getActions()
	{
		return new AbstractAction[]{addToSelectionAction, removeFromSelectionAction, setToSelectionAction};
	}

	/**
	 * @return The action for expanding or collapsing all rows of the active tree table.
	 */
	@SuppressFBWarnings("EI_EXPOSE_REP")
	public Action getExpandCollapseAllAction()
	{
		return collapseAllTreeTableAction;
	}

	public ObjectBrowserToolBar getToolBar()
	{
		return toolbar;
	}

	/**
	 * @return Main pane of the component viewer
	 */
	private InfoTabbedPane getMainPane()
	{
		return mainTabbedPane;
	}

	/**
	 * Gets the selected tab of the main pane if it is a tabbed pane itself, otherwise the main pane.
	 *
	 * @return The pane whose selected tab is shown.
	 */
	private InfoTabbedPane getActivePane()
	{
		// In the grouped layout, the selected main tab is itself an InfoTabbedPane, and the
		// visible content is that pane's selected tab. In the flat layout, the main pane holds the
		// content directly.
		InfoTabbedPane mainPane = getMainPane();
		Component selectedComponent = mainPane.getSelectedComponent();
		if (selectedComponent instanceof InfoTabbedPane)
		{
			return (InfoTabbedPane) selectedComponent;
		}

		return mainPane;
	}

	public JLabel getNameLabel()
	{
		if (nameLabel == null)
		{
			nameLabel = new JLabel();
			nameLabel.setBorder(NAME_LABEL_BORDER);
			nameLabel.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent event)
				{
					// A double click on the name moves the 3D camera to the current object. This
					// happens only when that object is an SEntity; otherwise the click is ignored.
					if (event.getClickCount() == 2)
					{
						Object object = toolbar.getObject();
						if (object instanceof SEntity)
						{
							SEntity entity = (SEntity) object;
							Java3dPlugin.getInstance().getCamera().lookAtComponent(entity, true);
						}
					}
				}
			});
		}
		return nameLabel;
	}

	/**
	 * Should show advanced info view or not
	 *
	 * @param iObject
	 *            The object thats info should be shown
	 * @return true if the advanced info view is enabled and the object is an entity, type or model
	 */
	private static boolean shouldShowAdvancedInfo(IObject iObject)
	{
		// A null object fails every instanceof check, so it always gets the flat layout.
		return Theme.isShowAdvancedInfoView() &&
			(iObject instanceof SEntity || iObject instanceof SType || iObject instanceof SModel);
	}

	/**
	 * Refreshes the object information view.
	 */
	public void refreshView()
	{
		// Replays the toolbar's current object through objectSelected so every tab is rebuilt.
		// When there is no current object, nothing happens.
		Object object = toolbar.getObject();
		if (object != null)
		{
			objectSelected(new ObjectSelectedEvent(this, object));
		}
	}

	@Override
	public void objectSelected(ObjectSelectedEvent event)
	{
		// The cast throws ClassCastException if the event carries something other than an IObject.
		IObject iObject = (IObject) event.getObject();

		ListMultimap<MainTab, CellLabel> tabs = factory.createComponentTabs(iObject);

		// When there are no tabs, the pane is emptied. The name label and actions are still
		// updated below.
		if (tabs.isEmpty())
		{
			getMainPane().removeAll();
		}
		else if (shouldShowAdvancedInfo(iObject))
		{
			populateGroupedTabs(tabs);
		}
		else
		{
			// In the flat layout, groups are ordered by MainTab's natural order and their labels
			// are concatenated into one list. For example, two labels under the first key followed
			// by one under the second become three tabs in that order.
			List<CellLabel> cellLabels = tabs.keySet().stream()
											 .sorted()
											 .flatMap(tab -> tabs.get(tab).stream())
											 .toList();
			populateTabs(cellLabels);
		}

		// A null or deleted object leaves the label with empty text, an empty tooltip and no icon.
		String nameText = "";
		Icon nameIcon = null;
		if (iObject != null && !iObject.isDeleted())
		{
			nameText = iObject.getDisplayName();
			nameIcon = componentIconRenderer.getObjectLeafIcon(iObject);
		}
		nameLabel.setText(nameText);
		nameLabel.setToolTipText(nameText);
		nameLabel.setIcon(nameIcon);

		// Called explicitly because a rebuild may keep the same selected index, in which case the
		// tab-change listeners would not fire.
		updateSelectionActions();
	}

	@SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
	private Optional<JXTreeTable> getActiveTreeTable()
	{
		// Only three shapes are recognised: a MaterialPanel, a RelationPanel, or a scroll pane
		// whose viewport view is a JXTreeTable. Any other component yields empty, which disables
		// the expand/collapse action.
		Component component = getActivePane().getSelectedComponent();
		if (component instanceof MaterialPanel materialPanel)
		{
			return Optional.of(materialPanel.getTreeTable());
		}
		else if (component instanceof RelationPanel relationPanel)
		{
			return Optional.of(relationPanel.getTreeTable());
		}
		else if (component instanceof JScrollPane jScrollPane)
		{
			JViewport viewport = jScrollPane.getViewport();
			if (viewport.getView() instanceof JXTreeTable treeTable)
			{
				return Optional.of(treeTable);
			}
		}

		return Optional.empty();
	}

	/**
	 * This method selects the best tab of the whole structure of the tab panes containing all the
	 * tabs.
	 *
	 * @param title
	 *            Title of the tab to be selected.
	 */
	public void selectBestTab(String title)
	{
		getMainPane().selectTabRecursive(title);
	}

	/**
	 * Fills the tabbed pane with the given tabs
	 *
	 * @param cellLabels
	 *            List of cell labels
	 */
	void populateTabs(List<CellLabel> cellLabels)
	{
		InfoTabbedPane mainPane = getMainPane();

		// Column widths and the selected title are captured before removeAll. The new object's
		// tabs can then reuse them, so the same tab stays selected when the user moves between
		// objects.
		mainPane.saveColumnWidths();

		String selectedTitle = mainPane.getSelectedTitle();

		mainPane.removeAll();
		// A fresh UI without favorites mode, because the flat layout has no favorites group.
		mainPane.setUI(new InfoTabPaneUI());

		for (CellLabel cellLabel : cellLabels)
		{
			mainPane.addInfoTab(cellLabel);
		}

		mainPane.restoreColumnWidths();

		mainPane.selectTab(selectedTitle);
	}

	/**
	 * Fills a map into tabbed pane and arranges tabs groups by {@link MainTab} and favorite items to
	 * the favorites tab.
	 *
	 * @param tabs
	 *            ListMultimap with all tabs.
	 */
	void populateGroupedTabs(ListMultimap<MainTab, CellLabel> tabs)
	{
		InfoTabbedPane mainPane = getMainPane();

		mainPane.saveColumnWidths();

		String selectedTitle = mainPane.getSelectedTitle();
		String selectedNestedTitle = mainPane.getNestedSelectedTitle();

		mainPane.removeAll();

		Set<MainTab> mainTabs = tabs.keySet();
		final String favoritesName = "FAVORITES";

		// This assumes a FAVORITES key is the last in the key set's iteration order. For example,
		// with three keys including FAVORITES, index 2 is painted as the favorites tab. Without
		// that key the index is -1, but favorites mode is still switched on.
		int favoritesIndex = mainTabs.stream().anyMatch(tab -> favoritesName.equals(tab.name())) ?
			mainTabs.size() - 1 : -1;

		mainPane.setUI(new InfoTabPaneUI(favoritesIndex));

		for (MainTab mainTab : mainTabs)
		{
			// Each MainTab gets its own nested pane. That pane is given a UI that marks its
			// selected tab with the favorites colour only when it is the FAVORITES group.
			InfoTabbedPane subPane = mainPane.getOrCreatePane(mainTab);

			boolean isFavorites = favoritesName.equals(mainTab.name());

			subPane.setUI(new InfoTabPaneUI(isFavorites));

			for (CellLabel cellLabel : tabs.get(mainTab))
			{
				// The listener pair is attached just before the first tab goes into a still-empty
				// sub-pane. A sub-pane that already holds tabs, or one that gets no labels,
				// receives no listeners here.
				if (subPane.getTabCount() == 0)
				{
					SingleSelectionModel model = subPane.getModel();
					model.addChangeListener(event -> updateSelectionActions());
					model.addChangeListener(event -> updateExpandCollapseAction());
				}
				subPane.addInfoTab(cellLabel);
			}
		}

		mainPane.restoreColumnWidths();
		// The main group is restored first, then the nested tab within it, so the nested lookup
		// works on the restored group.
		mainPane.selectTab(selectedTitle);
		mainPane.selectNestedTab(selectedNestedTitle);
	}

	/**
	 * Items the basket actions act on. These are the rows picked in a relation or space-boundary
	 * panel if there are any; otherwise the current object itself, provided it is an SElement, an
	 * SSpatialElement or a PDF entity.
	 */
	private Collection getSelectedItems()
	{
		Collection result = Collections.emptyList();

		Component component = getActivePane().getSelectedComponent();

		if (component instanceof RelationPanel relationPanel)
		{
			result = relationPanel.getSelection();
		}
		else if (component instanceof SpaceBoundaryPanel spaceBoundaryPanel)
		{
			result = spaceBoundaryPanel.getSelectedBoundaries();
		}

		if (result.isEmpty())
		{
			Object object = toolbar.getObject();

			if (object instanceof SElement || object instanceof SSpatialElement || (PdfUtils.isPdfEntity(object)))
			{
				// A new list is built because the empty list assigned above cannot be added to.
				result = new ArrayList(1);
				result.add(object);
			}
		}

		return result;
	}

	void updateSelectionActions()
	{
		// Every basket action shares one state: enabled only when there is something to act on and
		// the selection-basket edit license is satisfied.
		boolean enabled = !getSelectedItems().isEmpty();
		boolean selectionBasketLicensed = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
		for (AbstractAction action : getActions())
		{
			action.setEnabled(enabled && selectionBasketLicensed);
		}
	}

	private void updateExpandCollapseAction()
	{
		getExpandCollapseAllAction().setEnabled(getActiveTreeTable().isPresent());
	}

	/**
	 * Each of the three basket actions supplies the same increment, the items chosen by
	 * getSelectedItems at the moment the action runs.
	 */
	private class AddToSelectionActionExtension
		extends AddToSelectionAction
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Collection getIncrement()
		{
			return getSelectedItems();
		}
	}

	private class RemoveFromSelectionActionExtension
		extends RemoveFromSelectionAction
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Collection getIncrement()
		{
			return getSelectedItems();
		}
	}

	private class SetToSelectionActionExtension
		extends SetToSelectionAction
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Collection getIncrement()
		{
			return getSelectedItems();
		}
	}

	/**
	 * Returning null in place of the shared default leaf icon means objects with no specific icon
	 * show no icon beside their name.
	 */
	private static class ComponentIconRenderer
		extends ItemTreeCellRenderer
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Returns icon for leaf object, or null instead of the default leaf icon.
		 */
		@Override
		public Icon getLeafIcon(Class objectClass)
		{
			Icon icon = super.getLeafIcon(objectClass);
			if (icon == DEFAULT_LEAF_ICON)
			{
				icon = null;
			}
			return icon;
		}
	}

	/**
	 * Three modes, chosen by constructor. Plain is used for the flat main pane. Favorites mode is
	 * used for the grouped main pane and uses the AdvancedInfoTab colours plus one extra pixel of
	 * height. The favoriteTab flag is used for the FAVORITES sub-pane.
	 */
	private class InfoTabPaneUI
		extends FlatTabbedPaneUI
	{
		private static final Color defaultTabBackground = Colors
			.getColor("AdvancedInfoTab.main.default.background");
		private static final Color hoverTabBackground = Colors
			.getColor("AdvancedInfoTab.main.hover.background");
		private static final Color selectedTabBackground = Colors
			.getColor("AdvancedInfoTab.main.selected.background");

		private static final Color customSelectedTabBackground = Colors
			.getColor("DefaultComponentViewerPanel.CustomTabbedPaneUI.SelectedTabBackgroundColor");
		private static final Color customUnselectedTabBackground = Colors
			.getColor("DefaultComponentViewerPanel.CustomTabbedPaneUI.UnselectedTabBackgroundColor");
		private static final Color contentAreaColor = Colors.getColor("TabbedPane.contentAreaColor");
		public static final Color favoritesColor = Colors.getColor("AdvancedInfoTab.favorites.color");

		private boolean favoriteTab = false;
		private int favoriteTabIndex = -1;
		private boolean favoritesMode = false;

		InfoTabPaneUI()
		{
			super();
		}

		InfoTabPaneUI(int favoritesTabIndex)
		{
			super();

			favoritesMode = true;
			favoriteTabIndex = favoritesTabIndex;
		}

		InfoTabPaneUI(boolean isFavoriteTab)
		{
			super();

			favoriteTab = isFavoriteTab;
		}

		@Override
		protected void paintTabBackground(Graphics graphics, int tabPlacement, int tabIndex, int x,
										  int y, int width, int height, boolean isSelected)
		{
			// The extra pixel in favorites mode matches the one added to the border height in
			// paintTabBorder.
			super.paintTabBackground(graphics, tabPlacement, tabIndex, x, y, width,
									 favoritesMode ? height + 1 : height, isSelected);

			if (isSelected)
			{
				if (favoriteTabIndex == tabIndex || favoriteTab)
				{
					graphics.setColor(favoritesColor);
				}
				else
				{
					Color lineColor = isTabbedPaneOrChildFocused() ? underlineColor
																   : inactiveUnderlineColor;
					graphics.setColor(tabPane.isEnabled() ? lineColor : disabledUnderlineColor);
				}

				// A 3-pixel bar along the bottom of the selected tab, from y + height - 2 through
				// y + height. It uses the favorites colour for the favorites tab or group, and
				// otherwise FlatLaf's underline colour for focused, unfocused or disabled panes.
				graphics.fillRect(x, y + height - 2, width, 3);
			}
		}

		protected Color getTabBackground(int tabPlacement, int tabIndex, boolean isSelected)
		{
			Color tabBackground = null;
			// First picks the colour scheme, favorites or custom, then the selected or unselected
			// colour within it.
			Color customTabBackground =
				favoritesMode ? isSelected ? selectedTabBackground : defaultTabBackground :
				isSelected ? customSelectedTabBackground : customUnselectedTabBackground;

			// The branches are checked in order, so the first match wins. A disabled tab keeps the
			// scheme colour. A hovered tab gets the hover colour. If the scheme colour is not the
			// same object as the pane background, it is used, and the focus and selected branches
			// below are reached only when it is.
			if (!tabPane.isEnabled() || !tabPane.isEnabledAt(tabIndex))
			{
				tabBackground = customTabBackground;
			}
			// rollover tab color
			else if (hoverColor != null && getRolloverTab() == tabIndex)
			{
				tabBackground = favoritesMode ? hoverTabBackground : hoverColor;
			}
			else if (customTabBackground != tabPane.getBackground())
			{
				tabBackground = customTabBackground;
			}
			else if (focusColor != null && isSelected &&
				FlatUIUtils.isPermanentFocusOwner(tabPane))
			{
				tabBackground = favoritesMode ? hoverTabBackground : focusColor;
			}
			else if (selectedBackground != null && isSelected)
			{
				tabBackground = favoritesMode ? selectedTabBackground : selectedBackground;
			}
			else
			{
				tabBackground = customTabBackground;
			}

			return tabBackground;
		}

		protected void paintTabSelection(Graphics graphics, int tabPlacement, int tabIndex, int x,
										 int y, int width, int height)
		{
			// the selected tab is marked in paintTabBackground, so no selection is painted here
		}

		protected void paintContentBorder(Graphics graphics, int tabPlacement, int selectedIndex)
		{
			// borders are drawn per tab in paintTabBorder, so no border is painted around the
			// tab contents
		}

		@Override
		protected void paintTabBorder(Graphics graphics, int tabPlacement, int tabIndex, int x, int y,
									  int width, int height, boolean isSelected)
		{
			graphics.setColor(contentAreaColor);

			// A tab reaching the pane's right edge is narrowed by one pixel, so its right line is
			// drawn inside the pane.
			width += isAtRightEdge(tabIndex) ? -1 : 0;
			if (favoritesMode)
			{
				// one pixel taller in favorites mode, matching the background
				++height;
			}

			// draw an enclosing border for each tab
			graphics.drawLine(x, y, x + width, y); // top
			graphics.drawLine(x, y, x, y + height); // left
			graphics.drawLine(x + width, y, x + width, y + height); // right

			// the bottom border is drawn only in favorites mode or when the tab is not selected
			if (favoritesMode || !isSelected)
			{
				graphics.drawLine(x + width, y + height, x, y + height); // bottom
			}
		}

		private boolean isAtRightEdge(int tabIndex)
		{
			// An index outside the current tab count is never treated as the right edge. For
			// example, with a pane 300 pixels wide, a tab at x = 200 and 100 pixels wide ends at
			// 300 and counts as touching the edge.
			if (tabIndex >= 0 && tabIndex < tabPane.getTabCount())
			{
				Rectangle rect = getTabBounds(tabPane, tabIndex);
				return rect.x + rect.width >= tabPane.getWidth();
			}
			return false;
		}
	}
}
