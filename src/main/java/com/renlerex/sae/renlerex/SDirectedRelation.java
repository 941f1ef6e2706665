/*
 * Base for directed relation types whose display name is the localized text for the simple class
 * name, or that name itself when no resource exists.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.MissingResourceException;

/**
 * Generic directed relation.
 */
@ExtensionInterface
public class SDirectedRelation extends DirectedRelation
{
	private static final long serialVersionUID = 5798672114988563059L;

	protected String getLocalizedClassName()
	{
		String name = this.getClass().getName();
		
		// For pkg.SFills this yields "SFills"; with no dot, lastIndexOf returns -1 and the whole
		// name is kept.
		String simpeName = name.substring(Math.max(0, name.lastIndexOf(".") + 1));
		
		String localizedName = null;
		
		try
		{
			localizedName = Res.getString(simpeName);
		}
		catch (MissingResourceException e)
		{
		}
		
		return localizedName != null ? localizedName : simpeName;
	}
	
	@Override
	public String getDisplayName()
	{
		return getLocalizedClassName();
	}
}
