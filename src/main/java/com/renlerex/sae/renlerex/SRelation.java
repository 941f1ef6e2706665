/*
 * Base for undirected relation types; the display name is the resource text keyed by the simple
 * class name, falling back to that name.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.MissingResourceException;

/**
 * Generic relation.
 */
@ExtensionInterface
public class SRelation extends Relation
{
	private static final long serialVersionUID = 671636949923275202L;

	protected String getLocalizedClassName()
	{
		String name = this.getClass().getName();
		
		String simpeName = name.substring(Math.max(0, name.lastIndexOf(".") + 1));
		
		String localizedName = null;
		
		// A missing resource is not an error here: the exception is swallowed and the simple name
		// is returned instead.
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
