/*
 * Holds the thirteen directly set attributes of a window element and converts them to and from a
 * positional list. The full constructor and setAllAttributes assign the same values in the same
 * order, so position 0 is the global id and position 12 is the user-defined partitioning type.
 * getAllAttributes returns those thirteen values first, then appends values read through inherited
 * getters. setAllAttributes reads back only the first thirteen. Every setter stores its argument
 * as given, so a null argument is kept as null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOW
    extends IFCBUILTELEMENT
{
    /**
     * Leaves all five fields declared here null until the setters or setAllAttributes fill them
     * in.
     */
    public IFCWINDOW() {
    }

    /**
     * Parameters follow the same order as the indices read by setAllAttributes. The first seven
     * are stored through setters inherited from the superclass.
     */
    public IFCWINDOW(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
                     IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                     IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE overallWidth,
                     IFCWINDOWTYPEENUM predefinedType, IFCWINDOWTYPEPARTITIONINGENUM partitioningType,
                     IFCLABEL userDefinedPartitioningType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setOverallHeight(overallHeight);
        setOverallWidth(overallWidth);
        setPredefinedType(predefinedType);
        setPartitioningType(partitioningType);
        setUserDefinedPartitioningType(userDefinedPartitioningType);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads by fixed position, so the list needs at least thirteen entries or List.get throws
        // IndexOutOfBoundsException. An entry of the wrong type fails its cast with
        // ClassCastException, and the setters before it have already run by then. Entries past
        // index 12 are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
        setName((IFCLABEL)attributes.get(2));
        setDescription((IFCTEXT)attributes.get(3));
        setObjectType((IFCLABEL)attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
        setTag((IFCIDENTIFIER)attributes.get(7));
        // Indices 8 and 9 are both IFCPOSITIVELENGTHMEASURE, so a list with height and width
        // swapped passes both casts unnoticed.
        setOverallHeight((IFCPOSITIVELENGTHMEASURE)attributes.get(8));
        setOverallWidth((IFCPOSITIVELENGTHMEASURE)attributes.get(9));
        setPredefinedType((IFCWINDOWTYPEENUM)attributes.get(10));
        setPartitioningType((IFCWINDOWTYPEPARTITIONINGENUM)attributes.get(11));
        setUserDefinedPartitioningType((IFCLABEL)attributes.get(12));
    }

    @Override
    public List getAllAttributes() {
        // A new list is built on each call, so adding or removing entries does not change this
        // object, but the entries are the same objects the fields hold.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getOverallHeight());
        attributes.add(getOverallWidth());
        attributes.add(getPredefinedType());
        attributes.add(getPartitioningType());
        attributes.add(getUserDefinedPartitioningType());

        // The twenty-six values from here on come from inherited getters and land at indices 13 to
        // 38. setAllAttributes never reads them, so a get-then-set round trip restores only
        // indices 0 to 12.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        return attributes;
    }

    public void setOverallHeight(IFCPOSITIVELENGTHMEASURE overallHeight) {
        this.overallHeight = overallHeight;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallHeight() {
        return this.overallHeight;
    }

    public void setOverallWidth(IFCPOSITIVELENGTHMEASURE overallWidth) {
        this.overallWidth = overallWidth;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallWidth() {
        return this.overallWidth;
    }

    public void setPredefinedType(IFCWINDOWTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCWINDOWTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

    public void setPartitioningType(IFCWINDOWTYPEPARTITIONINGENUM partitioningType) {
        this.partitioningType = partitioningType;
    }

    public IFCWINDOWTYPEPARTITIONINGENUM getPartitioningType() {
        return this.partitioningType;
    }

    public void setUserDefinedPartitioningType(IFCLABEL userDefinedPartitioningType) {
        this.userDefinedPartitioningType = userDefinedPartitioningType;
    }

    public IFCLABEL getUserDefinedPartitioningType() {
        return this.userDefinedPartitioningType;
    }

    /**
     * These fields are protected, so subclasses can read and write them without going through the
     * setters.
     */
    protected IFCPOSITIVELENGTHMEASURE overallHeight;
    protected IFCPOSITIVELENGTHMEASURE overallWidth;
    protected IFCWINDOWTYPEENUM predefinedType;
    protected IFCWINDOWTYPEPARTITIONINGENUM partitioningType;
    protected IFCLABEL userDefinedPartitioningType;
}
