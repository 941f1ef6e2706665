/*
 * Supplies a combo box panel model whose value for each entity is the text of one property set
 * property, read through the stored reference. The info class always comes from the supplied
 * getter.
 */
package com.renlerex.saf.plugins.classificationplugin.listmodels;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * ListModel for displaying PropertySetProperty property reference.
 */
@ExtensionInterface
public final class PropertySetListModel extends AbstractComboBoxPanelModel
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private final PropertySetPropertyReference ref;
	private final InfoClassGetter classGetter;

	
	/**
	 * Constructor.
	 * 
	 * @param classGetter the class getter
	 * @param ref the property Set property reference
	 */
	public PropertySetListModel(InfoClassGetter classGetter, PropertySetPropertyReference ref)
	{
		this.classGetter = classGetter;
		this.ref = ref;
	}

	@Override
	protected Class getInfoClass()
	{
		return classGetter.getInfoClass();
	}

	@Override
	protected Object getInfoValue(Object object)
	{
		// The cast is unchecked, so passing anything other than an Entity throws
		// ClassCastException.
		Entity entity = (Entity) object;
		
		Object value = ref.getValue(entity);	
		
		// A missing value stays null instead of becoming the text "null"; any other value is shown
		// through its toString.
		return (value != null) ? value.toString() : null;
	}
}
