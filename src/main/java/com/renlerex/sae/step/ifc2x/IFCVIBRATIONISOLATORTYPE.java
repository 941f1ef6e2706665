/*
 * Describes a discrete accessory type by adding a predefined kind to nine inherited attributes.
 * The ten stored attributes go in and out through positional lists in one fixed order, indices 0
 * to 9, which the constructor mirrors. getAllAttributes then appends five more inherited values
 * after them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCVIBRATIONISOLATORTYPE extends IFCDISCRETEACCESSORYTYPE
{
	/**
	 * Starts null; it is set through the constructor, setPredefinedType, or index 9 of
	 * setAllAttributes.
	 */
	protected IFCVIBRATIONISOLATORTYPEENUM predefinedType;

    public IFCVIBRATIONISOLATORTYPE(){super();}

       /**
        * The arguments follow attribute order, lining up with indices 0 to 9 in setAllAttributes.
        */
       public IFCVIBRATIONISOLATORTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCVIBRATIONISOLATORTYPEENUM predefinedType) {    
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
      }

    @Override
    public void setAllAttributes(List properties)
    {
        // Each cast must match the declared type at its index. A list of fewer than ten elements
        // throws IndexOutOfBoundsException partway through, leaving the earlier setters already
        // applied.
        setGlobalId(   (IFCGLOBALLYUNIQUEID)properties.get(0));
        setOwnerHistory(   (IFCOWNERHISTORY)properties.get(1));
        setName(   (IFCLABEL)properties.get(2));
        setDescription(   (IFCTEXT)properties.get(3));
        setApplicableOccurrence(   (IFCLABEL)properties.get(4));
        setHasPropertySets(   (IFCPROPERTYSETDEFINITION_VECTOR)properties.get(5));
        setRepresentationMaps(   (IFCREPRESENTATIONMAP_VECTOR)properties.get(6));
        setTag(   (IFCLABEL)properties.get(7));
        setElementType(   (IFCLABEL)properties.get(8));
        setPredefinedType(   (IFCVIBRATIONISOLATORTYPEENUM)properties.get(9));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        // Indices 10 to 14 have no counterpart in setAllAttributes, so the 15-element list built
        // here can be passed back and only its first ten entries are read.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());
    return attributes;
    }

    public void setPredefinedType(IFCVIBRATIONISOLATORTYPEENUM value)
    {
        predefinedType = value;
    }

    public IFCVIBRATIONISOLATORTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
