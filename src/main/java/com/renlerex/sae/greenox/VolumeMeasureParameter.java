/*
 * A ValueWithUnitParameter for volumes whose text output and default parsing both use the volume
 * format from UnitSettingProxy. The string constructor parses the default string and stores it as
 * the starting value. getDefaultValue falls back to 0.0 when the string is null or does not parse,
 * and logs the failure. The settings panel is created on first request and cached in settingPanel,
 * unless one was supplied earlier through setSettingParameterPanel.
 */
package com.renlerex.sae.greenox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter used in building related constraints
 *
 */
@ExtensionInterface
public class VolumeMeasureParameter extends ValueWithUnitParameter
{

	private static final long serialVersionUID = 3254720369457414748L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Constructor.
     *
     * @param constraint
     *            which this parameter belongs to
     * @param defaultValue
     *            {@link Double} representation
     */
    public VolumeMeasureParameter(Constraint constraint, String defaultValue)
    {
        super(constraint, defaultValue);
        // The default string is parsed through the volume format, and the result becomes the
        // initial value. A missing or unparsable string gives 0.0.
        Double defValue = getDefaultValue();
        if (defValue != null)
        {
            setValue(defValue);
        }
    }

    /**
     * Constructor.
     *
     * @param name
     *            {@link String} object
     * @param title
     *            {@link LocalizedString} object
     * @param description
     *            {@link LocalizedString} object
     * @param value
     *            {@link Double} object
     */
    public VolumeMeasureParameter(String name, LocalizedString title, LocalizedString description, Object value)
    {
        super(name, title, description, value);
    }

    @Override
    public ConstraintParameterSettingPanel<VolumeMeasureParameter> getSettingParameterPanel()
    {
        if (this.settingPanel == null)
        {
            // The format wraps a supplier of the proxy's volume format rather than a fixed Format
            // instance.
            final DelegateFormat format = new DelegateFormat(() -> {
                return UnitSettingProxy.get().getVolumeFormat();
            });
            settingPanel = new ValueWithUnitParameterSettingPanel(format, this);
        }
        // Returns whatever panel is cached, including one set through setSettingParameterPanel.
        // Such a panel stops the lazy creation above from running.
        return (ConstraintParameterSettingPanel<VolumeMeasureParameter>) settingPanel;
    }

    /**
     * Sets the setting panel of this parameter.
     *
     * @param settingPanel
     *            {@link ValueWithUnitParameterSettingPanel}
     */
    public void setSettingParameterPanel(ValueWithUnitParameterSettingPanel settingPanel)
    {
        // A later getSettingParameterPanel call returns this panel. Passing null makes the next
        // call build a fresh one.
        this.settingPanel = settingPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.VOLUME_MEASURE;
    }

    /**
     * @return String value in the preferred Unit.
     **/
    @Override
    public String getValueAsString()
    {
        Double val = (Double) getValue();
        // A null value gives an empty string. Any other value is formatted in the unit chosen by
        // the volume format.
        return (val == null) ? "" : UnitSettingProxy.get().getVolumeFormat().format(val);
    }

    public final double getDefaultValue()
    {
        double value = 0.0;
        String defaultValue = getDefaultValueString();

        if (defaultValue != null)
        {
            try
            {
                // Any exception from parsing is caught below, so value stays at 0.0 for bad input.
                value = UnitSettingProxy.get().getVolumeFormat().parse(defaultValue);
            }
            catch (Exception e)
            {
                logger.error("Failed to parse {} as a double.", defaultValue, e);
            }
        }
        return value;
    }

}
