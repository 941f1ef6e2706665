package com.renlerex.sai.pmi;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Vector;

/**
 * Support class for observable objects.
 */
@ExtensionInterface
public class ObservableEntitySupport implements ObservableEntity
{
    /**
     * Created lazily by the first addPropertyObserver, so every method must handle null. Vector
     * makes each add, remove and contains call synchronized on its own.
     */
    List observers = null;

    /**
     * Removes the observer from the notification list of this object.
     * This method call has no effect if the component was not added
     * to the list previously.
     */
    @Override
    public void removePropertyObserver(PropertyObserver observer)
    {
        if (observers == null)
        {
        	return;
        }
        observers.remove(observer);
    }

    /**
     * Adds the observer to the list of listeners. Later notifyPropertyObservers calls
     * result in the observers update method being called for every property.
     * If the observer is already on the list this method call has no effect.
     * @param propertyIds Property ids; not used for filtering here.
     */
    @Override
    public void addPropertyObserver(PropertyObserver observer, String[] propertyIds)
    {
        if (observers == null)
        {
            observers = new Vector();
        }
        // contains uses equals, so an observer equal to one already registered is not added again.
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    /**
     * Notifies all registered observers about a change of the given property.
     * @param property The changed property.
     */
    @Override
    public void notifyPropertyObservers(IProperty property)
    {
    	if( observers == null )
    		return;
    	// Observers are called in registration order. Changing the list from inside update makes
    	// the fail-fast iterator throw ConcurrentModificationException.
    	for( PropertyObserver observer : (List<PropertyObserver>) observers )
    	{
            observer.update(property);
        }
    }
}
