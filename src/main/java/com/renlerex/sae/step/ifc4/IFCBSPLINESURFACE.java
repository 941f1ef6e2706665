/*
 * Holds the attributes of a B-spline surface as plain fields and moves them between field form and
 * positional lists. setAllAttributes fills the seven stored fields by index. getAllAttributes
 * builds a longer list: the inherited dim value first, then the stored fields, then three derived
 * slots that hold null, then two inherited relationship values. Setters keep the reference they
 * are given, and the list getter turns a null field into an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * The surface IfcBSplineSurface defines the subtype of surface whose definition is based on a control
 * point net and two associated families of B-spline basis functions.
 */
public class IFCBSPLINESURFACE extends IFCBOUNDEDSURFACE
{
    // IfcInteger
    protected IFCINTEGER uDegree;
    // IfcInteger
    protected IFCINTEGER vDegree;
    /**
     * Nested list of control points; stays null until set, and getControlPointsList hides that
     * null behind an empty list.
     */
    protected List<List<IFCCARTESIANPOINT>> controlPointsList = null;
    protected IFCBSPLINESURFACEFORM surfaceForm;
    // IfcLogical
    protected IFCLOGICAL uClosed;
    // IfcLogical
    protected IFCLOGICAL vClosed;
    // IfcLogical
    protected IFCLOGICAL selfIntersect;
    
    /**
     * Sets nothing itself; getControlPointsList then returns an empty list and the other getters
     * of this class return null.
     */
    public IFCBSPLINESURFACE()
    {}
    
    public IFCBSPLINESURFACE(
        // IfcBSplineSurface
        IFCINTEGER uDegree,
        // IfcBSplineSurface
        IFCINTEGER vDegree,
        // IfcBSplineSurface
        List<List<IFCCARTESIANPOINT>> controlPointsList,
        // IfcBSplineSurface
        IFCBSPLINESURFACEFORM surfaceForm,
        // IfcLogical
        IFCLOGICAL uClosed,
        // IfcLogical
        IFCLOGICAL vClosed,
        // IfcLogical
        IFCLOGICAL selfIntersect)
    {
        // Every attribute goes through its setter, so this constructor and setAllAttributes store
        // values the same way.
        setUDegree(uDegree);
        setVDegree(vDegree);
        setControlPointsList(controlPointsList);
        setSurfaceForm(surfaceForm);
        setUClosed(uClosed);
        setVClosed(vClosed);
        setSelfIntersect(selfIntersect);
    }
    
    @Override
    public void setAllAttributes(List attrVector)
    {
        // Positions 0 to 6 must hold the seven attributes in this order. A shorter list throws
        // IndexOutOfBoundsException, an entry of another type throws ClassCastException, and a
        // null entry stores null.
        setUDegree((IFCINTEGER) attrVector.get(0));
        setVDegree((IFCINTEGER) attrVector.get(1));
        // Raw cast: inner element types are not checked here, so a wrong element type fails only
        // when a point is read.
        setControlPointsList((List) attrVector.get(2));
        setSurfaceForm((IFCBSPLINESURFACEFORM) attrVector.get(3));
        setUClosed((IFCLOGICAL) attrVector.get(4));
        setVClosed((IFCLOGICAL) attrVector.get(5));
        setSelfIntersect((IFCLOGICAL) attrVector.get(6));
    }
    
    @Override
    public List getAllAttributes()
    {
        ArrayList attrVector = new ArrayList();
        // Slot 0 is dim, so each stored attribute sits one place later than where setAllAttributes
        // reads it, e.g. uDegree at 1 here but 0 there; the result has 13 entries.
        attrVector.add(getDim());
        attrVector.add(getUDegree());
        attrVector.add(getVDegree());
        attrVector.add(getControlPointsList());
        attrVector.add(getSurfaceForm());
        attrVector.add(getUClosed());
        attrVector.add(getVClosed());
        attrVector.add(getSelfIntersect());
        attrVector.add(getUUpper());
        attrVector.add(getVUpper());
        attrVector.add(getControlPoints());
        attrVector.add(getLayerAssignment());
        attrVector.add(getStyledByItem());
        return attrVector;
    }
    
    public void setUDegree(IFCINTEGER value)
    {
        uDegree = value;
    }
    
    public IFCINTEGER getUDegree()
    {
        return uDegree;
    }
    
    public void setVDegree(IFCINTEGER value)
    {
        vDegree = value;
    }
    
    public IFCINTEGER getVDegree()
    {
        return vDegree;
    }
    
    public void setControlPointsList(List<List<IFCCARTESIANPOINT>> value)
    {
        // Keeps the caller's list itself, so later changes to that list show through this object.
        controlPointsList = value;
    }
    
    public List<List<IFCCARTESIANPOINT>> getControlPointsList()
    {
        if (controlPointsList == null)
        {
            // Collections.emptyList is immutable, so adding to the result throws
            // UnsupportedOperationException; build a list and pass it to the setter instead.
            return Collections.emptyList();
        }
        return controlPointsList;
    }
    
    public void setSurfaceForm(IFCBSPLINESURFACEFORM value)
    {
        surfaceForm = value;
    }
    
    public IFCBSPLINESURFACEFORM getSurfaceForm()
    {
        return surfaceForm;
    }
    
    public void setUClosed(IFCLOGICAL value)
    {
        uClosed = value;
    }
    
    public IFCLOGICAL getUClosed()
    {
        return uClosed;
    }
    
    public void setVClosed(IFCLOGICAL value)
    {
        vClosed = value;
    }
    
    public IFCLOGICAL getVClosed()
    {
        return vClosed;
    }
    
    public void setSelfIntersect(IFCLOGICAL value)
    {
        selfIntersect = value;
    }
    
    public IFCLOGICAL getSelfIntersect()
    {
        return selfIntersect;
    }

    public IFCINTEGER getUUpper()
    {
        // Not computed, always null
        return null;
    }

    public IFCINTEGER getVUpper()
    {
        // Not computed, always null
        return null;
    }

    public List<List<IFCCARTESIANPOINT>> getControlPoints()
    {
        // Not computed, always null
        return null;
    }
}
