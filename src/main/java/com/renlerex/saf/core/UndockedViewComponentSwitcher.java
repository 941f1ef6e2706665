package com.renlerex.saf.core;

import javax.swing.JComponent;

/**
 * Interface to implement if the component in an undocked state needs to be
 * cached only partially or not at all
 *
 */
public interface UndockedViewComponentSwitcher {
	/**
	 * Gets the component which needs to be moved to undocked dialog
	 *
	 * @return component to be shown/cached
	 */
	public JComponent getComponentToSwitch();

	/**
	 * This method will be called when user is restoring the dialog component into
	 * IView, using this method component can restore it's internal state
	 */
	public void restoreComponentPosition();
}
