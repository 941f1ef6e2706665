package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Defines a plugin state event that is fired by CheckingPlugin.
 */
@ExtensionInterface
public class CheckingPluginStateChangedEvent extends PluginStateChangedEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when no objects are given. It is not replaced by an empty list.
	 */
	private List<ConstraintControlInterface> changedObject = null;

	private CheckingPluginStateEventTypes type;

	/**
	 * Creates the event without changed objects.
	 *
	 * @param source
	 * 		the source of the event.
	 * @param plugin
	 * 		The plugin that triggered the event.
	 * @param type
	 * 		type of the event
	 */
	public CheckingPluginStateChangedEvent(Object source, CheckingPlugin plugin, CheckingPluginStateEventTypes type)
	{
		super(source, plugin);
		this.type = type;
	}

	/**
	 * Creates the event in question, with a list of changed objects.
	 *
	 * @param source
	 * 		the source of the event.
	 * @param plugin
	 * 		the plugin that triggered the event.
	 * @param objects
	 * 		objects that changed.
	 * @param type
	 * 		type of the event.
	 */
	public CheckingPluginStateChangedEvent(Object source,
	                                       CheckingPlugin plugin,
	                                       List<ConstraintControlInterface> objects,
	                                       CheckingPluginStateEventTypes type)
	{
		this(source, plugin, type);
		// The list is stored as passed, so later changes to the caller's list show through this
		// event.
		changedObject = objects;
	}

	/**
	 * Creates the event in question for a <b>single</b> object.
	 *
	 * @param source
	 * 		the source of the event.
	 * @param plugin
	 * 		the plugin that fired this event.
	 * @param object
	 * 		the object that changed, or {@code null}.
	 * @param type
	 * 		type of the event.
	 */
	public CheckingPluginStateChangedEvent(Object source,
	                                       CheckingPlugin plugin,
	                                       ConstraintControlInterface object,
	                                       CheckingPluginStateEventTypes type)
	{
		this(source, plugin, type);
		// A null object leaves changedObject null, so getChangedObject callers must handle null.
		if (object != null)
		{
			Vector<ConstraintControlInterface> v = new Vector<ConstraintControlInterface>(1);
			v.add(object);
			changedObject = v;
		}
	}

	public CheckingPluginStateEventTypes getType()
	{
		return type;
	}

	/**
	 * Returns the objects that had a state change.
	 *
	 * @return the changed objects, or {@code null} if none were given.
	 */
	public Collection<ConstraintControlInterface> getChangedObject()
	{
		return changedObject;
	}

	/**
	 * Returns the first of the changed objects, if such exists; {@code null} otherwise.
	 * @return the object that had a state change or {@code null}.
	 */
	public ConstraintControlInterface first()
	{
		// Covers both a missing list and an empty list passed to the list constructor.
		if (changedObject == null || changedObject.isEmpty()) {
			return null;
		}
		return changedObject.get(0);
	}
}
