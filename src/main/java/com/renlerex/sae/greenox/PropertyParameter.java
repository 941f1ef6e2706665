/*
 * Stores a reference to an entity property as the parameter's XML string value. The reference is
 * parsed from that string on each access. A classification rename is applied by parsing, updating
 * and writing the XML back, then refreshing any open setting panel.
 */
package com.renlerex.sae.greenox;

import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * PropertyParameter provides a universal way to get property values for constraint.
 */
@ExtensionInterface
public class PropertyParameter
	extends StringParameter
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param constraint constraint where parameter belongs to
	 * @param name parameter name
	 */
	public PropertyParameter( Constraint constraint, String name )
	{
		super( constraint, name );
	}

	/**
	 * Gets the property reference.
	 *
	 * @return property reference
	 */
	public PropertyReference getPropertyReference()
	{
		String xmlString = getValueAsString();
		return PropertyReferenceSerializer.getPropertyReference( xmlString );
	}

	@Override
	public boolean isEmpty()
	{
		// Empty means the serializer yields no reference from the stored string.
		return getPropertyReference() == null;
	}

	@Override
	public ConstraintParameterSettingPanel<PropertyParameter> getSettingParameterPanel()
	{
		// The panel is created once and kept, unless replaced through setSettingParameterPanel.
		if( settingPanel == null )
		{
			settingPanel = new PropertyParameterSettingPanel( this );
		}
		return settingPanel;
	}

	public void setSettingParameterPanel( PropertyParameterSettingPanel settingPanel )
	{
		this.settingPanel = settingPanel;
	}

	@Override
	public boolean classificationRenamed( ClassificationRenameData data )
	{
		PropertyReference reference = getPropertyReference();
		if( reference == null )
		{
			return false;
		}
		// The reference is a fresh parse, so this update is lost unless written back below.
		boolean updated = reference.classificationRenamed( data );
		// Outside the rename phase, the return value only reports whether the rename affects this
		// parameter, and the stored value is left as it is.
		if( updated && data.isRenamePhase() )
		{
			setValue( PropertyReferenceSerializer.toXmlString( reference ) );
			if( settingPanel != null )
			{
				// Repaint and notify so the panel shows the renamed property and listeners see the
				// change.
				settingPanel.getValueComponent().repaint();
				settingPanel.notifyParameterChange();
			}
		}
		return updated;
	}
}
