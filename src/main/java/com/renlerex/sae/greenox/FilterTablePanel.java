/*
 * Shows a list of ClassAndPropertyFilter rows in an editable table, with a toolbar, a
 * cut/copy/paste popup and a drop area around it, and lets external actions work on that list. One
 * FilteringViewTableModel owns the filter Vector, and the table, the getters and the
 * selection-basket methods all read it. Each action is built with this panel, and the panel's
 * callbacks (addFilterRow, openFilterFile, the basket methods) serve as their entry points. The
 * constructors chain into the five-argument one, which must run initLayout before anything touches
 * the model. After that, table model events and row selection keep the action buttons' enabled
 * state current.
 */
package com.renlerex.sae.greenox;

import com.renlerex.proxy.Proxies;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.DropPanel;
import com.renlerex.sae.ui.dnd.MultiDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.FilteringViewTableModel;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.actions.AddFilterAction;
import com.renlerex.saf.plugins.filteringplugin.actions.AddFilterToSelectionAction;
import com.renlerex.saf.plugins.filteringplugin.actions.CopyAction;
import com.renlerex.saf.plugins.filteringplugin.actions.CutAction;
import com.renlerex.saf.plugins.filteringplugin.actions.OpenFilterAction;
import com.renlerex.saf.plugins.filteringplugin.actions.PasteAction;
import com.renlerex.saf.plugins.filteringplugin.actions.RemoveFilterAction;
import com.renlerex.saf.plugins.filteringplugin.actions.RemoveFilterFromSelectionAction;
import com.renlerex.saf.plugins.filteringplugin.actions.SaveFilterAsAction;
import com.renlerex.saf.plugins.filteringplugin.actions.SetFilterToSelectionAction;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterFileDropTarget;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPropertyDropTarget;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyComboBoxPanel;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI panel for editing a collection of {@link ClassAndPropertyFilter}s
 for determining which {@link Entity}s should be checked. Additionally,
 there is a JTable for editing the attributes of the single {@link
 ClassAndPropertyFilter}s.
 */
@SuppressFBWarnings("EI_EXPOSE_REP")
@ExtensionInterface
public class FilterTablePanel extends JPanel implements FilterPanelInterface
{
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(FilterTablePanel.class);
	
	public static final String OPEN = "open";
	
	private FilteringViewTableModel model = null;
	private SafTable filterTable = null;
	private JToolBar toolBar = null;
	private OpenFilterAction openFilterAction = null;
	private SaveFilterAsAction saveFilterAsAction = null;
	private AddFilterAction addFilterAction = null;
	private RemoveFilterAction removeFilterAction = null;
	private AddFilterToSelectionAction addToSelectionAction = null;
	private RemoveFilterFromSelectionAction removeFromSelectionAction = null;
	private SetFilterToSelectionAction setSelectionAction = null;
	/**
	 * Built eagerly in field initializers with a reference to this panel, so they exist before the
	 * constructor body and before the popup menu and key mappings use them.
	 */
	private final CopyAction copyAction = new CopyAction(this);
	private final PasteAction pasteAction = new PasteAction(this);
	private final CutAction cutAction = new CutAction(this);
	private SafPopupMenu popupMenu = null;
	/**
	 * Fetched once from the plugin singleton when the panel is constructed; used for the file type
	 * description and the open-dialog title.
	 */
	private final ResourceBundle res = FilteringPlugin.getInstance().getResources();
	private final ClassSelectionDialog.ContainerOption containerOption;
	
	/**
	 * Its description is set in the constructor after layout, and the same instance is handed to
	 * the open dialog and returned to callers.
	 */
	private final FileTypeFilter fileTypeFilter = new FileTypeFilter("filter");
	/**
	 * Both this flag and allowedClasses are only forwarded to the class-column editor;
	 * allowedClasses is null when one of the shorter constructors is used.
	 */
	private final boolean includeType;
	private List<Class<? extends Entity>> allowedClasses;
	
	@Override
	public FileTypeFilter getFileTypeFilter()
	{
		return fileTypeFilter;
	}
	
	/**
	 * Instance field initializers run before the constructor body, so this listener, and the two
	 * cell editors declared further down, are non-null by the time initLayout creates the table
	 * and installs them.
	 */
	private final ListSelectionListener selectionListener = new SelectionEnablingListener();
	
