/*
 * Extends the B-spline surface record with per-direction knot values, their multiplicities and a
 * knot type, stored as plain fields beside the inherited ones. setAllAttributes reads twelve
 * positions, the seven inherited attributes first and the five knot attributes after them.
 * getAllAttributes writes twenty entries: dim, the inherited attributes and three null slots, the
 * knot attributes, two more null slots, then two inherited relationship values. The four list
 * getters return an empty list in place of null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * The explicit specification of multiplicities and knots for each B-spline parameter direction
 * (U, V), defines the subtype of IfcBSplineSurface for knot dependent surfaces.
 */
public class IFCBSPLINESURFACEWITHKNOTS extends IFCBSPLINESURFACE
{
    
    // List of IfcInteger
    protected List<IFCINTEGER> uMultiplicities = null;
    // List of IfcInteger
    protected List<IFCINTEGER> vMultiplicities = null;
    // IfcParameterValue
    protected List<IFCPARAMETERVALUE> uKnots = null;
    // IfcParameterValue
    protected List<IFCPARAMETERVALUE> vKnots = null;
    // IfcKnotType
    protected IFCKNOTTYPE knotSpec;
    
    /**
     * Sets nothing itself; the four knot list getters then return empty lists and getKnotSpec
     * returns null.
     */
    public IFCBSPLINESURFACEWITHKNOTS()
    {}
    
    /**
     * The inherited attributes are assigned here through their setters rather than through the
     * parent's full constructor, so both classes fill fields the same way.
     */
    public IFCBSPLINESURFACEWITHKNOTS(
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
        IFCLOGICAL selfIntersect,
        // List of IfcInteger
        List<IFCINTEGER> uMultiplicities,
        // List of IfcInteger
        List<IFCINTEGER> vMultiplicities,
        // List of IfcParameterValue
        List<IFCPARAMETERVALUE> uKnots,
        // List of IfcParameterValue
        List<IFCPARAMETERVALUE> vKnots,
        // IfcKnotType
        IFCKNOTTYPE knotSpec)
    {
        setUDegree(uDegree);
        setVDegree(vDegree);
        setControlPointsList(controlPointsList);
        setSurfaceForm(surfaceForm);
        setUClosed(uClosed);
        setVClosed(vClosed);
        setSelfIntersect(selfIntersect);
        setUMultiplicities(uMultiplicities);
        setVMultiplicities(vMultiplicities);
        setUKnots(uKnots);
        setVKnots(vKnots);
        setKnotSpec(knotSpec);
    }
    
    @Override
    public void setAllAttributes(List attrVector)
    {
        // Positions 0 to 6 follow the parent layout and 7 to 11 hold the knot attributes; the list
        // needs at least twelve entries, a shorter one throws IndexOutOfBoundsException and an
        // entry of another type throws ClassCastException.
        setUDegree((IFCINTEGER) attrVector.get(0));
        setVDegree((IFCINTEGER) attrVector.get(1));
        setControlPointsList((List) attrVector.get(2));
        setSurfaceForm((IFCBSPLINESURFACEFORM) attrVector.get(3));
        setUClosed((IFCLOGICAL) attrVector.get(4));
        setVClosed((IFCLOGICAL) attrVector.get(5));
        setSelfIntersect((IFCLOGICAL) attrVector.get(6));
        // These raw casts do not check element types, so a list of the wrong elements is accepted
        // here and fails only when an element is read.
        setUMultiplicities((List) attrVector.get(7));
        setVMultiplicities((List) attrVector.get(8));
        setUKnots((List) attrVector.get(9));
        setVKnots((List) attrVector.get(10));
        setKnotSpec((IFCKNOTTYPE) attrVector.get(11));
    }
    
    @Override
    public List getAllAttributes()
    {
        ArrayList attrVector = new ArrayList();
        // Index 0 holds dim, so the knot attributes land at 11 to 15 here although
        // setAllAttributes reads them at 7 to 11.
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
        attrVector.add(getUMultiplicities());
        attrVector.add(getVMultiplicities());
        attrVector.add(getUKnots());
        attrVector.add(getVKnots());
        attrVector.add(getKnotSpec());
        // The V upper value comes before the U upper value; code reading this list by index must
        // keep that order.
        attrVector.add(getKnotVUpper());
        attrVector.add(getKnotUUpper());
        attrVector.add(getLayerAssignment());
        attrVector.add(getStyledByItem());
        return attrVector;
    }
    
    public void setUMultiplicities(List<IFCINTEGER> value)
    {
        // Keeps the caller's list itself, not a copy, so outside changes show through.
        uMultiplicities = value;
    }
    
    public List<IFCINTEGER> getUMultiplicities()
    {
        if (uMultiplicities == null)
        {
            // Immutable empty list: adding to it throws UnsupportedOperationException, so replace
            // the whole list through the setter instead.
            return Collections.emptyList();
        }
        return uMultiplicities;
    }
    
    public void setVMultiplicities(List<IFCINTEGER> value)
    {
        vMultiplicities = value;
    }
    
    public List<IFCINTEGER> getVMultiplicities()
    {
        if (vMultiplicities == null)
        {
            return Collections.emptyList();
        }
        return vMultiplicities;
    }
    
    public void setUKnots(List<IFCPARAMETERVALUE> value)
    {
        uKnots = value;
    }
    
    public List<IFCPARAMETERVALUE> getUKnots()
    {
        if (uKnots == null)
        {
            return Collections.emptyList();
        }
        return uKnots;
    }
    
    public void setVKnots(List<IFCPARAMETERVALUE> value)
    {
        vKnots = value;
    }
    
    public List<IFCPARAMETERVALUE> getVKnots()
    {
        if (vKnots == null)
        {
            return Collections.emptyList();
        }
        return vKnots;
    }
    
    public void setKnotSpec(IFCKNOTTYPE value)
    {
        knotSpec = value;
    }
    
    public IFCKNOTTYPE getKnotSpec()
    {
        return knotSpec;
    }

    public IFCINTEGER getKnotVUpper()
    {
        // Not computed, always null
        return null;
    }

    public IFCINTEGER getKnotUUpper()
    {
        // Not computed, always null
        return null;
    }
}
