/*
 * Represents a liquid terminal occurrence with an optional predefined type and maps its attributes
 * to and from a positional list. The constructor and setAllAttributes set nine values in one
 * order, with indices 0 to 8 matching the parameters. getAllAttributes writes those nine first and
 * then 28 inherited values, for 37 entries. Because only the first nine are read back, a list from
 * getAllAttributes can be reused as input.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIQUIDTERMINAL extends IFCFLOWTERMINAL {
    /**
     * Stays null until set, and a null is written into slot 8 of getAllAttributes as is.
     */
    protected IFCLIQUIDTERMINALTYPEENUM predefinedType = null;

    public IFCLIQUIDTERMINAL() {
        super();
    }

    /**
     * Arguments 0 to 6 go to the inherited setters and only predefinedType lives in this class, so
     * the order must match setAllAttributes index by index.
     */
    public IFCLIQUIDTERMINAL(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name, final IFCTEXT description, final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement, final IFCPRODUCTREPRESENTATION representation,
            final IFCIDENTIFIER tag,
            final IFCLIQUIDTERMINALTYPEENUM predefinedType) {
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
    public void setAllAttributes(final List allAttributes) {
        // A list with fewer than nine entries throws IndexOutOfBoundsException, and a wrongly
        // typed entry throws ClassCastException before the later setters run. The setters before
        // that entry have already been applied.
        setGlobalId((IFCGLOBALLYUNIQUEID)     allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)     allAttributes.get(1));
        setName((IFCLABEL)                    allAttributes.get(2));
        setDescription((IFCTEXT)              allAttributes.get(3));
        setObjectType((IFCLABEL)              allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)         allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)       	allAttributes.get(6));
        setTag((IFCIDENTIFIER) 				  allAttributes.get(7));
        // The cast works only on an IFCLIQUIDTERMINALTYPEENUM instance, and only its four
        // constants can exist because its constructor is private.
        setPredefinedType((IFCLIQUIDTERMINALTYPEENUM) allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());
        allAttributes.add(getPredefinedType());
        // Slots 9 to 36 come from inherited getters and have no setter step in setAllAttributes.
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        allAttributes.add(getHasSurfaceFeatures());
        allAttributes.add(getHasPorts());
        allAttributes.add(getHasControlElements());
        return allAttributes;
    }

    /**
     * @param predefinedType the predefinedType to set
     */
    public void setPredefinedType(final IFCLIQUIDTERMINALTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    /**
     * @return the predefinedType
     */
    public IFCLIQUIDTERMINALTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
