package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JPanel;

/**
 * Settings panels are that are used by Plugins to configure their settings.
 * The panels can be committed, canceled and reset.
 * Note: commit(), cancel() and reset() methods shouldn't be invoked by the plugin itself,
 * only by the framework using this plugin.
 */
@ExtensionInterface
abstract public class PluginSettingsPanel extends JPanel {

	/**
	 * JPanel is Serializable, hence the explicit version ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Checks whether this panel needs to be reloaded to restore the current settings.
	 * 
	 * @return True if the panel should be reloaded.
	 */
	public abstract boolean commit();

	/**
	 * Disposes settings panel. Called when the panel is closed and committed, or when it is closed and
	 * the settings canceled. The panel does not need to be reloaded. If there has been unstored changes
	 * in the panel they are discarded. If the settings should be reset to the initial state, {@link #reset()}
	 * should be called instead.
	 */
	public void cancel() {
	}

	/**
	 * Cancels the panel's settings completely and updates the panel to the state it was in when it was
	 * added to the settings window. Some panel types, such as editing panels, require saving of the initial
	 * state while loading the panel, in order for this panel to be able to return back to the initial state
	 * when this method is called.
	 */
	public void reset() {
	}

	/**
	 * Checks if {@link #reset()} is implemented for this settings panel. The reset functionality
	 * is needed only in cases of panels editing data such as unstored entities.
	 * The default implementation of this method returns <code>false</code>.
	 * Each overriding class should override this method to return <code>true</code>, if the reset
	 * functionality is supported.
	 * 
	 * @return <code>true</code> if the reset functionality is implemented for this panel, otherwise
	 *         <code>false</code>.
	 */
	public boolean isResetSupported() {
		// Subclasses that override reset() should also return true here. The inherited reset() and
		// cancel() do nothing, so a panel that only overrides commit() has nothing to reset.
		return false;
	}
}
