package com.renlerex.saf.core;

import java.util.EventListener;

/**
 * Listener interface for plugIn state changes.
 */
public interface PlugInStateChangedListener extends EventListener {
	/**
	 * Invoked when the state of a plugIn has been changed
	 * @param event the event describing the change in detail.
	 */
	public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event);
}
