package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Reference to a double property in a Entity.
 * The property should work on fields.
 */
@ExtensionInterface
public class DoublePropertyReference
    extends FieldPropertyReference
{

  private static final long serialVersionUID = 3544955463125842227L;

  /**
   * -1 means "not yet resolved". getDoublePropertyQuantityType() then derives the value from the
   * field name on first use.
   */
  private int quantityType = -1;

  /**
   * Construct double property reference.
   *
   * @param fieldName
   *          String representing the name of the field implementing the property.
   * @param fieldType
   *          Type of the field implementing the property.
   */
  public DoublePropertyReference(
      String fieldName,
      Class<?> fieldType)
  {
    super(fieldName, fieldType);
  }

  /**
   * Construct double property reference.
   *
   * @param fieldName
   *          String representing the name of the field implementing the property.
   * @param fieldType
   *          Type of the field implementing the property.
   * @param doublePropertyQuantityType
   *          represents the physical quality of property, whether it is {@code length,mass}..
   */
  public DoublePropertyReference(
      String fieldName,
      Class<?> fieldType,
      int doublePropertyQuantityType)
  {
    this(fieldName, fieldType);
    quantityType = doublePropertyQuantityType;
  }

  @Override
  public TableCellEditor getTableCellEditor(
      Class<?> zoneClass,
      OperatorInterface operator)
  {
    return UnitSettingUtils.getRoundingCellEditor(getQuantityType());
  }

  @Override
  public TableCellRenderer getRendererDelegate() {
    return UnitSettingUtils.getTableCellRenderer(getQuantityType());
  }

  @Override
  public Object getValue(
      Entity result)
  {
    // The field value must be a Double or null, and it is rounded according to the quantity type.
    return UnitSettingUtils.getRoundedInternalValue((Double) super.getValue(result),
        getQuantityType());

  }

  @Override
  public String getStringValue(
      Object normalValue)
  {
    Object value = normalValue;
    if (value instanceof Entity) {
      value = getValue((Entity) value);
    }

    // Only a FormattedTableCellRenderer supplies a format. Other renderers fall through to
    // toString(), and a null value gives an empty string.
    if (value != null) {
      TableCellRenderer renderer = getRendererDelegate();
      if (renderer instanceof FormattedTableCellRenderer) {
        return ((FormattedTableCellRenderer) renderer).getFormat().format(value);
      }
    }

    // Default rendering
    return value != null ? value.toString() : "";
  }

  @Override
  public Class<?> getQuantityType() {
    return DoubleProperty.getQuantityFormat(getDoublePropertyQuantityType());
  }

  /**
   * Returns the internal identifier of property quantity, whether it is Length, Volume, Mass, Money
   * ..etc.
   *
   * @return the internal identifier of property quantity, whether it is Length, Volume, Mass, Money
   *         ..etc.
   */
  public int getDoublePropertyQuantityType() {
    // The resolved type is cached. If the lookup itself returns a negative value, it is repeated
    // on every call.
    if (quantityType < 0) {
      quantityType = DoubleProperty.getQuantityType(getFieldName());
    }

    return quantityType;
  }

  @Override
  public OperatorInterface[] getOperators() {
    return Operators.getNumberOperators();
  }

  @Override
  public Object serializeValue(
      Object value)
  {
    return value;
  }

  @Override
  public Object deserializeValue(
      Object value)
  {
    return value;
  }

  /**
   * Return rounded value of {@code value} according to {@link #getQuantityType()} of
   * {@code reference}.
   *
   * @param reference
   *          {@link DoublePropertyReference} whose value is being rounded.
   * @param value
   *          to be rounded.
   * @return rounded value or value itself if there is no quantity type.
   */
  public static Double getRoundedInternalValue(
      PropertyReference reference,
      Double value)
  {
    return UnitSettingUtils.getRoundedInternalValue(value, reference.getQuantityType());
  }

  @Override
  public boolean equals(
      Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    DoublePropertyReference other = (DoublePropertyReference) obj;
    // The stored field is compared, not the resolved type. An unresolved reference (-1) therefore
    // differs from a resolved one for the same field.
    if (quantityType != other.quantityType) {
      return false;
    }
    return true;
  }

  @Override
  public Object getValues(
      Entity result)
  {
    Object value = getValue(result);
    if (value == null) {
      // An empty array means "no value"; otherwise the rounded value is the single element.
      return new Object[] {};
    }
    else {
      return new Object[] { value };
    }
  }

}
