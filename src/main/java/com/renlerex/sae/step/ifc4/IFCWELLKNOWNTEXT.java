/*
 * Pairs a well-known-text literal with a coordinate reference system, both held as plain fields.
 * setAllAttributes and getAllAttributes use the same two positions, 0 for the literal and 1 for
 * the system, so a list from one can be fed back to the other.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCWELLKNOWNTEXT extends SuperRoot
{
    protected IFCWELLKNOWNTEXTLITERAL wellKnownText;
    protected IFCCOORDINATEREFERENCESYSTEM coordinateReferenceSystem;

    public IFCWELLKNOWNTEXT()
    {
    }

    public IFCWELLKNOWNTEXT(
            final IFCWELLKNOWNTEXTLITERAL wellKnownText,
            final IFCCOORDINATEREFERENCESYSTEM coordinateReferenceSystem)
    {
        setWellKnownText(wellKnownText);
        setCoordinateReferenceSystem(coordinateReferenceSystem);
    }

    @Override()
    public void setAllAttributes(
            final List allTypedAttributes)
    {
        // A list shorter than two entries throws IndexOutOfBoundsException; if the second cast
        // fails, the literal has already been replaced.
        setWellKnownText((IFCWELLKNOWNTEXTLITERAL) allTypedAttributes.get(0));
        setCoordinateReferenceSystem((IFCCOORDINATEREFERENCESYSTEM) allTypedAttributes.get(1));
    }

    @Override()
    public List getAllAttributes()
    {
        // Always two entries, nulls included, so the result's size never depends on which fields
        // are set.
        List allTypedAttributes = new ArrayList();

        allTypedAttributes.add(getWellKnownText());
        allTypedAttributes.add(getCoordinateReferenceSystem());
        return allTypedAttributes;
    }

    public void setWellKnownText(
            final IFCWELLKNOWNTEXTLITERAL wellKnownText)
    {
        this.wellKnownText = wellKnownText;
    }

    public IFCWELLKNOWNTEXTLITERAL getWellKnownText()
    {
        return wellKnownText;
    }

    public void setCoordinateReferenceSystem(
            final IFCCOORDINATEREFERENCESYSTEM coordinateReferenceSystem)
    {
        this.coordinateReferenceSystem = coordinateReferenceSystem;
    }

    public IFCCOORDINATEREFERENCESYSTEM getCoordinateReferenceSystem()
    {
        return coordinateReferenceSystem;
    }
}
