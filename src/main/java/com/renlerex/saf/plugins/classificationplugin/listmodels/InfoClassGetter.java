package com.renlerex.saf.plugins.classificationplugin.listmodels;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Interface which provides the info class for listmodels.
 */
@ExtensionInterface
public interface InfoClassGetter
{

	/**
	 * @return the type info class for listmodels
	 */
	public Class getInfoClass();
	
}
