package com.renlerex.saf.plugins.classificationplugin.listmodels;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;

/**
 * ListModel for displaying the value of a custom property reference.
 */
public class CustomPropertyListModel extends AbstractComboBoxPanelModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The info class is asked from the getter on each call, so it follows the getter rather than
	 * being fixed at construction.
	 */
	private final InfoClassGetter classGetter;
	private final CustomPropertyReference customPropertyReference;

	
	/**
	 * Constructs the custom property listmodel
	 * 
	 * @param classGetter the class getter
	 * @param customPropertyReference the CustomPropertyReference whose value is displayed
	 */
	public CustomPropertyListModel(
		InfoClassGetter classGetter, CustomPropertyReference customPropertyReference)
	{
		this.classGetter = classGetter;
		this.customPropertyReference = customPropertyReference;
	}


	/*
	 * (non-Javadoc)
	 * @see com.renlerex.sae.ui.AbstractComboBoxPanelModel#getInfoClass()
	 */
	@Override
	protected Class<?> getInfoClass()
	{
		return classGetter.getInfoClass();
	}


	/*
	 * (non-Javadoc)
	 * @see com.renlerex.sae.ui.AbstractComboBoxPanelModel#getInfoValue(java.lang.Object)
	 */
	@Override
	protected Object getInfoValue(Object object)
	{

		// Anything that is not an Entity, null included, yields null rather than failing.
		if (object instanceof Entity) {
			Entity entity = (Entity) object;
			// The value is returned as is, not converted to a string.
			return customPropertyReference.getValue(entity);
		} else {
			return null;
		}
	}
}
