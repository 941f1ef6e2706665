package com.renlerex.saf.plugins.classificationplugin.listmodels;

import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * List model for fetching the name of entity.
 */
@ExtensionInterface
public class NameListModel extends IdentificationTypeListModel
{
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 *  Constructs the name listmodel
	 *  @param classGetter the class getter
	 */
	public NameListModel(InfoClassGetter classGetter)
	{
		// Only picks the identification type. The info class and value lookup are inherited
		// unchanged.
		super(classGetter, IdentificationType.NAME);
	}
}
