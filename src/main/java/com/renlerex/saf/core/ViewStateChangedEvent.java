/*
 * Event that carries the view whose state changed and the kind of change.
 */
package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EventObject;

@ExtensionInterface
public class ViewStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final IView view;
	private final ViewStateChangedEventTypes type;

	public ViewStateChangedEvent(final Object source, final IView view, final ViewStateChangedEventTypes type) {
		super(source);
		this.view = view;
		this.type = type;
	}

	public IView getView() {
		return view;
	}

	public ViewStateChangedEventTypes getType() {
		return type;
	}
}
