/*
 * Open shell built as a connected face set; it adds no state and maps the face list to index 0 of
 * both the input and output attribute lists, with layer assignment and styled-by-item following in
 * the output.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOPENSHELL extends IFCCONNECTEDFACESET implements IFCSHELL {

    public IFCOPENSHELL() {
    }

    public IFCOPENSHELL(List<IFCFACE> cfsFaces) {
        this.setCfsFaces(cfsFaces);
    }

    @Override
    public void setAllAttributes(List list) {
        this.setCfsFaces((List)list.get(0));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getCfsFaces());
        list.add(this.getLayerAssignment());
        list.add(this.getStyledByItem());
        return list;
    }
}
