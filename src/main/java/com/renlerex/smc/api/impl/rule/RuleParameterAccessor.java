/*
 * Static helpers that read and write a rule's named parameters through ParameterMappingToLegacy
 * and wrap the legacy parameter objects in API types. Scalar reads delegate straight through.
 * Table, filter and property reads return null when the parameter is missing, and otherwise return
 * a new wrapper around it. Writes go through setConstraintValue, which also resets the rule's
 * checked state.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.ValueWithUnitParameter;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterMappingToLegacy;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.impl.checking.SMCParameterTable;
import com.renlerex.smc.api.impl.filter.SMCFilter;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.services.checking.SMCPropertyReference;

import java.util.List;

class RuleParameterAccessor
{
    public static String getString(Rule rule, String name)
    {
        return ParameterMappingToLegacy.getString(rule, name);
    }

    public static boolean getBoolean(Rule rule, String name)
    {
        return ParameterMappingToLegacy.getBoolean(rule, name);
    }

    public static int getInt(Rule rule, String name)
    {
        return ParameterMappingToLegacy.getInt(rule, name);
    }

    /**
     * Returns 0.0 when the parameter is missing or is neither a RealParameter nor a
     * ValueWithUnitParameter. Only a ValueWithUnitParameter that is also a LengthMeasureParameter
     * is converted from millimetres to metres; a plain RealParameter or any other unit-carrying
     * value is returned as stored.
     */
    public static double getDouble(Rule rule, String name)
    {
        double value = 0.0;
        ConstraintParameter parameter = ParameterMappingToLegacy.getParameter(rule, name);
        if (parameter instanceof RealParameter) {
            value = ((RealParameter) parameter).getDoubleValue();
        } else if (parameter instanceof ValueWithUnitParameter) {
            value = ((ValueWithUnitParameter) parameter).getDoubleValue();
            if (parameter instanceof LengthMeasureParameter) {
                value = Converter.MM_TO_M.convert(value);
            }
        }
        return value;
    }

    public static ParameterTable getTable(Rule rule,
                                          String name,
                                          List<String> columnIds,
                                          List<PropertyType> columnPropertyTypes)
    {
        // The column ids and property types are handed unchanged to SMCParameterTable, and a new
        // wrapper is built on every call.
        ParameterTable table = null;
        TableParameter tableParameter = ParameterMappingToLegacy.getTable(rule, name);
        if (tableParameter != null) {
            table = new SMCParameterTable(tableParameter, columnIds, columnPropertyTypes);
        }
        return table;
    }

    public static ComponentFilter getFilter(Rule rule, String name)
    {
        ComponentFilter filter = null;
        FilterParameter filterParameter = ParameterMappingToLegacy.getFilter(rule, name);
        if (filterParameter != null) {
            // Each call wraps the filter held by the parameter in a new SMCFilter.
            filter = new SMCFilter(filterParameter.getFilter());
        }
        return filter;
    }

    public static PropertyReference getPropertyReference(Rule rule, String name)
    {
        PropertyReference reference = null;
        PropertyParameter propertyParameter = ParameterMappingToLegacy.getPropertyParameter(rule, name);
        // Null is returned both when the parameter is absent and when it holds no property
        // reference, so callers cannot tell the two cases apart.
        if (propertyParameter != null) {
            if (propertyParameter.getPropertyReference() == null) {
                return null;
            }

            reference = new SMCPropertyReference(propertyParameter.getPropertyReference());
        }
        return reference;
    }

    static <T> void setConstraintValue(Rule rule, String name, T value)
    {
        // Every write is followed by resetChecked on the rule; the value is stored as given, with
        // no unit conversion of the kind getDouble applies on reading.
        ParameterMappingToLegacy.getConstraintParameter(rule, name).setValue(value);
        ParameterMappingToLegacy.resetChecked(rule);
    }
}
