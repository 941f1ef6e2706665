/*
 * Holds a classification notation as one list of notation facets. The attribute-list accessors
 * read and write that list at index 0, so generic code can copy it by position.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATIONNOTATION
        extends SuperRoot
        implements IFCCLASSIFICATIONNOTATIONSELECT {

    /**
     * Starts as an empty vector, so a default-constructed notation returns a non-null list until a
     * setter replaces it.
     */
    protected IFCCLASSIFICATIONNOTATIONFACET_VECTOR notationFacets = new
            IFCCLASSIFICATIONNOTATIONFACET_VECTOR();

    public IFCCLASSIFICATIONNOTATION() {
    }

    public IFCCLASSIFICATIONNOTATION(IFCCLASSIFICATIONNOTATIONFACET_VECTOR
                                     notationFacets) {
        this.setNotationFacets(notationFacets);
    }

    /**
     * Reads only index 0. An empty list throws IndexOutOfBoundsException, and a value of another
     * type throws ClassCastException.
     */
    public void setAllAttributes(List al) {
        this.setNotationFacets((IFCCLASSIFICATIONNOTATIONFACET_VECTOR)
                               al.get(0));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getNotationFacets());
        return al;
    }

    public void setNotationFacets(IFCCLASSIFICATIONNOTATIONFACET_VECTOR
                                  notationFacets) {
        this.notationFacets = notationFacets;
    }

    public IFCCLASSIFICATIONNOTATIONFACET_VECTOR getNotationFacets() {
        return this.notationFacets;
    }

}
