package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainer;

import java.util.Collection;
import java.util.Objects;

/**
 * The default impl for user interface containers.
 */
abstract class AbstractUIContainer extends AbstractUIComponent implements UIContainer {

	/**
	 * Each subclass must assign this in its constructor, or addComponent and iteration throw
	 * NullPointerException.
	 */
	Collection< UIComponent > components;
	private String title;
	private BorderType borderType;

	AbstractUIContainer(String title, BorderType borderType) {
		// The setters are final, so this constructor never runs subclass overrides. A null title
		// or border type throws here.
		this.setTitle(title);
		this.setBorderType(borderType);
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * Sets the container's title.
	 * 
	 * @param title the new title.
	 */
	public final void setTitle(String title) {
		Objects.requireNonNull(title, "title cannot be null");
		this.title = title;
	}

	@Override
	public BorderType getBorderType() {
		return this.borderType;
	}

	/**
	 * Sets the container's border type.
	 * 
	 * @param newBorderType the new border type.
	 */
	@Override
	public final void setBorderType(BorderType newBorderType) {
		Objects.requireNonNull(newBorderType, "border type cannot be null.");
		this.borderType = newBorderType;
	}

	@Override
	public void addComponent(UIComponent component) {
		Objects.requireNonNull(component, "Cannot add null component to container");
		// The same component can be added twice, and it then appears twice.
		this.components.add(component);
	}

}
