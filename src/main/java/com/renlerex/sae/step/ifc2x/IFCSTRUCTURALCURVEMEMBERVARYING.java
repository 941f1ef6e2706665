/*
 * Models a structural curve member as a product with eight explicit attributes, all stored through
 * inherited setters, and moves them in and out of a positional list for generic attribute
 * handling. The full constructor and setAllAttributes call the same eight setters in the same
 * order. getAllAttributes returns those eight followed by nine further values read from inherited
 * getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALCURVEMEMBERVARYING
    extends IFCSTRUCTURALCURVEMEMBER
{
    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALCURVEMEMBERVARYING() {
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALCURVEMEMBERVARYING (
            IFCGLOBALLYUNIQUEID _GlobalId,
            IFCOWNERHISTORY _OwnerHistory,
            IFCLABEL _Name,
            IFCTEXT _Description,
            IFCLABEL _ObjectType,
            IFCOBJECTPLACEMENT _ObjectPlacement,
            IFCPRODUCTREPRESENTATION _Representation,
            IFCSTRUCTURALCURVETYPEENUM _PredefinedType)
    {
        // Each argument goes straight to its setter, while the default constructor leaves every
        // attribute at whatever the superclasses start it with.
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setObjectType(_ObjectType);
        setObjectPlacement(_ObjectPlacement);
        setRepresentation(_Representation);
        setPredefinedType(_PredefinedType);
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        // Positions 0 to 7 must hold these types or null. A shorter list or a wrong type throws
        // part way, and the setters that already ran stay in effect.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        setPredefinedType((IFCSTRUCTURALCURVETYPEENUM) attrs.get(7));
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        // The first eight entries match setAllAttributes index for index, so position 7 is the
        // predefined type and these eight round-trip. Entries 8 to 16 are never read back.
        ret.add(getGlobalId());
        ret.add(getOwnerHistory());
        ret.add(getName());
        ret.add(getDescription());
        ret.add(getObjectType());
        ret.add(getObjectPlacement());
        ret.add(getRepresentation());
        ret.add(getPredefinedType());
        ret.add(getHasAssignments());
        ret.add(getIsDecomposedBy());
        ret.add(getDecomposes());
        ret.add(getHasAssociations());
        ret.add(getIsDefinedBy());
        ret.add(getReferencedBy());
        ret.add(getAssignedStructuralActivity());
        ret.add(getReferencesElement());
        ret.add(getConnectedBy());
        return ret;
    }
}
