package com.renlerex.sae.greenox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Real parameter whose value is shown as a percentage.
 */
@ExtensionInterface
public class RatioParameter
	extends RealParameter
{
	private static final long serialVersionUID = 4952200275145399465L;

	/**
	 * Construct a new RatioParameter.
	 *
	 * @param constraint constraint this parameter belongs to
	 * @param name name for the parameter
	 */
	public RatioParameter( Constraint constraint, String name )
	{
		super( constraint, name );
	}

	/**
	 * Construct a new RatioParameter.
	 *
	 * @param name the internal name of the parameter
	 * @param displayName name for the parameter for end user
	 * @param description description of how parameter will be used
	 * @param defaultValue default value of the parameter
	 */
	public RatioParameter( String name, LocalizedString displayName, LocalizedString description, Object defaultValue )
	{
		super( name, displayName, description, defaultValue );
	}

	@Override
	public ConstraintParameterSettingPanel<RealParameter> getSettingParameterPanel()
	{
		if( settingPanel == null )
		{
			// The percent format is read once, when the panel is first created, and the cached
			// panel keeps it.
			PercentFormat format = UnitSettingProxy.get().getPercentFormat();
			settingPanel = new RealParameterSettingPanel( this, format );
		}
		return settingPanel;
	}

	@Override
	public String getValueAsString()
	{
		// The value must be a non-null Double; null would throw NullPointerException on unboxing,
		// and another type ClassCastException.
		double ratio = (Double) getValue();
		return UnitSettingPlugin.getInstance().getPercentFormat().format( ratio );
	}
}
