package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.IView;

/**
 * A component that contains a Saf view.
 */
public interface ViewComponent
{
	/**
	 * Returns the view shown by this component.
	 */
	public abstract IView getView();
}
