/*
 * Lists the 3D view's measurements in a three-column Swing table (visibility, type, value text)
 * and lets the user show, hide, zoom to, copy, remove them, or derive vertical and horizontal
 * dimensions from one. Measurement events reach the private table model through the listener that
 * getMeasurementListener returns; the model keeps its list in Measurement's compareTo order and
 * guards it by synchronizing on the list itself, the same lock the panel's helpers take when they
 * read rows. Selection changes enable the actions and mark each row's text overlay as selected
 * before the canvas repaints. Every visibility change goes through setMeasurementsVisible, which
 * updates overlay, scene model and component material together.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Measurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementListener;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.java3dplugin.overlay.TextOverlay;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.string.StringUtils;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

public class MeasurementsViewPanel extends ViewPanel
{

	/**
	 * Drawn in column 0 cells for visible rows, and in the header when at least one measurement is
	 * visible.
	 */
	private static final Icon VISIBLE_ICON = Icons.getIcon("/icons/3d/visible_16x16.png");
	
	private static final Icon INVISIBLE_ICON = Icons.getIcon("/icons/3d/invisible_16x16.png");
	
	/**
	 * Owns the measurement list; the panel locks on tableModel.measurements whenever it reads rows
	 * directly.
	 */
	private final MeasurementTableModel tableModel = new MeasurementTableModel();
	
    private final SafTable table = new SafTable(tableModel);

    /**
     * Forwards each event to tableModel and then repaints this panel.
     */
    private final transient MeasurementListener measurementListener = new MeasurementForwarder();

    /**
     * Built in the constructor after the actions, because the menu takes the action fields as its
     * items.
     */
    private final SafPopupMenu measurementsPopupMenu;

	private final transient Action removeMeasurementAction;
	
	private final transient Action hideMeasurementsAction;

	private final transient Action showMeasurementsAction;

	private final transient Action zoomToMeasurementAction;

	private final transient Action copyWithUnitAction;

	private final transient Action copyValueOnlyAction;

	private final transient Action addVerticalAction;

	private final transient Action addHorizontalAction;

	/**
	 * Read once, with the default locale, when the class loads; stripTextFromUnits formats every
	 * copied raw number with it.
	 */
	private static final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

	public MeasurementsViewPanel(IView view)
    {
        super(view);
        // Renderers are picked by the model's column classes: Icon for column 0, MeasurementType
        // for column 1 and String for column 2.
        table.setDefaultRenderer(MeasurementType.class, new MeasurementTypeCellRenderer());
		// Column 0 declares Icon.class but its cells hold Booleans; this renderer turns each
		// Boolean into one of the two icons.
		table.setDefaultRenderer(Icon.class, new VisibilityTableCellRenderer());
		table.setDefaultRenderer(String.class, new MeasurementValueCellRenderer());

		table.setColumnSelectionAllowed(true);
        table.setHighlightSelectedRows();
        table.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
        table.addMouseListener(new TableMouseListener());
 
		// Set up the column to display the visibilty
		final TableColumn firstColumn = table.getColumnModel().getColumn(0);

		// Fixed at 25 pixels so the column fits only the visibility icon.
		firstColumn.setMinWidth(25); // Set minimum width
		firstColumn.setMaxWidth(25); // Set maximum width
		// Given the icon for the current state; the header renderer recomputes it on each paint.
		firstColumn.setHeaderRenderer(new MeasurementsHeaderRenderer(getHeaderIcon()));
		
		addHeaderClickListener();

		// The actions must exist before mapActions and createPopupMenu run, since both read these
		// fields.
		showMeasurementsAction = new ShowMeasurementsAction();
		hideMeasurementsAction = new HideMeasurementsActions();
		zoomToMeasurementAction = new ZoomToMeasurementAction();
		copyWithUnitAction = new CopyWithUnitMeasurementAction(table);
		copyValueOnlyAction = new CopyValueOnlyMeasurementAction(table);
		removeMeasurementAction = new RemoveMeasurementAction();
		addVerticalAction = new AddVerticalAction();
		addHorizontalAction = new AddHorizontalAction();
		
		mapActions();
		measurementsPopupMenu = createPopupMenu();
		
        // setEnabled switches between these two cards by name.
        addCard(getEmptyPanel(), "NO_MODEL");
        addCard(Ui.createScrollPane(table, -1, false), "MODEL");
    }

	private void addHeaderClickListener()
	{
		// A click on the header of column 0 shows or hides every measurement at once; other
		// headers are ignored.
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				final int columnIndex = table.columnAtPoint(e.getPoint());

				if (columnIndex == 0)
				{
					toggleAllMeasurementsVisibility();
				}
			}
		});
	}
	
    /**
     * Groups items as visibility and zoom, derived dimensions, copying, then removal.
     */
    private SafPopupMenu createPopupMenu()
	{
		final SafPopupMenu newMeasurementsPopupMenu = new SafPopupMenu();
		
		newMeasurementsPopupMenu.add(showMeasurementsAction);
		newMeasurementsPopupMenu.add(hideMeasurementsAction);
		newMeasurementsPopupMenu.add(zoomToMeasurementAction);
		newMeasurementsPopupMenu.addSeparator();
		newMeasurementsPopupMenu.add(addVerticalAction);
		newMeasurementsPopupMenu.add(addHorizontalAction);
		newMeasurementsPopupMenu.addSeparator();
		newMeasurementsPopupMenu.add(copyValueOnlyAction);
		newMeasurementsPopupMenu.add(copyWithUnitAction);
		newMeasurementsPopupMenu.addSeparator();
		newMeasurementsPopupMenu.add(removeMeasurementAction);
		
		return newMeasurementsPopupMenu;
	}
	
	/**
	 * Bindings fire while focus is anywhere inside the table; the vertical and horizontal actions
	 * get no key binding here.
	 */
	private void mapActions()
	{
		Ui.mapAction(table, copyValueOnlyAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Ui.mapAction(table, copyWithUnitAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Ui.mapAction(table, zoomToMeasurementAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Ui.mapAction(table, removeMeasurementAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Ui.mapAction(table, showMeasurementsAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Ui.mapAction(table, hideMeasurementsAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // An enabled panel shows the table, a disabled one the empty card.
        showCard(enabled ? "MODEL" : "NO_MODEL");
    }
    
    private void onSelectionChanged(ListSelectionEvent e)
    {
        // Skips intermediate events while the user is still dragging a selection; only the final
        // state updates actions.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        boolean selectionEmpty = table.getSelectedRowCount() <= 0;
		// Enables each selection-based action on any selection; the two update calls below then
		// narrow show/hide and vertical/horizontal, so they must run after these lines.
		removeMeasurementAction.setEnabled(!selectionEmpty);
		showMeasurementsAction.setEnabled(!selectionEmpty);
		hideMeasurementsAction.setEnabled(!selectionEmpty);
		zoomToMeasurementAction.setEnabled(!selectionEmpty);
		copyWithUnitAction.setEnabled(!selectionEmpty);
		copyValueOnlyAction.setEnabled(!selectionEmpty);
		updateVerticalHorizontalActions();
		updateShowHideActions();
		// Overlay selection follows the table so the canvas can highlight selected measurements;
		// the loop index serves as both model index and view row.
		synchronized (tableModel.measurements)
		{
			// Set selection status for measurements
			for (int i = 0; i < tableModel.measurements.size(); i++)
			{
				tableModel.measurements.get(i).getTextOverlay().setSelected(table.isRowSelected(i));
			}
		}
		// Repaints the 3D canvas so the changed overlay selection shows at once.
		Java3dPlugin.getInstance().getCanvasPanel().repaint();
    }
	
	/**
	 * Show is enabled only if some selected measurement is hidden, hide only if some is visible;
	 * with one visible and one hidden selected, both are enabled, and with none selected, neither.
	 */
	private void updateShowHideActions()
	{
		boolean allVisible = true;
		boolean allInvisible = true;

		List<Measurement> selectedMeasurement = getSelectedMeasurements();
		for (Measurement measurement : selectedMeasurement)
		{
			if (measurement.getTextOverlay().isVisible())
			{
				allInvisible = false;
			}
			else
			{
				allVisible = false;
			}
		}
		
		boolean hasItemsSelected = !selectedMeasurement.isEmpty();
		showMeasurementsAction.setEnabled(hasItemsSelected && !allVisible);
		hideMeasurementsAction.setEnabled(hasItemsSelected && !allInvisible);
		
	}
	
	private void updateVerticalHorizontalActions()
	{
		// Enabled only for exactly one selected DIMENSION whose key the toolbar's dimension action
		// still has cached; more rows, another type or an evicted key disable both.
		List<Measurement> selectedMeasurement = getSelectedMeasurements();
		boolean enableActions = false;
		if (selectedMeasurement.size() == 1 && selectedMeasurement.get(0).getType() == MeasurementType.DIMENSION)
		{
			String key = selectedMeasurement.get(0).getKey();
			enableActions = Java3dPlugin.getInstance().getThreeDView().getThreeDViewToolbar().getDimensionAction().hasCachedDimension(key);
		}
		addVerticalAction.setEnabled(enableActions);
		addHorizontalAction.setEnabled(enableActions);
	}

    private void removeSelectedMeasurements()
    {
		// Passes view row indices straight to the model.
		tableModel.removeRows(table.getSelectedRows());
    }

    public void setMeasurements(Collection<Measurement> measurements)
    {
		// Replaces the whole list; the model sorts it before firing.
		tableModel.setAllMeasurements(measurements);
    }

    public MeasurementListener getMeasurementListener()
    {
        return measurementListener;
    }
	
	public Action getRemoveMeasurementsAction()
	{
		return removeMeasurementAction;
	}
	
    private class MeasurementForwarder implements MeasurementListener
    {

        @Override
        public void measurementAdded(Measurement measurement)
        {
			tableModel.measurementAdded(measurement);

            repaint();
        }

        @Override
        public void measurementRemoved(Set<String> keys)
        {
			tableModel.measurementRemoved(keys);

            repaint();
        }

        @Override
        public void measurementsRemoved()
        {
			tableModel.measurementsRemoved();

            repaint();
        }
    }

    /**
     * Shows the localized type name and icon, read from "MeasurementType.<type>.NAME" and
     * ".SMALL_ICON" resources; a value that is not a MeasurementType renders blank with no icon.
     */
    private static class MeasurementTypeCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            String name = null;
            ImageIcon image = null;
            if (value instanceof MeasurementType measurementType)
			{
				ResourceBundle resources = Java3dPlugin.getInstance().getResources();
				name = resources.getString("MeasurementType." + measurementType + ".NAME");
				image = Icons.getIcon(resources.getString("MeasurementType." + measurementType + ".SMALL_ICON"));
			}
            super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, column);
            setIcon(image);

			int rowIndex = row;
			// The view row serves as the model index; a row out of range yields an empty Optional
			// and the cell renders greyed out.
			final Optional<Measurement> measurement = ((MeasurementTableModel) table.getModel())
				.getMeasurementAt(rowIndex);
            // Grey out invisible measurement rows
			boolean isRowEnabled = measurement.map(Measurement::getTextOverlay)
				.map(TextOverlay::isVisible)
				.orElse(false);
            setEnabled(isRowEnabled);

            return this;
        }
    }

	/**
	 * Clears the text and, for a Boolean value, centres the matching icon; any other value leaves
	 * the cell empty.
	 */
	private static final class VisibilityTableCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			if (value instanceof Boolean isVisible)
			{
				setIcon(isVisible ? VISIBLE_ICON : INVISIBLE_ICON);
				setHorizontalAlignment(SwingConstants.CENTER);
			}

			return this;
		}
	}

	/**
	 * Shows the overlay text unchanged and greys it out when the row's measurement is hidden or
	 * missing.
	 */
	private static final class MeasurementValueCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex,
			int columnIndex)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
			// Grey out invisible measurement rows
			final Optional<Measurement> measurement = ((MeasurementTableModel) table.getModel()).getMeasurementAt(
				rowIndex);
			boolean isRowEnabled = measurement.map(Measurement::getTextOverlay)
				.map(TextOverlay::isVisible)
				.orElse(false);
			setEnabled(isRowEnabled);

			return this;
		}
	}

	/**
	 * Keeps measurements sorted by their natural order; every read and write of the list
	 * synchronizes on the list, and the panel shares that lock.
	 */
	private static class MeasurementTableModel extends AbstractTableModel implements MeasurementListener
	{
		
		private static final long serialVersionUID = 1L;
		private final List<Measurement> measurements = new ArrayList<>();
		
		@Override
		public String getColumnName(int column)
		{
			ResourceBundle resources = Java3dPlugin.getInstance().getResources();
			// Column 0 gets an empty name because its header renderer draws an icon instead.
			if (column == 1)
			{
				return resources.getString("MeasurementsViewPanel.TYPE_COLUMN");
			}
			else if (column == 2)
			{
				return resources.getString("MeasurementsViewPanel.VALUE_COLUMN");
			}
			else
			{
				return "";
			}
		}

		@Override
		public int getRowCount()
		{
			synchronized (measurements)
			{
				return measurements.size();
			}
		}

		@Override
		public int getColumnCount()
		{
			return 3;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
			{
				return Icon.class;
			}
			else if (columnIndex == 1)
			{
				return MeasurementType.class;
			}
			return String.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			synchronized (measurements)
			{
				// getRowCount takes the same lock again, which Java's reentrant monitors allow;
				// rows out of range give null rather than an exception.
				if (rowIndex < 0 || rowIndex >= getRowCount())
				{
					return null;
				}
				Measurement measurement = measurements.get(rowIndex);
				if (columnIndex == 0)
				{
					// Returns a Boolean, which VisibilityTableCellRenderer maps to an icon.
					return measurement.getTextOverlay().isVisible();
				}
				else if (columnIndex == 1)
				{
					return measurement.getType();
				}
				else if (columnIndex == 2)
				{
					// The value column is the overlay's displayed text, units included.
					return measurement.getTextOverlay().getText();
				}

				return null;
			}
		}
		
		private void removeRows(int[] rowsToRemove)
		{
			// A null or empty selection does nothing and fires no events.
			if (rowsToRemove == null || rowsToRemove.length == 0)
			{
				return;
			}
			
			final List<Object> keysToRemove = new ArrayList<>();
			synchronized (measurements)
			{
				// Walk the indices in reverse order so removal starts from the highest index
				for (int row = rowsToRemove.length - 1; row >= 0; row--)
				{
					final int rowToRemove = rowsToRemove[row];
					if (rowToRemove >= 0 && rowToRemove < measurements.size())
					{
						Measurement removedMeasurement = measurements.remove(rowToRemove);
						if(removedMeasurement != null)
						{
							keysToRemove.add(removedMeasurement.getKey());
						}
					}
				}
			}

			// When no index was in range nothing changed, so no cleanup runs and no event fires.
			if (keysToRemove.isEmpty())
			{
				return;
			}

			// Remove resources for each measurement
			for (Object key : keysToRemove)
			{
				if (key instanceof String measurementKey)
				{
					removeMeasurementResources(measurementKey);
				}
			}

			// The table refreshes before the scene model is told; should that notice reach
			// measurementRemoved here, the keys are already gone and nothing fires again.
			fireTableDataChanged();

			// Notify listeners about the removed measurement
			Set<String> removedKeys = new HashSet<>();
			for (Object removedKey : keysToRemove)
			{
				if (removedKey instanceof String key)
				{
					removedKeys.add(key);
				}
			}
			if (!removedKeys.isEmpty())
			{
				Java3dPlugin.getInstance().getSceneModel().fireMeasurementsRemoved(removedKeys);
			}

		}


		/**
		 * Removes the scene objects a measurement owns by key: temporary visualization, overlay,
		 * the component's changed material, and the cached dimension, which also disables adding
		 * vertical or horizontal dimensions for that key.
		 */
		private void removeMeasurementResources(String key)
		{
			SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
			
			sceneModel.removeTemporaryVisualization(key);
			sceneModel.removeOverlay(key);
			resolveComponent(key).ifPresent(sceneModel::resetMaterialInfo);
			
			Java3dPlugin.getInstance().getThreeDView().getThreeDViewToolbar()
				.getDimensionAction().evictCachedDimension(key);
		}

		@Override
		public void measurementAdded(Measurement measurement)
		{
			synchronized (measurements)
			{
				// binarySearch yields the insertion point as -(point) - 1: a result of -3 inserts
				// at index 2. A measurement that compares equal to one already listed is ignored
				// and fires no event.
				int pos = Collections.binarySearch(measurements, measurement);
				if (pos < 0)
				{
					measurements.add(-pos - 1, measurement);
					fireTableDataChanged();
				}
			}
		}

		@Override
		public void measurementRemoved(Set<String> keys)
		{
			boolean removed = false;
			synchronized (measurements)
			{
				// Walks backwards so removing index i does not shift the entries still to be
				// checked; every entry whose key is in the set is removed.
				for (int i = measurements.size() - 1; i >= 0; --i)
				{
					if (keys.contains(measurements.get(i).getKey()))
					{
						measurements.remove(i);
						removed = true;
					}
				}
			}
			// Fires only when at least one entry was removed.
			if (removed)
			{
				fireTableDataChanged();
			}
		}

		@Override
		public void measurementsRemoved()
		{
			synchronized (measurements)
			{
				// Clearing sits inside the lock, but the event fires after it is released.
				measurements.clear();
			}
			fireTableDataChanged();
		}

		private void setAllMeasurements(Collection<Measurement> measurements)
		{
			// The parameter shadows the field, so the field is always reached through this.
			synchronized (this.measurements)
			{
				// Copies the collection's elements and sorts them, so the table does not depend on
				// the caller's order.
				this.measurements.clear();
				this.measurements.addAll(measurements);
				this.measurements.sort(Measurement::compareTo);
			}
			fireTableDataChanged();
		}
		
		public Optional<Measurement> getMeasurementAt(int rowIndex)
		{
			// Bounds are checked before the lock is taken; an index out of range returns empty
			// rather than throwing.
			if (rowIndex >= 0 && rowIndex < getRowCount())
			{
				synchronized (this.measurements)
				{
					return Optional.of(this.measurements.get(rowIndex));
				}
			}
			return Optional.empty();
		}

	}
	
	/**
	 * An inner class, since it needs this panel's table header and getHeaderIcon.
	 */
	public class MeasurementsHeaderRenderer extends IconHeaderRenderer
	{
		private static final long serialVersionUID = 1L;
		
		public MeasurementsHeaderRenderer(Icon icon)
		{
			super(table.getTableHeader(), icon);
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (component instanceof JLabel)
			{
				final JLabel label = ((JLabel) component);
				// Refreshes the icon on every render, so the header follows visibility changes
				// made since construction.
				label.setIcon(getHeaderIcon());
			}
			
			return component;
		}
	}

	private Icon getHeaderIcon()
	{
		
		// Returns VISIBLE_ICON when at least one measurement is visible, else INVISIBLE_ICON; an
		// empty list gives INVISIBLE_ICON. The local name does not match this meaning.
		synchronized (tableModel.measurements)
		{
			boolean areAllInvisible = tableModel.measurements
				.stream()
				.anyMatch(measurement -> measurement.getTextOverlay().isVisible());
			return areAllInvisible ? VISIBLE_ICON : INVISIBLE_ICON;
		}
	}
	
	private static Optional<IComponent> resolveComponent(String key)
	{
		// The key's postfix is used as a component GUID; no postfix, no model match, or a result
		// that is not an IComponent gives an empty Optional.
		Optional<String> componentGuid = MeasurementType.getPostfixFromKey(key);
		
		if(componentGuid.isPresent())
		{
			Object component = SMC.getModel().getComponentByGuid(componentGuid.get()).orElse(null);
			if(component instanceof IComponent)
			{
				return Optional.of((IComponent) component);
			}
		}
		return Optional.empty();
	}
	
	/**
	 * Turns a displayed value into a bare number: the current unit format parses the text, its
	 * unit type's getExternalValue converts it, and it is formatted with the local decimal
	 * separator. Without the unit plugin, for other types, or on any parse exception, the text
	 * comes back unchanged.
	 */
	public static String stripTextFromUnits(String text, MeasurementType type)
	{
		UnitSettingPlugin unitPlugin = UnitSettingPlugin.getInstance();

		if (unitPlugin == null)
		{
			return text;
		}

		try
		{
			switch (type)
			{
				// All cases that produce a value with a length unit.
				case DIMENSION:
				case POLY_LINE:
				case CIRCULAR_ARC:
				case VERTICAL_DIMENSION:
				case HORIZONTAL_DIMENSION:
				case COMBINED_LENGTH:
					LengthFormat lenformat = unitPlugin.getLengthFormat();
					return StringUtils.formatWithSeparator(
						lenformat.getUnitType().getExternalValue(lenformat.parse(text)),
						decimalSeparator);

				case ANGLE:
					AngleFormat angleformat = unitPlugin.getAngleFormat();
					return StringUtils.formatWithSeparator(
						angleformat.getUnitType().getExternalValue(angleformat.parse(text)),
						decimalSeparator);

				case FACE_AREA:
				case POLY_AREA:
					AreaFormat areaformat = unitPlugin.getAreaFormat();
					return StringUtils.formatWithSeparator(
						areaformat.getUnitType().getExternalValue(areaformat.parse(text)),
						decimalSeparator);

				case VOLUME:
					VolumeFormat volumeformat = unitPlugin.getVolumeFormat();
					return StringUtils.formatWithSeparator(
						volumeformat.getUnitType().getExternalValue(volumeformat.parse(text)),
						decimalSeparator);

				case POINT:
					// Expects the labels in X, Y, Z order; "X: a Y: b Z: c" gives "a", "b" and
					// "c", each stripped as a length and joined by tabs. Labels out of order make
					// substring throw, and the catch below returns the original text.
					int xi = text.indexOf("X:");
					int yi = text.indexOf("Y:");
					int zi = text.indexOf("Z:");

					// Any missing label leaves the text as shown.
					if (xi == -1 || yi == -1 || zi == -1)
					{
						return text;
					}

					String x = text.substring(xi + 2, yi).trim();
					String y = text.substring(yi + 2, zi).trim();
					String z = text.substring(zi + 2).trim();

					return stripTextFromUnits(x, MeasurementType.DIMENSION) + "\t" + 
						stripTextFromUnits(y, MeasurementType.DIMENSION) + "\t" + 
						stripTextFromUnits(z, MeasurementType.DIMENSION);

				case POINT_X:
					// Takes everything after "X:" and strips it as a length; the Y and Z cases
					// below work the same way.
					xi = text.indexOf("X:");
					if (xi == -1)
					{
						return text;
					}
					return stripTextFromUnits(text.substring(xi + 2).trim(), MeasurementType.DIMENSION);
					
				case POINT_Y:
					yi = text.indexOf("Y:");
					if (yi == -1)
					{
						return text;
					}
					return stripTextFromUnits(text.substring(yi + 2).trim(), MeasurementType.DIMENSION);
					
				case POINT_Z:
					zi = text.indexOf("Z:");
					if (zi == -1)
					{
						return text;
					}
					return stripTextFromUnits(text.substring(zi + 2).trim(), MeasurementType.DIMENSION);
					
				default:
					return text;
			}
		}
		catch (Exception ex)
		{
			// Something went wrong with the parsing, so just return the original string.
			return text;
		}
	}

	/**
	 * Applies one visibility to each given measurement in four places: its overlay, the scene's
	 * overlay, its temporary visualization and its component's material. Showing paints the
	 * component in the measurement fill color and transparency from rendering settings, while
	 * hiding resets its material.
	 */
	private void setMeasurementsVisible(Collection<Measurement> measurements, boolean visible)
	{
		for (Measurement measurement : measurements)
		{
			measurement.getTextOverlay().setVisible(visible);
			
			String key = measurement.getKey();
			SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
			sceneModel.setOverlayVisible(key, visible);
			sceneModel.setTemporaryVisualizationVisible(key, visible);
			
			resolveComponent(key).ifPresent(c -> {
				if (visible) {
					final RenderingSettings renderSettings = UserPreference.getRenderingSettings();
					Color3f fillColor = new Color3f(renderSettings.getMeasurementFillColor());
					sceneModel.setMaterialInfo(c, new MaterialInfo(fillColor, renderSettings.getMeasurementFillTransparency()));
				} 
				else
				{
					sceneModel.resetMaterialInfo(c);
				}
			});
		}
		// Repaints, then refreshes show/hide enablement, since the selection's visibility may have
		// changed.
		repaint();
		updateShowHideActions();
	}

	private void hideSelectedMeasurements()
	{
		setMeasurementsVisible(getSelectedMeasurements(), false);
	}

	private void showSelectedMeasurements()
	{
		setMeasurementsVisible(getSelectedMeasurements(), true);
	}
	
	public void zoomToSelectedMeasurements(List<Measurement> selectedMeasurement)
	{
		// An empty list does nothing; otherwise the measurements are first made visible so the
		// camera never frames hidden ones.
		if (selectedMeasurement.isEmpty())
		{
			return;
		}
		
		setMeasurementsVisible(selectedMeasurement, true);

		// Starting at opposite extremes lets the first point set both corners of the bounding box
		// of the overlay anchor points.
		Point minPoint = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		Point maxPoint = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (Measurement measurement : selectedMeasurement)
		{
			Point3d measmentPoint = measurement.getTextOverlay().getPoint();
			minPoint.setX(Math.min(minPoint.getX(), measmentPoint.getX()));
			minPoint.setY(Math.min(minPoint.getY(), measmentPoint.getY()));
			minPoint.setZ(Math.min(minPoint.getZ(), measmentPoint.getZ()));
			maxPoint.setX(Math.max(maxPoint.getX(), measmentPoint.getX()));
			maxPoint.setY(Math.max(maxPoint.getY(), measmentPoint.getY()));
			maxPoint.setZ(Math.max(maxPoint.getZ(), measmentPoint.getZ()));
		}
		
		/*
		Make sure that the box is not too small
		*/
		Point minSize = new Point(2000.0, 2000.0, 2000.0);
		minPoint.sub(minSize);
		maxPoint.add(minSize);

		Java3dPlugin.getInstance().getCamera().lookAtBox(minPoint, maxPoint, true);
	}
		
	private List<Measurement> getSelectedMeasurements()
	{
		// Returns an immutable empty list when nothing is selected and a fresh list otherwise.
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length == 0)
		{
			return List.of();
		}
	
		List<Measurement> selectedMeasurement = new ArrayList<>();
		synchronized (tableModel.measurements)
		{
			for (int rowIndex : selectedRows)
			{
				// Maps view rows to model rows before indexing the list.
				rowIndex = table.convertRowIndexToModel(rowIndex);
				selectedMeasurement.add(tableModel.measurements.get(rowIndex));
			}
		}
		
		return selectedMeasurement;
	}

	private void toggleAllMeasurementsVisibility()
	{
		synchronized (tableModel.measurements)
		{
			// True when any measurement is visible: one visible row makes the click hide all, and
			// only when all are hidden does it show all. The live list is passed while the lock is
			// held.
			boolean areAllInvisible = tableModel.measurements
				.stream()
				.anyMatch(measurement -> measurement.getTextOverlay().isVisible());

			setMeasurementsVisible(tableModel.measurements, !areAllInvisible);
		}
	}
	
	private void toggleMeasurementAtPoint(MouseEvent e)
	{
		// Flips only the row under the pointer; the view row is used as the model index.
		int rowIndex = table.rowAtPoint(e.getPoint());

		if (rowIndex < 0 || rowIndex >= tableModel.getRowCount())
		{
			return;
		}
		synchronized (tableModel.measurements)
		{
			Measurement measurement = tableModel.measurements.get(rowIndex);
			boolean mesurementVisible = !measurement.getTextOverlay().isVisible();
			setMeasurementsVisible(Collections.singletonList(measurement), mesurementVisible);
		}
	}

	private static void copyTableToClipboard(JTable table, boolean valueOnly)
	{
		// Copies the column 2 text of each selected row, one line per row, to the system
		// clipboard.
		int[] viewRows = table.getSelectedRows();
		if (viewRows.length == 0)
		{
			return;
		}

		StringBuilder sb = new StringBuilder();

		// Get all selected rows
		for (int i = 0; i < viewRows.length; i++)
		{
			int convertedRow = table.convertRowIndexToModel(viewRows[i]);
			TableModel model = table.getModel();
			Object valueAt = model.getValueAt(convertedRow, 2);
			String copyString;

			// A missing value copies as an empty line, not as the word null.
			if (valueAt == null)
			{
				copyString = "";
			}
			else
			{
				copyString = valueAt.toString();
			}

			if (valueOnly)
			{
				// Value-only mode strips units by the row's type from column 1.
				copyString = stripTextFromUnits(
					copyString,
					(MeasurementType) model.getValueAt(convertedRow, 1));
			}

			sb.append(copyString);
			if (i < viewRows.length - 1)
			{
				// Add a newline between rows, but not after the last row to avoid an
				// empty line at the end.
				sb.append(System.lineSeparator());
			}
		}

		StringSelection ss = new StringSelection(sb.toString());
		// The selection object is also the clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}
	
	/**
	 * Shows the selected measurements; its shortcut comes from ShortcutsManager.
	 */
	private class ShowMeasurementsAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected ShowMeasurementsAction()
		{
			super("ShowMeasurementsAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SHOW_MEASUREMENT);
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.this.showSelectedMeasurements();
			// setMeasurementsVisible already refreshes these actions, so this second refresh
			// changes nothing.
			updateShowHideActions();
		}
	}
	
	private class HideMeasurementsActions extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected HideMeasurementsActions()
		{
			super("HideMeasurementsAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.HIDE_MEASUREMENT);
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.this.hideSelectedMeasurements();
			updateShowHideActions();
		}
	}
	
	/**
	 * Makes the selection visible and frames it with the camera.
	 */
	private class ZoomToMeasurementAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected ZoomToMeasurementAction()
		{
			super("ZoomToMeasurementAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ZOOM_TO_MEASUREMENT);
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.this.zoomToSelectedMeasurements(getSelectedMeasurements());
		}
	}
	
	/**
	 * Copies values as displayed, units included, from this panel's table.
	 */
	private class CopyWithUnitMeasurementAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected CopyWithUnitMeasurementAction(final SafTable table)
		{
			super("CopyWithUnitMeasurementAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.COPY_WITH_UNIT);
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.copyTableToClipboard(MeasurementsViewPanel.this.table, false);
		}
	}
	
	/**
	 * Copies bare numbers; it is bound to the platform's copy keystroke, so the copy shortcut in
	 * this table copies values without units.
	 */
	private class CopyValueOnlyMeasurementAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private final JTable table;
		
		protected CopyValueOnlyMeasurementAction(final JTable table)
		{
			super("CopyValueOnlyMeasurementAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			this.putValue(AbstractSafAction.ACCELERATOR_KEY, Shortcuts.getCopyKeyStroke());
			this.table = table;
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.copyTableToClipboard(table, true);
		}
	}
	
	/**
	 * Removes the selected rows; the Delete key triggers it through the table's action map.
	 */
	private class RemoveMeasurementAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected RemoveMeasurementAction()
		{
			super("RemoveMeasurementAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.MEASUREMENTS_ADVANCED);
			this.putValue(AbstractSafAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}
		
		@Override
		public void performAction(ActionEvent ae)
		{
			MeasurementsViewPanel.this.removeSelectedMeasurements();
		}
	}
	
	/**
	 * Disabled until updateVerticalHorizontalActions enables it; performAction checks for a single
	 * DIMENSION again before asking the dimension action to derive a vertical dimension.
	 * AddHorizontalAction below works the same way.
	 */
	private class AddVerticalAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected AddVerticalAction()
		{
			super("AddVerticalAction", Java3dPlugin.getInstance().getResources(),
				LicenseRequirement.MEASUREMENTS_ADVANCED);

			setEnabled(false);
		}

		@Override
		public void performAction(ActionEvent ae)
		{
			List<Measurement> selectedMeasurement = getSelectedMeasurements();
			if (selectedMeasurement.size() == 1 && selectedMeasurement.get(0).getType() == MeasurementType.DIMENSION)
			{
				String key = selectedMeasurement.get(0).getKey();
				Java3dPlugin.getInstance()
					.getThreeDView().getThreeDViewToolbar()
					.getDimensionAction().createVerticalFromDimension(key);
			}
		}
	}
	
	private class AddHorizontalAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected AddHorizontalAction()
		{
			super("AddHorizontalAction", Java3dPlugin.getInstance().getResources(),
				LicenseRequirement.MEASUREMENTS_ADVANCED);

			setEnabled(false);
		}

		@Override
		public void performAction(ActionEvent ae)
		{
			List<Measurement> selectedMeasurement = getSelectedMeasurements();
			if (selectedMeasurement.size() == 1 && selectedMeasurement.get(0).getType() == MeasurementType.DIMENSION)
			{
				String key = selectedMeasurement.get(0).getKey();
				Java3dPlugin.getInstance()
					.getThreeDView().getThreeDViewToolbar()
					.getDimensionAction().createHorizontalFromDimension(key);
			}
		}
	}

	/**
	 * Right-click opens the context menu, a single click in column 0 toggles visibility, and a
	 * double-click zooms to the selection.
	 */
	private class TableMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (SwingUtilities.isRightMouseButton(e))
			{
				// If there's only one row selected, let the right-click select the row
				if (table.getSelectedRows().length <= 1)
				{
					int rowIndex = table.rowAtPoint(e.getPoint());
					if (rowIndex >= 0 && rowIndex < tableModel.getRowCount())
					{
						table.setRowSelectionInterval(rowIndex, rowIndex);
					}
				}
				measurementsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				return;
			}
			if (e.getClickCount() == 1)
			{
				if (table.columnAtPoint(e.getPoint()) == 0)
				{
					int[] selectedRows = table.getSelectedRows();
					// With several rows selected, all of them take the opposite of the clicked
					// row's visibility; a click below the last row shows them all. View rows index
					// the list directly here.
					if (selectedRows.length > 1)
					{
						List<Measurement> selectedMeasurement = new ArrayList<>();
						synchronized (tableModel.measurements)
						{
							for (int rowToRemove : selectedRows)
							{
								if (rowToRemove >= 0 && rowToRemove < tableModel.measurements.size())
								{
									selectedMeasurement.add(tableModel.measurements.get(rowToRemove));
								}
							}
							
							int rowIndex = table.rowAtPoint(e.getPoint());
							boolean measurementVisible = true;
							if (rowIndex >= 0 && rowIndex < tableModel.measurements.size())
							{
								measurementVisible = !tableModel.measurements.get(rowIndex).getTextOverlay().isVisible();
							}
							MeasurementsViewPanel.this.setMeasurementsVisible(selectedMeasurement, measurementVisible);
						}
					}
					else
					{
						// With at most one row selected, only the clicked row flips, even if it is
						// not the selected one.
						toggleMeasurementAtPoint(e);
					}
				}
			}
			else if (e.getClickCount() == 2)
			{
				List<Measurement> selectedMeasurement = getSelectedMeasurements();
				// Zooming makes the selection visible first; the clicked row index is then looked
				// up within the selected list, not the model.
				zoomToSelectedMeasurements(selectedMeasurement);
				int rowIndex = table.rowAtPoint(e.getPoint());
				if (rowIndex >= 0 && rowIndex < selectedMeasurement.size() && !selectedMeasurement.get(rowIndex).getTextOverlay().isVisible()) 
				{
					toggleMeasurementAtPoint(e);
				}
			}
	   }
	}
}
