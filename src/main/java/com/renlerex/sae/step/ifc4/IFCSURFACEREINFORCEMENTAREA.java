/*
 * Holds a name, two lists of length measures and a shear ratio measure. Both list methods use one
 * four-entry layout, in the order name, first list, second list, shear.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSURFACEREINFORCEMENTAREA extends IFCSTRUCTURALLOADORRESULT {

    /**
     * Null means not set, for this list and the next; the getters turn null into an empty list
     * instead of returning null.
     */
    protected List<IFCLENGTHMEASURE> surfaceReinforcement1 = null;
    protected List<IFCLENGTHMEASURE> surfaceReinforcement2 = null;
    protected IFCRATIOMEASURE shearReinforcement;

    public IFCSURFACEREINFORCEMENTAREA()
    {
    }

    public IFCSURFACEREINFORCEMENTAREA(IFCLABEL name,
                                       List<IFCLENGTHMEASURE> surfaceReinforcement1,
                                       List<IFCLENGTHMEASURE> surfaceReinforcement2,
                                       IFCRATIOMEASURE shearReinforcement)
    {
        setName(name);
        setSurfaceReinforcement1(surfaceReinforcement1);
        setSurfaceReinforcement2(surfaceReinforcement2);
        setShearReinforcement(shearReinforcement);
    }

    @Override
    public void setAllAttributes(List attributes)
    {
        setName((IFCLABEL)attributes.get(0));
        // The casts to List are unchecked, so only the fact that the entry is a List is verified
        // here. A list holding other element types is stored anyway and fails only when an element
        // is read as IFCLENGTHMEASURE.
        setSurfaceReinforcement1((List<IFCLENGTHMEASURE>)attributes.get(1));
        setSurfaceReinforcement2((List<IFCLENGTHMEASURE>)attributes.get(2));
        setShearReinforcement((IFCRATIOMEASURE)attributes.get(3));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getName());
        attributes.add(getSurfaceReinforcement1());
        attributes.add(getSurfaceReinforcement2());
        attributes.add(getShearReinforcement());
        return attributes;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through the getter.
     */
    public void setSurfaceReinforcement1(List<IFCLENGTHMEASURE> surfaceReinforcement1)
    {
        this.surfaceReinforcement1 = surfaceReinforcement1;
    }

    public List<IFCLENGTHMEASURE> getSurfaceReinforcement1()
    {
        // Collections.emptyList() is immutable, so adding to the list returned before a setter has
        // run throws UnsupportedOperationException. A round trip through getAllAttributes and
        // setAllAttributes also turns null into an empty list.
        if ( surfaceReinforcement1 == null )
            return Collections.emptyList();
        return surfaceReinforcement1;
    }

    public void setSurfaceReinforcement2(List<IFCLENGTHMEASURE> surfaceReinforcement2)
    {
        this.surfaceReinforcement2 = surfaceReinforcement2;
    }

    public List<IFCLENGTHMEASURE> getSurfaceReinforcement2()
    {
        if ( surfaceReinforcement2 == null )
            return Collections.emptyList();
        return surfaceReinforcement2;
    }

    public void setShearReinforcement(IFCRATIOMEASURE shearReinforcement)
    {
        this.shearReinforcement = shearReinforcement;
    }

    public IFCRATIOMEASURE getShearReinforcement()
    {
        return shearReinforcement;
    }

}
