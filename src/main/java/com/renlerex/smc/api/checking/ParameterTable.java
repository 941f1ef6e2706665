package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.model.PropertyType;

import java.util.List;

/**
 * Represents a table-type parameter.
 */
public interface ParameterTable {

  /**
   * Returns the number of rows in the table.
   *
   * @return the number of rows
   */
  public int getRowCount();

  /**
   * Returns the number of columns in the table.
   *
   * @return the number of columns
   */
  public int getColumnCount();

  /**
   * Returns the value at the given row and column index in the cell.
   *
   * @param rowIndex    the row index of the targeted cell
   * @param columnIndex the column index of the targeted cell
   * @param <T>         the type of the parameter value
   * @return the value at the targeted cell of the table
   */
  public <T> T getValueAt(int rowIndex, int columnIndex);

  /**
   * Returns a list of column IDs, ordered like in the table.
   * @return a list of column IDs
   */
  public List<String> getColumnIDs();

  /**
   * Returns a list of column {@link PropertyType}s, ordered like in the table.
   * @return a list of column {@link PropertyType}s
   */
  public List<PropertyType> getColumnPropertyTypes();
}
