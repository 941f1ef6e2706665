/*
 * Pairs an application name with its settings, for example as a list item.
 */
package com.renlerex.saf.plugins.dwgplugin.settings;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Wrapper class to contain an application setting and its name.
 */
@ExtensionInterface
public class DwgApplicationNameAndSetting
{
	private DwgApplicationName name;
	/**
	 * The name can be replaced later, but the setting object is fixed for the pair's lifetime.
	 */
	private final DwgApplicationSetting setting;

	public DwgApplicationNameAndSetting( DwgApplicationName name, DwgApplicationSetting setting )
	{
		this.name = name;
		this.setting = setting;
	}

	public DwgApplicationName getName()
	{
		return name;
	}

	/**
	 * Changing the name changes hashCode, so the pair should not be renamed while it sits in a
	 * hash-based collection.
	 */
	public void setName( DwgApplicationName name )
	{
		this.name = name;
	}

	public DwgApplicationSetting getSetting()
	{
		return setting;
	}

	@Override
	public String toString()
	{
		return name.toString();
	}

	/**
	 * Only names are compared, so two pairs with different settings but the same name are equal.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( obj instanceof DwgApplicationNameAndSetting )
		{
			return name.equals( ( (DwgApplicationNameAndSetting) obj ).name );
		}
		
		return false;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
		return result;
	}
}
