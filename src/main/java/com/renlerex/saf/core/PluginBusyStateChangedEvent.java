package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Event that represents a state change in a PlugIn.
 * Basically there is a boolean saying the PlugIn may not
 * close, application should not be closed either.
 */
@ExtensionInterface
public class PluginBusyStateChangedEvent<T extends PlugInInterface> extends PluginStateChangedEvent<T> {

	/**
	 * EventObject is Serializable; the fixed ID keeps the serialized form stable across recompiles
	 * while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean isBusy = false;
	/**
	 * description and exception stay null unless the four- or five-argument constructor sets them,
	 * and the getters then return null.
	 */
	private String description = null; 
	private Exception exception = null;
	
	/**
	 * Creates an event from a source and a PlugIn.
	 * @param source Component that has invoked the state change.
	 * @param plugIn Changed PlugIn that has notified the event.
	 * @param isBusy true if the event means something is in progress.
	 */
	public PluginBusyStateChangedEvent(Object source, T plugIn, boolean isBusy) {
		super(source, plugIn);
		this.isBusy = isBusy;
	}
	
	/**
	 * Creates an event from a source and a PlugIn.
	 * @param source Component that has invoked the state change.
	 * @param plugIn Changed PlugIn that has notified the event.
	 * @param isBusy true if the event means something is in progress.
	 * @param description Translatable and preferrably short description of the process.
	 */
	public PluginBusyStateChangedEvent(Object source, T plugIn, boolean isBusy, String description) {
		super(source, plugIn);
		this.isBusy = isBusy;
		this.description = description;
	}

	/**
	 * Creates an event from a source and a PlugIn.
	 * @param source Component that has invoked the state change.
	 * @param plugIn Changed PlugIn that has notified the event.
	 * @param isBusy true if the event means something is in progress.
	 * @param description Translatable and preferrably short description of the process.
	 * @param exception Exception that describes the error of the unsuccessful operation.
	 */
	public PluginBusyStateChangedEvent(Object source, T plugIn, boolean isBusy, String description, Exception exception) {
		// A non-null exception marks the operation as finished with an error. The event holds the
		// reference as given.
		super(source, plugIn);
		this.isBusy = isBusy;
		this.description = description;
		this.exception = exception;
	}
	
	/**
	 * Gets the state of plugin.
	 * @return true if the event means something is in progress
	 */
	public boolean isBusy() {
		return isBusy;
	}
	
	/**
	 * Gets the description.
	 * @return description of is Busy changed event, null if no description is found 
	 */
	public String getDescription() {
		return description;
	}
	

	/**
	 * Gets the used exception if the operation has finished with error.
	 * @return exception instance, <code>null</code> if no error
	 */
	public Exception getException() {
		return exception;
	}
}
