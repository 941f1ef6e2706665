package com.renlerex.sai.pmi;

/**
 * Extension interface for observable objects.
 */
public interface ObservableEntity
{
	/**
	 * Removes the observer from the notification list of this object.
	 * This method call has no effect if the component was not added
	 * to the list previously.
	 */
	void removePropertyObserver(PropertyObserver observer);

	/**
	 * Adds the observer to the list of listeners. Later notifyPropertyObservers calls
	 * result in the observers update method being called.
	 * If the observer is already on the list this method call has no effect.
	 * @param propertyIds Property ids that this call back is interested in.
	 */
	void addPropertyObserver(PropertyObserver observer, String[] propertyIds);

	/**
	 * Notifies the registered observers about a change of the given property.
	 * @param property The changed property.
	 */
	void notifyPropertyObservers(IProperty property);
}
