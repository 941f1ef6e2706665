/*
 * Answers a plug-in constraint's requests for named parameter values. Each getter finds its owning
 * Constraint through a static map keyed by this service instance, looks up the control parameter
 * by name and checks its runtime type. If the lookup finds nothing or a parameter of another type,
 * the getter returns null, false or 0 rather than throwing. Table, filter and property-reference
 * parameters are wrapped in new SMC adapter objects, and length measures are converted from
 * millimetres to meters.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.ValueWithUnitParameter;
import com.renlerex.smc.api.checking.ParameterService;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.impl.filter.SMCFilter;
import com.renlerex.smc.api.impl.units.Converter;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.rendering.ARGBColor;
import com.renlerex.smc.services.checking.SMCPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Provides Constraint parameter values to a plug-in Constraint.
 *
 *
 */
@ExtensionInterface
public final class SMCParameterService
    implements ParameterService
{
    /**
     * Get the related constraint.
     */
    private Constraint getConstraint()
    {
        // The map is keyed by this service instance, so it must be registered before any getter
        // runs; otherwise this returns null and the following getControlParameter call throws
        // NullPointerException.
        return (Constraint) Constraint.getParameterServiceToConstraintMap().get(this);
    }

    @Override
    public String getString(String parameterName)
    {
        // Stays null when the name is unknown or the parameter is neither a string nor an
        // enumeration.
        String result = null;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof StringParameter) {
            StringParameter stringParameter = (StringParameter) parameter;
            result = stringParameter.getValueAsString();
        } else if (parameter instanceof EnumerationParameter) {
            EnumerationParameter enumParameter = (EnumerationParameter) parameter;
            // An enumeration is returned as its value's string form, so callers cannot tell it
            // apart from a plain string parameter.
            result = enumParameter.getValueAsString();
        }
        return result;
    }

    @Override
    public boolean getBoolean(String parameterName)
    {
        // A missing or non-boolean parameter reads as false, so callers cannot tell it apart from
        // an explicit false.
        boolean result = false;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof BooleanParameter) {
            BooleanParameter booleanParameter = (BooleanParameter) parameter;
            result = booleanParameter.getBooleanValue();
        }
        return result;
    }

    @Override
    public ARGBColor getColor(String parameterName)
    {
        // Color parameters are not supported.
        return null;
    }

    @Override
    public int getInt(String parameterName)
    {
        // A missing or non-integer parameter reads as 0.
        int result = 0;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof IntegerParameter) {
            IntegerParameter integerParameter = (IntegerParameter) parameter;
            result = integerParameter.getIntValue();
        }
        return result;
    }

    @Override
    public double getDouble(String parameterName)
    {
        double result = 0;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof RealParameter) {
            RealParameter realParameter = (RealParameter) parameter;
            result = realParameter.getDoubleValue();
        } else if (parameter instanceof ValueWithUnitParameter) {
            ValueWithUnitParameter valueWithUnitParameter = (ValueWithUnitParameter) parameter;
            result = valueWithUnitParameter.getDoubleValue();
            // Only length measures are rescaled, for example 2500 mm becomes 2.5 m; other
            // unit-bearing values are returned in whatever unit the parameter holds.
            if (valueWithUnitParameter instanceof LengthMeasureParameter) {
                // Convert from SMC mm to meters.
                result = Converter.MM_TO_M.convert(result);
            }
        }
        return result;
    }

    @Override
    public ParameterTable getTable(String parameterName)
    {
        SMCParameterTable parameterTable = null;

        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof TableParameter) {
            TableParameter tableParameter = (TableParameter) parameter;
            // A new wrapper is built on each call, so repeated calls return distinct objects over
            // the same table parameter.
            parameterTable = new SMCParameterTable(tableParameter);
        }

        return parameterTable;
    }

    @Override
    public EntityFilter getFilter(String parameterName)
    {
        SMCFilter filter = null;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof FilterParameter) {
            FilterParameter filterParameter = (FilterParameter) parameter;
            // The wrapped object is the filter held by the parameter, created anew for each call.
            filter = new SMCFilter(filterParameter.getFilter());
        }
        return filter;
    }

    @Override
    public PropertyReference getPropertyReference(String parameterName)
    {
        SMCPropertyReference propertyReference = null;
        ConstraintParameter parameter = getConstraint().getControlParameter(parameterName);
        if (parameter instanceof PropertyParameter) {
            PropertyParameter propertyParameter = (PropertyParameter) parameter;
            // An unset reference returns null directly instead of wrapping null in an
            // SMCPropertyReference.
            if (propertyParameter.getPropertyReference() == null) {
                return null;
            }
            propertyReference = new SMCPropertyReference(propertyParameter.getPropertyReference());
        }
        return propertyReference;
    }
}
