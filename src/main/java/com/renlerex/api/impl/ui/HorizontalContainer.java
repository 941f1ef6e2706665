/*
 * Container that lists child components left to right, in the order they were added. Each
 * constructor ends in the three-argument form, which creates the backing list.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainerHorizontal;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Default implementation for horizontal containers.
 */
final class HorizontalContainer extends AbstractUIContainer implements UIContainerHorizontal {

	/**
	 * No title and no border: an empty title with BorderType.NONE.
	 */
	HorizontalContainer() {
		this("", BorderType.NONE);
	}

	HorizontalContainer(String title) {
		this(title, BorderType.NONE);
	}

	HorizontalContainer(String title, BorderType borderType) {
		super(title, borderType);
		// Must follow super, since AbstractUIContainer leaves components unset and addComponent
		// relies on this list.
		this.components = new ArrayList< >();
	}

	@Override
	public Iterator<UIComponent> iterator() {
		return this.components.iterator();
	}

}
