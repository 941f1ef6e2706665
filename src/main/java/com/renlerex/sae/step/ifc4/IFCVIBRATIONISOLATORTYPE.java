/*
 * Holds a vibration isolator type object as an ordered attribute list of ten explicit values: nine
 * inherited ones plus the predefined type kept here. The full constructor and setAllAttributes
 * fill the same slots through the inherited setters. getAllAttributes returns those ten values at
 * indexes 0 to 9, then nine inverse-relationship values. setAllAttributes reads only indexes 0 to
 * 9, so a list produced by getAllAttributes can be passed straight back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVIBRATIONISOLATORTYPE extends IFCELEMENTCOMPONENTTYPE {

    /**
     * Holds the only attribute this class adds; it stays null until set, including after the
     * no-argument constructor.
     */
    protected IFCVIBRATIONISOLATORTYPEENUM predefinedType;

    public IFCVIBRATIONISOLATORTYPE() {}

    /**
     * Assigns each argument through its setter in the same order setAllAttributes reads them; null
     * arguments are stored as given.
     */
    public IFCVIBRATIONISOLATORTYPE(IFCGLOBALLYUNIQUEID globalId,
                                    IFCOWNERHISTORY ownerHistory,
                                    IFCLABEL name,
                                    IFCTEXT description,
                                    IFCIDENTIFIER applicableOccurrence,
                                    List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                    List<IFCREPRESENTATIONMAP> representationMaps,
                                    IFCLABEL tag,
                                    IFCLABEL elementType,
                                    IFCVIBRATIONISOLATORTYPEENUM predefinedType) {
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
    public void setAllAttributes(List allAttributes) {
        // Index 0 is the global id and index 9 the predefined type; a list shorter than ten throws
        // IndexOutOfBoundsException, and a value of the wrong class at any index throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)allAttributes.get(4));
        // The raw List casts at indexes 5 and 6 do not check element types, so a wrong element
        // only fails later, when it is read as its declared type.
        setHasPropertySets((List)allAttributes.get(5));
        setRepresentationMaps((List)allAttributes.get(6));
        setTag((IFCLABEL)allAttributes.get(7));
        setElementType((IFCLABEL)allAttributes.get(8));
        setPredefinedType((IFCVIBRATIONISOLATORTYPEENUM)allAttributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Builds a new list on every call, so changing the result does not reorder or replace this
        // object's attributes.
        List allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getApplicableOccurrence());
        allAttributes.add(getHasPropertySets());
        allAttributes.add(getRepresentationMaps());
        allAttributes.add(getTag());
        allAttributes.add(getElementType());
        allAttributes.add(getPredefinedType());
        // Appends the nine inverse values at indexes 10 to 18, giving 19 entries in all.
        allAttributes.add(getHasAssignments());        allAttributes.add(getNests());        allAttributes.add(getIsNestedBy());        allAttributes.add(getHasContext());        allAttributes.add(getIsDecomposedBy());        allAttributes.add(getDecomposes());        allAttributes.add(getHasAssociations());        allAttributes.add(getTypes());        allAttributes.add(getReferencedBy());
        return allAttributes;
    }

    public void setPredefinedType(IFCVIBRATIONISOLATORTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCVIBRATIONISOLATORTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
