package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Base class for composite filters that contain several
 * other filters and boolean operations to combine the results.</p>
 *
 */
@ExtensionInterface
public abstract class ObjectCompositeFilter implements ObjectFilterInterface {

	private static final long serialVersionUID = -5163007851307175642L;
	/** List of the contained filters */
    protected ArrayList filters;

    /** Initialize the list */
    public ObjectCompositeFilter () {
        // Starts with room for three filters and grows as needed.
        filters = new ArrayList(3);
    }

    /**
     * Add a new contained filter.
     * @param ofi the new filter to be added
     * @return the Boolean result returned by the {@link java.util.ArrayList#add(Object)}
     * method.
     */
    public boolean addFilter(ObjectFilterInterface ofi) {
        // The same filter can be added more than once. It is then evaluated once per occurrence.
        return filters.add(ofi);
    }

    /**
     * Remove a contained filter.
     * @param ofi the filter to be removed
     * @return the Boolean result returned by the {@link java.util.ArrayList#remove(Object)}
     * method. It should be true, if the filter was present.
     */
    public boolean removeFilter(ObjectFilterInterface ofi) {
        // Removes only the first occurrence, matched by equals.
        return filters.remove(ofi);
    }

    /**
     * Return the number of contained filters.
     * @return the number of contained filters
     */
    public int getSize() {
        return filters.size();
    }

    /**
     * Destroy the contents of the filter.
     */
    public void clear() {
        filters.clear();
    }
    
    /**
	 * Return the List of the filters contained within this composite filter.
	 * 
	 * @return The contained List of filters.
	 */
    public List getFilters() {
    	// Returns the live list, not a copy. Changes to it alter what accept evaluates.
    	return filters;
    }
}
