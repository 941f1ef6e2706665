package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Reference to the entity identification properties of {@link Entity}.
 *
 */
@ExtensionInterface
public class DoubleIdentificationPropertyReference
    extends DoublePropertyReference
{

  private static final long serialVersionUID = -3315081469532729021L;

  private final IdentificationType type;

  /**
   * Reference to identification geometry property.
   *
   * @param type
   *          of identification property
   * @param quantityType
   *          quantity type of the property.
   */
  public DoubleIdentificationPropertyReference(
      IdentificationType type,
      int quantityType)
  {
    // This reference has no backing field. Values come from the identification type instead.
    super(null, null, quantityType);
    this.type = type;
  }

  /**
   * @return the {@link IdentificationType} of this property.
   */
  public IdentificationType getType() {
    return type;
  }

  @Override
  public boolean equals(
      Object obj)
  {
    // Two identification references are equal exactly when their types are equal, whatever their
    // quantity type. Any other object falls back to the inherited comparison.
    if (obj instanceof DoubleIdentificationPropertyReference) {
      return ((DoubleIdentificationPropertyReference) obj).type.equals(type);
    }
    else {
      return super.equals(obj);
    }
  }

  @Override
  public Object getValue(
      Entity result)
  {
    // The identification value must be a Double or null. It is rounded by the same rule as
    // field-backed doubles.
    return UnitSettingUtils.getRoundedInternalValue((Double) type.getValue(result),
        getQuantityType());
  }

  @Override
  public String toString() {
    return type.getName();
  }

}
