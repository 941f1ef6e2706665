/*
 * Shows the filter rows of a FilteringViewTableModel in an editable table, and switches between an
 * empty card and the table card depending on whether a product model is open. getFilterTable
 * creates the table and the model together on first call, so the constructor builds the scroll
 * pane before it registers its table-model listener. Editors and renderers are chosen by column
 * class. The operator and target-value editors read the row's entity type (column 1), property
 * (column 2) and operator (column 3) to limit what can be entered. Selection-basket operations
 * first commit any pending cell edit, then combine every row into one TotalFilter. Most actions
 * are created on first request and cached; copy, cut and paste are created with the panel.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.MultiDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.FilteringView;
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
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for displaying and modifying filters.
 *
 */
@SuppressFBWarnings("EI_EXPOSE_REP")
@ExtensionInterface
public final class FilteringViewPanel extends ViewPanel implements FilterPanelInterface
{

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(FilteringViewPanel.class);

	/**
	 * Action constant for open
	 */
	public static final String OPEN = "open";

	/**
	 * Assigned only inside getFilterTable, so it stays null until the table is first built.
	 * getFilter, getFilterCount and updateFilters read its filters list directly, so they rely on
	 * the constructor having built the table.
	 */
	private FilteringViewTableModel model = null;

	private SafTable filterTable = null;

	private JScrollPane jScrollPane = null;

	private AddFilterAction addFilterAction = null;

	private RemoveFilterAction removeFilterAction = null;

	private AddFilterToSelectionAction addToSelectionAction = null;

	private RemoveFilterFromSelectionAction removeFromSelectionAction = null;

	private SetFilterToSelectionAction setSelectionAction = null;

	private SaveFilterAsAction saveFilterAsAction = null;

	private OpenFilterAction openFilterAction = null;

	/**
	 * Looked up once per instance from the plugin singleton; it supplies the file-type description
	 * and the open-dialog title.
	 */
	private ResourceBundle res = FilteringPlugin.getInstance().getResources();

	@Override
	public FileTypeFilter getFileTypeFilter()
	{
		return fileTypeFilter;
	}

	/**
	 * Although declared after its getter, this field initializer runs before the constructor body,
	 * so the description set in the constructor applies to it; the same instance is passed to the
	 * open dialog.
	 */
	private final FileTypeFilter fileTypeFilter = new FileTypeFilter("filter");

	/**
	 * Created as field initializers so the constructor can map them onto the table and the popup
	 * menu can reuse the same instances.
	 */
	private final CopyAction copyAction = new CopyAction(this);

	private final PasteAction pasteAction = new PasteAction(this);

	private final CutAction cutAction = new CutAction(this);

	private SafPopupMenu popupMenu = null;

	/**
	 * Must exist before getFilterTable registers it, which holds because field initializers run
	 * before the constructor body.
	 */
	private final ListSelectionListener selectionListener = new FilterSelectionListener();

	/**
	 * Operator editor whose combo-box choices are rebuilt on every edit from the property in the
	 * same row, so the operators offered always match that row's property.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final TableCellEditor operatorCellEditor = new DefaultCellEditor(new JComboBox())
	{

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int viewRow, int viewColumn)
		{
			JComboBox comboBox = (JComboBox)getComponent();
			// column 2 holds the property of the filter row
			PropertyReference property = (PropertyReference)table.getValueAt(viewRow, 2);
			// A row with no property yet gets an empty list, so no operator can be picked until a
			// property is chosen.
			Object[] operators = property != null ? property.getOperators() : new Object[0];

			DefaultComboBoxModel acceptableValues = new DefaultComboBoxModel(operators);
			comboBox.setModel(acceptableValues);
			return super.getTableCellEditorComponent(table, value, isSelected, viewRow, viewColumn);
		}

	};

	/**
	 * The property choices depend on the entity type chosen in column 1 of the edited row.
	 */
	private final TableCellEditor PROPERTY_CELL_EDITOR =
		new PropertyComboBoxPanelCellEditor()
		{

			private static final long serialVersionUID = 1L;

			@SuppressWarnings("unchecked")
			@Override
			protected Class<? extends Entity> getEntityClass(JTable table, int rowIndex,
					int columnIndex)
			{
				// column 1 holds the entity type of the filter row
				return (Class<? extends Entity>)table.getValueAt(rowIndex, 1);
			}
		};

