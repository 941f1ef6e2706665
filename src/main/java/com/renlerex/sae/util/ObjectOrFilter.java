package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

/**
 * <p>
 * Implementation of a filter that returns true for an object accepted by at least one of the
 * contained filters.
 * </p>
 *
 */
@ExtensionInterface
public class ObjectOrFilter extends ObjectCompositeFilter {

	private static final long serialVersionUID = 5277757561722481451L;

	/**
	 * Initialize the filter.
	 */
    public ObjectOrFilter() { }

    /**
     * Returns true if and only if at least one filter returns true for the argument.
     *
     * @param o the object to test
     * @return true if o is accepted by at least one filter
     */
    @Override
	public boolean accept(Object o) {
        // With no contained filters this rejects every object. It stops at the first acceptance,
        // so later filters are not called.
        boolean retval = false;
        for (ObjectFilterInterface ofi : (ArrayList<ObjectFilterInterface>) filters) {
            if (ofi.accept(o)) {
                retval = true;
                break;
            }
        }
        return retval;
    }

    /**
     * Returns a String representation of the filter rule for debugging purposes.
     * @return a String representation
     */
    @Override
    public String toString() {
        return new String("(OR " + filters + ")");
    }
}
