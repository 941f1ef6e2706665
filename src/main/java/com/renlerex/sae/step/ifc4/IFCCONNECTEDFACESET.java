/*
 * Holds the faces of a connected face set as a list. getCfsFaces never returns that list as null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCONNECTEDFACESET extends IFCTOPOLOGICALREPRESENTATIONITEM {

    protected List<IFCFACE> cfsFaces = null;

    public IFCCONNECTEDFACESET() {
    }

    public IFCCONNECTEDFACESET(List<IFCFACE> pcfsFaces) {
        setCfsFaces(pcfsFaces);
    }

    public void setAllAttributes(List list) {
        // Index 0 matches the getAllAttributes layout. The list is stored by reference without any
        // element check.
        setCfsFaces((List) list.get(0));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getCfsFaces()); // 0
        list.add(getLayerAssignment()); // 1
        list.add(getStyledByItem()); // 2
        return list;
    }

    public void setCfsFaces(List<IFCFACE> plist) {
        cfsFaces = plist;
    }

    public List<IFCFACE> getCfsFaces() {
        if (cfsFaces == null) {
            // Returns an immutable empty list, so callers must use setCfsFaces rather than add to
            // this result.
            return Collections.emptyList();
        }
        return cfsFaces;
    }
}
