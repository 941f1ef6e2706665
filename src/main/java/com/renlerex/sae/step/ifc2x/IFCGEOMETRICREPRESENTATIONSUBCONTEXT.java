/*
 * Extends the geometric context with a parent context, a target scale, a target view and a
 * user-defined view label. It overrides the four inherited getters for dimension, precision, world
 * coordinate system and true north to return null. As a result, getAllAttributes reports those
 * slots as null whatever their fields hold, and setAllAttributes skips the same positions.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICREPRESENTATIONSUBCONTEXT extends IFCGEOMETRICREPRESENTATIONCONTEXT
{
    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT()
    {

    }

    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT(IFCLABEL ContextIdentifier, IFCLABEL ContextType, IFCDIMENSIONCOUNT CoordinateSpaceDimension, REAL Precision, IFCAXIS2PLACEMENT WorldCoordinateSystem, IFCDIRECTION TrueNorth, IFCGEOMETRICREPRESENTATIONCONTEXT ParentContext, IFCPOSITIVERATIOMEASURE TargetScale, IFCGEOMETRICPROJECTIONENUM TargetView, IFCLABEL UserDefinedTargetView)
    {
        setContextIdentifier(ContextIdentifier);
        setContextType(ContextType);
        setParentContext(ParentContext);
        setTargetScale(TargetScale) ;
        setTargetView(TargetView);
        setUserDefinedTargetView(UserDefinedTargetView) ;
    }

    /**
     * Reads indices 0, 1 and 6 to 9, the positions getAllAttributes uses for these values. It
     * skips 2 to 5, where that list holds the null inherited slots. The list needs at least ten
     * entries.
     */
    public void setAllAttributes(List v)
    {
        setContextIdentifier((IFCLABEL)v.get(0));
        setContextType((IFCLABEL)v.get(1));

        setParentContext((IFCGEOMETRICREPRESENTATIONCONTEXT)v.get(6));
        setTargetScale((IFCPOSITIVERATIOMEASURE)v.get(7)) ;
        setTargetView((IFCGEOMETRICPROJECTIONENUM)v.get(8));
        setUserDefinedTargetView((IFCLABEL)v.get(9)) ;
    }

    /**
     * Returns twelve entries: identifier and type at 0 and 1, four nulls at 2 to 5 from the
     * overrides below, parentContext, targetScale, targetView and userDefinedTargetView at 6 to 9,
     * then representationsInContext at 10 and hasSubContexts at 11.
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

        v.add(getParentContext());
        v.add(getTargetScale()) ;
        v.add(getTargetView());
        v.add(getUserDefinedTargetView()) ;

        v.add(getRepresentationsInContext());

        v.add(getHasSubContexts());

        return v;
    }

    /**
     * The inherited setters still store a value in the field, but this override always returns
     * null, so getAllAttributes never sees it.
     */
    public IFCDIMENSIONCOUNT getCoordinateSpaceDimension()
    {
        return null;
    }
    public REAL getPrecision()
    {
        return null;
    }
    public IFCAXIS2PLACEMENT getWorldCoordinateSystem()
    {
        return null;
    }
    public IFCDIRECTION getTrueNorth()
    {
        return null;
    }

    /**
     * Typed as the general context class, so another subcontext can also be the parent.
     */
    protected IFCGEOMETRICREPRESENTATIONCONTEXT parentContext;
    public void setParentContext(IFCGEOMETRICREPRESENTATIONCONTEXT parentContext1)
    {
        parentContext = parentContext1;
    }
    public IFCGEOMETRICREPRESENTATIONCONTEXT getParentContext()
    {
        return parentContext;
    }

    protected IFCPOSITIVERATIOMEASURE targetScale;
    public void setTargetScale(IFCPOSITIVERATIOMEASURE targetScale1)
    {
        targetScale = targetScale1;
    }
    public IFCPOSITIVERATIOMEASURE getTargetScale()
    {
        return targetScale;
    }

    protected IFCGEOMETRICPROJECTIONENUM targetView;
    public void setTargetView(IFCGEOMETRICPROJECTIONENUM targetView1)
    {
        targetView = targetView1;
    }
    public IFCGEOMETRICPROJECTIONENUM getTargetView()
    {
        return targetView;
    }

    protected IFCLABEL userDefinedTargetView;
    public void setUserDefinedTargetView(IFCLABEL userDefinedTargetView1)
    {
        userDefinedTargetView = userDefinedTargetView1;
    }
    public IFCLABEL getUserDefinedTargetView()
    {
        return userDefinedTargetView;
    }
}
