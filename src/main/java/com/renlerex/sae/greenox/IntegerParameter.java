package com.renlerex.sae.greenox;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link ConstraintParameter} containing an Integer value.
 */
@ExtensionInterface
public class IntegerParameter extends ConstraintParameter
{
    /**
     * The class specific serial version UID.
     */
    private static final long serialVersionUID = -5165903366128811539L;

    /**
     * The class specific logger.
     */
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Creates a parameter for the specified constraint.
     *
     * @param constraint the constraint the parameter belongs to
     * @param baseName the base name of this parameter
     */
    public IntegerParameter(Constraint constraint, String baseName)
    {
        // The default comes from getDefaultValue(), so a missing or unparsable default string
        // starts the parameter at 0.
        super(constraint, baseName);
        setValue(Integer.valueOf(getDefaultValue()));
    }

    /**
     * Creates a parameter with the given id, user interface texts and default value.
     *
     * @param id the parameter id
     * @param displayName the name for the user interface.
     * @param description the description for the user interface.
     * @param defaultValue the default value of the parameter
     */
    public IntegerParameter(String id, LocalizedString displayName, LocalizedString description, Object defaultValue)
    {
        super(id, displayName, description, defaultValue);
    }

    @Override
    public ConstraintParameterSettingPanel<IntegerParameter> getSettingParameterPanel()
    {
        // The panel is created on first request and reused afterwards. setSettingParameterPanel
        // can replace it.
        if (settingPanel == null)
        {
            settingPanel = new IntegerParameterSettingPanel(this);
        }

        return settingPanel;
    }

    public void setSettingParameterPanel(IntegerParameterSettingPanel panel)
    {
        settingPanel = panel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.INTEGER;
    }

    @Override
    public String getValueAsString()
    {
        Object value = getValue();
        return value.toString();
    }

    /**
     * Returns the parameter value.
     *
     * @return an Integer object.
     */
    @Override
    public Object cloneValue()
    {
        // Returns the stored instance itself. Integer is immutable, so callers cannot change this
        // parameter through it.
        return getValue();
    }

    @Override
    public void clearValue()
    {
        setValue(Integer.valueOf(0));
    }

    @Override
    public boolean isEmpty()
    {
        Object value = getValue();
        // Zero counts as empty, so a value explicitly set to 0 cannot be told apart from a cleared
        // one. This matches clearValue, which stores 0 rather than null.
        return value == null || value instanceof Integer integerValue && integerValue.intValue() == 0;
    }

    /**
     * Parses the default string. Null gives 0, "12" gives 12, and "1.5" or "abc" logs an error and
     * gives 0. The method is final because the constructor calls it.
     */
    public final int getDefaultValue()
    {
        int value = 0;
        String valueStr = getDefaultValueString();
        if (valueStr != null)
        {
            try
            {
                value = Integer.valueOf(valueStr).intValue();
            }
            catch (Exception e)
            {
                logger.error("Failed to parse {} as an integer.", valueStr, e);
            }
        }
        return value;
    }

    /**
     * Returns this parameter value as an {@code int}.
     *
     * @return this parameter value as an {@code int}.
     */
    public int getIntValue()
    {
        Integer value = (Integer)getValue();

        return value != null ? value.intValue() : 0;
    }

    @Override
    public void setValue(Object value)
    {
        // Integer values are stored as they are. Other Numbers are truncated by intValue(): Double
        // 3.9 gives 3, and Long 4294967297L wraps to 1. Null, strings and any other type are
        // ignored, and the old value stays.
        if (value instanceof Integer integerValue)
        {
            super.setValue(integerValue);
        }
        else if (value instanceof Number number)
        {
            super.setValue(Integer.valueOf(number.intValue()));
        }
    }
}
