/*
 * Describes how one matrix cell is specified: the row and column component ids, the category lists
 * on each axis, a clash type and two deprecated positional indices. Its setters return this so
 * calls can be chained. copy() builds a new spec through those setters. equals and hashCode cover
 * all seven fields, so the spec can serve as a map key or set member.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Data class for the Matrix cell data.
 */
class MatrixCellSpec
{
  /**
   * The fields are named rowIndex and columnIndex but are read from and written to the JSON keys
   * "row" and "column", the same keys MatrixCellData uses for its int positions.
   */
  @Deprecated
  @JsonProperty("row")
  private Integer rowIndex;
  @Deprecated
  @JsonProperty("column")
  private Integer columnIndex;

  @JsonProperty("rowComponentId")
  private String rowComponentId;
  @JsonProperty("columnComponentId")
  private String columnComponentId;
  /**
   * Setters store the given list reference and getters return it, so a caller that changes the
   * list also changes this spec.
   */
  @JsonProperty("rowCategories")
  private List<String> rowCategories;
  @JsonProperty("columnCategories")
  private List<String> columnCategories;

  @JsonProperty("clashType")
  private String clashType;

  public MatrixCellSpec()
  {
  }

  /**
   * Creates a new MatrixCellSpec by copying the current values of this instance.
   *
   * @return a new copy of the MatrixCellSpec instance.
   */
  public MatrixCellSpec copy()
  {
    // The copy leaves both deprecated indices null, so it equals the original only when the
    // original's indices are null too. The category lists are shared with the original, not
    // duplicated.
    MatrixCellSpec clone = new MatrixCellSpec();
    clone.setRowComponentId(this.getRowComponentId());
    clone.setColumnComponentId(this.getColumnComponentId());
    clone.setRowCategories(this.getRowCategories());
    clone.setColumnCategories(this.getColumnCategories());
    clone.setClashType(this.getClashType());
    return clone;
  }

  /**
   * Each setter returns this, so a spec can be built in one expression, e.g. new
   * MatrixCellSpec().setRowComponentId(a).setClashType(t).
   */
  MatrixCellSpec setRowIndex(Integer rowIndex)
  {
    this.rowIndex = rowIndex;
    return this;
  }

  MatrixCellSpec setColumnIndex(Integer columnIndex)
  {
    this.columnIndex = columnIndex;
    return this;
  }

  MatrixCellSpec setRowComponentId(String rowComponentId)
  {
    this.rowComponentId = rowComponentId;
    return this;
  }

  MatrixCellSpec setColumnComponentId(String columnComponentId)
  {
    this.columnComponentId = columnComponentId;
    return this;
  }

  MatrixCellSpec setClashType(String clashType)
  {
    this.clashType = clashType;
    return this;
  }

  @Deprecated
  Integer getRowIndex()
  {
    return rowIndex;
  }

  @Deprecated
  Integer getColumnIndex()
  {
    return columnIndex;
  }

  String getRowComponentId()
  {
    return rowComponentId;
  }

  String getColumnComponentId()
  {
    return columnComponentId;
  }

  String getClashType()
  {
    return clashType;
  }

  List<String> getRowCategories()
  {
    return rowCategories;
  }

  List<String> getColumnCategories()
  {
    return columnCategories;
  }

  MatrixCellSpec setRowCategories(List<String> rowCategories)
  {
    this.rowCategories = rowCategories;
    return this;
  }

  MatrixCellSpec setColumnCategories(List<String> columnCategories)
  {
    this.columnCategories = columnCategories;
    return this;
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
    MatrixCellSpec that = (MatrixCellSpec)o;
    // The lists are compared with List.equals, so the same categories in a different order make
    // two specs unequal.
    return Objects.equals(rowIndex, that.rowIndex) &&
        Objects.equals(columnIndex, that.columnIndex) &&
        Objects.equals(rowComponentId, that.rowComponentId) &&
        Objects.equals(columnComponentId, that.columnComponentId) &&
        Objects.equals(rowCategories, that.rowCategories) &&
        Objects.equals(columnCategories, that.columnCategories) &&
        Objects.equals(clashType, that.clashType);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same seven fields that equals compares, which keeps the two consistent when specs
    // are used in hash-based collections.
    return Objects.hash(rowIndex,
        columnIndex,
        rowComponentId,
        columnComponentId,
        rowCategories,
        columnCategories,
        clashType);
  }
}