	/**
	 * The basic FilteringViewPanel constructor.
	 *
	 * @param view
	 *            the general view panel information.
	 */
	public FilteringViewPanel(FilteringView view)
	{
		super(view);
		fileTypeFilter.setDescription(res.getString("Filter"));

		// These card names must match the strings that updateFilters passes to showCard.
		addCard(getEmptyPanel(), "NO_MODEL");
		// Building the scroll pane creates the table and the model; the listener on the next line
		// would fail on a null model if this came later.
		addCard(getFilterScrollPane(), "MODEL");
		model.addTableModelListener(this::onTableModelChanged);
		SafTable table = getFilterTable();
		table.addMouseListener(new PopupMenuListener()
		{
			@Override
			public void showPopup(MouseEvent event)
			{
				FilteringViewPanel.this.getPopupMenu().show(FilteringViewPanel.this, event.getX(), event.getY());
			}
		});
		Ui.mapAction(table, getCopyAction(), 0);
		Ui.mapAction(table, getCutAction(), 0);
		Ui.mapAction(table, getPasteAction(), 0);
		// Drops on the panel are dispatched through a MultiDropTarget to two handlers: one for
		// filter files and one for properties.
		setDropTarget(new MultiDropTarget(this,
			new FilterFileDropTarget(this, this),
			new FilterPropertyDropTarget(this, this)));
	}

	/**
	 * Gets the filter table of filters.
	 *
	 * @return filter table
	 */
	@Override
	public SafTable getFilterTable()
	{
		// Model and table are created together, so once this branch has run, both are non-null for
		// the panel's lifetime.
		if(filterTable == null)
		{
			model = new FilteringViewTableModel();
			filterTable = new SafTable(model)
			{

				private static final long serialVersionUID = 1L;

				@SuppressWarnings("unchecked")
				@Override
				public TableCellEditor getCellEditor(final int row, final int column)
				{
					// column 4 holds the target value
					if(column == 4)
					{
						// For the target-value column, the row's property supplies the editor,
						// using the row's entity type and operator. isFilterExtension is true only
						// when the row's filter reports serialized version 0. The row index is
						// used directly to index model.filters.
						PropertyReference propertyRef = (PropertyReference)this.getValueAt(row, 2);
						Class<? extends Entity> entityType =
							(Class<? extends Entity>)this.getValueAt(row, 1);
						OperatorInterface operator =
							(OperatorInterface)this.getValueAt(row, 3);
						final boolean isFilterExtension =
							FilteringViewPanel.this.model.filters.get(row).getSerializedVersion() == 0;
						return propertyRef.getTableCellEditor(
							entityType,
							operator,
							isFilterExtension);
					}
					// Every other column uses the per-class default editors registered below.
					return super.getCellEditor(row, column);
				}
			};

			// Keeps cut and copy enabled only while at least one row is selected.
			filterTable.getSelectionModel().addListSelectionListener(selectionListener);

			DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();

			filterTable.setDefaultRenderer(
				Class.class,
				Ui.getClassTableCellRenderer());

			// Columns whose class has no more specific renderer fall back to VALUE_CELL_RENDERER.
			filterTable.setDefaultRenderer(Object.class, VALUE_CELL_RENDERER);
			// A plain DefaultTableCellRenderer shows property and operator cells as their toString
			// text.
			filterTable.setDefaultRenderer(PropertyReference.class, defaultCellRenderer);
			filterTable.setDefaultRenderer(OperatorInterface.class, defaultCellRenderer);

			// Activation-state cells get their own renderer, separate from the
			// StateComboboxRenderer editor set below.
			filterTable.setDefaultRenderer(
				ClassAndPropertyFilter.FilterState.class,
				createStateCellRenderer());

			// set IFC type editor
			filterTable.setDefaultEditor(Class.class, new ComboBoxPanelCellEditor(
				BuildingIndustryDomains.getAllDomains(), true, false));

			// Property and operator editors are fields so the same instances serve every row; each
			// one rebuilds its choices per edit.
			filterTable.setDefaultEditor(PropertyReference.class, PROPERTY_CELL_EDITOR);
			filterTable.setDefaultEditor(OperatorInterface.class, operatorCellEditor);

			// set activation state editor
			filterTable.setDefaultEditor(ClassAndPropertyFilter.FilterState.class,
				new StateComboboxRenderer(new JComboBox<ClassAndPropertyFilter.FilterState>()));
		}

		return filterTable;
	}