	/**
	 * The order of steps matters: initLayout creates the model and, through getToolBar, the table
	 * and every toolbar action, so the model listener can only be added afterwards.
	 */
	public FilterTablePanel(
			Vector<ClassAndPropertyFilter> filters,
			Component filterPropertiesUi,
			ClassSelectionDialog.ContainerOption containerOption,
			boolean includeType,
			List<Class<? extends Entity>> allowedClasses)
	{
		super(new GridBagLayout());
		this.containerOption = containerOption;
		this.includeType = includeType;
		this.allowedClasses = allowedClasses;
		initLayout(filters, filterPropertiesUi);
		fileTypeFilter.setDescription(res.getString("Filter"));
		model.addTableModelListener(this::onTableModelChanged);
		
		SafTable table = getFilterTable();
		table.addMouseListener(new PopupMenuListener()
		{
			@Override
			public void showPopup(MouseEvent e)
			{
				getPopupMenu().show(FilterTablePanel.this, e.getX(), e.getY());
			}
		});
		
		Ui.mapAction(table, getCopyAction(), 0);
		Ui.mapAction(table, getCutAction(), 0);
		Ui.mapAction(table, getPasteAction(), 0);
	
	}
	
	/**
	 * Shorter constructors fill in defaults: allowedClasses null, then includeType false, then the
	 * All_Containers option.
	 */
	public FilterTablePanel(
			Vector<ClassAndPropertyFilter> filters,
			Component filterPropertiesUi,
			ClassSelectionDialog.ContainerOption containerOption,
			boolean includeType)
	{
		this(filters, filterPropertiesUi, containerOption, includeType, null);
	}
	
	public FilterTablePanel(
			Vector<ClassAndPropertyFilter> filters,
			Component filterPropertiesUi,
			ClassSelectionDialog.ContainerOption containerOption)
	{
		this(filters, filterPropertiesUi, containerOption, false);
	}
	
	public FilterTablePanel(
			Vector<ClassAndPropertyFilter> filters,
			Component filterPropertiesUi)
	{
		this(filters, filterPropertiesUi, ClassSelectionDialog.ContainerOption.All_Containers);
	}
	
	/**
	 * Constructor for creating a new panel with the given {@link EntityFilterInterface}.
	 *
	 * @param filter             The filters for the panel
	 * @param filterPropertiesUi UI shown above the filter table, may be null.
	 * @param containerOption    The container option used in the class selection.
	 */
	public FilterTablePanel(
			final EntityFilterInterface filter,
			Component filterPropertiesUi,
			ClassSelectionDialog.ContainerOption containerOption)
	{
		// toFilterVector is static because it has to run inside the this(...) call, before any
		// instance state exists.
		this(toFilterVector(filter), filterPropertiesUi, containerOption);
	}
	
	/**
	 * Flattens only a TotalFilter: each top-level ClassAndPropertyFilter is kept, each
	 * CompositeFilter contributes its direct children, and any other filter type is dropped. For
	 * example, [A, Composite[B, C], X], where X is neither kind, yields [A, B, C]. Any other
	 * input, including null, gives an empty vector.
	 */
	private static Vector<ClassAndPropertyFilter> toFilterVector(final EntityFilterInterface filter)
	{
		if (filter instanceof TotalFilter)
		{
			ArrayList<ComponentFilter> filters = ((TotalFilter) filter).getFilters();
			// The capacity is only a hint; children pulled out of composites can grow the vector
			// past it.
			Vector<ClassAndPropertyFilter> newFilter = new Vector<ClassAndPropertyFilter>(filters.size());
			for (ComponentFilter filter1 : filters)
			{
				if (filter1 instanceof CompositeFilter)
				{
					collectFilters(((CompositeFilter) filter1), newFilter);
				}
				else
				{
					if (filter1 instanceof ClassAndPropertyFilter)
					{
						ClassAndPropertyFilter classAndPropertyFilter = (ClassAndPropertyFilter) filter1;
						newFilter.add(classAndPropertyFilter);
					}
				}
			}
			
			return newFilter;
		}
		else
		{
			return new Vector<ClassAndPropertyFilter>();
		}
	}
	
	/**
	 * Every child of the composite must be a ClassAndPropertyFilter, because the cast is unchecked
	 * and would throw ClassCastException otherwise. Children are appended in the composite's own
	 * order.
	 */
	private static void collectFilters(final CompositeFilter filter,
			final Vector<ClassAndPropertyFilter> newFilter)
	{
		for (final ComponentFilter filter2 : filter.getFilters())
		{
			final ClassAndPropertyFilter classAndPropertyFilter = (ClassAndPropertyFilter) filter2;
			newFilter.add(classAndPropertyFilter);
		}
	}
	
