package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.SimpleCardinality;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Property;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used for checking constraint requirements for {@code <xs:property>} blocks from the IDS
 * specification.
 */
public class PropertyMatcher extends ComponentMatcher {

  /** The logger */
  private static final Logger LOGGER = LoggerFactory.getLogger(PropertyMatcher.class);

  /** The property facet to match components against. */
  private final RequirementsType.Property property;

  /**
   * Initializes a new instance of the {@code PropertyMatcher} class with the specified property.
   *
   * @param property The specification of the property to validate against.
   */
  @SuppressFBWarnings("EI_EXPOSE_REP2")
  public PropertyMatcher(RequirementsType.Property property) {
    this.property = property;
  }

  /**
   * Validates a component against the given property.
   *
   * <p> The validation of a component against a property of an IDS specification includes:<br>
   * 1) Validating the cardinality of the properties matching the property set and base name of
   * the facet.<br>
   * 2) Validating the values and the data types of the matching properties.
   *
   * @param component The component to be validated.
   * @return The match result.
   */
  @Override
  public ResultAndExplanations matches(Component component) {
    ConditionalCardinality cardinality = property.getCardinality();

    Collection<PropertyUtils.PropertySetAndProperty> propertiesAndPropertySets =
      PropertyUtils.getPropertiesAndPropertySets(property, component);
    // Only an OPTIONAL property that is absent short-circuits. If an OPTIONAL property is present,
    // its value and type are still checked.
    if (cardinality == ConditionalCardinality.OPTIONAL && propertiesAndPropertySets.isEmpty()) {
      return ResultAndExplanations.SUCCESS;
    }

    // All three checks always run, even after an earlier failure, so every explanation is included
    // in the result.
    ResultAndExplanations cardinalityResult = checkCardinality(propertiesAndPropertySets);

    // The recorder collects the failing value text from inside the stream lambda. The lambda
    // cannot assign a local variable.
    FailureRecorder recorder = new FailureRecorder();
    ResultAndExplanations valueResult = matchValues(propertiesAndPropertySets, recorder);

    ResultAndExplanations typeResult = matchDataTypes(propertiesAndPropertySets);

    // The title is null when all three checks pass.
    String title = getTitle(cardinalityResult.result(), valueResult.result(), recorder.getMessage(),
      typeResult.result());
    return ResultAndExplanations.withTitle(title, List.of(cardinalityResult,
      valueResult, typeResult));
  }

  /**
   * Creates the title string that describes the reason why the match failed. If the match was
   * successful, returns {@code null}. Choose the title based on failed match type to ensure
   * that everything is described.
   *
   * @param cardinalityMatch True if cardinality matched, false otherwise.
   * @param valueMatch       True if value matched, false otherwise.
   * @param nonMatchingValue Description of the non-matching value, if there is one.
   * @param typeMatch        True if data type matched, false otherwise.
   * @return Title string or null if matched.
   */
  public String getTitle(boolean cardinalityMatch, boolean valueMatch, Object nonMatchingValue,
    boolean typeMatch) {
    if (cardinalityMatch && valueMatch && typeMatch) {
      return null;
    }
    String pSetName = ValueMatcher.describe(property.getPropertySet());
    String name = ValueMatcher.describe(property.getBaseName());
    List<String> messages = new ArrayList<>();
    addMessageIfFailed(cardinalityMatch, messages,
      "PropertyMatcher.cardinality");
    addMessageIfFailed(valueMatch, messages,
      "PropertyMatcher.value", nonMatchingValue);
    addMessageIfFailed(typeMatch, messages,
      "PropertyMatcher.type");
    // Failure phrases are joined in a fixed order (cardinality, value, type) and separated by ",
    // ".
    return getString("PropertyMatcher.category", name, pSetName,
      String.join(", ", messages));
  }

  /**
   * The arguments are formatted only when the check failed.
   */
  private static void addMessageIfFailed(boolean matchResult, List<String> messages,
    String messageKey, Object... arguments) {
    if (!matchResult) {
      messages.add(getString(messageKey, arguments));
    }
  }

