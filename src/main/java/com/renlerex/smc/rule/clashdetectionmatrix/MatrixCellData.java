/*
 * Holds one matrix cell in a flat JSON form (row, column, the two component ids and a clash type).
 * It is filled from a MatrixCellSpec by copying each field, and two cells are equal only when all
 * five fields match.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

class MatrixCellData
{
  @JsonProperty("row")
  private int row;
  @JsonProperty("column")
  private int column;
  @JsonProperty("rowComponentId")
  private String rowComponentId;
  @JsonProperty("columnComponentId")
  private String columnComponentId;
  @JsonProperty("clashType")
  private String clashType;

  public MatrixCellData()
  {
  }

  public MatrixCellData(MatrixCellSpec cellSpec)
  {
    // A null index in the spec becomes -1, so a spec whose getRowIndex() is null gives row -1
    // instead of failing when the Integer is unboxed.
    row = cellSpec.getRowIndex() != null ? cellSpec.getRowIndex() : -1;
    column = cellSpec.getColumnIndex() != null ? cellSpec.getColumnIndex() : -1;
    rowComponentId = cellSpec.getRowComponentId();
    columnComponentId = cellSpec.getColumnComponentId();
    clashType = cellSpec.getClashType();
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    MatrixCellData that = (MatrixCellData)o;
    // The int indices compare with ==, and the ids and clash type go through Objects.equals, so
    // two null ids count as equal.
    return row == that.row &&
        column == that.column &&
        Objects.equals(rowComponentId, that.rowComponentId) &&
        Objects.equals(columnComponentId, that.columnComponentId) &&
        Objects.equals(clashType, that.clashType);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(row, column, rowComponentId, columnComponentId, clashType);
  }
}
