/*
 * Represents a structural action applied along a line, adding the projectedOrTrue attribute to
 * those inherited from IFCSTRUCTURALACTION. The constructor and setAllAttributes fill the same
 * twelve explicit attributes in one order. getAllAttributes reports them in that same order before
 * the inherited values, so a list taken from getAllAttributes can be passed back to
 * setAllAttributes, which ignores the extra tail.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLINEARACTION
    extends IFCSTRUCTURALACTION
{
    /**
     * Has no initializer, so it is null after the default constructor until setProjectedOrTrue
     * runs.
     */
    protected IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue;

    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALLINEARACTION() {
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALLINEARACTION (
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
            IFCPROJECTEDORTRUELENGTHENUM _ProjectedOrTrue)
    {
        // The first seven setters fill the product attributes and the next four fill inherited
        // action attributes. setProjectedOrTrue is the only setter this class defines itself.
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
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        // Index 11 holds the projectedOrTrue value. A list of only eleven entries fails at that
        // last get, after the first eleven attributes have already been replaced.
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
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        // Produces nineteen entries: positions 0 to 11 mirror setAllAttributes, 12 to 17 are
        // inherited values, and 18 comes from getAssignedToStructuralItem.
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
        ret.add(getHasAssignments());
        ret.add(getIsDecomposedBy());
        ret.add(getDecomposes());
        ret.add(getHasAssociations());
        ret.add(getIsDefinedBy());
        ret.add(getReferencedBy());
        ret.add(getAssignedToStructuralItem());
        return ret;
    }

    public void setProjectedOrTrue(IFCPROJECTEDORTRUELENGTHENUM entity){
        projectedOrTrue = entity;
    }

    public IFCPROJECTEDORTRUELENGTHENUM getProjectedOrTrue() {
        return projectedOrTrue;
    }
}
