package com.renlerex.sae.util;

import java.io.Serializable;

/**
 * Interface to define common methods for different kinds of filtering objects.
 *
 */
public interface ObjectFilterInterface extends Serializable {

    /**
     * Determines whether the given object is accepted by the filter.
     * 
     * @param o the object to test
     * @return true if the object is accepted, false otherwise
     */
    boolean accept(Object o);
}
