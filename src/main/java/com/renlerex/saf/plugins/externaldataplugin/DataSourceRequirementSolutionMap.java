package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Public class implementing the data source requirement and data source solution mappings.
 */
@ExtensionInterface
public class DataSourceRequirementSolutionMap extends TreeMap<DataSourceRequirement, DataSourceSolution>
{
	/**
	 * Listeners are not serialized; readObject gives a deserialized map a fresh empty list.
	 */
	transient Vector<PlugInStateChangedListener> pluginListeners = new Vector<PlugInStateChangedListener>();
	private int selectedIndex = 0;

	private static final long serialVersionUID = 456854865091251654L;

	public DataSourceRequirementSolutionMap()
	{

	}

	/**
	 * Maps the given data source requirement to data source solution.
	 *
	 * @param key Data source requirement.
	 * @param value Data source solution.
	 * @return The solution previously mapped to the requirement, or null if there was none.
	 */
	@Override
	public DataSourceSolution put(DataSourceRequirement key, DataSourceSolution value)
	{
		// Keys are ordered and matched by display name through DefaultDataSource.compareTo. A
		// requirement whose display name equals an existing key's replaces that key's solution.
		return super.put(key, value);
	}

	/**
	 * Returns the data source requirement selected by the end-user.
	 *
	 * @return Data source requirement selected by the end-user.
	 */
	public DataSourceRequirement getSelectedDataSourceRequirement()
	{
		// The selection is a position in sorted key order. Adding or removing keys can change
		// which requirement it points to, and an index outside the map returns null.
		int index = 0;
		for (DataSourceRequirement key : keySet())
		{
			if (index == selectedIndex)
			{
				return key;
			}
			index++;
		}
		return null;
	}

	/**
	 * Returns the data source solution selected by the end-user.
	 *
	 * @return Data source solution selected by the end-user.
	 */
	public DataSourceSolution getSelectedDataSourceSolution()
	{
		// With no requirement at the selected index, there is no selected solution and null is returned.
		DataSourceRequirement requirement = getSelectedDataSourceRequirement();
		return requirement == null ? null : get(requirement);
	}

	/**
	 * Returns the index of the selected data source requirement.
	 *
	 * @return Index of the selected data source requirement.
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets the index of the selected data source requirement and notifies the listeners.
	 *
	 * @param selectedIndex Index of the selected data source requirement.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		// The index is not range-checked, and listeners are notified even when it is unchanged.
		this.selectedIndex = selectedIndex;

		ExternalDataPluginStateChangedEvent event = new ExternalDataPluginStateChangedEvent(
				this,
				this,
				ExternalDataPluginStateEventTypes.DATA_SOURCE_REQUIREMENT_SELECTED);
		fireExternalDataPluginStateChangedEvent( event );
	}

	public void addPluginListener( PlugInStateChangedListener listener )
	{
		pluginListeners.add( listener );
	}

	public void removePluginListener( PlugInStateChangedListener listener )
	{
		pluginListeners.remove( listener );
	}

	public void fireExternalDataPluginStateChangedEvent( ExternalDataPluginStateChangedEvent evt )
	{
		// Listeners are copied to an array first, so a listener may add or remove listeners while
		// being notified.
		PlugInStateChangedListener[] listeners =
				pluginListeners.toArray(
				new PlugInStateChangedListener[pluginListeners.size()] );
		for ( int i = 0; i < listeners.length; i++ )
		{
			listeners[i].plugInChanged( evt );
		}
	}

	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		pluginListeners = new Vector<PlugInStateChangedListener>();
	}
}
