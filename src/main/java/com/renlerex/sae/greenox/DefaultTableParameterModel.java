package com.renlerex.sae.greenox;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.table.DefaultTableModel;

/**
 * Default implementation of the javax.swing.table.DefaultTableModel. Extension of the base class for
 * supporting control over the cell value editability, and getting String column values in a
 * convenient way.
 */
@ExtensionInterface
public class DefaultTableParameterModel extends DefaultTableModel {
	private static final long serialVersionUID = 1614269375025406328L;
	private boolean editable = true;
	/**
	 * Keys are Integer column indices. They are not shifted when columns are inserted or removed.
	 */
	private Map columnClasses = new HashMap();

	/** Creates a new model for the table, columnIdentifiers must be defined in order */
	public DefaultTableParameterModel(String[] columnIdentifiers) {
		setColumnIdentifiers(columnIdentifiers);
	}

	/**
	 * Creates a new model for the table. The identifiers of the columns are localized. The row count
	 * must be set as well to avoid showing zero rows.
	 */
	public DefaultTableParameterModel(LocalizedString[] columnIdentifiers, int rowCount) {
		setColumnIdentifiers(columnIdentifiers);
		// Without a row count the table starts with zero rows.
		setRowCount(rowCount);
	}

	/* Extending constructors exposed as-is */
	/** Creates a new model for the table (see {@link DefaultTableModel#DefaultTableModel(Vector, Vector)}) */
	public DefaultTableParameterModel(Vector<? extends Vector> data, Vector<?> columnNames) {
		super(data, columnNames);
	}

	/**
	 * Sets the current data vector for the table, keeping the current column identifiers.
	 * 
	 * @param data
	 *            a 2 dimensional array containing the data for the table.
	 */
	public void setDataVector(Vector<? extends Vector> data) {
		// The existing column identifiers are kept; only the rows are replaced.
		super.setDataVector(data, columnIdentifiers);
	}

	/**
	 * Sets the class reported for the given column, overriding the default of the base class.
	 * 
	 * @param columnIndex
	 *            the column index, the first column has zero index
	 * @param type
	 *            the class to report for the column
	 */
	public void setColumnClass(int columnIndex, Class type) {
		columnClasses.put(columnIndex, type);
	}

	/**
	 * Returns the class set for the column, or the class given by the base class if none is set.
	 * 
	 * @return the class of the values in the column.
	 */
	@Override
	public Class getColumnClass(int columnIndex) {
		Class s = (Class) columnClasses.get(columnIndex);
		if (s != null) {
			return s;
		} else {
			// Without an override the base class reports Object.class.
			return super.getColumnClass(columnIndex);
		}

	}

	/** Sets the localized names of the columns in the model */
	public void setColumnIdentifiers(LocalizedString[] columnIdentifiers) {
		super.setColumnIdentifiers(columnIdentifiers);
	}

	/** Returns the names of the columns in the model */
	public Vector getColumnIdentifiers() {
		// This returns the model's own vector, not a copy.
		return columnIdentifiers;
	}

	/** Returns the column name */
	@Override
	public String getColumnName(int column) {
		// A LocalizedString is resolved through getValue, and a null identifier gives a null name.
		Object object = columnIdentifiers.get(column);
		String columnName = null;

		if (object instanceof LocalizedString) {
			columnName = ((LocalizedString) object).getValue();
		} else if (object != null) {
			columnName = object.toString();
		}

		return columnName;
	}

	/**
	 * Returns the column number matching the given column name
	 * 
	 * @param columnName
	 *            the column name to look for
	 * @return the column number, or the number of columns if not found
	 */
	public int getColumnNumber(String columnName) {
		if (columnIdentifiers != null) {
			for (int i = 0; i < columnIdentifiers.size(); i++) {
				Object object = columnIdentifiers.get(i);
				// The match uses toString, not getColumnName, and is case-sensitive.
				if (columnName.equals(object.toString())) {
					return i;
				}
			}
			// When the name is not found, the column count is returned, and 0 when there are no
			// identifiers. Callers must check the result against getColumnCount().
			return columnIdentifiers.size();
		}
		return 0;
	}

	/** Returns false if the model is not editable, otherwise calls the super class. */
	@Override
	public boolean isCellEditable(int row, int column) {
		// When the model is not editable, this overrides the base class for every cell.
		if (editable == false) {
			return false;
		} else {
			return super.isCellEditable(row, column);
		}
	}

	/**
	 * Sets the editable property of this model, if set to false none of the cells in this model can be
	 * edited.
	 * 
	 * @param value
	 *            true to allow editing the cells
	 */
	public void setEditable(boolean value) {
		editable = value;
	}

	/**
	 * Sorts the rows of the table model by the given columns.
	 * 
	 * @param function
	 *            maps a cell value to the value compared
	 * @param comparator
	 *            the comparator to use for sorting
	 * @param cols
	 *            the sort criteria in order of importance
	 */
	public <T> void sort(Function<Object, T> function, Comparator<T> comparator, int... cols) {
		// Null or empty criteria, or a first column out of range, leave the rows unsorted. Later
		// out-of-range columns are simply skipped.
		if (cols == null || cols.length == 0 || cols[0] >= getColumnCount()) {
			return;
		}

		Vector data = getDataVector();
		Comparator rowComparator = Comparator.comparing(row -> function.apply(((Vector) row).get(cols[0])), comparator);
		for (int i = 1; i < cols.length; ++i) {
			// The index is copied into a final local so the lambda captures this loop's value.
			final int index = cols[i];
			if (index < getColumnCount()) {
				rowComparator = rowComparator.thenComparing(row -> function.apply(((Vector) row).get(index)), comparator);
			}
		}
		// The data vector is sorted in place, and no table change event is fired here.
		data.sort(rowComparator);
	}

}
