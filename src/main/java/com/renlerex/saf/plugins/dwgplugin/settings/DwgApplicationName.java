/*
 * Identifies an application whose DWG settings are kept separately, or the single general entry
 * GENERAL_APPLICATION. Equality and hashing use only the trimmed name, so instances can serve as
 * map keys. toString shows a localized label for the general entry and the raw name for the
 * others.
 */
package com.renlerex.saf.plugins.dwgplugin.settings;

import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class DwgApplicationName
{
	private final String name;
	private final boolean general;
	
	// Constant for the general application setting
	public static final DwgApplicationName GENERAL_APPLICATION = new DwgApplicationName();
	

	/**
	 * The general entry uses an empty name, so a named instance whose trimmed name is empty
	 * compares equal to it.
	 */
	private DwgApplicationName()
	{
		this.general = true;
		this.name = "";
	}

	public DwgApplicationName( String name )
	{
		// Trimming makes " Foo " and "Foo" the same key; a null name throws NullPointerException.
		this.name = name.trim();
		this.general = false;
	}
	
	public boolean isGeneral()
	{
		return this.general;
	}

	@Override
	public String toString()
	{
		if( general )
		{
			return DwgPlugin.getInstance().getResources().getString( 
					"DWGPluginSettingsPanel.GeneralApplication.name" );
		}
		else
		{
			return name;
		}
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
		return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( obj instanceof DwgApplicationName )
		{
			return name.equals( ( (DwgApplicationName) obj ).name );
		}
		
		return false;
	}
}
