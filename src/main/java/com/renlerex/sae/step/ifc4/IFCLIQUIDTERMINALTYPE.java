/*
 * Represents a liquid terminal type definition and maps its attributes to and from a positional
 * list. Ten values are settable, and the constructor parameters match setAllAttributes indices 0
 * to 9. getAllAttributes writes those ten and then nine inherited values, 19 entries in all, and
 * anything past index 9 is ignored on input.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIQUIDTERMINALTYPE extends IFCFLOWTERMINALTYPE {
    protected IFCLIQUIDTERMINALTYPEENUM predefinedType = null;

    public IFCLIQUIDTERMINALTYPE() {
        super();
    }

    /**
     * hasPropertySets and representationMaps are passed to the inherited setters as given. Whether
     * they are copied is decided there.
     */
    public IFCLIQUIDTERMINALTYPE(
            final IFCGLOBALLYUNIQUEID globalId,
            final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name,
            final IFCTEXT description,
            final IFCIDENTIFIER applicableOccurrence,
            final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            final List<IFCREPRESENTATIONMAP> representationMaps,
            final IFCLABEL tag,
            final IFCLABEL elementType,
            final IFCLIQUIDTERMINALTYPEENUM predefinedType
            ) {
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
    public void setAllAttributes(final List allAttributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID)     allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)     allAttributes.get(1));
        setName((IFCLABEL)                    allAttributes.get(2));
        setDescription((IFCTEXT)              allAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)         allAttributes.get(4));
        // The lists are cast to a raw List, so their element types are not checked here. A wrong
        // element type shows up only when an element is later read as the declared type.
        setHasPropertySets((List)             allAttributes.get(5));
        setRepresentationMaps((List)          allAttributes.get(6));
        setTag((IFCLABEL)      			      allAttributes.get(7));
        setElementType((IFCLABEL)   		  allAttributes.get(8));
        setPredefinedType((IFCLIQUIDTERMINALTYPEENUM) allAttributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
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
        // The last nine entries are output only, and setAllAttributes never reads them.
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getTypes());
        allAttributes.add(getReferencedBy());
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
