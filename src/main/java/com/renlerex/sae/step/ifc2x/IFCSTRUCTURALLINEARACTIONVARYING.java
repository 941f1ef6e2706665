/*
 * Extends the linear action with a shape aspect for the load location and a vector of subsequent
 * loads, giving fourteen explicit attributes. The full constructor and setAllAttributes apply the
 * same fourteen setters in one order. getAllAttributes returns those fourteen, then the value of
 * getVaryingAppliedLoads, then the inherited values. setAllAttributes reads back only the first
 * fourteen list positions.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLINEARACTIONVARYING
    extends IFCSTRUCTURALLINEARACTION
{
    /**
     * Null until set, because it has no initializer.
     */
    protected IFCSHAPEASPECT varyingAppliedLoadLocation;
    /**
     * Starts as an empty vector, so a default-constructed object does not return null here. The
     * full constructor and setAllAttributes overwrite it with whatever they receive, null
     * included.
     */
    protected IFCSTRUCTURALLOAD_VECTOR subsequentAppliedLoads = new IFCSTRUCTURALLOAD_VECTOR();

    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALLINEARACTIONVARYING() {
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALLINEARACTIONVARYING (
            IFCGLOBALLYUNIQUEID _GlobalId,
            IFCOWNERHISTORY _OwnerHistory,
            IFCLABEL _Name,
            IFCTEXT _Description,
            IFCLABEL _ObjectType,
            IFCOBJECTPLACEMENT _ObjectPlacement,
            IFCPRODUCTREPRESENTATION _Representation,
            IFCSTRUCTURALLOAD _AppliedLoad,
            IFCGLOBALORLOCALENUM _GlobalOrLocal,
            BOOLEAN _DestabilizingLoad,
            IFCSTRUCTURALREACTION _CausedBy,
            IFCPROJECTEDORTRUELENGTHENUM _ProjectedOrTrue,
            IFCSHAPEASPECT _VaryingAppliedLoadLocation,
            IFCSTRUCTURALLOAD_VECTOR _SubsequentAppliedLoads)
    {
        // Twelve of these setters are inherited and the last two fill this class's fields. Passing
        // null for the loads replaces the empty default vector with null.
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setObjectType(_ObjectType);
        setObjectPlacement(_ObjectPlacement);
        setRepresentation(_Representation);
        setAppliedLoad(_AppliedLoad);
        setGlobalOrLocal(_GlobalOrLocal);
        setDestabilizingLoad(_DestabilizingLoad);
        setCausedBy(_CausedBy);
        setProjectedOrTrue(_ProjectedOrTrue);
        setVaryingAppliedLoadLocation(_VaryingAppliedLoadLocation);
        setSubsequentAppliedLoads(_SubsequentAppliedLoads);
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        setAppliedLoad((IFCSTRUCTURALLOAD) attrs.get(7));
        setGlobalOrLocal((IFCGLOBALORLOCALENUM) attrs.get(8));
        setDestabilizingLoad((BOOLEAN) attrs.get(9));
        setCausedBy((IFCSTRUCTURALREACTION) attrs.get(10));
        setProjectedOrTrue((IFCPROJECTEDORTRUELENGTHENUM) attrs.get(11));
        // Positions 12 and 13 are new to this class. Position 13 must be an
        // IFCSTRUCTURALLOAD_VECTOR or null, otherwise the cast throws ClassCastException after the
        // other thirteen attributes have been set.
        setVaryingAppliedLoadLocation((IFCSHAPEASPECT) attrs.get(12));
        setSubsequentAppliedLoads((IFCSTRUCTURALLOAD_VECTOR) attrs.get(13));
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        // Returns twenty-two entries: 0 to 13 match setAllAttributes, 14 is
        // getVaryingAppliedLoads, and 15 to 21 are inherited values ending with
        // getAssignedToStructuralItem. Positions 14 onward are not read back.
        ret.add(getGlobalId());
        ret.add(getOwnerHistory());
        ret.add(getName());
        ret.add(getDescription());
        ret.add(getObjectType());
        ret.add(getObjectPlacement());
        ret.add(getRepresentation());
        ret.add(getAppliedLoad());
        ret.add(getGlobalOrLocal());
        ret.add(getDestabilizingLoad());
        ret.add(getCausedBy());
        ret.add(getProjectedOrTrue());
        ret.add(getVaryingAppliedLoadLocation());
        ret.add(getSubsequentAppliedLoads());
        ret.add(getVaryingAppliedLoads());
        ret.add(getHasAssignments());
        ret.add(getIsDecomposedBy());
        ret.add(getDecomposes());
        ret.add(getHasAssociations());
        ret.add(getIsDefinedBy());
        ret.add(getReferencedBy());
        ret.add(getAssignedToStructuralItem());
        return ret;
    }

    public void setVaryingAppliedLoadLocation(IFCSHAPEASPECT entity){
        varyingAppliedLoadLocation = entity;
    }

    public IFCSHAPEASPECT getVaryingAppliedLoadLocation() {
        return varyingAppliedLoadLocation;
    }

    public void setSubsequentAppliedLoads(IFCSTRUCTURALLOAD_VECTOR entity){
        // Keeps the caller's vector reference rather than copying it, so adding loads to that
        // vector later changes this object too.
        subsequentAppliedLoads = entity;
    }

    public IFCSTRUCTURALLOAD_VECTOR getSubsequentAppliedLoads() {
        return subsequentAppliedLoads;
    }

    public IFCSTRUCTURALLOAD_VECTOR getVaryingAppliedLoads() {
        return null;
    }
}
