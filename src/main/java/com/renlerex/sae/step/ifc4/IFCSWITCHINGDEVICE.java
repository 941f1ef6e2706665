/*
 * Represents a switching device occurrence as a flow controller with one own attribute,
 * predefinedType, plus eight inherited ones. The constructor and setAllAttributes fill all nine in
 * the same fixed order. getAllAttributes returns 37 entries: the nine settable attributes at
 * indices 0 to 8 in the order setAllAttributes reads them, then 28 inverse-relation collections
 * from inherited getters. setAllAttributes never reads those 28.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWITCHINGDEVICE extends IFCFLOWCONTROLLER
{
    protected IFCSWITCHINGDEVICETYPEENUM predefinedType;

    public IFCSWITCHINGDEVICE()
    {
    }

    /**
     * Constructor
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param objectType
     * @param objectPlacement
     * @param representation
     * @param tag
     * @param predefinedType
     */
    public IFCSWITCHINGDEVICE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag,
        IFCSWITCHINGDEVICETYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }
    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        // Expects at least nine entries, each cast to its attribute's type. A misplaced value
        // throws ClassCastException, and a shorter list throws IndexOutOfBoundsException; either
        // error leaves the attributes set by earlier lines already changed.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_params.get(1));
        setName((IFCLABEL)p_params.get(2));
        setDescription((IFCTEXT)p_params.get(3));
        setObjectType((IFCLABEL)p_params.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)p_params.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)p_params.get(6));
        setTag((IFCIDENTIFIER)p_params.get(7));
        setPredefinedType((IFCSWITCHINGDEVICETYPEENUM)p_params.get(8));
    }
    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // Callers read entries by position: predefinedType is index 8, hasAssignments index 9, and
        // the last entry, hasControlElements, index 36. Inserting or removing an entry shifts
        // every later one.
        List returnList = new ArrayList();
        returnList.add(getGlobalId());
        returnList.add(getOwnerHistory());
        returnList.add(getName());
        returnList.add(getDescription());
        returnList.add(getObjectType());
        returnList.add(getObjectPlacement());
        returnList.add(getRepresentation());
        returnList.add(getTag());
        returnList.add(getPredefinedType());		// IFCSWITCHINGDEVICETYPEENUM
        // From here on the entries come from inherited relation getters and have no counterpart in
        // setAllAttributes, so they only flow out through this list.
        returnList.add(getHasAssignments());
        returnList.add(getNests());
        returnList.add(getIsNestedBy());
        returnList.add(getHasContext());
        returnList.add(getIsDecomposedBy());
        returnList.add(getDecomposes());
        returnList.add(getHasAssociations());
        returnList.add(getIsDeclaredBy());
        returnList.add(getDeclares());
        returnList.add(getIsTypedBy());
        returnList.add(getIsDefinedBy());
        returnList.add(getReferencedBy());
        returnList.add(getPositionedRelativeTo());
        returnList.add(getReferencedInStructures());
        returnList.add(getFillsVoids());
        returnList.add(getConnectedTo());
        returnList.add(getIsInterferedByElements());
        returnList.add(getInterferesElements());
        returnList.add(getHasProjections());
        returnList.add(getHasOpenings());
        returnList.add(getIsConnectionRealization());
        returnList.add(getProvidesBoundaries());
        returnList.add(getConnectedFrom());
        returnList.add(getContainedInStructure());
        returnList.add(getHasCoverings());
        returnList.add(getHasSurfaceFeatures());
        returnList.add(getHasPorts());
        returnList.add(getHasControlElements());
        return returnList;
    }

    public void setPredefinedType(IFCSWITCHINGDEVICETYPEENUM val) {this.predefinedType = val;}
    public IFCSWITCHINGDEVICETYPEENUM getPredefinedType() {return predefinedType;}


}
