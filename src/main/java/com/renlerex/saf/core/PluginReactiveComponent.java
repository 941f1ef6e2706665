package com.renlerex.saf.core;

/**
 * Defines a plugin component that can listen to plugin state changes.
 */
public interface PluginReactiveComponent {
	/**
	 * Gets the plugin that this component belongs to.
	 * @return plugin linked to the component.
	 */
	public PlugInInterface getPlugin();
	/**
	 * Reacts to a plugin event.
	 * @param event Plugin state change notification.
	 */
	public void reactToPluginEvent(PluginStateChangedEvent event);
}
