package com.renlerex.sai.pmi;

/**
 * Extension interface for observing possible property value changes.
 */
public interface PropertyObserver
{
	/**
	 * Called by notifyPropertyObservers with the property that changed.
	 */
	void update(IProperty property);
}
