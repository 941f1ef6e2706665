/*
 * Stores the attributes of a geometric representation context: four in its own fields, plus the
 * identifier and type through inherited setters. The six-argument constructor and setAllAttributes
 * pass values through the same setters, and getAllAttributes reads them back through the getters,
 * so a subclass that overrides a getter changes what is reported.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICREPRESENTATIONCONTEXT extends IFCREPRESENTATIONCONTEXT
{
    public IFCGEOMETRICREPRESENTATIONCONTEXT()
    {

    }

    public IFCGEOMETRICREPRESENTATIONCONTEXT(IFCLABEL ContextIdentifier, IFCLABEL ContextType, IFCDIMENSIONCOUNT CoordinateSpaceDimension, REAL Precision, IFCAXIS2PLACEMENT WorldCoordinateSystem, IFCDIRECTION TrueNorth)
    {
        setContextIdentifier(ContextIdentifier);
        setContextType(ContextType);
        setCoordinateSpaceDimension(CoordinateSpaceDimension);
        setPrecision(Precision);
        setWorldCoordinateSystem(WorldCoordinateSystem);
        setTrueNorth(TrueNorth);
    }

    /**
     * Reads indices 0 to 5 in the order of the constructor's parameters. A list with fewer than
     * six entries makes get throw, and a wrong type fails its cast. Entries past index 5 are
     * ignored, so a list from getAllAttributes can be passed back in.
     */
    public void setAllAttributes(List v)
    {
        setContextIdentifier((IFCLABEL)v.get(0));
        setContextType((IFCLABEL)v.get(1));
        setCoordinateSpaceDimension((IFCDIMENSIONCOUNT)v.get(2));
        setPrecision((REAL)v.get(3));
        setWorldCoordinateSystem((IFCAXIS2PLACEMENT)v.get(4));
        setTrueNorth((IFCDIRECTION)v.get(5));
    }

    /**
     * Returns eight entries: indices 0 to 5 match setAllAttributes, then representationsInContext
     * at 6 and hasSubContexts at 7.
     */
    public List getAllAttributes()
    {
        List v = new ArrayList();

        v.add(getContextIdentifier());
        v.add(getContextType());
        v.add(getCoordinateSpaceDimension());
        v.add(getPrecision());
        v.add(getWorldCoordinateSystem());
        v.add(getTrueNorth());

        v.add(getRepresentationsInContext());

        v.add(getHasSubContexts());

        return v;
    }

    protected IFCDIMENSIONCOUNT coordinateSpaceDimension;
    public void setCoordinateSpaceDimension(IFCDIMENSIONCOUNT coordinateSpaceDimension1)
    {
        coordinateSpaceDimension = coordinateSpaceDimension1;
    }
    public IFCDIMENSIONCOUNT getCoordinateSpaceDimension()
    {
        return coordinateSpaceDimension;
    }

    protected REAL precision;
    public void setPrecision(REAL precision1)
    {
        precision = precision1;
    }
    public REAL getPrecision()
    {
        return precision;
    }

    protected IFCAXIS2PLACEMENT worldCoordinateSystem;
    public void setWorldCoordinateSystem(IFCAXIS2PLACEMENT worldCoordinateSystem1)
    {
        worldCoordinateSystem = worldCoordinateSystem1;
    }
    public IFCAXIS2PLACEMENT getWorldCoordinateSystem()
    {
        return worldCoordinateSystem;
    }

    protected IFCDIRECTION trueNorth;
    public void setTrueNorth(IFCDIRECTION trueNorth1)
    {
        trueNorth = trueNorth1;
    }
    public IFCDIRECTION getTrueNorth()
    {
        return trueNorth;
    }


    /**
     * Null until setHasSubContexts is called; neither the constructors nor setAllAttributes assign
     * it.
     */
    protected IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR hasSubContexts = null;
    public void setHasSubContexts(IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR hasSubContexts1)
    {
        hasSubContexts = hasSubContexts1;
    }
    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR getHasSubContexts()
    {
        return hasSubContexts;
    }


}
