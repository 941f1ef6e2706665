/*
 * Represents a classification reference. Location, item reference and name are handled through
 * inherited setters, while the referenced classification source is stored here. The four-argument
 * constructor, setAllAttributes and getAllAttributes all use one order: index 0 is location, 1
 * item reference, 2 name and 3 referenced source.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATIONREFERENCE
        extends IFCEXTERNALREFERENCE
        implements IFCCLASSIFICATIONNOTATIONSELECT {

    /**
     * Classification the reference points to; it is the fourth attribute, at index 3.
     */
    protected IFCCLASSIFICATION referencedSource;

    public IFCCLASSIFICATIONREFERENCE() {
    }

    public IFCCLASSIFICATIONREFERENCE(IFCLABEL location,
                                      IFCIDENTIFIER itemReference,
                                      IFCLABEL name,
                                      IFCCLASSIFICATION referencedSource) {
        this.setLocation(location);
        this.setItemReference(itemReference);
        this.setName(name);
        this.setReferencedSource(referencedSource);
    }

    /**
     * Reads exactly indices 0 to 3. A shorter list throws IndexOutOfBoundsException, and extra
     * entries are ignored.
     */
    public void setAllAttributes(List al) {
        this.setLocation((IFCLABEL) al.get(0));
        this.setItemReference((IFCIDENTIFIER) al.get(1));
        this.setName((IFCLABEL) al.get(2));
        this.setReferencedSource((IFCCLASSIFICATION) al.get(3));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getLocation());
        al.add(this.getItemReference());
        al.add(this.getName());
        al.add(this.getReferencedSource());
        return al;
    }

    public void setReferencedSource(IFCCLASSIFICATION referencedSource) {
        this.referencedSource = referencedSource;
    }

    public IFCCLASSIFICATION getReferencedSource() {
        return this.referencedSource;
    }

}
