/*
 * Holds the shared type definition for cooling towers, pairing its own predefined type with
 * attributes kept by unshown ancestors. The constructor and setAllAttributes fill the same ten
 * attributes in the same order. getAllAttributes emits those ten first, then nine further
 * inherited values that no method here writes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOOLINGTOWERTYPE
        extends IFCENERGYCONVERSIONDEVICETYPE
{
    protected IFCCOOLINGTOWERTYPEENUM predefinedType;


    public IFCCOOLINGTOWERTYPE()
    {
    }


    public IFCCOOLINGTOWERTYPE(IFCGLOBALLYUNIQUEID globalId,
                               IFCOWNERHISTORY ownerHistory,
                               IFCLABEL name,
                               IFCTEXT description,
                               IFCIDENTIFIER applicableOccurrence,
                               List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                               List<IFCREPRESENTATIONMAP> representationMaps,
                               IFCLABEL tag,
                               IFCLABEL elementType,
                               IFCCOOLINGTOWERTYPEENUM predefinedType)
    {

        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);

    }


    /**
     * Indices 5 and 6 are cast to raw List, so their element types are not checked here; a wrong
     * element only fails when it is later used as its declared type. The list needs at least ten
     * entries, and anything past index 9 is ignored.
     */
    public void setAllAttributes(List list)
    {

        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        this.setHasPropertySets((List) list.get(5));
        this.setRepresentationMaps((List) list.get(6));
        this.setTag((IFCLABEL) list.get(7));
        this.setElementType((IFCLABEL) list.get(8));
        this.setPredefinedType((IFCCOOLINGTOWERTYPEENUM) list.get(9));
    }


    public List getAllAttributes()
    {
        // Yields 19 entries, with the predefined type at index 9; setAllAttributes never reads
        // indices 10 to 18.
        List list = new ArrayList();

        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getApplicableOccurrence());
        list.add(this.getHasPropertySets());
        list.add(this.getRepresentationMaps());
        list.add(this.getTag());
        list.add(this.getElementType());
        list.add(this.getPredefinedType());
        list.add(this.getHasAssignments());
        list.add(this.getNests());
        list.add(this.getIsNestedBy());
        list.add(this.getHasContext());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getTypes());
        list.add(this.getReferencedBy());
        return list;
    }


    public void setPredefinedType(IFCCOOLINGTOWERTYPEENUM value)
    {
        this.predefinedType = value;
    }


    public IFCCOOLINGTOWERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