  private ResultAndExplanations matchDataTypes(
    Collection<PropertyUtils.PropertySetAndProperty> propertiesAndPropertySets) {

    String valueType = property.getDataType();

    // checkValueType returns null for a passing property, and those nulls are dropped here.
    List<ResultAndExplanations> typeFailures = propertiesAndPropertySets.stream()
      .map(pset -> checkValueType(valueType, pset))
      .filter(Objects::nonNull)
      .toList();

    // No found properties, or no type failures, counts as success.
    return typeFailures.isEmpty() ? ResultAndExplanations.SUCCESS
      : ResultAndExplanations.combine(typeFailures);
  }

  @Nullable
  private static ResultAndExplanations checkValueType(String valueType,
      PropertyUtils.PropertySetAndProperty pset) {
    @SuppressWarnings("rawtypes")
    Property property = pset.property();
    // This check only makes sense when we have an xs:type attribute
    String componentType = (String) property.getImportedValueType().orElse(null);
    // For enumerations, special rules apply
    if (valueType != null && !valueType.equalsIgnoreCase(componentType)
      && !matchesEnumeration(property, valueType)) {
      // A failure needs three conditions: a required type is given, it differs ignoring case from
      // the imported type, and the enumeration exemption does not apply. A missing imported type
      // (null) fails unless it is an enumeration.
      return ResultAndExplanations.failure(getString("PropertyMatcher.nonMatchingValueType",
        property.getName(), pset.propertySet().getName(), componentType, valueType));
    } else {
      // The value type matches or is not given in the IDS, no failure to report.
      return null;
    }
  }

  /**
   * Evaluates if the property is an enumeration value with values of the given type. In this case,
   * the check for the value type is ignored. Other hidden enumeration types that are difficult to
   * match, are also accepted.
   *
   * @param property  The property to get the value from.
   * @param valueType The required data type that is now checked against.
   * @return true if matched, false if not matched.
   */
  public static boolean matchesEnumeration(
    Property<?> property, String valueType) {
    String componentType = property.getImportedValueType().orElse(null);
    // Only the two IFC enumeration property types qualify. Every other imported type returns
    // false.
    if ("IFCPROPERTYENUMERATION".equals(componentType)
        || "IFCPROPERTYENUMERATEDVALUE".equals(componentType)) {
      Object value = property.getValue().orElse(null);
      Object simpleValue;
      // A missing value or an empty collection cannot be type-checked, so it is accepted.
      if (value == null || (value instanceof Collection<?> wrappedValues) && wrappedValues.isEmpty()) {
        return true;
      } else {
        if (value instanceof Collection<?> wrappedValues) {
          // Only the first element of a collection value is inspected.
          simpleValue = wrappedValues.iterator().next();
        } else {
          simpleValue = value;
        }
      }
      // Locale.ROOT keeps the upper-casing independent of the default locale.
      String valueTypeUpperCase = valueType.toUpperCase(Locale.ROOT);
      return switch (valueTypeUpperCase) {
        // this is actually not enough, because
        // enumeration type check would also need to check that values are a subset of enumeration
        case "IFCLABEL" -> simpleValue instanceof String;
        case "IFCBOOLEAN" -> simpleValue instanceof Boolean;
        // Only Integer instances pass. A Long or other numeric type does not match.
        case "IFCINTEGER", "IFCPOSITIVEINTEGER" -> simpleValue instanceof Integer;
        // Data types without a rule are accepted, and a warning is logged on each call.
        default -> {
          LOGGER.warn("Detailed enumeration matching for {} not yet available", valueTypeUpperCase);
          yield true;
        }
      };
    }
    return false;
  }

  private ResultAndExplanations matchValues(
      Collection<PropertyUtils.PropertySetAndProperty> propertiesAndPropertySets,
      FailureRecorder recorder) {
    IdsValue value = property.getValue();
    UnaryOperator<String> failureToMessageConverter = createFailureFormatter(value);

    // A null formatter means the value check is skipped entirely and reports success.
    if (failureToMessageConverter != null) {
      ValueMatcher valueMatcher =
          new ValueMatcher(value, PropertyUtils.getParser(property), failureToMessageConverter);
      return ResultAndExplanations.combine(
          propertiesAndPropertySets.stream()
              .map(
                  pset -> {
                    @SuppressWarnings("rawtypes")
                    Property property = pset.property();
                    ResultAndExplanations match =
                        valueMatcher.componentsMatch(property.getValue().orElse(null));
                    // The recorder is overwritten on each failure, so the title shows the last
                    // failing property's value.
                    if (!match.result()) {
                      recorder.setMessage(property.getValueAsString());
                    }
                    return match;
                  })
              .toList());
    } else {
      return ResultAndExplanations.SUCCESS;
    }
  }

