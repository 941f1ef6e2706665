package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.rule.internal.RuleParametersFactory;

import java.util.List;

/**
 * A collection of {@link RuleParameter}s that defines the parameters of {@link Rule}s.
 */
public interface RuleParameters {

    /**
     * Returns the {@code RuleParameters} of the specified {@code Rule}
     */
    static RuleParameters of(Rule rule) {
        // Delegates to the single provider that RuleParametersFactory loads through ServiceLoader.
        // The first call to this method initializes that factory. If no provider is registered on
        // the class path, this call fails with an initialization error instead of returning null.
        // Later calls then fail as well, because the failed initialization is not retried. Whether
        // a given rule gets the same RuleParameters object each time is left to the provider.
        return RuleParametersFactory.parametersOf(rule);
    }

    /**
     * Freezes the parameter values.
     */
    void freeze();

    /**
     * Returns a {@code List} of all the {@link RuleParameter}s within this {@code RuleParameters}.
     */
    List<RuleParameter<?>> asList();

    /**
     * Creates a {@link BooleanParameter} with the specified display name.
     */
    BooleanParameter createBoolean(String displayName);

    /**
     * Creates a {@link ClassificationParameter} with the specified display name.
     */
    ClassificationParameter createClassification(String displayName);

    /**
     * Creates a {@link DoubleParameter} with the specified display name.
     *
     * @param displayName the display name.
     * @param type the property type of the parameter value
     */
    DoubleParameter createDouble(String displayName, PropertyType type);


    /**
     * Creates an {@link EnumerationParameter} with the specified display name.
     */
    EnumerationParameter createEnumeration(String displayName, List<String> items);

    /**
     * Creates a {@link FilterParameter} with the specified display name.
     */
    FilterParameter createFilter(String displayName);

    /**
     * Returns the default filter.
     */
    FilterParameter getDefaultFilter();

    /**
     * Creates an {@link IntParameter} with the specified display name.
     */
    IntParameter createInt(String displayName);

    /**
     * Creates a {@link PropertyReferenceParameter} with the specified display name.
     */
    PropertyReferenceParameter createPropertyReference(String displayName);

    /**
     * Creates a {@link StringParameter} with the specified display name.
     */
    StringParameter createString(String displayName);

    /**
     * Creates a {@link TableParameter} with the specified display name.
     *
     * @param columns the columns of the table.
     * @param columnTypes PropertyType for each column.
     */
    TableParameter createTable(String displayName, List<String> columns,
            List<PropertyType> columnTypes);

}
