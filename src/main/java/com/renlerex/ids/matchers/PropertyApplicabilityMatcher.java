package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.PropertyType;
import com.renlerex.smc.api.model.Component;

import java.util.Collection;

/**
 * Used for checking pre-condition requirements for {@code <xs:property>} blocks from the IDS
 * specification.
 */
public class PropertyApplicabilityMatcher implements ComponentApplicabilityMatcher {

  /** The property facet to apply the matcher against. */
  private final PropertyType property;

  /**
   * Initializes a new instance of the {@code PropertyApplicabilityMatcher} class with
   * the specified property.
   *
   * @param property The specification of the property to apply against.
   */
  public PropertyApplicabilityMatcher(PropertyType property) {
    this.property = property;
  }

  @Override
  public boolean applies(Component component) {
    Collection<PropertyUtils.PropertySetAndProperty> componentProperties =
      PropertyUtils.getPropertiesAndPropertySets(property, component);

    // A component without the property is never applicable, whatever the value constraint says.
    if (componentProperties.isEmpty()) {
      // Component must have the property defined to even start matching.
      return false;
    }

    // If property has a value constraint, then at least one value must match it.
    if (property.getValue() != null) {
      // One matching value among the found properties is enough. A property without a value is
      // passed as null.
      ValueMatcher valueMatcher = new ValueMatcher(property.getValue(),
        PropertyUtils.getParser(property));

      return componentProperties.stream()
        .anyMatch(pset -> valueMatcher.componentsMatch(pset.property().getValue().orElse(null))
          .result());
    }

    // With no value constraint, the existence of the property alone makes the component
    // applicable.
    return true; // we have found at least one matching property.
  }
}
