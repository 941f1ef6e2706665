/*
 * Displays the rows and columns of an ItoSettings through an ItoTableModel, and ties user actions
 * on the table to editing, 3D visualization and the clipboard. Mouse presses on cells or on the
 * header store the pressed row and column. Later clicks, header drags (flagged through isDragged
 * by mouseDragged), editColumn and addColumn reuse these stored indices. Editing paths are gated
 * on the ITO edit license: the column dialog, the material dialog, column cell editors and column
 * reordering. Mouse handling is skipped while the settings are missing or out of sync. Selection
 * changes drive visualization: requestVisualization stores two flags, which visualize reads when
 * the visualizer calls back.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.formula.ui.ReferenceTableHeaderUI;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ExcelAdapter;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.ui.BooleanTableCellRenderer;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentVisualizationTask;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class extends JTable to add ITO functionality like specific cell renderers.
 */
@ExtensionInterface
final class ItoTable extends SafTable implements Visualizable, MouseMotionListener,
    ListSelectionListener
{
    /**
     * Queried on each use rather than cached, so editing actions follow the license state at the
     * time of the action; only the editable flag set in the constructor is fixed at creation.
     */
    private static boolean isEditLicensed()
    {
        return LicenseRequirement.ITO_EDIT.isSatisfied();
    }


    private static final long serialVersionUID = 1L;
    /**
     * Read once from the default locale when the class loads and used only for formatted copies,
     * so a later locale change does not affect it.
     */
    private static final char decimalSeparator =
        new DecimalFormatSymbols().getDecimalSeparator();
    private final ItoTableModel tableModel;
    private final ClipboardAdapter clipboardAdapter;
    private final ItoPanel itoPanel;
    /**
     * Set on each mouse press from the table or its header, and -1 when the press is outside any
     * column; editColumn also overwrites it, and addColumn inserts at this index clamped to 0.
     */
    private int pressedColumnIndex = 0;
    /**
     * Row under the last mouse press, -1 outside any row; used to find a hyperlink cell on click.
     */
    private int pressedRowIndex = 0;
    /**
     * Set by header drags and cleared by the next release, so only a release that ends a drag
     * moves a column.
     */
    private boolean isDragged = false;
    /**
     * Mode flags stored by requestVisualization and read by visualize; they keep their last values
     * when no visualization is requested.
     */
    private boolean visualizeSelected = false;
    private boolean visualizeFootprints = false;

    /**
     * Shared by the table body and its header, so the pressed indices it records come from
     * whichever of the two was pressed last.
     */
    private final class TableMouseListener extends PopupMenuListener
    {
        @Override
        public void mouseClicked(final MouseEvent event)
        {
            final ItoSettings settings = getSettings();
            // Clicks are ignored while there are no settings or they are out of sync, matching the
            // disabled state set in setSettings.
            if (settings == null || !settings.isInSync()) {
                return;
            }
            // A left double click on the header opens the column dialog for the column recorded at
            // press time; any other double click first tries the material dialog and zooms to the
            // selected rows only when the cell was not an editable material cell.
            if (event.getSource() == getTableHeader()
                && SwingUtilities.isLeftMouseButton(event)
                && event.getClickCount() == 2)
            {
                editColumn(pressedColumnIndex);
            }
            else if (event.getClickCount() == 2) {
                if (!editMaterialAt(event))
                {
                    zoomToSelectedRows();
                }
            }

            // Independently of the branch above, a double click or multi-select click on a body
            // cell opens the cell value when it is a Hyperlink; exceptions from opening are
            // ignored, so click handling still finishes normally.
            if (event.getSource() != getTableHeader()
                && (event.getClickCount() == 2 || Utils.isMultiSelectEvent(event))
                && pressedRowIndex != -1
                && pressedColumnIndex != -1) {
                final Object object = getValueAt(pressedRowIndex, pressedColumnIndex);
                if(object instanceof Hyperlink) {
                    final Hyperlink link = (Hyperlink) object;
                    try {
                        link.open();
                    } catch(final Exception exception) {
                    }
                }
            }
        }


        @Override
        public void mousePressed(final MouseEvent event)
        {
            final ItoSettings settings = getSettings();
            if (settings == null || !settings.isInSync()) {
                return;
            }
            final Point point = event.getPoint();
            // Recorded before delegating to the superclass, so the click and release handlers that
            // follow use this cell.
            pressedRowIndex = rowAtPoint(point);
            pressedColumnIndex = columnAtPoint(point);
            super.mousePressed(event);
        }


        /**
         * Override method in order to rearrange columns
         * 
         */
        @Override
        public void mouseReleased(final MouseEvent event)
        {
            final ItoSettings settings = getSettings();
            if (settings == null || !settings.isInSync()) {
                return;
            }
            // Only a release ending a header drag reorders columns; the settings get the pressed
            // and released column indices, and nothing moves when both are the same column.
            if (isDragged)
            {
                if (isEditLicensed()) {
                    final int releasedColumn = columnAtPoint(event.getPoint());
                    if (pressedColumnIndex != releasedColumn) {
                        settings.moveColumn(pressedColumnIndex, releasedColumn);
                    }
                }
                // Cleared even without an edit license, so a later plain release is not taken as a
                // drag.
                isDragged = false;
            }
            super.mouseReleased(event);
        }


        @Override
        public void showPopup(MouseEvent event)
        {
            // A new menu is built for each popup and bound to this table.
            final ItoPopupMenu popupMenu = new ItoPopupMenu(ItoTable.this);
            popupMenu.showForEvent(event);
        }
    }

    /**
     * Copies selected cells as text; getValue decides per cell whether a Double is converted to
     * display units and formatted, or handed to the superclass unchanged.
     */
    private class ClipboardAdapter extends ExcelAdapter
    {
        // Raw copy copies the raw data from the table, instead of the formatted data.
        private boolean rawCopy;


        public ClipboardAdapter(final ItoTable table)
        {
            super(table, true, false);
        }


        @Override
        public void copy()
        {
            // A plain copy request resets to formatted mode, so a mode left by an earlier
            // copyWithMode call does not carry over.
            rawCopy = false;
            super.copy();
        }


        private void copyWithMode(final boolean rawCopy)
        {
            // The mode stays set after this copy until the next copy or copyWithMode call;
            // getValue reads it for each cell.
            this.rawCopy = rawCopy;
            super.copy();
        }


        @Override
        protected String getValue(final int row, final int column)
        {
            final Object value = tableModel.getValueAt(row, column);
            final boolean isNumber = value instanceof Double;
            // Only Double values are converted; in raw mode, and for every other type, the
            // superclass text is used. The column class selects the unit conversion, and the
            // result is formatted with the locale's decimal separator.
            if (isNumber && !rawCopy) {
                final double num =
                    (Double)value;
                double externalValue = UnitSettingUtils.getExternalValue(num,
                    tableModel.getColumnClass(column));
                return StringUtils.formatWithSeparator(externalValue, decimalSeparator);
            }
            else
            {
                return super.getValue(row, column);
            }
        }
    }

    /**
     * Creates a new table. After the table is created, call {@link #setSettings(ItoSettings)} in
     * order to set the table contents.
     */
    ItoTable(final ItoPanel itoPanel)
    {
        super(null, -1);

        // Created before setModel so this field and the JTable model are the same object; it shows
        // an empty table until setSettings is called.
        tableModel = new ItoTableModel();

        this.itoPanel = itoPanel;

        setHighlightSelectedRows();
        // Fixed from the license at construction time; later license changes are only seen by the
        // methods that call isEditLicensed themselves.
        setEditable(isEditLicensed());
        setModel(tableModel);
        // Renderers are chosen by column class, which ItoTableModel takes from each ItoColumn.
        setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
        setDefaultRenderer(BuildingIndustryDomains.class, Ui.getDomainTableCellRenderer());
        setDefaultRenderer(Entity.class, new ComponentTableCellRenderer());
        setDefaultRenderer(MaterialInfo.class, new MaterialTableCellRenderer());
        setDefaultRenderer(Class.class, Ui.getClassTableCellRenderer());

        final TableMouseListener tableMouseListener = new TableMouseListener();
        addMouseListener(tableMouseListener);

        // Used to intercept headers click.
        final JTableHeader tableHeader = getTableHeader();
        tableHeader.setUI(new ReferenceTableHeaderUI());
        // The same listener on the header lets header double clicks and drags use the shared
        // pressed column index.
        tableHeader.addMouseListener(tableMouseListener);

        // Enable dragging of table columns to different order.
        tableHeader.addMouseMotionListener(this);

        // Column selection lets selectEqualRows and visualizeSelection work on the individually
        // selected columns rather than on whole rows.
        setColumnSelectionAllowed(true);

        clipboardAdapter = new ClipboardAdapter(this);

        setSelectionForeground(Colors.getColor("ItoTable.selectionForeground"));
    }


    /**
     * Returns true whenever the double-clicked cell is an editable MaterialInfo cell, even if the
     * dialog is cancelled, so the caller skips zooming; it returns false without a license and for
     * any other cell.
     */
    private boolean editMaterialAt(MouseEvent event)
    {
        if (isEditLicensed()) {
            int columnIndex = columnAtPoint(event.getPoint());
            int rowIndex = rowAtPoint(event.getPoint());

            TableModel model = getModel();

            // Material cells are never edited inline because ItoTableModel.isCellEditable excludes
            // them, so this dialog is their edit path; a click outside the cells gives -1 and
            // fails the index checks.
            if (columnIndex >= 0
                && rowIndex >= 0
                && model.getColumnClass(columnIndex) == MaterialInfo.class
                && getSettings().getColumn(columnIndex).isEditable()) {
                MaterialInfo value = (MaterialInfo)model.getValueAt(rowIndex, columnIndex);
                MaterialSettingDialog dialog =
                    Java3dPlugin.getInstance().getMaterialSettingDialog();
                dialog.setMaterialInfo(value);
                Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(event));
                dialog.setVisible(true);

                // The value is written back, and the row selected, only when the dialog reports OK.
                if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON) {
                    model.setValueAt(dialog.getMaterialInfo(), rowIndex, columnIndex);
                    // setValueAt fires a whole-table data change, on which JTable clears its
                    // selection, so the edited row has to be selected again.
                    getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Opens the ito column dialog for editing.
     */
    void editColumn(final int col)
    {
        if (isEditLicensed()) {
            // Stored so that, when this index has no column, addColumn inserts the new column at
            // this position.
            pressedColumnIndex = col;
            final ItoColumn column = getSettings().getColumn(col);
            if (column != null)
            {
                // Scripted columns open only while JavaScript editing is enabled; otherwise the
                // call does nothing.
                if (!(column.isScripted() && !JavaScriptUtils.isJavaScriptEditingEnabled())) {
                    final ItoColumnDialog dialog = new ItoColumnDialog(column, getSettings());
                    Ui.centerInContainer(dialog, ItoPlugin.getInstance().getView().getViewPanel());
                    dialog.setVisible(true);
                    if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
                    {
                        final ItoColumn data = dialog.getEditedColumn();
                        // The column returned by the dialog replaces the one at the same index
                        // only after OK; cancelling leaves the settings untouched.
                        getSettings().setColumn(col, data);
                        ItoPlugin.getInstance().setModelModified(false);
                    }
                }
            }
            else
            {
                // An index for which the settings return no column turns the request into adding a
                // new column there.
                addColumn();
            }
        }
    }


    /**
     * Opens the ito column dialog.
     */
    void addColumn()
    {
        if (!isEditLicensed()) {
            return;
        }
        final ItoColumnDialog dialog = new ItoColumnDialog(null, getSettings());
        Ui.centerInContainer(dialog, ItoPlugin.getInstance().getView().getViewPanel());
        dialog.setVisible(true);
        if (dialog.getButton() == OkCancelDialog.OK_BUTTON)
        {
            final ItoColumn data = dialog.getEditedColumn();
            // Inserted at the last pressed or edited column index, clamped to 0, so a press
            // outside any column (-1) inserts at the front.
            getSettings().insertColumn(Math.max(0, pressedColumnIndex), data);
            ItoPlugin.getInstance().setModelModified(false);
        }
    }


    /**
     * Zooms to selected rows.
     */
    void zoomToSelectedRows()
    {
        final ItoSettings settings = getSettings();
        if (settings != null) {
            ItoVisualizationUtils.zoomItoRows(settings, getSelectedRows(), true);
        }
    }

    // ---------------------- //
    // JTABLE IMPLEMENTATIONS //
    // ---------------------- //

    /**
     * Not used.
     */
    @Override
    public void mouseMoved(final MouseEvent event)
    {
        // NOP
    }


    /**
     * When table columns are dragged, this method is called.
     */
    @Override
    public void mouseDragged(final MouseEvent event)
    {
        // Dragging started.
        isDragged = true;
    }


    /**
     * Override to check if the given column is editable, and return a corresponding editor if so.
     */
    @Override
    public TableCellEditor getCellEditor(final int row, final int column)
    {
        // {@link #isEditLicensed()} verifies if the license allows to get the cell
        // editor and therefore allow editing.
        if (isEditLicensed()) {
            // When licensed, a column that supplies its own editor overrides the editor JTable
            // would choose by column class; otherwise the default lookup applies.
            ItoColumn col = tableModel.getColumn(column);
            if (col != null)
            {
                TableCellEditor out = col.getTableCellEditor();
                if (out != null)
                {
                    return out;
                }
            }
        }
        return super.getCellEditor(row, column);
    }


    /**
     * When list selection changes, all selected components are visualized.
     */
    @Override
    public void valueChanged(final ListSelectionEvent event)
    {
        super.valueChanged(event);
        // Adjusting events are skipped, so the work runs once a drag or a setValueIsAdjusting
        // batch is released rather than on each intermediate change.
        if (!event.getValueIsAdjusting() && getSettings() != null && getSettings().isInSync()) {
            final int[] rows = getSelectedRows();
            boolean hasSelection = rows.length > 0;
            // Selection-dependent actions in the view are enabled only while at least one row is
            // selected.
            ItoPlugin.getInstance().getView().setSelectionActionsEnabled(hasSelection);
            // Shows only the selected rows, without footprints.
            requestVisualization(true, false);

            // If a single row is selected, show its first component in the component viewer.
            if (rows.length == 1) {
                // The selected view index is used directly as an index into the settings rows;
                // only the first component is shown, and a row without components leaves the
                // viewer as it is.
                ArrayList<IComponent> comps = getSettings().getRows()[rows[0]].getComponents();
                if (comps.size() > 0) {
                    ComponentViewerPlugin.getInstance().viewComponent(comps.get(0), false);
                }
            }
        }
    }

    // --------------------- //
    // PUBLIC TABLE COMMANDS //
    // --------------------- //

    /**
     * Sets the ItoSettings based on which this table is painted into the GUI.
     * 
     * @param settings
     */
    void setSettings(final ItoSettings settings)
    {
        // The model fires a structure change, so JTable rebuilds its columns from the new settings
        // before the header and resize mode are adjusted.
        tableModel.setSettings(settings);

        // adjust the auto resize mode to the width of the panel
        updateAutoResizeMode();

        if (settings != null) {
            if (!settings.isInSync()) {
                ComponentViewerPlugin viewer =
                    ComponentViewerPlugin.getInstance();
                viewer.clearView();
                // Must follow the structure change, because rebuilt columns take their header
                // names from the model and would replace this text.
                showUnsynchronizedHeader();
            }
            // An out-of-sync table is disabled, and the mouse handlers also ignore it; with null
            // settings the enabled state is left as it was.
            setEnabled(settings.isInSync());
        }
    }


    void showUnsynchronizedHeader()
    {
        final ItoPlugin itoPlugin = ItoPlugin.getInstance();
        final String resultsNotSynchronized =
            itoPlugin.getString("Unsynchronized_Results.NAME");
        final TableColumnModel tableColumns = getTableHeader().getColumnModel();
        // Needs at least one column: column 0 carries the message and every other header is
        // blanked.
        getTableHeader().getColumnModel().getColumn(0).setHeaderValue(resultsNotSynchronized);
        for (int i = 1; i < tableColumns.getColumnCount(); i++) {
            getTableHeader().getColumnModel().getColumn(i).setHeaderValue("");
        }
    }


    void updateAutoResizeMode()
    {
        int autoMode = 0;
        // For example, a 600-pixel-wide panel with a 900-pixel preferred table width switches
        // auto-resize off so columns keep their widths; when the panel is at least as wide, the
        // following columns are resized to fill it.
        if (itoPanel.getWidth() < getPreferredSize().getWidth()) {
            autoMode = JTable.AUTO_RESIZE_OFF;
        }
        else {
            autoMode = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
        }
        // Set only on change, since setAutoResizeMode triggers a resize and repaint.
        if (autoMode != getAutoResizeMode()) {
            setAutoResizeMode(autoMode);
        }
    }

    // ---------------- //
    // PUBLIC COMMANDS //
    // --------------- //

    /**
     * Returns all components represented by the currently selected rows in this table, duplicates
     * included.
     * 
     * @return all components represented by the currently selected rows, possibly empty.
     */
    Collection<IComponent> getSelectedComponents()
    {
        // Capacity 512 is only an initial size hint; a component that appears in several selected
        // rows is added once per row.
        final Collection<IComponent> components = new ArrayList<IComponent>(512);
        final int[] selectedRows = getSelectedRows();
        final ItoTableModel tableModel = (ItoTableModel)getModel();

        for (final int rowIndex : selectedRows) {
            // Selected view indices are passed to the model unchanged.
            ItoRow row = tableModel.getRow(rowIndex);
            components.addAll(row.getComponents());
        }
        return components;
    }


    /**
     * Returns the settings shown in this table.
     * 
     * @return the current settings, or <code>null</code> if none are set.
     */
    ItoSettings getSettings()
    {
        return tableModel.getSettings();
    }


    /**
     * Sends a command for the View to request SafComponent visualization for the current rows of
     * this Table.
     * 
     * @param selectedOnly if true only selected elements are visualized. Otherwise, all components
     *        are visualized.
     * @param showFootprints if true, component footprints are shown in the 3D-view
     */
    void requestVisualization(boolean selectedOnly, boolean showFootprints)
    {
        final ItoSettings settings = getSettings();
        if (settings != null && settings.getRows().length > 0) {
            // The flags are stored before the visualizer is asked, so visualize reads this
            // request's mode; with no settings or no rows, nothing is stored or requested.
            visualizeSelected = selectedOnly;
            visualizeFootprints = showFootprints;
            VisualizationPlugin.getInstance().getVisualizer().visualize(this);
        }
    }


    /**
     * Visualizes all the components currently displayed in this table.
     * 
     * @param visualization
     */
    @Override
    public void visualize(final VisualizationInterface visualization)
    {
        final ItoSettings settings = getSettings();
        if (settings != null && settings.getRows().length > 0) {
            // Selected mode reads the table selection at callback time, not at request time.
            if (visualizeSelected) {
                ItoVisualizationUtils.vizualizeItoRows(
                    visualization, settings, getSelectedRows(), visualizeFootprints);
            } else {
                ItoVisualizationUtils.vizualizeItoRows(
                    visualization, settings.getRows(), visualizeFootprints);
            }
        }
    }


    /**
     * Selects all the rows from this table that have equal values on all the selected columns with
     * the selected rows.
     */
    void selectEqualRows()
    {
        final ItoSettings settings = getSettings();
        final int[] selectedColumns = getSelectedColumns();
        final int[] selectedRows = getSelectedRows();
        // Needs at least one selected row and column: the selected columns are compared, and each
        // selected row serves as a template.
        if (settings != null && selectedColumns.length > 0 && selectedRows.length > 0) {
            ListSelectionModel selectionModel = getSelectionModel();
            // Wraps the additions in an adjusting batch so valueChanged skips the intermediate
            // events.
            selectionModel.setValueIsAdjusting(true);
            ItoRow[] rows = settings.getRows();

            // Iterate through the selected rows.
            for (int selectedRowCounter = 0; selectedRowCounter < selectedRows.length;
                 selectedRowCounter++) {
                // Example: with row 2 selected and column 1 selected, any other row whose column-1
                // value equals row 2's is added; null matches only null.
                int selectedRowIndex = selectedRows[selectedRowCounter];

                // Iterate through all the rows. Note that all selected rows already in the selected
                // rows list are iterated again although they are already in the selection.
                for (int rowCounter = 0; rowCounter < rows.length; rowCounter++) {
                    // Arrays.binarySearch is valid because JTable.getSelectedRows returns indices
                    // in ascending order; the array is a snapshot from the start, so rows added
                    // during the loop are still compared but never act as templates.
                    boolean isEqual = true;

                    // Do not check the selected rows already in the selected rows list.
                    if (rowCounter != selectedRowIndex &&
                            Arrays.binarySearch(selectedRows, rowCounter) < 0) {
                        // Check if the row has a value equal to the value of the selected row
                        // in all the selected columns
                        for (int columnCounter = 0;
                             columnCounter < selectedColumns.length && isEqual; columnCounter++) {
                            // The template value is read through settings.getValue and the
                            // candidate value from the row itself; the column loop stops at the
                            // first mismatch.
                            int columnIndex = selectedColumns[columnCounter];
                            Object selectedValue = settings.getValue(selectedRowIndex, columnIndex);
                            Object rowValue = rows[rowCounter].getValue(columnIndex);
                            if (selectedValue == null) {
                                isEqual = rowValue == null;
                            } else {
                                isEqual = selectedValue.equals(rowValue);
                            }
                        }

                        // All the selected columns of the row had equal values with the selected
                        // row, so we add the row to the selection.
                        if (isEqual) {
                            selectionModel.addSelectionInterval(rowCounter, rowCounter);
                        }
                    }
                }
                selectionModel.setValueIsAdjusting(false);
            }
        }
    }


    /**
     * Selects all elements that match the values in selected cells.
     */
    void visualizeSelection()
    {
        final ItoSettings settings = getSettings();
        final int[] selectedColumns = getSelectedColumns();
        final int[] selectedRows = getSelectedRows();
        if (settings != null && selectedColumns.length > 0 && selectedRows.length > 0) {
            final int max = 10000;
            // The set's initial capacity is the square of the selected column count capped at
            // 10000, used only as a sizing hint.
            int length = Math.min(selectedColumns.length * selectedColumns.length, max);
            HashSet<IComponent> entitiesToShow = new HashSet<>(length);
            HashSet<SCompartment> compartmentsToShow = new HashSet<>();
            for (int rowCounter = 0; rowCounter < selectedRows.length; rowCounter++) {
                int rowIndex = selectedRows[rowCounter];
                for (int columnCounter = 0; columnCounter < selectedColumns.length;
                     columnCounter++) {
                    int columnIndex = selectedColumns[columnCounter];
                    // Each selected cell is turned into entities; the branches are tried in order,
                    // so a value matching an earlier type never reaches the plain Entity branch,
                    // and values of other types are ignored.
                    Object value = settings.getValue(rowIndex, columnIndex);

                    if (value instanceof Layer) {
                        // A layer contributes the entities related through SHasGeometry to the
                        // geometry entities that the layer groups.
                        Layer layer = (Layer)value;
                        Collection<GEntity> layerEntities =
                            layer.getRelated(Groups.class, true, GEntity.class);
                        for (GEntity geomEntity : layerEntities) {
                            entitiesToShow.addAll(
                                geomEntity.getRelated(SHasGeometry.class, false, Entity.class));
                        }
                    }
                    else if (value instanceof SBuildingStorey) {
                        SBuildingStorey storey = (SBuildingStorey)value;
                        Collection<Entity> containedEntities =
                            storey.getRelated(SContains.class, true, Entity.class);
                        entitiesToShow.addAll(containedEntities);
                    }
                    else if (value instanceof SGroup) {
                        SGroup group = (SGroup) value;
                        Collection<SElement> components =
                            group.getRelated(Groups.class, true, SElement.class);
                        entitiesToShow.addAll(components);
                    }
                    else if (value instanceof SCompartment) {
                        // Compartments are collected separately and shown by a compartment task
                        // instead of the scene model.
                        compartmentsToShow.add((SCompartment)value);
                    }
                    else if (value instanceof Entity) {
                        entitiesToShow.add((Entity)value);
                    }
                }
            }

            // When no entity was found, for example when only numbers, text or compartments are
            // selected, the selected rows are shown with footprints instead.
            if (entitiesToShow.isEmpty()) {
                boolean selectedOnly = true;
                boolean showFootprints = true;
                requestVisualization(selectedOnly, showFootprints);
            } else {
                // Otherwise the collected entities are made visible both in the scene and in its
                // footprint node.
                SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
                sceneModel.setVisible(entitiesToShow, true);
                sceneModel.getFootPrintNode().setVisible(entitiesToShow);
            }

            // Runs after either branch above, so a mixed selection shows both entities and
            // compartments.
            if (!compartmentsToShow.isEmpty()) {
                boolean showFootprints = false;
                CompartmentVisualizationTask task =
                    new CompartmentVisualizationTask(showFootprints, () -> false);
                task.setCompartments(compartmentsToShow);
                VisualizationPlugin.getInstance().visualize(task);
            }
        }
    }


    /**
     * Copies all the selected data to clipboard with numbers formatted in the display units.
     */
    void copyFormatted()
    {
        clipboardAdapter.copyWithMode(false);
    }


    /**
     * Copies all the selected data to clipboard as raw values.
     */
    void copyRaw()
    {
        // Raw mode skips the unit conversion and separator formatting that copyFormatted applies
        // to Double cells.
        clipboardAdapter.copyWithMode(true);
    }
}
