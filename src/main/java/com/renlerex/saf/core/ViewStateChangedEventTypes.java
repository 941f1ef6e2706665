/*
 * Fixed set of view state change kinds. Because the constructor is private, instances are only the
 * four constants, so they can be compared with ==.
 */
package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ViewStateChangedEventTypes {
	public static final ViewStateChangedEventTypes TOOLBAR_MODIFIED = new ViewStateChangedEventTypes();
	public static final ViewStateChangedEventTypes VIEW_UPDATED = new ViewStateChangedEventTypes();
	public static final ViewStateChangedEventTypes VIEW_SHOWN = new ViewStateChangedEventTypes();
	public static final ViewStateChangedEventTypes VIEW_HIDDEN = new ViewStateChangedEventTypes();

	// Only singletons...
	private ViewStateChangedEventTypes() {
	}
}