  /**
   * Creates a function that formats failure explanations in the case where there was a match
   * failure.
   *
   * @param value The property value.
   * @return The failure formatter. It takes the failure description as the argument. Is null,
   * if the property has no value and prohibited cardinality.
   */
  private UnaryOperator<String> createFailureFormatter(IdsValue value) {
    UnaryOperator<String> failureToMessageConverter = null;

    // When a value constraint exists, failures are reported with the nonMatchingValue message.
    if (value != null) {
      failureToMessageConverter = failureDescription -> {
        String pSetName = ValueMatcher.describe(property.getPropertySet());
        String name = ValueMatcher.describe(property.getBaseName());
        return getString("PropertyMatcher.nonMatchingValue", name, pSetName)
          + " " + failureDescription + ".";
      };
    } else if (property.getCardinality() != ConditionalCardinality.PROHIBITED) {
      // With no value constraint and any other cardinality, the emptyValue message is used.
      failureToMessageConverter = failureDescription -> {
        String pSetName = ValueMatcher.describe(property.getPropertySet());
        String name = ValueMatcher.describe(property.getBaseName());
        return getString("PropertyMatcher.emptyValue", name, pSetName)
          + " " + failureDescription + ".";
      };
    }
    return failureToMessageConverter;
  }

  /**
   * Determines if the number of property sets with the specified name follows the required
   * cardinality.
   *
   * @param propertiesAndPropertySets The property sets present in the component with the required
   *                                  name.
   * @return The match result.
   */
  private ResultAndExplanations checkCardinality(
      Collection<PropertyUtils.PropertySetAndProperty> propertiesAndPropertySets) {
    // Counts entries in the collection, one per property and property set pair found.
    return new CardinalityMatcher(property.getCardinality(), new PropertyCardinalityMessages())
      .matchCollection(propertiesAndPropertySets);
  }

  /**
   * Helper class for recording the failure message. Allows giving the failure message as an
   * argument to other methods.
   */
  private class FailureRecorder {
    private String message;

    private String getMessage() {
      return message;
    }

    private void setMessage(String message) {
      this.message = message;
    }
  }

  /**
   * Gives property specific information to the cardinality checks.
   */
  private class PropertyCardinalityMessages implements CardinalityMatcher.CardinalityExplainer {

    @Override
    public String explainFailure(CardinalityMatcher.FailCase failCase, int componentCount,
      int componentMatchCount, Object requiredCardinality) {
      String pSetName = ValueMatcher.describe(property.getPropertySet());
      String name = ValueMatcher.describe(property.getBaseName());
      return switch (failCase) {
        case NO_VALUE_AT_LEAST -> {
          yield Matcher.getString("PropertyMatcher.noPropertyFound",
              name, pSetName);
        }
        case AT_LEAST -> {
          yield Matcher.getString("PropertyMatcher.tooFewPropertiesFound",
              componentCount, name, pSetName, componentMatchCount, requiredCardinality);
        }
        case AT_MOST -> {
          yield Matcher.getString("PropertyMatcher.tooManyPropertiesFound",
              componentCount, name, pSetName, componentMatchCount, requiredCardinality);
        }
        case WRONG_CARDINALITY -> throw new UnsupportedOperationException(
          "Unimplemented case: " + failCase);
        default -> throw new IllegalArgumentException("Unexpected value: " + failCase);
      };
    }

    @Override
    public String explainConditional(ConditionalCardinality requiredCardinality, int componentCount,
      Object param) {
      String pSetName = ValueMatcher.describe(property.getPropertySet());
      String name = ValueMatcher.describe(property.getBaseName());
      // Unlike PartOfMatcher, the param argument is passed on to the message here.
      return Matcher.getString("PropertyMatcher.wrongCardinality", componentCount,
        name, pSetName, requiredCardinality, param);
    }

    @Override
    public String explainSimple(SimpleCardinality requiredCardinality, int componentCount,
      Object param) {
      String pSetName = ValueMatcher.describe(property.getPropertySet());
      String name = ValueMatcher.describe(property.getBaseName());
      return Matcher.getString("PropertyMatcher.wrongCardinality", componentCount,
        name, pSetName, requiredCardinality, param);
    }
  }
}