	/**
	 * Gets the model.
	 *
	 * @return the model
	 */
	public FilteringViewTableModel getModel()
	{
		return model;
	}

	private JScrollPane getFilterScrollPane()
	{
		if(jScrollPane == null)
		{
			jScrollPane = Ui.createScrollPane(getFilterTable(), -1, false);
		}
		return jScrollPane;
	}

	/**
	 * Gets the total filter shown.
	 *
	 * @return filter.
	 */
	public EntityFilterInterface getFilter()
	{
		// Builds a new TotalFilter on each call over all rows of the model, whatever the selection
		// or row state.
		return new TotalFilter(model.filters);
	}

	@Override
	public Action getAddToSelectionAction()
	{
		if(addToSelectionAction == null)
		{
			addToSelectionAction = new AddFilterToSelectionAction(this);
		}
		return addToSelectionAction;
	}

	@Override
	public Action getRemoveFromSelectionAction()
	{
		if(removeFromSelectionAction == null)
		{
			removeFromSelectionAction = new RemoveFilterFromSelectionAction(this);
		}
		return removeFromSelectionAction;
	}

	@Override
	public Action getSetSelectionAction()
	{
		if(setSelectionAction == null)
		{
			setSelectionAction = new SetFilterToSelectionAction(this);
		}
		return setSelectionAction;
	}

	@Override
	public Action getSaveFilterAsAction()
	{
		if(saveFilterAsAction == null)
		{
			saveFilterAsAction = new SaveFilterAsAction(this);
		}
		return saveFilterAsAction;
	}

	@Override
	public Action getOpenFilterAction()
	{
		if(openFilterAction == null)
		{
			openFilterAction = new OpenFilterAction(this);
		}
		return openFilterAction;
	}

	@Override
	public int getFilterCount()
	{
		// Counts every row in the model, including rows that are not yet complete.
		return model.filters.size();
	}

	@Override
	public Action getAddFilterAction()
	{
		if(addFilterAction == null)
		{
			addFilterAction = new AddFilterAction(this);
		}
		return addFilterAction;
	}

	@Override
	public RemoveFilterAction getRemoveFilterAction()
	{
		if(removeFilterAction == null)
		{
			removeFilterAction = new RemoveFilterAction(this);
		}
		return removeFilterAction;
	}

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

