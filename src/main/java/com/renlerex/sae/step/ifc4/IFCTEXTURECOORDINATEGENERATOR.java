/*
 * Extends the texture coordinate with a mode label and a list of real parameters. It replaces the
 * parent's one-entry attribute list with three entries: maps, mode and parameter. Both list
 * attributes fall back to an immutable empty list when unset.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTURECOORDINATEGENERATOR extends IFCTEXTURECOORDINATE {

    protected IFCLABEL mode;

    protected List<IFCREAL> parameter = null;

    public IFCTEXTURECOORDINATEGENERATOR() {
    }

    public IFCTEXTURECOORDINATEGENERATOR(List<IFCSURFACETEXTURE> maps,
                                         IFCLABEL mode,
                                         List<IFCREAL> parameter) {
        setMaps(maps);
        setMode(mode);
        setParameter(parameter);
    }

    /**
     * Index 0 goes to the inherited maps field through setMaps, so the layout starts the same way
     * as the parent's. A list with fewer than three entries throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attributes) {
        setMaps((List) attributes.get(0));
        setMode((IFCLABEL) attributes.get(1));
        setParameter((List) attributes.get(2));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getMaps());
        list.add(getMode());
        list.add(getParameter());

        return list;
    }

    public void setMode(IFCLABEL mode) {
        this.mode = mode;
    }

    public IFCLABEL getMode() {
        return mode;
    }

    public void setParameter(List<IFCREAL> parameter) {
        this.parameter = parameter;
    }

    public List<IFCREAL> getParameter() {
        if (parameter == null) {
            return Collections.emptyList();
        }

        return parameter;
    }
}
