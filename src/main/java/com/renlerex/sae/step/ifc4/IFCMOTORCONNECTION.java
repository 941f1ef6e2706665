/*
 * Represents a motor connection occurrence as an energy conversion device whose extra field is a
 * predefined type from IFCMOTORCONNECTIONTYPEENUM. The constructor and setAllAttributes assign the
 * same nine attributes in one positional order. getAllAttributes emits those nine, then the
 * built-element relationship collections, then two further inherited collections, ports and
 * control elements. Position ties the three together, so adding or moving an attribute means
 * changing the constructor, setAllAttributes and getAllAttributes together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMOTORCONNECTION extends IFCENERGYCONVERSIONDEVICE {
    /**
     * Null until assigned by the main constructor or setPredefinedType; the default constructor
     * does not touch it.
     */
    protected IFCMOTORCONNECTIONTYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCMOTORCONNECTION() {
    }

    /**
     * Main constructor.
     */
    public IFCMOTORCONNECTION(final IFCGLOBALLYUNIQUEID globalId,
                              final IFCOWNERHISTORY ownerHistory,
                              final IFCLABEL name,
                              final IFCTEXT description,
                              final IFCLABEL objectType,
                              final IFCOBJECTPLACEMENT objectPlacement,
                              final IFCPRODUCTREPRESENTATION representation,
                              final IFCIDENTIFIER tag,
                              final IFCMOTORCONNECTIONTYPEENUM predefinedType) {
        // The order of the setter calls matches the parameter order; nulls are passed through
        // unchanged.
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

    @Override
    public void setAllAttributes(final List varList) {
        // Reads indices 0 to 8 in constructor order and ignores anything after index 8. A list
        // shorter than nine entries throws IndexOutOfBoundsException, and an entry of the wrong
        // type throws ClassCastException, after the earlier attributes have already been assigned.
        setGlobalId((IFCGLOBALLYUNIQUEID) varList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) varList.get(1));
        setName((IFCLABEL) varList.get(2));
        setDescription((IFCTEXT) varList.get(3));
        setObjectType((IFCLABEL) varList.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) varList.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) varList.get(6));
        setTag((IFCIDENTIFIER) varList.get(7));
        setPredefinedType((IFCMOTORCONNECTIONTYPEENUM) varList.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Unset attributes and relationships are added as null, which ArrayList keeps, so each
        // entry's position stays fixed.
        List varList = new ArrayList();
        varList.add(getGlobalId());
        varList.add(getOwnerHistory());
        varList.add(getName());
        varList.add(getDescription());
        varList.add(getObjectType());
        varList.add(getObjectPlacement());
        varList.add(getRepresentation());
        varList.add(getTag());
        // Entry 8 is the last settable attribute; everything after it is relationship data that
        // setAllAttributes does not read.
        varList.add(getPredefinedType());
        // Relationships
        varList.add(getHasAssignments());
        varList.add(getNests());
        varList.add(getIsNestedBy());
        varList.add(getHasContext());
        varList.add(getIsDecomposedBy());
        varList.add(getDecomposes());
        varList.add(getHasAssociations());
        varList.add(getIsDeclaredBy());
        varList.add(getDeclares());
        varList.add(getIsTypedBy());
        varList.add(getIsDefinedBy());
        varList.add(getReferencedBy());
        varList.add(getPositionedRelativeTo());
        varList.add(getReferencedInStructures());
        varList.add(getFillsVoids());
        varList.add(getConnectedTo());
        varList.add(getIsInterferedByElements());
        varList.add(getInterferesElements());
        varList.add(getHasProjections());
        varList.add(getHasOpenings());
        varList.add(getIsConnectionRealization());
        varList.add(getProvidesBoundaries());
        varList.add(getConnectedFrom());
        varList.add(getContainedInStructure());
        varList.add(getHasCoverings());
        varList.add(getHasSurfaceFeatures());
        // Ports and control elements come after the surface features entry, so code that reads
        // this list by position finds two more trailing entries here than in the built-element
        // classes.
        varList.add(getHasPorts());
        varList.add(getHasControlElements());
        return varList;
    }

    public void setPredefinedType(final IFCMOTORCONNECTIONTYPEENUM attrValue) {
        this.predefinedType = attrValue;
    }

    public IFCMOTORCONNECTIONTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
