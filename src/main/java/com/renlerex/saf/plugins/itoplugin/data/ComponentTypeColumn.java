/*
 * Shows each component's runtime Java class as its cell value, declares Class as the column type,
 * and takes its header from the plugin resource bundle.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

/**
 * Column that shows the type of the components in the ITO.
 */
@ExtensionInterface
public final class ComponentTypeColumn extends ItoColumn
{
	private static final long serialVersionUID = -1053967663445835170L;
	private static final String defaultName = PluginResourceBundles.ITO_PLUGIN.getString(
			"ComponentTypeColumn.DEFAULT_NAME");

	public ComponentTypeColumn()
	{
		super(defaultName);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		ComponentTypeColumn copy = new ComponentTypeColumn();
		copyTo(copy);
		return copy;
	}


	@Override
	public Object getValue(IComponent component)
	{
		// Yields the concrete implementing class, not the IComponent interface; a null component
		// throws NullPointerException.
		return component.getClass();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		return Class.class;
	}

}
