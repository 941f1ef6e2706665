package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * <p>Implementation of a filter based on a provided filter, such that it returns the opposite
 * result for the provided ones.</p>
 *
 */
@ExtensionInterface
public class ObjectNotFilter implements ObjectFilterInterface {

	private static final long serialVersionUID = 3820495952692260982L;
	/**
	 * Must be non-null before accept or toString relies on it. Neither the constructor nor the
	 * setter checks for null.
	 */
	ObjectFilterInterface original;

    /**
     * Set up a filter based on the provided original filter.
     *
     * @param ofi The original filter.
     */
    public ObjectNotFilter(ObjectFilterInterface ofi) {
        original = ofi;
    }

    /** Set the original filter
     * @param ofi The new original filter
     */
    public void setOriginal(ObjectFilterInterface ofi) {
        original = ofi;
    }

    /** Get the original filter
     * @return  The original filter
     */
    public ObjectFilterInterface getOriginal() {
        return original;
    }


    /** Returns true if and only if the original filter returns false for the argument
     * @param o the object to test
     * @return true if the original filter returns false for o
     */
    @Override
	public boolean accept(Object o) {
        // A null original makes this throw NullPointerException.
        return !original.accept(o);
    }

    /**
     * Returns a String representation of the filter rule for debugging purposes.
     *
     * @return a String representation
     */
    @Override
	public String toString() {
        return new String("!(" + original + ")");
    }
}
