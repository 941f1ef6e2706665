/*
 * Table model over a vector of ClassAndPropertyFilter, with one row per filter and five columns
 * that are read and written through the filter's getters and setters. Column names are localized
 * from the key array, and the column classes let the table choose an editor and renderer for each
 * column. The vector is public and shared: setFilters clears and refills it in place, so anyone
 * holding it sees the change, but edits made to it directly fire no table event.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of filter rows: state, class, property, operator and target value of each
 * {@link ClassAndPropertyFilter}.
 */
@ExtensionInterface
public class FilteringViewTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * The index order fixes the columns: 0 state, 1 class, 2 property, 3 operator, 4 value.
     * COLUMN_CLASSES must keep the same length and order, since the column count comes from this
     * array.
     */
    private static final String[] COLUMN_KEYS = { "FilteringViewTableModel.State", "FilteringViewTableModel.Class",
        "FilteringViewTableModel.Property", "FilteringViewTableModel.Operator", "FilteringViewTableModel.Value" };

    private static final Class<?>[] COLUMN_CLASSES = { ClassAndPropertyFilter.FilterState.class, Class.class,
        PropertyReference.class, OperatorInterface.class, Object.class };

    /** The rows; the model works on this vector itself, not on a copy. */
    public final Vector<ClassAndPropertyFilter> filters;

    public FilteringViewTableModel() {
        this(new Vector<>());
    }

    public FilteringViewTableModel(Vector<ClassAndPropertyFilter> filters) {
        this.filters = filters;
    }

    public Vector<ClassAndPropertyFilter> getFilters() {
        return filters;
    }

    public void setFilters(Collection<ClassAndPropertyFilter> newFilters) {
        // The vector is cleared and refilled instead of replaced because the field is final and
        // shared. newFilters must not be this same vector, because clearing it first would leave
        // nothing to copy.
        filters.clear();
        if (newFilters != null) {
            filters.addAll(newFilters);
        }
        fireTableDataChanged();
    }

    public void addFilter(int row, ClassAndPropertyFilter filter) {
        // row may equal the row count, which appends, but an index beyond that makes the Vector
        // throw.
        filters.add(row, filter);
        fireTableRowsInserted(row, row);
    }

    public void removeRow(int row) {
        // Removes at the index and fires a delete for that single row, so later rows shift up by
        // one.
        filters.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public int getRowCount() {
        return filters.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_KEYS.length;
    }

    @Override
    public String getColumnName(int column) {
        return FilteringPlugin.getInstance().getString(COLUMN_KEYS[column]);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    /**
     * The operator needs a property, and the value an operator that takes one.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        ClassAndPropertyFilter filter = filters.get(row);
        switch (column) {
            // Example: a filter with a property and a unary operator allows the operator cell to
            // be edited but not the value cell, and without a property neither can be edited.
            case 3:
                return filter.getPropertyReference() != null;
            case 4:
                return filter.getPropertyReference() != null && filter.getOperator() != null
                    && !filter.getOperator().isUnary();
            // State, class and property cells can always be edited.
            default:
                return true;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ClassAndPropertyFilter filter = filters.get(row);
        switch (column) {
            case 0:
                return filter.getFilterState();
            case 1:
                return filter.getClazz();
            case 2:
                return filter.getPropertyReference();
            case 3:
                return filter.getOperator();
            // Column 4, and any higher index, reads the target value.
            default:
                return filter.getTargetValue();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValueAt(Object value, int row, int column) {
        ClassAndPropertyFilter filter = filters.get(row);
        switch (column) {
            case 0:
                // Each cast expects the editor to return the class listed in COLUMN_CLASSES for
                // that column, and any other type throws.
                filter.setFilterState((ClassAndPropertyFilter.FilterState) value);
                break;
            case 1:
                filter.setClazz((Class<? extends Entity>) value);
                break;
            case 2:
                filter.setPropertyReference((PropertyReference) value);
                break;
            case 3:
                filter.setOperator((OperatorInterface) value);
                break;
            default:
                filter.setTargetValue(value);
                break;
        }
        // A new class, property or operator may reset the cells right of it.
        fireTableRowsUpdated(row, row);
    }
}
