package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.checking.internal.RuleParametersFactory;
import com.renlerex.smc.api.model.PropertyType;

import java.util.List;

/**
 * Basic interface for the rule parameters. Rule developers can add parameter to
 * any rule using this interface.
 * <p>
 * Every rule initially has no parameter, they are added first with the methods in
 * this interface.
 * <p>
 * A sample implementation would be:
 * {@code
 * private BooleanParameter _ruleParameter =
 *     RuleParameters.of(this).createBoolean("generateRuleResult");
 * }
 * <p>
 * Rule parameter value can be retrieved using {@code _ruleParameter.getValue()}.
 * {@code asList} is also suitable for obtaining the list of parameters.
 *
 */
public interface RuleParameters {

  /**
   * Factory method to create instance of rule parameters.
   *
   * @param rule rule to create and use {@linkplain RuleParameters} of
   *
   * @return RuleParameters instance
   */
  static RuleParameters of(Rule rule) {
    // Delegates to RuleParametersFactory. Rules usually call this from field initializers with
    // this, as ConcurrentRule and OneByOneRule do, so the factory sees the rule before its
    // constructor has finished. Parameters created through the returned object are the ones that
    // asList() returns and that the default parameter UI in Rule displays. Each parameter id must
    // be unique within the rule, as RuleParameter requires.
    return RuleParametersFactory.parametersOf(rule);
  }

  /**
   * Freezes the parameter containers, decoupling them from the rule instance and the rest of the
   * checking framework.
   */
  public void freeze();

  /**
   * Provides list access to all previously added parameters. Usually, rules
   * will store a reference/ID of a parameter at the time they add it and can
   * retrieve the value from that reference while its checking method is called.
   *
   * @return a read-only list of previously added parameters
   */
  public List<RuleParameter<?>> asList();

  /**
   * Creates a parameter which holds a {@code boolean} value on the target {@link Rule}.
   * This value can be modified from SMC's
   * UI, or throughout check cycle using the returned {@link BooleanParameter}
   * object.
   *
   * @param parameterId The unique ID for this parameter.
   *
   * @return {@link BooleanParameter} object belonging to target rule
   */
  public BooleanParameter createBoolean(String parameterId);

  /**
   * Creates a new {@link ClassificationParameter} for holding classification values. This is like
   * an enumeration parameter where options come from a classification.
   *
   * @param parameterId The id for this parameter
   * @return the new classification parameter
   */
  public ClassificationParameter createClassification(String parameterId);

  /**
   * Creates a {@link DoubleParameter} which is configured to supply values derived from the unit
   * of a particular property. The unit is set by the {@link PropertyType} and is
   * shown in the rule parameter UI.
   *
   * @param parameterId the id for this parameter
   * @param propertyType the property type of the parameter value
   * @return the created DoubleParameter object
   */
  public DoubleParameter createDouble(String parameterId, PropertyType propertyType);

  /**
   * Creates a {@link EnumerationParameter} which has the option to store only
   * one of the given values.
   *
   * @param parameterId the id for this parameter
   * @param options list of options for the enumeration
   * @return the created EnumerationParameter object
   */
  public EnumerationParameter createEnumeration(String parameterId, List<String> options);

  /**
   * Creates a new {@link FilterParameter} object used for obtaining a list of target components.
   *
   * @param parameterId the ID of the component filter parameter to be created.
   * @return the created FilterParameter object
   */
  public FilterParameter createFilter(String parameterId);

  /**
   * Creates an {@link IntParameter} object.
   *
   * @param parameterId the id for this parameter
   * @return the created IntParameter
   */
  public IntParameter createInt(String parameterId);

  /**
   * Creates a {@link PropertyReferenceParameter} object.
   *
   * @param parameterId the id for this parameter
   * @return the created PropertyReferenceParameter
   */
  public PropertyReferenceParameter createPropertyReference(String parameterId);

  /**
   * Creates a {@link StringParameter} object.
   *
   * @param parameterId the id for this parameter
   * @return the created StringParameter
   */
  public StringParameter createString(String parameterId);

  /**
   * Adds a {@code TableParameter} which holds table-type parameter on the target node
   * ({@link CheckingNode}). It is suitable for storing structured data in column-based form.
   *
   * @param parameterId The ID of the parameter.
   * @param columnIds The IDs of the columns to be added.
   * @param columnPropertyTypes The {@code PropertyType}s of the columns corresponding to the
   *     provided column IDs.
   * @return the created {@code TableParameter} object
   */
  public TableParameter createTable(String parameterId,
      List<String> columnIds, List<PropertyType> columnPropertyTypes);
}
