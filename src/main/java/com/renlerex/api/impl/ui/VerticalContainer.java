/*
 * Container that stacks child components top to bottom, in the order they were added. Each
 * constructor ends in the three-argument form, which creates the backing list.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainerVertical;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Default implementation for vertical containers.
 */
class VerticalContainer extends AbstractUIContainer implements UIContainerVertical {

	/**
	 * Empty title and BorderType.NONE, the same defaults as the horizontal container.
	 */
	VerticalContainer() {
		this("", BorderType.NONE);
	}

	VerticalContainer(String title) {
		this(title, BorderType.NONE);
	}

	VerticalContainer(String title, BorderType borderType) {
		super(title, borderType);
		// Assigned after super because the parent constructor does not create the list that
		// addComponent writes to.
		this.components = new ArrayList< >();
	}

	@Override
	public Iterator<UIComponent> iterator() {
		return this.components.iterator();
	}

}
