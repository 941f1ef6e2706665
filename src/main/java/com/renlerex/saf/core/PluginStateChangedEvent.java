package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EventObject;

/**
 * Event that represents a state change in a PlugIn.
 * The event can be canceled.
 */
@ExtensionInterface
public class PluginStateChangedEvent<T extends PlugInInterface> extends EventObject {

	private static final long serialVersionUID = 1L;
	
	private T plugIn;
	/**
	 * Starts false, and cancel() only ever sets it to true. Once any listener cancels, every later
	 * reader of this event sees it as canceled.
	 */
	private boolean isCanceled = false;
	
	/**
	 * Creates an event from a source and a PlugIn.
	 * @param source Component that has invoked the state change.
	 * @param plugIn Changed PlugIn that has notified the event.
	 */
	public PluginStateChangedEvent(Object source, T plugIn) {
		super(source);
		this.plugIn = plugIn;
	}
	
	/**
	 * Gets the PlugIn of this event.
	 * @return PlugIn that was changed in this event.
	 */
	public T getPlugin() {
		return plugIn;
	}
	
	/**
	 * Cancels the event so other listeners can pick up on the state.
	 */
	public void cancel() {
		isCanceled = true;
	}
	
	/**
	 * Returns the canceled state of the event.
	 * @return true if the event has been canceled meaning that a sequence of operations should be stopped.
	 */
	public boolean isCanceled() {
		return isCanceled;
	}
}
