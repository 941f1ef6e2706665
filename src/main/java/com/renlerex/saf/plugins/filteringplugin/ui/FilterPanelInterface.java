/*
 * Defines the shared behaviour of panels that edit a list of class-and-property filters in a table
 * backed by a FilteringViewTableModel. Implementors supply the table, the model and the Swing
 * actions, and the default methods use them to add, copy, remove and load filter rows through the
 * model and to work out which actions are enabled. Loading replaces the model's rows with a
 * deserialized vector only after reading succeeds. Both loading and row removal first end any
 * running cell edit, so the editor does not write into a row that has moved or been removed.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.RegexValueCellRenderer;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.FilteringViewTableModel;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.Component;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Interface for panels that show a filter table together with its filter and selection actions.
 */
public interface FilterPanelInterface {

    /**
     * Renders value cells. Regular-expression strings in the target value column get a dedicated
     * renderer, values of rows that have a property reference are drawn by that reference, and
     * everything else is drawn as an empty default cell.
     */
    TableCellRenderer VALUE_CELL_RENDERER = new DefaultTableCellRenderer() {

        private static final long serialVersionUID = 1L;

        // Delegate used only for strings in column 4 that Operators.isRegex accepts.
        private final RegexValueCellRenderer regexDelegateCellRenderer = new RegexValueCellRenderer();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // When the table is not backed by a FilteringViewTableModel, the cell falls through to
            // the blank default rendering at the end.
            if (table.getModel() instanceof FilteringViewTableModel model) {
                // column 4 holds the target value
                if (column == 4 && value instanceof String stringValue
                        && Operators.isRegex(stringValue)) {
                    return regexDelegateCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                // The row index picks the filter straight from the model's list, so the property
                // reference of that row decides how the value is shown.
                final PropertyReference propertyReference = model.filters.get(row).getPropertyReference();
                if (propertyReference != null) {
                    return propertyReference.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            }
            // Passing null instead of value leaves cells without a property reference blank.
            return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        }
    };

    /**
     * Renders a FilterState cell and shows that state's tooltip text on it.
     */
    default TableCellRenderer createStateCellRenderer() {
        return new DefaultTableCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                if (value instanceof ClassAndPropertyFilter.FilterState) {
                    ClassAndPropertyFilter.FilterState filterState = (ClassAndPropertyFilter.FilterState) value;

                    setToolTipText(filterState.getTooltipText());
                    return super.getTableCellRendererComponent(table, filterState, isSelected, hasFocus,
                            row, column);
                } else {
                    // The same renderer component is reused for every cell, so the tooltip is
                    // cleared here to keep a previous state's text off a cell that has no state.
                    setToolTipText("");
                    return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
                }
            }
        };
    }

    FileTypeFilter getFileTypeFilter();

    int getFilterCount();

    void removeFilterRow();

    void addFilterRow();

    void addToSelectionBasket();

    void openFilterFile();

    /**
     * Ends an active edit so the typed value reaches the model before rows are replaced; when no
     * cell is being edited this does nothing.
     */
    default void commitCellEditor() {
        TableCellEditor editor = getFilterTable().getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    /**
     * Reads one serialized Vector of filters from the resource and makes it the whole content of
     * the table.
     */
    default void openFilter(Resource resource) {
        commitCellEditor();

        try (InputStream inputStream = resource.getInputStream();
            ObjectInputStream ois = new ObjectInputStream(inputStream)) {
            // The filter pattern accepts classes whose names start with java. or com.renlerex. and
            // rejects every other class named in the stream.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.renlerex.**;!*"));
            @SuppressWarnings("unchecked")
            Vector<ClassAndPropertyFilter> tmpFilterRows = (Vector<ClassAndPropertyFilter>) ois.readObject();
            FilteringViewTableModel model = getFilterTableModel();
            // Clearing runs only after readObject has returned, so an unreadable or rejected
            // stream leaves the current rows as they were and only shows the error dialog.
            model.filters.clear();
            model.filters.addAll(tmpFilterRows);
            // Signals that every row changed, because the whole list was swapped.
            model.fireTableDataChanged();
        } catch (Exception e) {
            FilteringUtils.showOpenErrorDialog(e, resource);
        }
    }

    void removeFromSelectionBasket();

    void setFiltersToSelectionBasket();

    FilteringViewTableModel getFilterTableModel();

    SafTable getFilterTable();

    default void addFilter() {
        final JTable table = getFilterTable();
        final FilteringViewTableModel model = getFilterTableModel();

        // if a row is selected, insert a copy of it at the selected position, otherwise append an empty filter
        final int selectedRow = table.getSelectedRow();
        if (selectedRow == -1) {
            model.addFilter(model.getRowCount(), new ClassAndPropertyFilter());
        } else {
            final ClassAndPropertyFilter filter = model.getFilters().get(selectedRow);
            // The copy constructor gives the new row its own filter, so editing it does not change
            // the selected one; inserting at selectedRow pushes the original down by one row.
            model.addFilter(selectedRow, new ClassAndPropertyFilter(filter));
        }
    }

    /**
     * Inserts the filters in list order starting at offset, and a negative offset appends them.
     * For example, two filters at offset 2 land in rows 2 and 3, because offset is advanced after
     * each insert.
     */
    default void addFilters(final List<ClassAndPropertyFilter> filters, int offset) {
        final FilteringViewTableModel model = getFilterTableModel();

        if (offset < 0) {
            offset = model.getRowCount();
        }
        for (final ClassAndPropertyFilter filter : filters) {
            model.addFilter(offset++, filter);
        }
    }

    default void removeFilters() {
        final FilteringViewTableModel model = getFilterTableModel();
        final int rowCount = model.getRowCount();
        if (rowCount == 0) {
            return;
        }

        final JTable table = getFilterTable();
        // Removing the editor first keeps an open edit from being applied to a row index that the
        // removals below shift or delete.
        table.removeEditor();

        final int[] selectedIndexes = table.getSelectedRows();
        if (selectedIndexes.length > 0) {
            // Rows are removed from the highest selected index down, so earlier removals do not
            // shift indexes still waiting. With rows 1 and 3 selected, row 3 goes first and row 1
            // keeps its index.
            for (int i = selectedIndexes.length - 1; i >= 0; i--) {
                model.removeRow(selectedIndexes[i]);
            }
        } else {
            // if no rows are selected, remove the last row
            model.removeRow(rowCount - 1);
        }
    }

    /**
     * Recomputes the enabled state of every action from the loaded product model, the filters, the
     * table selection, editability and the license.
     */
    default void setButtonsEnabled() {
        boolean enableButtons = true;
        {
            var currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (currentModel == null) {
                enableButtons = false;
            }
        }

        final FilteringViewTableModel model = getFilterTableModel();
        // A filter counts as enabled when its state is anything other than ignore; if every row is
        // ignored, the basket actions stay disabled.
        boolean hasEnabledFilter = model.getFilters().stream()
                .anyMatch(f -> f.getFilterState() != ClassAndPropertyFilter.FilterState.ignore);

        boolean hasFilters = model.getRowCount() > 0;
        boolean selectedRowsExist = getFilterTable().getSelectedRowCount() > 0;
        boolean isFilterEditable = isEditable();

        // Saving only needs at least one row, so it stays available even when the panel is not
        // editable.
        getSaveFilterAsAction().setEnabled(hasFilters);
        getOpenFilterAction().setEnabled(isFilterEditable);
        getAddFilterAction().setEnabled(isFilterEditable);
        getRemoveFilterAction().setEnabled(isFilterEditable && hasFilters);
        getCopyAction().setEnabled(selectedRowsExist);
        getCutAction().setEnabled(selectedRowsExist && isFilterEditable);
        getPasteAction().setEnabled(isFilterEditable);

        // Selection actions
        boolean fullLicense = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
        // All three basket actions need a current product model, at least one enabled filter,
        // selection support and the SELECTION_BASKET_EDIT license together.
        boolean enableBasketOperations = enableButtons && hasEnabledFilter && isSelectionSupported() && fullLicense;
        getSetSelectionAction().setEnabled(enableBasketOperations);
        getAddToSelectionAction().setEnabled(enableBasketOperations);
        getRemoveFromSelectionAction().setEnabled(enableBasketOperations);
    }

    boolean isEditable();

    Action getSaveFilterAsAction();

    Action getOpenFilterAction();

    Action getAddFilterAction();

    Action getRemoveFilterAction();

    Action getCopyAction();

    Action getCutAction();

    Action getPasteAction();

    Action getSetSelectionAction();

    Action getAddToSelectionAction();

    Action getRemoveFromSelectionAction();

    /**
     * Implementors return false to keep the selection basket actions disabled whatever the other
     * conditions are.
     */
    default boolean isSelectionSupported() {
        return true;
    }
}
