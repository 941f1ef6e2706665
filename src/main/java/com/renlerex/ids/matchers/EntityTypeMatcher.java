package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.EntityType;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.smc.api.model.Component;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Matches an entity name and predefined types.
 */
public class EntityTypeMatcher extends ComponentMatcher implements ComponentApplicabilityMatcher {

  /**
   * Unused by the methods shown; failures from this class come from matches instead.
   */
  private static final ResultAndExplanations FALSE = new ResultAndExplanations(false, List.of(""));

  /** The facet to match components against. */
  private final EntityType entityType;

  /** The cardinality at which to match the name and the predefined type. */
  private ConditionalCardinality cardinality;

  /**
   * Initializes a new instance of the {@code EntityTypeMatcher} class with the specified facet.
   *
   * @param entityType An {@code <xs:entity>} facet information.
   */
  public EntityTypeMatcher(EntityType entityType) {
    this.entityType = entityType;
    // Always REQUIRED at construction. The OPTIONAL and PROHIBITED branches below only take effect
    // if this field holds another value.
    this.cardinality = ConditionalCardinality.REQUIRED;
  }

  @Override
  public boolean applies(Component component) {
    // The entity name is the enum constant name of the component's IFC type. A component with no
    // IFC type is never applicable.
    String entityName = component.getIfcEntityType().map(Enum::name).orElse(null);
    if (entityName == null) {
      // Always return false if no Component IFC Type is defined.
      return false;
    }

    // Both parts must match. The predefined type is only evaluated after the name has matched.
    return matchesName(entityType.getName(), entityName)
      && matchesPredefinedType(entityType.getPredefinedType(), component);
  }

  @Override
  public ResultAndExplanations matches(Component component) {
    // Both name and predefined type failures give the same generic message, so the explanation
    // does not say which part failed.
    return applies(component)
      ? ResultAndExplanations.SUCCESS
      : ResultAndExplanations.failure(getString("EntityMatcher.wrongNameOrType"));
  }

  /**
   * Matches component names to the value and the cardinality given during the construction.
   *
   * @param nameFacet           The allowed values for the entity name.
   * @param componentEntityName The entity name to be validated against the facet definition.
   * @return A match result of the given entity name.
   */
  boolean matchesName(IdsValue nameFacet, String componentEntityName) {
    boolean match;
    String simpleNameFacet = nameFacet.getSimpleValue();
    // A plain string facet is compared ignoring case, and is also tried against the entity name
    // with its "StandardCase" suffix removed.
    if (simpleNameFacet != null) {
      // The "StandardCase" variant of the entity name is also checked.
      match = simpleNameFacet.equalsIgnoreCase(componentEntityName)
        || matchesStandardCase(simpleNameFacet, componentEntityName);
    } else {
      // Restriction or pattern facets go through ValueMatcher with a case-insensitive pattern.
      ValueMatcher valueMatcher = new ValueMatcher(nameFacet, cardinality);
      valueMatcher.setCaseInsensitivePattern();
      // The name is upper-cased with Locale.ROOT so the result does not depend on the default
      // locale, for example the Turkish dotless i.
      match = valueMatcher.componentsMatch(componentEntityName.toUpperCase(Locale.ROOT)).result();
    }
    return match;
  }

  /**
   * Matches the predefined type facet against the resolved predefined type of the component.
   * Always matches if no predefined type facet is given or the cardinality is
   * {@code ConditionalCardinality.OPTIONAL}.
   *
   * @param predefinedTypeFacet The allowed values for the predefined type.
   * @param component           The component whose predefined type is to be validated.
   * @return The match result.
   */
  boolean matchesPredefinedType(IdsValue predefinedTypeFacet, Component component) {
    // A missing predefined type facet or OPTIONAL cardinality accepts any component, including one
    // with no predefined type.
    if ((predefinedTypeFacet == null) || (cardinality == ConditionalCardinality.OPTIONAL)) {
      return true;
    } else {
      ValueMatcher valueMatcher = new ValueMatcher(predefinedTypeFacet, cardinality);

      Optional<String> userDefinedType = component.getResolvedPredefinedType();
      // An absent resolved predefined type is passed as null, and ValueMatcher decides the
      // outcome.
      ResultAndExplanations matches = valueMatcher.componentsMatch(userDefinedType.orElse(null));
      return matches.result();
    }
  }

  /**
   * Matches the facet name against the component entity name with its "StandardCase" suffix
   * removed.
   *
   * @param nameFacet           The entity name given in the facet.
   * @param componentEntityName The entity name of the component.
   * @return True if the names matched (or, for prohibited cardinality, did not match). Always
   *         true for optional cardinality.
   */
  boolean matchesStandardCase(String nameFacet, String componentEntityName) {
    if (cardinality == ConditionalCardinality.OPTIONAL) {
      // the value is optional, we do not need to match
      return true;
    }
    // A null name, or one without the suffix, falls through to false.
    if (componentEntityName != null) {
      int standardCaseIndex = componentEntityName.indexOf("StandardCase");
      // The suffix search is case-sensitive. The check is > 0, so a name that is exactly
      // "StandardCase" has no prefix and returns false. Example: "IfcWallStandardCase" gives the
      // prefix "IfcWall", which is compared to the facet.
      if (standardCaseIndex > 0) {
        String standardCaseName = componentEntityName.substring(0, standardCaseIndex);
        // Under PROHIBITED the result is inverted: true when the prefix differs from the facet.
        if (cardinality == ConditionalCardinality.PROHIBITED) {
          return !nameFacet.equalsIgnoreCase(standardCaseName);
        } else {
          return nameFacet.equalsIgnoreCase(standardCaseName);
        }
      }
    }
    return false;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    IdsValue name = entityType.getName();
    if (name != null) {
      sb.append(getString("EntityMatcher.entityName", new ValueMatcher(name, cardinality)));
    }

    IdsValue predefinedType = entityType.getPredefinedType();
    if (predefinedType != null) {
      // The separator is added only when a name part was written first.
      if (!sb.isEmpty()) {
        sb.append(", ");
      }
      sb.append(getString("EntityMatcher.predefinedType",
        new ValueMatcher(predefinedType, cardinality)));
    }
    return sb.toString();
  }

}
