/*
 * Collects parameter values keyed by parameter ID for RuleParameterFactory.applyInitializer, which
 * writes each stored value into the listed parameter with the same ID. Values are either set
 * directly with setParameter or built up by addFilterCondition as a Vector of
 * ClassAndPropertyFilter objects, with the local FilterState converted to the filter's own state.
 * Instances are obtained only through empty().
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Utility to create a map of key/object pairs used to initialize rule parameters.
 */
public final class RuleParametersInitializer {
    private Map<String, Object> parameters = new HashMap<>();

    private RuleParametersInitializer() {
    }

    public static RuleParametersInitializer empty() {
        return new RuleParametersInitializer();
    }

    public void setParameter(String paramId, Object value) {
        parameters.put(paramId, value);
    }

    public void addFilterCondition(String paramId,
                                   FilterState filterState,
                                   Class<? extends Entity> clazz,
                                   PropertyReference propertyReference,
                                   OperatorInterface operator,
                                   Object targetValue) {

        // Appends to the Vector already stored under the ID or starts a new one, so two calls for
        // "f" give a Vector of two filters in call order; a non-Vector value put there by
        // setParameter causes a ClassCastException.
        Vector filters = (Vector) parameters.getOrDefault(paramId, new Vector());

        ClassAndPropertyFilter.FilterState targetFilterState = ClassAndPropertyFilter.FilterState.include;
        // Each of the three local states maps to the ClassAndPropertyFilter state of the same
        // name; a null filterState throws NullPointerException at the switch.
        switch (filterState) {
            case EXCLUDE:
                targetFilterState = ClassAndPropertyFilter.FilterState.exclude;
                break;
            case INCLUDE:
                targetFilterState = ClassAndPropertyFilter.FilterState.include;
                break;
            case IGNORE:
                targetFilterState = ClassAndPropertyFilter.FilterState.ignore;
                break;
        }

        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setFilterState(targetFilterState);
        filter.setClazz(clazz);
        filter.setPropertyReference(propertyReference);
        filter.setOperator(operator);
        filter.setTargetValue(targetValue);
        filters.add(filter);

        // The put is needed when the Vector was just created; for an existing Vector it stores the
        // same reference again.
        parameters.put(paramId, filters);
    }

    public void resetFilterCondition(String paramId) {
        // Clearing leaves an empty Vector under the ID, so hasParameter stays true and
        // applyInitializer sets an empty filter list; an ID that was never set is ignored.
        Vector filters = (Vector) parameters.get(paramId);
        if (filters != null) {
            filters.clear();
        }
    }

    Object getParameter(String paramId) {
        return parameters.get(paramId);
    }

    boolean hasParameter(String paramId) {
        return parameters.containsKey(paramId);
    }

    public enum FilterState {
        INCLUDE,
        EXCLUDE,
        IGNORE
    }
}
