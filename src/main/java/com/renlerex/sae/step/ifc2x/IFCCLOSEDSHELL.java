/*
 * Represents a closed shell as a connected face set whose face list is the only attribute read
 * back in.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCLOSEDSHELL
        extends IFCCONNECTEDFACESET
        implements IFCSHELL {

    public IFCCLOSEDSHELL() {
    }

    public IFCCLOSEDSHELL(IFCFACE_VECTOR cfsFaces) {
        this.setCfsFaces(cfsFaces);
    }

    public void setAllAttributes(List al) {
        this.setCfsFaces((IFCFACE_VECTOR) al.get(0));
    }

    /**
     * Returns three entries, faces first and then two inherited values, while setAllAttributes
     * uses only index 0 of such a list.
     */
    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getCfsFaces());
        al.add(this.getLayerAssignments());
        al.add(this.getStyledByItem());
        return al;
    }

}
