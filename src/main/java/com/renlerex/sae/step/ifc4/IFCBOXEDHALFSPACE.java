/*
 * Adds an enclosing bounding box to a half-space solid. The object is filled from the constructor
 * or from a three-entry positional list, and its values are reported back, together with inherited
 * values, through getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOXEDHALFSPACE
    extends IFCHALFSPACESOLID
{
    /**
     * IFCBOUNDINGBOX
     */
    protected IFCBOUNDINGBOX enclosure;

    public IFCBOXEDHALFSPACE() {}

    public IFCBOXEDHALFSPACE(IFCSURFACE baseSurface,
                             IFCBOOLEAN agreementFlag,
                             IFCBOUNDINGBOX enclosure) {
        setBaseSurface(baseSurface);
        setAgreementFlag(agreementFlag);
        setEnclosure(enclosure);
    }

    /**
     * Reads the base surface at index 0, the agreement flag at 1 and the enclosure at 2. An
     * element of another type throws ClassCastException.
     */
    public void setAllAttributes(List list) {
        setBaseSurface((IFCSURFACE)list.get(0));
        setAgreementFlag((IFCBOOLEAN)list.get(1));
        setEnclosure((IFCBOUNDINGBOX)list.get(2));
    }

    /**
     * getDim sits at index 2, so the enclosure lands at index 3 here, while setAllAttributes reads
     * it from index 2.
     */
    public List getAllAttributes() {
        List list = new ArrayList();
        
        list.add(getBaseSurface());
        list.add(getAgreementFlag());
        list.add(getDim());
        list.add(getEnclosure());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        
        return list;
    }

    public void setEnclosure(IFCBOUNDINGBOX enclosure) {
        this.enclosure = enclosure;
    }

    public IFCBOUNDINGBOX getEnclosure() {
        return enclosure;
    }
}
