/*
 * Stores a texture vertex as a list of parameter values and exchanges it as a one-entry attribute
 * list. The list is kept by reference. getCoordinates returns an immutable empty list while it is
 * null, so getAllAttributes always yields one non-null entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTUREVERTEX extends IFCPRESENTATIONITEM {

    protected List<IFCPARAMETERVALUE> coordinates = null;

    public IFCTEXTUREVERTEX() {
    }

    public IFCTEXTUREVERTEX(List<IFCPARAMETERVALUE> coordinates) {
        setCoordinates(coordinates);
    }

    public void setAllAttributes(List attributes) {
        setCoordinates((List) attributes.get(0));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getCoordinates());

        return list;
    }

    public void setCoordinates(List<IFCPARAMETERVALUE> coordinates) {
        this.coordinates = coordinates;
    }

    public List<IFCPARAMETERVALUE> getCoordinates() {
        if (coordinates == null) {
            return Collections.emptyList();
        }

        return coordinates;
    }
}
