package com.renlerex.sae.greenox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** An Yes/No parameter */
@ExtensionInterface
public class BooleanParameter extends ConstraintParameter
{
    private static final long serialVersionUID = -8391888562502605218L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Constructor.
     * @param parentConstraint the constraint that this parameter is tied to
     * @param name the name ID of this parameter
     */
    public BooleanParameter(Constraint parentConstraint, String name)
    {
        super(parentConstraint, name);
        setValue(getDefaultValue());
    }

    /**
     * Constructor.
     * @param name the name ID of this parameter
     * @param label the UI label of this parameter
     * @param tooltip the UI tooltip of this parameter
     * @param defaultValue the default value of this parameter, or null if N/A
     */
    public BooleanParameter(
            String name,
            LocalizedString label,
            LocalizedString tooltip,
            Object defaultValue) 
    {
        super(name, label, tooltip, defaultValue);

        Boolean dflt = getDefaultValue();
        if (dflt != null) {
            setValue(dflt);
        }
    }

    /** @inheritDoc */
    @Override
    public ConstraintParameterSettingPanel<BooleanParameter> getSettingParameterPanel()
    {
        if (settingPanel == null) {
            settingPanel = new BooleanParameterSettingPanel(this);
        }
        return settingPanel;
    }

    /** Sets the setting panel of this parameter. */
    public void setSettingParameterPanel(ConstraintParameterSettingPanel<BooleanParameter> settingPanel)
    {
        this.settingPanel = settingPanel;
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.BOOLEAN;
    }

    /** @inheritDoc */
    @Override
    public String getValueAsString()
    {
        return (getBooleanValue() ? SaeRes.getString("TRUE") : SaeRes.getString("FALSE"));
    }

    public boolean getBooleanValue()
    {
        // The value must be a non-null Boolean, or unboxing throws.
        return (Boolean)getValue();
    }
    @Override
    public Object cloneValue()
    {
        // Boolean is immutable, so returning the same instance is a sufficient snapshot.
        return getValue();
    }
    @Override
    public void clearValue()
    {
        // Cleared and "No" are the same state, so isEmpty reports true for both.
        setValue(false);
    }
    @Override
    public boolean isEmpty()
    {
        return !getBooleanValue();
    }

    /**
     * Final, since the constructors call it. Boolean.valueOf never throws here: "true" in any case
     * gives true, and any other string gives false. A null string also gives false.
     */
    public final boolean getDefaultValue()
    {
        boolean defaultValue = false;
        String defaultString = getDefaultValueString();
        if (defaultString != null) {
            try {
                defaultValue = Boolean.valueOf(defaultString);
            } catch (Exception e) {
                logger.error("Failed to parse default value: {} as a boolean.", defaultString, e);
            }
        }
        return defaultValue;
    }
}
