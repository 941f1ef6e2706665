/*
 * Gives access to IFC import settings through UserPreference; virtual elements are imported unless
 * an implementation overrides this.
 */
package com.renlerex.proxy;

import com.renlerex.proxy.preference.UserPreference;

public interface IfcSettingsProxy
{
	static IfcSettingsProxy get()
	{
		return UserPreference.getIfcSettingProxy();
	}

	String getMaterialListSeparator();

	default boolean importVirtualElements()
	{
		return true;
	}
}