	@Override
	public void addToSelectionBasket()
	{
		// Committing first makes a value still being typed in a cell part of the filter sent to
		// the basket; the remove and set methods below do the same.
		commitCellEditor();
		FilteringUtils.addToSelectionBasket(getFilter());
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

	@Override
	public void openFilterFile()
	{
		String title = res.getString("FilteringViewPanel.ChooseFile.Title");
		SafOpenDialog chooser =
			new SafOpenDialog(this, title, ResourceType.Filter.name(), fileTypeFilter);
		// The dialog starts in the plugin's filter folder and shows only files accepted by
		// fileTypeFilter.
		chooser.setDefaultDirectory(FilteringPlugin.getInstance().getFilterFolder());

		// 0 means the user approved the selection
		if(chooser.showOpenDialog() == 0)
		{
			Resource file = chooser.getSelectedResource();
			// An approved dialog that still yields no resource is ignored, and no filter is
			// opened.
			if(file != null)
			{
				openFilter(file);
			}
		}
	}

	/**
	 * Updates the situation of existence of model and the names and classes of filters.
	 */
	public void updateFilters()
	{
		// With no product model open the empty card is shown. Either way, every row then refreshes
		// its target value so that it matches the current model.
		showCard(ProductModelHandlingPlugin.getInstance().isModel() ?
			"MODEL" :
			"NO_MODEL");

		//update filters
		for(ClassAndPropertyFilter cap : model.filters)
		{
			cap.refreshTargetValue();
		}
	}

	/**
	 * Returns whether the filters in this panel are editable. Returns true if model is open and
	 * the filter table is not disabled.
	 *
	 * @return <code>true</code> if filters are editable, otherwise <code>false</code>
	 */
	@Override
	public boolean isEditable()
	{
		// Both conditions are needed: an open model alone is not enough if the table has been
		// disabled.
		return (ProductModelHandlingPlugin.getInstance().isModel() && getFilterTable().isEnabled());
	}

	/**
	 * Gets the copy action for this view.
	 *
	 * @return the copyAction
	 */
	@Override
	public CopyAction getCopyAction()
	{
		return copyAction;
	}

	/**
	 * Gets the paste action for this view.
	 *
	 * @return the pasteAction
	 */
	@Override
	public PasteAction getPasteAction()
	{
		return pasteAction;
	}

	/**
	 * Gets the cut action for this view.
	 *
	 * @return the cutAction
	 */
	@Override
	public CutAction getCutAction()
	{
		return cutAction;
	}

	/**
	 * Built once on first request with cut, copy and paste in that order; the same menu instance
	 * is reused for every popup.
	 */
	public SafPopupMenu getPopupMenu()
	{
		if(popupMenu == null)
		{
			popupMenu = new SafPopupMenu();
			popupMenu.add(getCutAction());
			popupMenu.add(getCopyAction());
			popupMenu.add(getPasteAction());
		}
		return popupMenu;
	}

	private void onTableModelChanged(TableModelEvent event)
	{
		// Any change to the rows, whether added, removed or edited, re-evaluates which buttons are
		// enabled.
		setButtonsEnabled();
	}

	/**
	 * Although named a renderer, this is the cell editor for the activation-state column; its
	 * combo box lists every FilterState value.
	 */
	private final class StateComboboxRenderer extends DefaultCellEditor
	{
		private static final long serialVersionUID = 1L;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private StateComboboxRenderer(JComboBox comboBox)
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
					// Sets the list's tooltip from the state being rendered; the value is cast
					// directly, so the list must contain only FilterState items.
					list.setToolTipText(
						((ClassAndPropertyFilter.FilterState)value).getTooltipText());
					return super.getListCellRendererComponent(
						list,
						value,
						index,
						isSelected,
						cellHasFocus);
				}
			});
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column)
		{
			// get values to combobox on demand
			JComboBox box = (JComboBox)getComponent();
			// The model is rebuilt each time editing starts, and the box's tooltip is taken from
			// the cell's current state.
			box.setModel(new DefaultComboBoxModel(ClassAndPropertyFilter.FilterState.values()));
			box.setToolTipText(((ClassAndPropertyFilter.FilterState)value).getTooltipText());
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Table row selection listener.
	 *
	 */
	private class FilterSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			// Only cut and copy depend on the selection; paste is left as it is, because pasting
			// needs no selected row.
			boolean rowSelected = getFilterTable().getSelectedRowCount() > 0;
			getCutAction().setEnabled(rowSelected);
			getCopyAction().setEnabled(rowSelected);
		}
	}
}
