package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

/**
 * <p>
 * Implementation of a filter that returns true for all objects accepted by all of the contained
 * filters.
 * </p>
 *
 */
@ExtensionInterface
public class ObjectAndFilter extends ObjectCompositeFilter {

	private static final long serialVersionUID = -8929735651058871274L;

	/**
	 * Initialize the filter.
	 */
    public ObjectAndFilter() { }

    /**
     * Returns true if and only if all filters return true for the argument.
     *
     * @param o the object to test
     * @return true if o is accepted by all filters
     */
    @Override
	public boolean accept(Object o) {
        // With no contained filters this accepts every object. It stops at the first rejection, so
        // later filters are not called.
        boolean retval = true;
        // The raw list must hold only ObjectFilterInterface instances, or this cast fails while
        // iterating.
        for (ObjectFilterInterface ofi : (ArrayList<ObjectFilterInterface>) filters) {
            if (!ofi.accept(o)) {
                retval = false;
                break;
            }
        }
        return retval;
    }

    /**
     * Returns a String representation of the filter rule for debugging purposes.
     *
     * @return a String representation
     */
    @Override
    public String toString() {
        return new String("(AND " + filters + ")");
    }
}
