package com.renlerex.sae.greenox;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * String parameter for a user defined constraint.
 */
@ExtensionInterface
public class StringParameter
    extends ConstraintParameter
{
    private static final long serialVersionUID = -8245331312550128068L;

    /**
     * This string parameter type selects the script editor panel.
     */
    public static final String SCRIPT_TYPE = "Script";
    
    private final LocalizedString defaultStringValue;

    private String stringParameterType = null;
    
    /**
     * The constructor of this class.
     *
     * @param constraint the constraint where this parameter is used.
     * @param name       the name of the parameter, this parameter is used in the code.
     */
    @VisibleForTesting
    public StringParameter(Constraint constraint, String name, String value)
    {
        super(constraint, name);
        if (value != null) {
            // A null value leaves the value unset rather than storing null.
            setValue(value);
        }
        
        defaultStringValue = null; // not used when setting default value directly
    }

    /**
     * The constructor of this class.
     *
     * @param constraint the constraint where this parameter is used.
     * @param name       the name of the parameter, this parameter is used in the code.
     */
    public StringParameter(Constraint constraint, String name)
    {
        super(constraint, name);
        // defaultStringValue is still null at this point, so the default comes from
        // getDefaultValueString.
        String defaultValue = getDefaultValue();
        if (defaultValue != null) {
            setValue(defaultValue);
        }
        
        defaultStringValue = null; // not used when setting default value directly
    }

    /**
     * Constructor that takes localized name and description strings as parameters.
     *
     * @param name        Unique, non-localized name for the constraint parameter.
     * @param displayName Translatable localized name for the parameter used in UI.
     * @param description Translatable localized description for the parameter used in UI as a
     *                    tooltip.
     * @param defaultStringValue The default string value.
     */
    public StringParameter(String name, LocalizedString displayName, LocalizedString description,
                           LocalizedString defaultStringValue)
    {
        // The superclass gets a null default and no value is set here. The default comes from the
        // localized string instead.
        super(name, displayName, description, null);
        this.defaultStringValue = defaultStringValue;
    }

    /**
     * Returns the default String value of this parameter.
     *
     */
    public final String getDefaultValue()
    {
        if (defaultStringValue == null) {
            return getDefaultValueString();
        }
        // The localized string is resolved on each call rather than cached.
        return defaultStringValue.getValue();
    }

    @Override
    public ConstraintParameterSettingPanel<?> getSettingParameterPanel()
    {
        if (settingPanel == null) {
        	// The panel type is chosen on the first call only. Changing the parameter type later
        	// does not replace an existing panel here.
        	if(StringParameter.SCRIPT_TYPE.equals(getStringParameterType())) {
        		settingPanel = new ScriptParameterSettingPanel(this);
        	} else {
        		settingPanel = new StringParameterSettingPanel(this);
        	}
        }
        return settingPanel;
    }


    /**
     * Sets the setting parameter panel.
     *
     * @param settingPanel the setting panel in use.
     */
    public void setSettingParameterPanel(ConstraintParameterSettingPanel<StringParameter>
                                             settingPanel)
    {
        this.settingPanel = settingPanel;
    }


    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.STRING;
    }


	@Override
    public String getValueAsString()
    {
        // Null and empty both fall back to the default, so this method never returns an empty
        // value that differs from the default.
        if (getValue() == null || "".equals(getValue().toString())) {
            return getDefaultValue();
        }
        return getValue().toString();
    }


    @Override
    public Object cloneValue()
    {
        // Clones the displayed string, so a null or empty value is copied as the default.
        return getValueAsString();
    }


    @Override
    public void clearValue()
    {
        setValue(null);
    }


    @Override
    public boolean isEmpty()
    {
        // Only null counts as empty. An empty string does not.
        return getValue() == null;
    }


    public void setStringParameterType(String stringParameterType) {
        this.stringParameterType = stringParameterType;
    }
    
    public String getStringParameterType() {
    	return this.stringParameterType;
    }

}
