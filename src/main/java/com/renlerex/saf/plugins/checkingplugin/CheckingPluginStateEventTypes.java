package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A collection of events that can be fired by the CheckingPlugin to the rest of the application.
 */
@ExtensionInterface
public class CheckingPluginStateEventTypes extends ModelHandlingPluginStateEventTypes
{
	/**
	 * Indicates that the current constraint set has changed.
	 */
	public static final CheckingPluginStateEventTypes CURRENT_CSET_CHANGED =
		new CheckingPluginStateEventTypes("CURRENT_CSET_CHANGED");

	/**
	 * Collection of the selected results as object.
	 */
	public static final CheckingPluginStateEventTypes SELECTED_RESULT_CHANGED =
		new CheckingPluginStateEventTypes("SELECTED_RESULT_CHANGED");

	/**
	 * Indicates that the checking has started.
	 */
	public static final CheckingPluginStateEventTypes CHECKING_STARTED =
		new CheckingPluginStateEventTypes("CHECKING_STARTED");

	/**
	 * Indicates that the checking has ended.
	 * Results can be fetched by calling CheckingPlugin.getCurrentConstraintResult().
	 */
	public static final CheckingPluginStateEventTypes CHECKING_ENDED =
		new CheckingPluginStateEventTypes("CHECKING_ENDED");

	/**
	 * Indicates that the checking parameters were canceled.
	 */
	public static final CheckingPluginStateEventTypes PARAMETERS_CANCELED =
		new CheckingPluginStateEventTypes("PARAMETERS_CANCELED");

	/**
	 * Indicates that the checking parameters were changed.
	 */
	public static final CheckingPluginStateEventTypes PARAMETERS_CHANGED =
		new CheckingPluginStateEventTypes("PARAMETERS_CHANGED");
	/**
	 * Indicates that the decision of at least one result changed.
	 * Results can be fetched by calling CheckingPlugin.getCurrentConstraintResult().
	 */
	public static final CheckingPluginStateEventTypes DECISION_CHANGED =
		new CheckingPluginStateEventTypes("DECISION_CHANGED");

	/**
	 * Indicates that all viewpoint results have been removed.
	 */
	public static final CheckingPluginStateEventTypes ALL_VIEWPOINTS_REMOVED =
		new CheckingPluginStateEventTypes("ALL_VIEWPOINTS_REMOVED");

	/**
	 * @param s
	 * 		the name of the event type.
	 */
	private CheckingPluginStateEventTypes(String s)
	{
		// Private, so the only instances are the constants declared here and in the superclass.
		// Listeners compare types with ==, which relies on each type having exactly one instance.
		super(s);
	}
}
