package com.renlerex.saf.plugins.classificationplugin.listmodels;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * ListModel for displaying the value of an identification type.
 */
@ExtensionInterface
public class IdentificationTypeListModel extends AbstractComboBoxPanelModel
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction; subclasses only choose which identification type to show.
	 */
	private final IdentificationType type;
	private final InfoClassGetter classGetter;

	
	/**
	 * Constructs the identification type listmodel
	 * 
	 * @param classGetter the class getter
	 * @param identificationType the identification type
	 */
	public IdentificationTypeListModel(InfoClassGetter classGetter,
		IdentificationType identificationType)
	{
		this.classGetter = classGetter;
		type = identificationType;
	}


	@Override
	protected Class getInfoClass()
	{
		return classGetter.getInfoClass();
	}


	@Override
	protected Object getInfoValue(Object object)
	{
		// Unchecked cast: an object that is not an Entity throws ClassCastException.
		Entity entity = (Entity) object;
		return type.getStringValue(entity);
	}

}
