/*
 * Parameter holding a length as a Double, whose default value and text form both go through the
 * length format of the current unit settings. The default value string is parsed with that format
 * and falls back to 0. The constructor that takes a constraint applies that default at once. The
 * settings panel is built lazily around a format that asks the unit settings for the length format
 * when it is used.
 */
package com.renlerex.sae.greenox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter containing a value of type double with a unit.
 */
@ExtensionInterface
public class LengthMeasureParameter extends ValueWithUnitParameter
{
    private static final long serialVersionUID = 8890231827737138431L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public LengthMeasureParameter(Constraint constraint, String key)
    {
        super(constraint, key);

        // getDefaultValue returns a primitive that is autoboxed here, so this check always passes
        // and a default is always applied: 0 when there is no default string or it fails to parse.
        Double defaultValue = getDefaultValue();
        if (defaultValue != null)
        {
            setValue(defaultValue);
        }
    }

    public LengthMeasureParameter(String key, LocalizedString name, LocalizedString description, Object defaultValue)
    {
        // Handling of the given default is left to the superclass, and nothing is parsed here.
        super(key, name, description, defaultValue);
    }

    @Override
    public ConstraintParameterSettingPanel<LengthMeasureParameter> getSettingParameterPanel()
    {
        if (settingPanel == null)
        {
            // The supplier asks the unit settings for the length format each time it is invoked,
            // not once when this panel is created.
            DelegateFormat format =
                new DelegateFormat(() -> UnitSettingProxy.get().getLengthFormat());
            // The panel is built once and cached in settingPanel, so later calls return the same
            // instance.
            settingPanel = new ValueWithUnitParameterSettingPanel(format, this);
        }

        return settingPanel;
    }

    /**
     * Replaces the cached panel, so getSettingParameterPanel returns this one instead of building
     * its own.
     */
    public void setSettingParameterPanel(ValueWithUnitParameterSettingPanel settingPanel)
    {
        this.settingPanel = settingPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.LENGTH_MEASURE;
    }

    @Override
    public String getValueAsString()
    {
        Double value = (Double) getValue();
        // An unset value is shown as an empty string instead of being formatted.
        if (value == null)
        {
            return "";
        }

        return UnitSettingProxy.get().getLengthFormat().format(value);
    }

    /**
     * Parse failures are logged and swallowed, so a caller cannot tell a failed parse from a real
     * default of 0.
     */
    public final double getDefaultValue()
    {
        double value = 0;
        String defaultValue = getDefaultValueString();
        if (defaultValue != null)
        {
            try
            {
                value = UnitSettingProxy.get().getLengthFormat().parse(defaultValue);
            }
            catch (Exception e)
            {
                logger.error("Failed to parse {} as a double.", defaultValue, e);
            }
        }
        return value;
    }
}
