package com.renlerex.sae.greenox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Real parameter for a user defined constraint.
 */
@ExtensionInterface
public class RealParameter
    extends ConstraintParameter
{
    private static final long serialVersionUID = 8774693548041292961L;

    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * The constructor of this class.
     *
     * @param constraint the constraint where this parameter is used.
     * @param name       the name of the parameter, this parameter is used in the code.
     */
    public RealParameter(Constraint constraint, String name)
    {
        super(constraint, name);
        // Seeds the value from the parsed default, so a parameter built this way starts with a
        // Double and never null. An unparsable default gives 0.0.
        setValue(getDefaultValue());
    }

    /**
     * Constructor that takes localized name and description strings as parameters.
     *
     * @param name        Unique, non-localized name for the constraint parameter.
     * @param displayName Translatable localized name for the parameter used in UI.
     * @param description Translatable localized description for the parameter used in UI as a
     *                    tooltip.
     * @param def         The default value.
     */
    public RealParameter(String name, LocalizedString displayName, LocalizedString description,
                         Object def)
    {
        super(name, displayName, description, def);
    }


    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.REAL;
    }


    @Override
    public ConstraintParameterSettingPanel<RealParameter> getSettingParameterPanel()
    {
        // The panel is created once and reused. The decimal format from the unit settings is read
        // only here, when the panel is created.
        if (settingPanel == null) {
        	DecimalFormat decimalFormat = UnitSettingProxy.get().getDecimalFormat();
            settingPanel = new RealParameterSettingPanel(this, decimalFormat);
        }
        return settingPanel;
    }


    /**
     * Sets the setting parameter panel.
     *
     * @param settingPanel the setting panel in use.
     */
    public void setSettingParameterPanel(RealParameterSettingPanel settingPanel)
    {
        this.settingPanel = settingPanel;
    }


    @Override
    public String getValueAsString()
    {
        // The cast unboxes, so the stored value must be a Double. Null or any other Number type
        // throws here.
        double value = (double) getValue();
        return UnitSettingProxy.get().getDecimalFormat().format(value);
    }


    @Override
    public Object cloneValue()
    {
        Object value = getValue();
        // Converts other Number types, such as Integer, to Double so the copy has the type the
        // casts elsewhere expect. Any non-Double value must be a Number. Null passes through
        // unchanged.
        if (value != null && !(value instanceof Double)) {
            value = ((Number) value).doubleValue();
        }
        return value;
    }


    @Override
    public void clearValue()
    {
        // Clearing stores 0.0 rather than null. This keeps the cast in getDoubleValue valid and
        // makes isEmpty return true.
        setValue(0.0);
    }


    @Override
    public boolean isEmpty()
    {
        // Zero counts as empty, so an entered 0.0 cannot be told apart from a cleared value.
        return getDoubleValue() == 0.0;
    }


    /**
     * Returns the double value of this parameter.
     */
    public double getDoubleValue()
    {
        return (double) getValue();
    }


    /**
     * Parses the default value of parameter.
     *
     * @return the default value. The default value is 0.0, if the default value cannot be parsed.
     */
    public final double getDefaultValue()
    {
        double value = 0.0;
        String rawValue = getDefaultValueString();
        if (rawValue != null) {
            try {
                // Any parse failure is logged and the result stays 0.0.
                value = Double.valueOf(rawValue);
            } catch (Exception e) {
                logger.error("Failed to parse {} as a double.", rawValue, e);
            }
        }
        return value;
    }

}
