package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * The settings panel display for a constraint as contributed by a plugin. Constraint configuration
 * parameters are read from the panel when the dialog is accepted, and written to the panel when the
 * dialog is canceled.
 */
public abstract class ConstraintSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Validates and saves the current constraint parameters from this panel. The default
	 * implementation throws an {@link UnsupportedOperationException}.
	 * 
	 * @return true if setting the values was successful or false otherwise
	 */
	public boolean setConstraintValues() {
		throw new UnsupportedOperationException("com.renlerex.rule.ui.ConstraintSettingsPanel#setConstraintValues() not implemented");
	}

	/**
	 * Cancels the current constraint parameters cancelling any changes done in this panel.
	 */
	public void cancelParameterValues() {
		throw new UnsupportedOperationException("com.renlerex.rule.ui.ConstraintSettingsPanel#cancelParameterValues() not implemented");
	}

	/**
	 * Sets the editability of the panel.
	 * 
	 * @param flag
	 *            true = editable, false = not editable
	 */
	public abstract void setEditable(boolean flag);

	/**
	 * Calls fireParameterChanged with a default ParameterChangedEvent. All subclasses of this class
	 * should call this method when a parameter changes.
	 */
	public void notifyParameterChange() {
		fireParameterChanged(new ParameterChangedEvent<>(this));
	}

	/**
	 * Removes a listener from the list of listeners that get notified when the parameters of this
	 * panel change.
	 * 
	 * @param listener
	 *            the listener for the changes
	 */
	public synchronized void removeConstraintParameterChangedListener(ParameterChangedListener listener) {
		// Removal replaces the vector with a modified clone instead of changing it in place, so a
		// fireParameterChanged loop already running over the old vector is not disturbed.
		if (listeners != null && listeners.contains(listener)) {
			Vector v = (Vector<?>) listeners.clone();
			v.removeElement(listener);
			listeners = v;
		}
	}

	/**
	 * Adds a listener that gets notified when the parameters of this panel change. A listener is
	 * added only once.
	 * 
	 * @param listener
	 *            the listener for the changes
	 */
	public synchronized void addConstraintParameterChangedListener(ParameterChangedListener listener) {
		// The vector is created on first add. A listener already present is not added again, and
		// the field is replaced only when something was actually added.
		Vector v = listeners == null ? new Vector<>(2) : (Vector) listeners.clone();
		if (!v.contains(listener)) {
			v.addElement(listener);
			listeners = v;
		}
	}

	/**
	 * Notifies the listeners of this panel that a constraint parameter is changed in the panel.
	 * 
	 * @param event
	 *            the ParameterChangedEvent
	 */
	protected void fireParameterChanged(ParameterChangedEvent event) {
		if (listeners != null) {
			// The field is read once into a local, so the loop runs over one snapshot even if add
			// or remove swaps the field during dispatch.
			Vector listeners = this.listeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ParameterChangedListener) listeners.elementAt(i)).parameterChanged(event);
			}
		}
	}

	/**
	 * Transient, so listeners are not serialized. The field is null until the first listener is
	 * added.
	 */
	private transient Vector listeners;
}
