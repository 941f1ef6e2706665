/*
 * Base colour specification that holds only a name label. Subclasses add their own values and
 * override the attribute-list methods, as the RGB colour does.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCOLOURSPECIFICATION
    extends SuperRoot
    implements IFCCOLOUR {

    protected IFCLABEL name;

    public IFCCOLOURSPECIFICATION() {}

    public IFCCOLOURSPECIFICATION(IFCLABEL name) {
        this.setName(name);
    }

    /**
     * Reads only index 0; an empty list throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List al) {
        this.setName( (IFCLABEL) al.get(0));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getName());
        return al;
    }

    public void setName(IFCLABEL name) {
        this.name = name;
    }

    public IFCLABEL getName() {
        return this.name;
    }

}
