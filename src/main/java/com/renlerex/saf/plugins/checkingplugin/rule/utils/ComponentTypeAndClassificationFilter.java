package com.renlerex.saf.plugins.checkingplugin.rule.utils;

import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.AbstractTypeFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Filter to check that the component class, type and classification have all valid values.
 */
@ExtensionInterface
public class ComponentTypeAndClassificationFilter implements EntityFilterInterface {

  private static final long serialVersionUID = 1L;
  /**
   * A negative index turns off the check for that column in accept().
   */
  private int componentColumnIndex = -1;
  private int typeColumnIndex = -1;
  private int classificationColumnIndex = -1;

  private final TableParameter tableParameter;
  private final ClassificationParameter classificationParam;

  /**
   * Initialize and save the parameters and parameters column index values.
   * 
   * @param tableParameter
   *           TableParameter to get the table model
   * @param classificationParam
   *           ClassificationParameter to get Classification
   * @param componentColumnIndex
   *           Index for Component column
   * @param typeColumnIndex
   *           Index for type column
   * @param classificationColumnIndex
   *           Index for classification column
   */
  public ComponentTypeAndClassificationFilter(TableParameter tableParameter,
      ClassificationParameter classificationParam, int componentColumnIndex,
      int typeColumnIndex, int classificationColumnIndex) {
    this.tableParameter = tableParameter;
    this.classificationParam = classificationParam;

    // Only the upper bound is checked. Negative indexes pass and disable that column.
    int maxColumnIndex = tableParameter.getTableModel().getColumnCount();
    if (componentColumnIndex > maxColumnIndex) {
      throw new IllegalArgumentException(
          "Too large componentColumnIndex. Value is " + componentColumnIndex +
          ". It should be <= " + maxColumnIndex);
    }
    if (typeColumnIndex > maxColumnIndex) {
      throw new IllegalArgumentException(
          "Too large typeColumnIndex. Value is " + typeColumnIndex +
          ". It should be <= " + maxColumnIndex);
    }
    if (classificationColumnIndex > maxColumnIndex) {
      throw new IllegalArgumentException(
          "Too large classificationColumnIndex. Value is " + classificationColumnIndex +
          ". It should be <= " + maxColumnIndex);
    }

    this.componentColumnIndex = componentColumnIndex;
    this.typeColumnIndex = typeColumnIndex;
    this.classificationColumnIndex = classificationColumnIndex;
  }

  @Override
  public boolean accept(Entity entity) {
    // For each row, start with accepting the entity
    // and check each column against the entity.
    // Return true if there is any row that accepts entity.
    DefaultTableParameterModel model = tableParameter.getTableModel();
    // Columns within a row are combined with AND, and rows with OR. An empty table rejects every
    // entity.
    int rowCount = model.getRowCount();
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      boolean accept = true;
      if (componentColumnIndex >= 0) {
        Object cellValue = model.getValueAt(rowIndex, componentColumnIndex);
        // A cell that is not a Class places no component restriction on this row.
        if (cellValue instanceof Class<?>) {
          Class<?> componentClass = (Class<?>) cellValue;
          accept &= componentClass.isInstance(entity);
        }
      }
      if (typeColumnIndex >= 0) {
        Object cellValue = model.getValueAt(rowIndex, typeColumnIndex);
        if (cellValue instanceof String) {
          String typeValue = cellValue.toString();
          // A String type value requires the entity to be an SEntity, or this cast fails.
          SEntity e = (SEntity) entity;
          accept &= isValueIncluded(typeValue, e.getType(false));
        } else if (cellValue instanceof AbstractTypeFilter) {
          AbstractTypeFilter typeFilter = (AbstractTypeFilter) cellValue;
          accept &= typeFilter.accept(entity);
        }
      }
      if (classificationColumnIndex >= 0) {
        // With no classification parameter, the classification column is ignored.
        if (classificationParam != null) {
          Classification classification = classificationParam.getClassification();
          if (classification != null) {
            String classificationValueOfClassifiedItem = classification.getClassification(entity);
            Object cellValue = model.getValueAt(rowIndex, classificationColumnIndex);
            // An empty or null cell matches any classification, including none.
            if (cellValue == null || "".equals(cellValue)) {
              accept &= true;
            } else {
              String classificationValue = cellValue.toString();
              accept &= isValueIncluded(classificationValue, classificationValueOfClassifiedItem);
            }
          } else if (!classificationParam.isNotRequiredValue()) {
            return false;
          }
        }
      }
      if (accept) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check if actual value is included in the filterValue.
   * A null filter value includes everything, a null actual value is included
   * only by "*"; otherwise the values must be equal ignoring case or the
   * actual value must match the filter value as a regular expression.
   * 
   * @param filterValue
   *           Value to compare against
   * @param actualValue
   *           Value of the checked entity.
   * @return True if the actual value is included by the filter value.
   */
  public static boolean isValueIncluded(String filterValue, String actualValue) {
    // Examples: (null, "x") gives true. ("*", null) gives true. ("Wall", null) gives false.
    // ("wall", "WALL") gives true.
    if (filterValue == null) {
      return true;
    }
    if (actualValue == null) {
      return "*".equals(filterValue);
    }
    // Return immediately if equal, ignoring case,
    // to avoid the regular expression match
    if (filterValue.equalsIgnoreCase(actualValue)) {
      return true;
    }
    // Filter values are regular expressions
    return Operators.MATCHES.accept(actualValue, filterValue);
  }
}
