package com.renlerex.sae.greenox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An area measure parameter.
 */
@ExtensionInterface
public class AreaMeasureParameter extends ValueWithUnitParameter
{
    private static final long serialVersionUID = 2236820895727929897L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Constructor.
     * @param parentConstraint the constraint that this parameter is tied to
     * @param name the name ID of this parameter
     */
    public AreaMeasureParameter(Constraint parentConstraint, String name)
    {
        super(parentConstraint, name);
        // The value is set from the parsed default here only; the other constructor leaves it
        // unset.
        setValue(getDefaultValue());
    }

    /**
     * Constructor.
     * @param name the name ID of this parameter
     * @param label the UI label of this parameter
     * @param tooltip the UI tooltip of this parameter
     * @param defaultValue the default value of this parameter, or null if N/A
     */
    public AreaMeasureParameter(
            String name,
            LocalizedString label,
            LocalizedString tooltip,
            Object defaultValue)
    {
        super(name, label, tooltip, defaultValue);
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ConstraintParameterSettingPanel<AreaMeasureParameter> getSettingParameterPanel()
    {
        if (settingPanel == null) {
            // The area format is handed over as a supplier, not as a format instance.
            DelegateFormat format = new DelegateFormat(() -> UnitSettingProxy.get().getAreaFormat());
            settingPanel = new ValueWithUnitParameterSettingPanel(
                    format,
                    this);
        }
        return settingPanel;
    }

    /**
     * Sets the setting panel of this parameter.
     * @param settingPanel the panel to use
     */
    public void setSettingParameterPanel(ValueWithUnitParameterSettingPanel settingPanel)
    {
        this.settingPanel = settingPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.AREA_MEASURE;
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public String getValueAsString()
    {
        // The value must be a Double or null, or the cast throws.
        Double val = (Double)getValue();
        if (val == null) {
            return ""; // No value set.
        } else {
            return UnitSettingProxy.get().getAreaFormat().format(val);
        }
    }

    /**
     * Parses the default value string with the area format.
     * @return the default value, or 0 if none is set or it cannot be parsed
     */
    public final double getDefaultValue()
    {
        // Final, since the constructor calls it; an override would run before the subclass is
        // initialized. A null or unparsable default string gives 0, and a parse failure is only
        // logged.
        double defaultValue = 0;
        String strDefaultValue = getDefaultValueString();
        if (strDefaultValue != null) {
            try {
                defaultValue = UnitSettingProxy.get().getAreaFormat().parse(strDefaultValue);
            } catch (Exception e) {
                logger.error("Failed to parse default value: {} as a double.", strDefaultValue, e);
            }
        }
        return defaultValue;
    }
}
