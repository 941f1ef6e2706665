/*
 * Listener notified with a ViewStateChangedEvent when a view's state changes.
 */
package com.renlerex.saf.core;

import java.util.EventListener;

public interface ViewStateChangedListener extends EventListener {
	void viewChanged(final ViewStateChangedEvent e);
}