	private void initLayout(Vector<ClassAndPropertyFilter> filters,
			Component filterPropertiesUi)
	{
		// Create table model with a model containing the filters.
		model = new FilteringViewTableModel(filters);
		// Grid row 0 holds the optional properties UI in column 0 and the toolbar in column 2. Row
		// 1 spans all three columns with weighty 1.0, so the table takes all spare vertical space.
		if (filterPropertiesUi != null)
		{
			// The UI contains possible properties that affect execution of the filters
			add(filterPropertiesUi, new GridBagConstraints(0, 0, 1, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 0), 0, 0));
		}
		// Add the toolbar on the top right side of the panel
		add(getToolBar(), new GridBagConstraints(2, 0,1, 1, 1.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		// Add to the remaining space a scrollable table with the filters
		DropPanel tableHolder = new DropPanel(new BorderLayout());
		
		add(tableHolder, new GridBagConstraints(0, 1, 3, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
		JScrollPane sp = Ui.createScrollPane(getFilterTable(), 5);
		// Removing the scroll pane's wheel listeners lets Swing deliver wheel events to the
		// nearest enclosing component that listens for them, instead of this scroll pane consuming
		// them.
		MouseWheelListener[] listeners = sp.getMouseWheelListeners();
		for (MouseWheelListener listener : listeners)
		{
			sp.removeMouseWheelListener(listener);
		}
		
		tableHolder.add(sp, BorderLayout.CENTER);
		// Both drop handlers are combined on the holder panel, so drops anywhere over the table
		// area reach them, and each receives this panel to act on.
		tableHolder.setDropTarget(new MultiDropTarget(tableHolder,
				new FilterFileDropTarget(tableHolder, this),
				new FilterPropertyDropTarget(tableHolder, this)));
	}
	
	/**
	 * Lets outside code observe the same model the panel listens to. It works only after
	 * construction, because model is null before initLayout.
	 */
	public void addTableModelListener(TableModelListener tableModelListener)
	{
		model.addTableModelListener(tableModelListener);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getFilterTable().setEnabled(enabled);
		// The header's default renderer is cast to Component so that its enabled state follows the
		// table's.
		if (getFilterTable().getTableHeader() != null)
		{
			// The header component is not disabled by default.
			((Component) getFilterTable().getTableHeader().getDefaultRenderer())
					.setEnabled(enabled);
		}
		// Button enablement is skipped when Proxies reports a headless environment.
		if (!Proxies.isHeadless())
		{
			setButtonsEnabled();
		}
	}
	
	/**
	 * Creates a toolbar.
	 * @return the created toolbar.
	 */
	protected JToolBar getToolBar()
	{
		// Built once. Calling it also creates the table, through the move up/down actions, and all
		// toolbar actions, so removeFilterAction is non-null afterwards; setFilters relies on
		// this.
		if (toolBar == null)
		{
			toolBar = new DefaultViewToolBar("");
			toolBar.add(getAddFilterAction());
			toolBar.add(getRemoveFilterAction());
			
			toolBar.addSeparator();
			
			toolBar.add(getFilterTable().getMoveUpAction());
			toolBar.add(getFilterTable().getMoveDownAction());
			
			toolBar.addSeparator();
			
			toolBar.add(getOpenFilterAction());
			toolBar.add(getSaveFilterAsAction());
			
			toolBar.addSeparator();
			
			toolBar.add(getAddToSelectionAction());
			toolBar.add(getRemoveFromSelectionAction());
			toolBar.add(getSetSelectionAction());
		}
		return toolBar;
	}
	
	/**
	 * Compares the current perspective's name with a fixed string; every other perspective name
	 * returns true.
	 */
	@Override
	public boolean isSelectionSupported()
	{
		// Selection is not supported in the rule set perspective
		return !"Ruleset Manager".equals(Application.getApplication().getPerspective().getName());
	}
	
	/**
	 * Return the table used to render the filters.
	 *
	 * @return the filter UI table
	 */
	@Override
	public SafTable getFilterTable()
	{
		// Column 4's editor is chosen per row rather than by column class. The row's
		// PropertyReference (column 2) builds it from the row's class (column 1), its operator
		// (column 3), and a flag that is true only when that row's filter reports serialized
		// version 0. These indices must match the column order of FilteringViewTableModel.
		if (filterTable == null)
		{
			filterTable = new SafTable(model)
			{
				private static final long serialVersionUID = 1L;
				
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 4)
					{
						return ((PropertyReference)getValueAt(row, 2)).getTableCellEditor(
								(Class<?>)getValueAt(row, 1),
								(OperatorInterface)getValueAt(row, 3),
								FilterTablePanel.this.model.filters.get(row).getSerializedVersion() == 0);
					}
					return super.getCellEditor(row, column);
				}
			};
			// Attached on creation so that cut and copy follow the row selection from the first
			// selection change on.
			filterTable.getSelectionModel().addListSelectionListener(selectionListener);
			
			// Renderers and editors are keyed by column class. The Object renderer covers columns
			// whose class has no entry of its own, and property and operator cells get plain
			// default rendering.
			DefaultTableCellRenderer defaultBehaviorRenderer = new DefaultTableCellRenderer();
			filterTable.setDefaultRenderer(Class.class, Ui.getClassTableCellRenderer());
			filterTable.setDefaultRenderer(Object.class, VALUE_CELL_RENDERER);
			filterTable.setDefaultRenderer(PropertyReference.class, defaultBehaviorRenderer);
			filterTable.setDefaultRenderer(OperatorInterface.class, defaultBehaviorRenderer);
			filterTable.setDefaultRenderer(ClassAndPropertyFilter.FilterState.class, createStateCellRenderer());
			
			filterTable.setDefaultEditor(ClassAndPropertyFilter.FilterState.class, new StateComboBoxRenderer(new JComboBox<ClassAndPropertyFilter.FilterState>()));
			// The class column editor receives all domains plus the container option, includeType
			// and allowedClasses passed to the constructor.
			filterTable.setDefaultEditor(Class.class, new ComboBoxPanelCellEditor(BuildingIndustryDomains.getAllDomains(), true, containerOption, includeType, allowedClasses));
			filterTable.setDefaultEditor(PropertyReference.class, PROPERTY_CELL_EDITOR);
			filterTable.setDefaultEditor(OperatorInterface.class, OPERATOR_CELL_EDITOR);
		}
		
		return filterTable;
	}
	
	public FilteringViewTableModel getModel()
	{
		return model;
	}
	
	/**
	 * Replaces the model's contents, then enables remove only when at least one filter is left.
	 */
	public void setFilters(Collection<ClassAndPropertyFilter> filters)
	{
		model.setFilters(filters);
		removeFilterAction.setEnabled(!model.filters.isEmpty());
	}
	
	/**
	 * Returns the model's own vector, not a copy, so changes to it change the table's data.
	 */
	public Vector<ClassAndPropertyFilter> getFilters()
	{
		return model.filters;
	}
	
	@Override
	public int getFilterCount()
	{
		return model.filters.size();
	}
	
	/**
	 * A new TotalFilter is built over the current model filters on every call.
	 */
	public EntityFilterInterface getFilter()
	{
		return new TotalFilter(model.filters);
	}
	
	/**
	 * Get an action for adding a new filter.
	 *
	 * @return the action to add new filters
	 */
	@Override
	public Action getAddFilterAction()
	{
		if (addFilterAction == null)
		{
			addFilterAction = new AddFilterAction(this);
		}
		return addFilterAction;
	}
	
	/**
	 * Get an action for saving the filter to a file.
	 *
	 * @return the save action
	 */
	@Override
	public Action getSaveFilterAsAction()
	{
		if (saveFilterAsAction == null)
		{
			saveFilterAsAction = new SaveFilterAsAction(this);
		}
		return saveFilterAsAction;
	}
	
	/**
	 * Get an action for opening a filter from a file. A file chooser dialog
	 * is shown to the user when he activates this action (by clicking a button
	 * in the toolbar or selecting the button in the context menu, for example.
	 *
	 * @return the action for opening filters
	 */
	@Override
	public OpenFilterAction getOpenFilterAction()
	{
		if (openFilterAction == null)
		{
			openFilterAction = new OpenFilterAction(this);
		}
		return openFilterAction;
	}
	
	/**
	 * Get an action for removing filters.
	 *
	 * @return the action for removing filters
	 */
	@Override
	public RemoveFilterAction getRemoveFilterAction()
	{
		if (removeFilterAction == null)
		{
			removeFilterAction = new RemoveFilterAction(this);
		}
		return removeFilterAction;
	}
	
	/**
	 * Get an action for adding filtered components to the overall selection.
	 *
	 * @return the action for adding to the overall selection
	 */
	@Override
	public Action getAddToSelectionAction()
	{
		if (addToSelectionAction == null)
		{
			addToSelectionAction = new AddFilterToSelectionAction(this);
		}
		return addToSelectionAction;
	}
	
	/**
	 * Get an action for removing filtered components from the overall selection.
	 *
	 * @return the action for removing components from the overall selection.
	 */
	@Override
	public Action getRemoveFromSelectionAction()
	{
		if (removeFromSelectionAction == null)
		{
			removeFromSelectionAction = new RemoveFilterFromSelectionAction(this);
		}
		return removeFromSelectionAction;
	}
	
	/**
	 * Get an action for setting the overall selection to contain only the filter.
	 *
	 * @return the action for resetting the overall selection.
	 */
	@Override
	public Action getSetSelectionAction()
	{
		if (setSelectionAction == null)
		{
			setSelectionAction = new SetFilterToSelectionAction(this);
		}
		return setSelectionAction;
	}
	
	/**
	 * Get the <code>CopyAction</code> for the view's filter
	 *
	 * @return the copy action
	 */
	@Override
	public CopyAction getCopyAction()
	{
		return copyAction;
	}
	
	/**
	 * Get the <code>PasteAction</code> for the view's filter
	 *
	 * @return the paste action
	 */
	@Override
	public PasteAction getPasteAction()
	{
		return pasteAction;
	}
	
	/**
	 * Get the <code>CutAction</code> for the view's filter
	 *
	 * @return the cut action
	 */
	@Override
	public CutAction getCutAction()
	{
		return cutAction;
	}
	
	public SafPopupMenu getPopupMenu()
	{
		if (popupMenu == null)
		{
			popupMenu = new SafPopupMenu();
			popupMenu.add(getCutAction());
			popupMenu.add(getCopyAction());
			popupMenu.add(getPasteAction());
		}
		return popupMenu;
	}
	
	/**
	 * Both row callbacks only delegate, to removeFilters and addFilter respectively.
	 */
	@Override
	public void removeFilterRow()
	{
		removeFilters();
	}
	
	@Override
	public void addFilterRow()
	{
		addFilter();
	}
	
	@Override
	public FilteringViewTableModel getFilterTableModel()
	{
		return getModel();
	}
	
	/**
	 * All three basket operations call commitCellEditor before getFilter, so the filter handed to
	 * FilteringUtils is built after the table's editor step.
	 */
	@Override
	public void addToSelectionBasket()
	{
		commitCellEditor();
		FilteringUtils.addToSelectionBasket(getFilter());
	}
	
	@Override
	public void openFilterFile()
	{
		String title = res.getString("FilteringViewPanel.ChooseFile.Title");
		SafOpenDialog chooser = new SafOpenDialog(
				this,
				title,
				ResourceType.Filter.name(),
				fileTypeFilter);
		
		chooser.setDefaultDirectory(FilteringPlugin.getInstance().getFilterFolder());
		
		// Only a dialog result of 0 continues, and a null selected resource is ignored as well, so
		// openFilter is called just for an actual choice.
		if (chooser.showOpenDialog() == 0)
		{
			Resource selectedResource = chooser.getSelectedResource();
			if (selectedResource != null)
			{
				openFilter(selectedResource);
			}
		}
	}
	
	@Override
	public void setFiltersToSelectionBasket()
	{
		commitCellEditor();
		FilteringUtils.setFiltersToSelectionBasket(getFilter());
	}
	
	@Override
	public void removeFromSelectionBasket()
	{
		commitCellEditor();
		FilteringUtils.removeFromSelectionBasket(getFilter());
	}
	
	/**
	 * A filter could have changed externally (ie by target changing the filter type).
	 * Force the target values to be recalculated.
	 */
	public void updateFilters()
	{
		for (ClassAndPropertyFilter classAndPropertyFilter : model.filters)
		{
			classAndPropertyFilter.refreshTargetValue();
		}
	}
	
	/**
	 * Mirrors the table's enabled state, which setEnabled keeps in step with the panel.
	 */
	@Override
	public boolean isEditable()
	{
		return getFilterTable().isEnabled();
	}
	
	/**
	 * Every model change, whether rows are added, removed, moved or edited, re-evaluates which
	 * buttons are enabled.
	 */
	private void onTableModelChanged(TableModelEvent event)
	{
		setButtonsEnabled();
	}
	
	/**
	 * Rebuilds the combo's choices on every edit from the PropertyReference in column 2 of the
	 * edited row; a null property gives an empty list, so no operator can be chosen.
	 */
	private final TableCellEditor OPERATOR_CELL_EDITOR = new DefaultCellEditor(new JComboBox())
	{
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			JComboBox comboBox = (JComboBox)getComponent();
			PropertyReference prop = (PropertyReference)table.getValueAt(row, 2);
			
			Object[] operators = (prop != null) ? prop.getOperators() : new Object[0];
			comboBox.setModel(new DefaultComboBoxModel(operators));
			
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	};
	
	private final TableCellEditor PROPERTY_CELL_EDITOR =
			new PropertyComboBoxPanelCellEditor(new PropertyComboBoxPanel(false, true));
	
	/**
	 * Acts as the state column's editor. It offers every FilterState value, and its list renderer
	 * sets the list's tooltip to the tooltip of the item being rendered.
	 */
	private final class StateComboBoxRenderer extends DefaultCellEditor
	{
		private static final long serialVersionUID = 1L;
		
		private StateComboBoxRenderer(JComboBox comboBox)
		{
			super(comboBox);
			comboBox.setModel(new DefaultComboBoxModel<ClassAndPropertyFilter.FilterState>(
					ClassAndPropertyFilter.FilterState.values()));
			comboBox.setRenderer(new DefaultListCellRenderer()
			{
				private static final long serialVersionUID = 1L;
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus)
				{
					list.setToolTipText(((ClassAndPropertyFilter.FilterState)value).getTooltipText());
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column)
		{
			JComboBox comboBox = (JComboBox)getComponent();
			// The model is replaced on each edit and the tooltip taken from the current value, so
			// the value passed in must be a non-null FilterState.
			comboBox.setModel(new DefaultComboBoxModel<ClassAndPropertyFilter.FilterState>(
					ClassAndPropertyFilter.FilterState.values()));
			comboBox.setToolTipText(((ClassAndPropertyFilter.FilterState)value).getTooltipText());
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}
	
	private final class PropertyComboBoxPanelCellEditor extends ComboBoxPanelCellEditor
	{
		private static final long serialVersionUID = 1L;
		private final PropertyComboBoxPanel propertyComboBoxPanel;
		
		private PropertyComboBoxPanelCellEditor(PropertyComboBoxPanel p)
		{
			super(p);
			this.propertyComboBoxPanel = p;
		}
		
		/**
		 * Reloads the combo for the edited row's class (column 1) while keeping any
		 * PropertySetPropertyReference entries it already held, appended after the class
		 * properties. Because the collecting loop runs backwards, kept entries change order: an
		 * old model [p1, ps1, p2, ps2] becomes [class properties..., ps2, ps1].
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			JComboBox comboBox = (JComboBox)getComponent();
			Class<? extends Entity> elementClass = (Class<? extends Entity>)table.getValueAt(row, 1);
			
			PropertyReference[] propertiesForClass = FilteringPlugin.getInstance().getPropertiesForClass(elementClass);
			
			// Let's not disrupt the ui when we change available values in combo box so stash away pset property references
			// if there are any
			ArrayList<PropertySetPropertyReference> currentPSRefs = new ArrayList<PropertySetPropertyReference>();
			DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
			for(int i = model.getSize() -1 ; i >= 0; i--)
			{
				if(model.getElementAt(i) instanceof PropertySetPropertyReference)
				{
					currentPSRefs.add((PropertySetPropertyReference)model.getElementAt(i));
				}
			}
			
			model.removeAllElements();
			for (PropertyReference prop : propertiesForClass)
			{
				model.addElement(prop);
			}
			
			for(PropertySetPropertyReference pref : currentPSRefs)
			{
				model.addElement(pref);
			}
			
			// The current value is selected after the list has been rebuilt, and the panel is told
			// the class and value so that its own state matches the row being edited.
			model.setSelectedItem(value);
			this.propertyComboBoxPanel.setClass(elementClass, (PropertyReference)value);
			
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		
		/**
		 * Repaints the whole table, not just the edited cell, once an edit ends; the result from
		 * super is returned unchanged.
		 */
		@Override
		public boolean stopCellEditing()
		{
			boolean result = super.stopCellEditing();
			getFilterTable().repaint();
			return result;
		}
	};
	
	/**
	 * Cut and copy are enabled exactly when at least one row is selected; paste is left as it is.
	 */
	private class SelectionEnablingListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			boolean isSelected = getFilterTable().getSelectedRowCount() > 0;
			getCutAction().setEnabled(isSelected);
			getCopyAction().setEnabled(isSelected);
		}
	}
}
